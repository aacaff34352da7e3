package com.bravimex.ems.plugin.gepon.client.ui.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.classis.UpgradePanel;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JProgressBar;

import oltsim.OltAgent;

import org.junit.Test;

public class UpgradeTest {

	static SnmpTarget target() {
		SnmpTarget t = new SnmpTarget();
		t.setMibOperations(MibsLoader.getMibs());
		t.setSnmpVersion(1);
		t.setTargetHost("127.0.0.107");
		t.setCommunity("public");
		t.setWriteCommunity("private");
		return t;
	}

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
		OltAgent agent = OltAgent.start("127.0.0.107", "161");
		try {
			SnmpTarget t = target();
			t.setObjectIDList(oids("ftpServerIp", "ftpServerUserName", "ftpOperFileName", "ftpOperTarget", "operDeviceMap"));
			t.snmpSetList(new String[] { "127.0.0.1", "ems", "olt.img", "1", "110000000000000000" });
			TopNodeInfo info = new TopNodeInfo();
			info.setIp("127.0.0.107");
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
}
