/*
 * Logs in as admin and queries the operation log for admin, from one day back to one minute ahead,
 * then checks that every listed row belongs to admin. It then saves the table through the dialog's
 * file chooser into a temporary .xls file and compares the written sheet with the table.
 */
package com.bravimex.ems.client.ui.frames;

import static org.junit.Assert.*;

import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.utils.component.DateChooser;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** The operation log query by time range and account, and its export to an .xls workbook. */
public class FrmSysLogTest {
	private static final StrPicker picker = StrPicker.instance();

	@Test
	public void logOfOneAccountIsListedAndExported() throws Exception {
		Ui.admin(); // logging in writes a log line for admin
		FrmSysLog dlg = new FrmSysLog();
		File xls = File.createTempFile("syslog", ".xls");
		try {
			List<DateChooser> dates = Ui.all(dlg, DateChooser.class);
			// The range runs from 24 hours back (86400000 ms) to one minute ahead, so the line the
			// login just wrote falls inside it.
			Ui.all(dates.get(0), JSpinner.class).get(0).setValue(new Date(System.currentTimeMillis() - 86400000L));
			Ui.all(dates.get(1), JSpinner.class).get(0).setValue(new Date(System.currentTimeMillis() + 60000L));
			JComboBox users = Ui.all(dlg, JComboBox.class).get(0);
			users.setSelectedItem("admin");
			assertEquals("admin", users.getSelectedItem());
			Ui.button(dlg, picker.getString("ui.label.search")).doClick();
			JTable t = Ui.all(dlg, JTable.class).get(0);
			assertTrue(t.getRowCount() > 0);
			for (int r = 0; r < t.getRowCount(); r++)
				assertEquals("admin", t.getValueAt(r, 0));

			// The click is queued because Save opens a modal file chooser that would block; the
			// loop below polls up to 5 s for a showing one.
			Ui.clickLater(Ui.button(dlg, picker.getString("ui.btn.save")));
			JFileChooser chooser = null;
			for (int i = 0; i < 50 && chooser == null; i++, Thread.sleep(100))
				for (Window w : Window.getWindows())
					if (w.isShowing() && !Ui.all(w, JFileChooser.class).isEmpty())
						chooser = Ui.all(w, JFileChooser.class).get(0);
			final JFileChooser c = chooser;
			// approveSelection closes the chooser so the save goes on to write xls.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					c.setSelectedFile(xls);
					c.approveSelection();
				}
			});
			HSSFSheet sheet = null;
			// createTempFile leaves the file empty, so a nonzero length marks the written
			// workbook; this polls up to 5 s for it.
			for (int i = 0; i < 50 && sheet == null; i++, Thread.sleep(100))
				if (xls.length() > 0)
					sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheetAt(0);
			assertEquals(t.getRowCount(), sheet.getLastRowNum()); // row 0 holds the column names
			assertEquals(t.getColumnName(0), sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals(t.getValueAt(0, 1), sheet.getRow(1).getCell(1).getStringCellValue());
		} finally {
			dlg.dispose();
			xls.delete();
		}
	}
}
