/*
 * Opens the MIB browser as a modal dialog over the main frame. The shared action supplies the
 * label, mnemonic, tooltip and icon.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.snmps.MibBrowser;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 显示MIB浏览处理类。
 * MibBrowser类的主窗口显示出来
 * 
 */
public class ShowMibBrowserAct extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Created on the first instance() call; the constructor is public, so other instances can
	 * still be made.
	 */
	private static ShowMibBrowserAct act = null;

	public ShowMibBrowserAct() {
		super(StrPicker.instance().getString("ui.menu.viewmib"), getIcon());
		putValue(MNEMONIC_KEY, KeyEvent.VK_M);
		putValue(SHORT_DESCRIPTION, StrPicker.instance()
				.getString("ui.tip.viewmib"));
	}

	private static Icon getIcon() {
		URL url = AddDeviceAct.class
				.getResource("/com/bravimex/ems/client/ui/actions/icon/mibbrowser.gif");
		// A missing icon resource gives a null icon rather than an exception.
		return null == url ? null : new ImageIcon(url);
	}

	public static ShowMibBrowserAct instance() {
		if (null == act) {
			act = new ShowMibBrowserAct();
		}
		return act;
	}

	public void updateName() {
		// Both strings are looked up again so the menu follows the current language.
		putValue(NAME, StrPicker.instance().getString("ui.menu.viewmib"));
		putValue(SHORT_DESCRIPTION, StrPicker.instance().getString(
				"ui.tip.viewmib"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MibBrowser mibBrowser = new MibBrowser(MainFrame.instance());
		// setModal(true) comes before setVisible, so setVisible blocks until the browser is
		// closed.
		mibBrowser.setModal(true);
		mibBrowser.setVisible(true);
		// Each action builds a fresh browser, so nothing from the previous session is kept.
		mibBrowser = null;
	}
}
