/*
 * Drives the client's LoginDialog, alarm table, reconnect loop and language switch against the
 * server EmsFixture starts in this JVM. The tests share client state through Application's current
 * user and the single Connection instance, so the login helper reuses a logged-in link and
 * otherwise logs in through a new dialog. The ok helper presses OK on the event thread while a
 * second thread captures and closes any option pane the press opens, because that box would
 * otherwise block invokeAndWait. Traps above the highest id seen before the class runs are deleted
 * after it.
 */
package com.bravimex.ems.client.ui;

import static org.junit.Assert.*;

import com.bravimex.ems.EmsFixture;
import com.bravimex.ems.client.transport.Connection;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.frames.ConnectDeployPane;
import com.bravimex.ems.client.ui.frames.ExDialog;
import com.bravimex.ems.client.ui.frames.LoginDialog;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.traptab.TrapTableModel;
import com.bravimex.ems.client.utils.ConfigRW;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.client.utils.SystemConfig;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.dbclient.trap.TrapManager;
import com.bravimex.ems.server.trap.EMSTrapHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The client's login dialog, the alarm tab's pushed traps, the reconnect loop and the main window's language against
 * EmsFixture's server. */
public class LoginDialogTest {
	private static final StrPicker picker = StrPicker.instance();
	private static final Path CFG = Paths.get("resource/conf/nv.cfg.xml");
	private static int maxTrapId;

	@BeforeClass
	public static void start() throws Exception {
		EmsFixture.startServer();
		Application.setSysConfig(ConfigRW.read());
		// Traps with a higher id than this were added while these tests ran and are deleted in
		// dropTraps.
		maxTrapId = new TrapManager().selectMaxId();
	}

	@AfterClass
	public static void dropTraps() throws Exception {
		TrapManager traps = new TrapManager();
		// Waits up to about 30 s (300 × 100 ms) for the trap with host cstart-test to be stored,
		// so the delete below also removes it.
		for (int i = 0; i < 300 && traps.countTrap("FID>" + maxTrapId + " AND FTrapHost='cstart-test'") == 0; i++)
			Thread.sleep(100);
		traps.deleteTrap("FID>" + maxTrapId, null, null);
	}

	@Test
	public void loginRefusesBadInputEndsOnThirdFailureAndUsesTheAdvancedSettings() throws Exception {
		// The clone keeps the timeout change out of the configuration Application holds.
		SystemConfig cfg = Application.getSysConfig().clone();
		cfg.setTimeout(cfg.getTimeout() + 1); // changed settings: the dialog opens a new link
		LoginDialog dlg = dialog(cfg);
		assertEquals(picker.getString("ui.hint.usrneed"), ok(dlg));
		field(dlg, JTextField.class).setText("admin");
		assertEquals(picker.getString("ui.hint.pwdneed"), ok(dlg));
		field(dlg, JPasswordField.class).setText("wrong");
		String refused = String.format(picker.getString("info.session.logine"), "admin");
		assertEquals(refused, ok(dlg));
		assertEquals(refused, ok(dlg));
		assertNull(ok(dlg)); // the third failure cancels: no box, link closed, client exits
		assertEquals(ExDialog.MR_CANCEL, dlg.getModelResult());
		assertNull(Application.getCurrentUser());
		assertFalse(Connection.instance().isLink());

		byte[] orig = Files.readAllBytes(CFG);
		try {
			dlg = dialog(cfg);
			field(dlg, JTextField.class).setText("admin");
			field(dlg, JPasswordField.class).setText("wrong");
			assertEquals(refused, ok(dlg));
			ConnectDeployPane pane = (ConnectDeployPane) find(dlg, ConnectDeployPane.class);
			// Binding port 0 yields a free port; closing it at once leaves that port with no
			// listener, so the connection attempt fails.
			ServerSocket free = new ServerSocket(0);
			pane.setServerPort(free.getLocalPort());
			free.close();
			field(dlg, JPasswordField.class).setText("admin");
			assertEquals(picker.getString("ui.hint.con2srverr"), ok(dlg)); // the new port is used
			pane.setServerPort(cfg.getPort());
			assertNull(ok(dlg));
			assertEquals(ExDialog.MR_OK, dlg.getModelResult());
			assertEquals("admin", Application.getCurrentUser().getAccount());
			assertEquals(cfg.getTimeout(), ConfigRW.read().getTimeout()); // settings saved
		} finally {
			// Puts back the configuration file that the successful login rewrote with the changed
			// timeout.
			Files.write(CFG, orig);
		}
	}

	@Test
	public void trapPushedByTheServerReachesTheAlarmTable() throws Exception {
		login();
		TrapTableModel model = TrapTableModel.getCurrentTrapModel();
		MainFrame.instance(); // the main window hands the pushed traps to the alarm table, once
		int rows = model.getRowCount();
		ExTrapInfo trap = new ExTrapInfo();
		trap.setNEID(-1);
		trap.setKind(1);
		trap.setHost("cstart-test");
		trap.setTrapTime(System.currentTimeMillis());
		trap.setTrapDesc("pushed " + trap.getTrapTime());
		EMSTrapHandler.instance().receivedTrap(trap);
		int mine = 0; // other traps (the refused logins') may come in too
		// Polls up to 100 × 50 ms, recounting each round only the rows added after rows whose
		// description matches, and stops at the first nonzero count.
		for (int i = 0; i < 100 && mine == 0; i++) {
			Thread.sleep(50);
			mine = 0;
			for (int j = rows; j < model.getRowCount(); j++)
				if (trap.getTrapDesc().equals(model.getTraps().get(j).getTrapDesc()))
					mine++;
		}
		assertEquals(1, mine); // once: this client holds one logged-in link
	}

	@Test
	public void reconnectsAndLogsInAgainWhenTheLinkDrops() throws Exception {
		login();
		LogListModel log = LogListModel.operationLogModel();
		int lines = log.getSize();
		Connection.instance().disconnect();
		String again = picker.getString("log.relogin.ok");
		// Waits up to 20 s until a line has been added and the last line ends with the relogin
		// message.
		for (int i = 0; i < 200 && !(log.getSize() > lines && String.valueOf(log.lastElement()).endsWith(again)); i++)
			Thread.sleep(100);
		assertTrue(String.valueOf(log.lastElement()).endsWith(again));
		assertFalse(DBManager.listUserInfo(null, null, null).isEmpty()); // the new session is logged in
	}

	@Test
	public void chineseRelabelsTheMainWindowAndEnglishRestoresIt() throws Exception {
		login();
		MainFrame frame = MainFrame.instance();
		try {
			SwingUtilities.invokeAndWait(() -> StrPicker.setLocale("chinese"));
			assertEquals("GEPON 网元管理系统", frame.getTitle());
			assertEquals("系统", frame.getJMenuBar().getMenu(0).getText());
		} finally {
			SwingUtilities.invokeAndWait(() -> StrPicker.setLocale("english")); // later tests read English
		}
		assertEquals("GEPON Element Management System", frame.getTitle());
		assertEquals("System", frame.getJMenuBar().getMenu(0).getText());
	}

	/** Logs in through the dialog on a new link unless this client already is. */
	private static void login() throws Exception {
		// Reuse needs both a current user and a live link; a user left by an earlier test on a
		// dropped link still leads to a new login.
		if (Application.getCurrentUser() != null && Connection.instance().isLink())
			return;
		Connection.instance().disconnect();
		LoginDialog dlg = dialog(Application.getSysConfig());
		field(dlg, JTextField.class).setText("admin");
		field(dlg, JPasswordField.class).setText("admin");
		assertNull(ok(dlg));
		assertNotNull(Application.getCurrentUser());
	}

	private static LoginDialog dialog(SystemConfig cfg) {
		LoginDialog dlg = new LoginDialog();
		// The dialog gets its own copy, so settings changed in it do not reach cfg.
		dlg.setSysConfig(cfg.clone());
		return dlg;
	}

	/** Presses OK on the event thread as the button does; returns the message box shown (and closes it), or null. */
	private static String ok(final LoginDialog dlg) throws Exception {
		// The one-slot array lets the closer thread hand the message back; its loop ends once a
		// message is set or the thread is interrupted.
		final String[] msg = new String[1];
		Thread closer = new Thread() {
			public void run() {
				while (msg[0] == null) {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing()
								&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
							final JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
							msg[0] = String.valueOf(p.getMessage());
							// Setting the value closes the box's modal dialog so the pressed
							// action can go on; it is queued to the event thread, which keeps
							// dispatching while the modal box is open.
							SwingUtilities.invokeLater(() -> p.setValue(JOptionPane.OK_OPTION));
						}
					try {
						sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.start();
		SwingUtilities.invokeAndWait(() -> dlg.getAction_ok().actionPerformed(null));
		// When no box appeared msg[0] stays null, so only the interrupt ends the closer's loop.
		closer.interrupt();
		closer.join();
		return msg[0];
	}

	/** The first component of the class in the dialog outside the connection settings. */
	private static <T extends Component> T field(Container c, Class<T> cls) {
		return cls.cast(find(c, cls));
	}

	/**
	 * Depth-first search for a component whose class is exactly cls, so subclasses do not match.
	 * It does not descend into a ConnectDeployPane unless that class is sought, so the connection
	 * settings' text fields are not taken for the account and password fields.
	 */
	private static Component find(Container c, Class<?> cls) {
		for (Component k : c.getComponents()) {
			if (k.getClass() == cls)
				return k;
			if (k instanceof Container && !(k instanceof ConnectDeployPane && cls != ConnectDeployPane.class)) {
				Component f = find((Container) k, cls);
				if (f != null)
					return f;
			}
		}
		return null;
	}
}
