/*
 * Adds, modifies and deletes a user through FrmUsrManager's fields and buttons, checking each step
 * against the stored user rows. It also checks that deleting the default admin row is refused and
 * that a current user with right 3 gets disabled controls and an empty list. Each test logs in as
 * admin first. Afterwards the dialog is disposed, the test account is deleted and admin is made
 * current again, because the second test replaces the current user.
 */
package com.bravimex.ems.client.ui.frames;

import static org.junit.Assert.*;

import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.utils.MD5;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** User management through FrmUsrManager against EmsFixture's server. */
public class FrmUsrManagerTest {
	/**
	 * The suffix (nanoTime modulo 100000) makes a clash with an account left by another run
	 * unlikely.
	 */
	private static final String ACCOUNT = "t7user" + System.nanoTime() % 100000;
	private ExUserInfo admin;
	private FrmUsrManager dlg;

	@Before
	public void login() throws Exception {
		admin = Ui.admin();
	}

	@After
	public void close() {
		if (dlg != null)
			dlg.dispose();
		DBManager.deleteUser("FAccount='" + ACCOUNT + "'");
		Application.setCurrentUser(admin);
	}

	private List<ExUserInfo> stored() {
		return DBManager.listUserInfo("FAccount='" + ACCOUNT + "'", null, null);
	}

	@Test
	public void userIsAddedModifiedAndDeleted() throws Exception {
		dlg = new FrmUsrManager(null);
		List<JTextField> f = Ui.all(dlg, JTextField.class); // account, name, password, again, phone
		List<JButton> b = Ui.all(dlg, JButton.class); // add, delete, save
		JComboBox roles = Ui.all(dlg, JComboBox.class).get(0);
		f.get(0).setText(ACCOUNT);
		f.get(1).setText("Tester");
		f.get(2).setText("pw");
		f.get(3).setText("pw");
		// The last role in the list is chosen, and the stored right checked below is 3.
		roles.setSelectedIndex(roles.getItemCount() - 1);
		b.get(0).doClick();
		ExUserInfo u = stored().get(0);
		assertEquals(MD5.Create().getMD5ofStr("pw"), u.getPassword());
		assertEquals(3, u.getRight());

		JTable t = Ui.all(dlg, JTable.class).get(0);
		// Selects the last row, where the test expects the user just added.
		t.setRowSelectionInterval(t.getRowCount() - 1, t.getRowCount() - 1);
		f.get(1).setText("Tester 2");
		roles.setSelectedIndex(1);
		b.get(2).doClick();
		assertEquals("Tester 2", stored().get(0).getName());
		assertEquals(2, stored().get(0).getRight());

		b.get(1).doClick();
		assertTrue(stored().isEmpty());
		// After the delete, the table lists as many users as the database returns for an empty
		// condition.
		assertEquals(t.getRowCount(), DBManager.listUserInfo("", null, null).size());
	}

	@Test
	public void adminStaysAndGuestCannotChangeUsers() throws Exception {
		ExUserInfo other = new ExUserInfo(admin);
		// Same fields as admin under id Integer.MAX_VALUE, so the current user is not the FID 1
		// row that the delete targets.
		other.setId(Integer.MAX_VALUE);
		Application.setCurrentUser(other);
		dlg = new FrmUsrManager(null);
		JTable t = Ui.all(dlg, JTable.class).get(0);
		for (int r = 0; r < t.getRowCount(); r++)
			if ("admin".equals(t.getValueAt(r, 0)))
				t.setRowSelectionInterval(r, r);
		Ui.clickLater(Ui.all(dlg, JButton.class).get(1));
		assertEquals(StrPicker.instance().getString("error.delusr.default"), Ui.answer(
				StrPicker.instance().getString("ui.title.err"), "OK"));
		assertEquals(1, DBManager.listUserInfo("FID=1", null, null).size());
		dlg.dispose();

		// Right 3 is the value the last role gave in the first test.
		other.setRight(3);
		dlg = new FrmUsrManager(null);
		List<JButton> b = Ui.all(dlg, JButton.class);
		assertFalse(b.get(0).isEnabled() || b.get(1).isEnabled() || Ui.all(dlg, JComboBox.class).get(0).isEnabled());
		assertEquals(0, Ui.all(dlg, JTable.class).get(0).getRowCount()); // only its own account is listed
	}
}
