/*
 * Drives DbParamSetPanel's Set button against the configuration file of a running server. A
 * maxidle value that is not a number must show the error dialog and leave the file byte-for-byte
 * unchanged. Valid values must show the success dialog and be written into the file's XML, while
 * fields that were not edited keep their values. The original bytes are written back in a finally
 * block, so the test leaves the configuration as it found it even when an assertion fails.
 */
package com.bravimex.ems.server.ui.set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravimex.ems.EmsFixture;
import com.bravimex.ems.client.ui.frames.Ui;
import com.bravimex.ems.server.utils.ResourceFactory;
import com.bravimex.ems.server.utils.StrPicker;
import com.bravimex.ems.server.xmlreader.ServerConfigReader;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/** The tray menu's settings: the database parameters are checked, then saved to nvsrv.cfg.xml. */
public class DbParamSetPanelTest {
	@Test
	public void setRefusesBadValuesAndSavesGoodOnes() throws Exception {
		EmsFixture.startServer(); // the panel shows the running server's configuration
		StrPicker picker = StrPicker.instance();
		Path cfg = Paths.get(ResourceFactory.getConfigPath() + ServerConfigReader.cfgfile);
		// These bytes are the baseline for the unchanged-file check after the refused value, and
		// the content restored at the end.
		byte[] old = Files.readAllBytes(cfg);
		DbParamSetPanel panel = new DbParamSetPanel();
		try {
			// The text fields are in panel order. The assertions below show that field 0 becomes
			// the host inside the JDBC url and field 1 becomes maxidle.
			List<JTextField> f = Ui.all(panel, JTextField.class);
			f.get(0).setText("127.0.0.9");
			f.get(1).setText("many");
			// The click is queued rather than made directly, so that Ui.answer can find the dialog
			// it opens, press OK and return the dialog's message for comparison.
			Ui.clickLater(Ui.button(panel, picker.getString("ui.btn.set")));
			assertEquals(picker.getString("err.dbParam.maxidle"), Ui.answer(picker.getString("ui.title.err"), "OK"));
			assertArrayEquals(old, Files.readAllBytes(cfg));

			f.get(1).setText("7");
			Ui.clickLater(Ui.button(panel, picker.getString("ui.btn.set")));
			assertEquals(picker.getString("warning.dbParam.success"), Ui.answer(picker.getString("ui.title.warn"), "OK"));
			// read at the next start (the reader keeps the first configuration it read)
			String saved = new String(Files.readAllBytes(cfg), StandardCharsets.UTF_8);
			// The & of the url's query string is stored escaped as &amp;, because the value sits
			// inside XML.
			assertTrue(saved.contains("<url>jdbc:mysql://127.0.0.9:3306/bravimex_epondb?autoReconnect=true&amp;useUnicode"));
			assertTrue(saved.contains("<maxidle>7</maxidle>"));
			// The database name field was not touched, so its stored value must survive the save.
			assertTrue(saved.contains("<name>ems</name>"));
		} finally {
			Files.write(cfg, old);
		}
	}
}
