package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.EmsFixture;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Finds the components of a window and answers the modal boxes its actions open (for the tests). */
public final class Ui {
	private Ui() {
	}

	/** Server up, client linked to the server nv.cfg.xml names and logged in; admin is the current user. */
	public static ExUserInfo admin() throws Exception {
		ExUserInfo admin = EmsFixture.login();
		Application.setCurrentUser(admin);
		return admin;
	}

	/** The components of type k inside c, in layout order. */
	public static <T> List<T> all(Container c, Class<T> k) {
		List<T> ret = new ArrayList<T>();
		for (Component x : c.getComponents()) {
			if (k.isInstance(x))
				ret.add(k.cast(x));
			if (x instanceof Container)
				ret.addAll(all((Container) x, k));
		}
		return ret;
	}

	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		return null;
	}

	/** Clicks b on the event thread without waiting, as a modal box it opens would block. */
	public static void clickLater(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Waits up to 10 s for a showing window of type k; null: none came. */
	public static <T extends Window> T showing(Class<T> k) throws InterruptedException {
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (k.isInstance(w) && w.isShowing())
					return k.cast(w);
		return null;
	}

	/** Waits for the showing message box titled title, clicks its button text and returns its message (null: none came). */
	public static Object answer(String title, String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
					final AbstractButton b = button((JDialog) w, text);
					Object msg = all((JDialog) w, JOptionPane.class).get(0).getMessage(); // closing empties the box
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							b.doClick();
						}
					});
					return msg;
				}
			Thread.sleep(100);
		}
		return null;
	}
}
