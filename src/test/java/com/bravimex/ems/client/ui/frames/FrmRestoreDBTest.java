package com.bravimex.ems.client.ui.frames;

import static org.junit.Assert.*;

import com.bravimex.ems.client.ui.actions.DBRestoreAct;
import com.bravimex.ems.client.utils.StrPicker;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Restore database as the System menu opens it. */
public class FrmRestoreDBTest {

	/** The dialog is modal: the menu action returns only once it is closed. */
	@Test
	public void restoreDialogHoldsTheMainWindowUntilClosed() throws Exception {
		Ui.admin();
		SwingUtilities.invokeAndWait(MainFrame::instance);
		AtomicBoolean returned = new AtomicBoolean(false);
		SwingUtilities.invokeLater(() -> {
			DBRestoreAct.instance().actionPerformed(null);
			returned.set(true);
		});
		FrmRestoreDB dlg = Ui.showing(FrmRestoreDB.class);
		Thread.sleep(300);
		assertFalse(returned.get());
		Ui.clickLater(Ui.button(dlg, StrPicker.instance().getString("ui.btn.cancel")));
		for (int i = 0; i < 50 && !returned.get(); i++)
			Thread.sleep(100);
		assertTrue(returned.get());
	}
}
