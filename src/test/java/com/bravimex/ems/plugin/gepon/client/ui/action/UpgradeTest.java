package com.bravimex.ems.plugin.gepon.client.ui.action;

import static com.bravimex.ems.plugin.gepon.client.DeviceWindowsTest.node;
import static com.bravimex.ems.plugin.gepon.client.ui.monitor.MonitorTest.target;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.frames.Ui;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.classis.UpgradePanel;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.utils.component.CheckBoxList;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;

import oltsim.OltAgent;

import org.junit.Test;

public class UpgradeTest {
	private static final String IP = "127.0.0.107";

	static String[] oids(String... labels) {
		String[] ret = new String[labels.length];
		for (int i = 0; i < labels.length; i++)
			ret[i] = MibsLoader.getMibOid(labels[i], "IPPRODUCT-SYSTEM-MIB") + ".0";
		return ret;
	}

	static String get(String label) {
		SnmpTarget t = target();
		t.setObjectIDList(oids(label));
		return t.snmpGetVariables()[0].toString();
	}

	static JProgressBar bar(Container c) {
		for (Component k : c.getComponents()) {
			JProgressBar b = k instanceof JProgressBar ? (JProgressBar) k : k instanceof Container ? bar((Container) k) : null;
			if (null != b)
				return b;
		}
		return null;
	}

	/** The upgrade panel reads the FTP settings, sends download and upgrade and follows the progress. */
	@Test
	public void commandsReachDeviceAndProgressFollows() throws Exception {
		OltAgent agent = OltAgent.start(IP, "161");
		try {
			SnmpTarget t = target();
			t.setObjectIDList(oids("ftpServerIp", "ftpServerUserName", "ftpOperFileName", "ftpOperTarget", "operDeviceMap"));
			t.snmpSetList(new String[] { "127.0.0.1", "ems", "olt.img", "1", "110000000000000000" });
			TopNodeInfo info = new TopNodeInfo();
			info.setIp(IP);
			info.setReadComm("public");
			info.setWriteComm("private");
			info.setSetTimeout(5);
			UpgradePanel panel = new UpgradePanel();
			SnmpTarget pt = new SnmpTarget();
			pt.setMibOperations(MibsLoader.getMibs());
			pt.setSnmpVersion(1);
			panel.setDevice(new OltTreeNode(info), pt);
			panel.refresh();
			panel.actionPerformed(new ActionEvent(panel, 0, "download"));
			assertEquals("1", get("upgradeOperation"));
			assertEquals("olt.img", get("ftpOperFileName"));
			assertEquals("127.0.0.1", get("ftpServerIp"));
			panel.actionPerformed(new ActionEvent(panel, 0, "upgrade"));
			assertEquals("2", get("upgradeOperation"));
			t.setObjectIDList(oids("upgradeStatus", "ftpProgress"));
			t.snmpSetList(new String[] { "3", "40" });
			panel.refresh();
			panel.timer();
			assertEquals(40, bar(panel).getValue());
		} finally {
			agent.close();
		}
	}

	static void fill(MibPanel p, String... labelsAndTexts) {
		for (int i = 0; i < labelsAndTexts.length; i += 2)
			((JTextField) p.getEditorByName(labelsAndTexts[i])).setText(labelsAndTexts[i + 1]);
	}

	/** Clicks b as the user does; returns once the click is handled (or a message box it opened shows). */
	static void click(AbstractButton b) throws Exception {
		Ui.clickLater(b);
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Device upgrade as the Configuration menu opens it: choosing the OLT lists all its PON cards, ports and ONUs;
	 * Download, then Upgrade with the manage card ticked, write the FTP fields, the map and the operation;
	 * Refresh ticks the PON card that a map read back from the device names;
	 * closing the window stops its status poll. */
	@Test
	public void deviceUpgradeWindowDownloadsAndUpgrades() throws Exception {
		OltAgent agent = OltAgent.start(IP, "161");
		BasicDeviceTreeNode olt = node(null, 1000, 1, IP);
		// PON cards 1, 2 and 5, card 2 with a port and an ONU
		node(olt, 3000, 1, IP);
		node(olt, 3000, 5, IP);
		node(node(node(olt, 3000, 2, IP), 4000, 1, IP), 5002, 1, IP);
		FrmUpgrade w = null;
		try {
			StrPicker.setLocale("english");
			SwingUtilities.invokeAndWait(MainFrame::instance);
			SwingUtilities.invokeAndWait(() -> TopTreeModel.instance().insertNodeInto(olt, (MutableTreeNode) TopTreeModel.instance().getRoot(), 0));
			SwingUtilities.invokeLater(() -> new DeviceUpgradeAct().actionPerformed(null));
			w = Ui.showing(FrmUpgrade.class);
			JComboBox olts = Ui.all(w, JComboBox.class).get(0);
			SwingUtilities.invokeAndWait(() -> olts.setSelectedItem(olt));
			List<CheckBoxList> lists = Ui.all(w, CheckBoxList.class);
			for (int i = 1; i < 4; i++)
				assertEquals(i == 1 ? 3 : 1, lists.get(i).getModel().getSize());

			fill(Ui.all(w, DownloadMibPanel.class).get(0), "ftpServerIp", "10.0.0.5", "ftpServerUserName", "ems",
					"ftpServerUserPasswd", "secret", "ftpOperFileName", "olt.img");
			click(Ui.button(w, "Download"));
			assertEquals("10.0.0.5", get("ftpServerIp"));
			assertEquals("olt.img", get("ftpOperFileName"));
			assertEquals("1", get("upgradeOperation"));

			UpgradeMibPanel up = Ui.all(w, UpgradeMibPanel.class).get(0);
			fill(up, "ftpServerIp", "10.0.0.6", "ftpServerUserName", "ems", "ftpServerUserPasswd", "secret",
					"ftpOperFileName", "olt2.img", "dwLoadFileCrcValue", "1A2B");
			((JComboBox) up.getEditorByName("dwLoadFileCrcCheck")).setSelectedIndex(0);
			SwingUtilities.invokeAndWait(() -> lists.get(0).setSelectedIndex(0));
			click(Ui.button(w, "Upgrade"));
			assertEquals("10.0.0.6", get("ftpServerIp"));
			assertEquals("olt2.img", get("ftpOperFileName"));
			assertEquals("\1" + new String(new char[11]), get("operDeviceMap"));
			assertEquals("3", get("upgradeOperation"));
			// PON card 5 is bit 5 + 3, the first bit of the second byte
			JTabbedPane tabs = Ui.all(w, JTabbedPane.class).get(1);
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
			SwingUtilities.invokeAndWait(() -> lists.get(1).setSelectedIndex(1));
			for (int i = 0; i < 100 && !Ui.button(w, "Upgrade").isEnabled(); i++)
				Thread.sleep(100); // the status poll enables the buttons again
			click(Ui.button(w, "Upgrade"));
			assertEquals("\2\1" + new String(new char[10]), get("operDeviceMap"));

			SnmpTarget t = target();
			t.setObjectIDList(oids("operDeviceMap"));
			t.snmpSetList(new String[] { "\u0012" + new String(new char[11]) }); // type 2, card 1 at bit 1 + 3
			for (AbstractButton b : Ui.all(w, AbstractButton.class))
				if ("refresh upgrade".equals(b.getActionCommand()))
					click(b);
			assertArrayEquals(new int[] { 0 }, lists.get(1).getSelectedIndices());

			// the window's close button ends the status poll: a busy status set after it leaves Upgrade as it was
			FrmUpgrade shown = w;
			SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
			Thread.sleep(1000);
			t.setObjectIDList(oids("upgradeStatus"));
			t.snmpSetList(new String[] { "1" });
			Thread.sleep(1500);
			assertTrue(Ui.button(w, "Upgrade").isEnabled());
		} finally {
			if (w != null)
				click(Ui.button(w, "Cancel"));
			SwingUtilities.invokeAndWait(() -> TopTreeModel.instance().removeNodeFromParent(olt));
			agent.close();
		}
	}
}
