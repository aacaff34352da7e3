/*
 * Exercises the performance-monitor controllers, the chart listener and the monitor tree model
 * against one OltAgent, started before the class and closed after it. Each test first writes
 * values into the agent with a target from target(). It then drives MonitorCtrl, HisMonitorCtrl or
 * MonitorTreeModel and checks what they read back or wrote to the agent. The get helper reads
 * scalar objects of the performance MIB, so the tests can see the operator and timeout values that
 * start and stop write.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JTree;

import oltsim.OltAgent;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MonitorTest {
	private static OltAgent agent;

	@BeforeClass
	public static void startOlt() throws Exception {
		agent = OltAgent.start("127.0.0.107", "161");
	}

	@AfterClass
	public static void stopOlt() throws Exception {
		agent.close();
	}

	/**
	 * Public so other test classes reuse it; gets use the read community and sets the write
	 * community, both sent to the host the agent listens on.
	 */
	public static SnmpTarget target() {
		SnmpTarget t = new SnmpTarget();
		t.setMibOperations(MibsLoader.getMibs());
		t.setSnmpVersion(1);
		t.setTargetHost("127.0.0.107");
		t.setCommunity("public");
		t.setWriteCommunity("private");
		return t;
	}

	static String get(SnmpTarget t, String label) {
		// Appends .0, the instance suffix of an SNMP scalar object.
		t.setObjectID(MibsLoader.getMibOid(label, "WT-PERFORMANCE-MIB") + ".0");
		return t.snmpGetVariable().toString();
	}

	/** Start sets the map and start on the device, a sample reads the counter, stop sends stop, save writes .xls. */
	@Test
	public void realtimeSampleAndExport() throws Exception {
		SnmpTarget t = target();
		// Seeds instance .1.1 of the realtime counter so the query below has a known value to
		// return.
		t.setObjectID(MibsLoader.getMibOid("swSniOctetTransRel", "WT-PERFORMANCE-MIB") + ".1.1");
		t.snmpSet("1234");
		MonitorCtrl ctrl = new MonitorCtrl();
		CtrlCardMonitorObj obj = new CtrlCardMonitorObj(0, 1, 1);
		obj.addMonitorObj(0);
		ctrl.addMonitorObject(obj);
		ctrl.setTarget(t);
		ctrl.setInterval(3600);
		ctrl.setDuration(10);
		ctrl.start();
		// start writes the operator and sends the duration as the timeout, so the 10 set above
		// reads back as 10.
		assertEquals("1", get(target(), "monitorOperator"));
		assertEquals("10", get(target(), "monitorTimeout"));
		ctrl.stop();
		assertEquals("2", get(target(), "monitorOperator"));
		Thread.sleep(300);
		ctrl.query();
		// The newest sample sits at index count - 1, and its first value must be the seeded
		// counter.
		assertEquals("1234", ctrl.getModel().getData(obj, ctrl.getModel().getDataCount(obj) - 1).getData(0).toString());
		File f = File.createTempFile("monitor", ".xls");
		try {
			ctrl.save(f);
			HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(f));
			// Row 0 holds the headers, with the object label in cell 1; the last sample is at row
			// count, so data rows run from 1 to count.
			assertEquals("swSniOctetTransRel", wb.getSheetAt(0).getRow(0).getCell(1).toString());
			assertEquals("1234", wb.getSheetAt(0).getRow(ctrl.getModel().getDataCount(obj)).getCell(1).toString());
		} finally {
			f.delete();
		}
	}

	/** A run whose duration has passed stops on the device, and Start starts it again. */
	@Test
	public void startAgainAfterTheDurationEnds() throws Exception {
		MonitorCtrl ctrl = new MonitorCtrl();
		CtrlCardMonitorObj obj = new CtrlCardMonitorObj(0, 1, 1);
		obj.addMonitorObj(0);
		ctrl.addMonitorObject(obj);
		ctrl.setTarget(target());
		ctrl.setInterval(3600);
		// Duration 0 lets the run end by itself; the listener's release lets the test wait for
		// monitorStopped.
		ctrl.setDuration(0);
		Semaphore stopped = new Semaphore(0);
		ctrl.addListener(new IMonitorCtrlListener() {
			public void monitorStartted(MonitorCtrlEvent e) {}
			public void monitorStopped(MonitorCtrlEvent e) { stopped.release(); }
		});
		ctrl.start();
		// tryAcquire returns false after 10 seconds, so a run that never stops fails here instead
		// of hanging.
		assertTrue(stopped.tryAcquire(10, TimeUnit.SECONDS));
		assertEquals("2", get(target(), "monitorOperator"));
		ctrl.setDuration(10);
		ctrl.start();
		assertEquals("1", get(target(), "monitorOperator"));
		ctrl.stop();
	}

	/** Walks a map table and keeps each row's first varbind, as the Objects tab's refresh does. */
	static SnmpVarBind[] mapRows(SnmpTarget t, String map) {
		// No .0 suffix: the table OID is walked, and every row comes back as an array of varbinds.
		t.setObjectID(MibsLoader.getMibOid(map, "WT-PERFORMANCE-MIB"));
		SnmpVarBind[][] rows = t.snmpGetAllVariableBindings();
		SnmpVarBind[] bs = new SnmpVarBind[rows.length];
		for (int i = 0; i < rows.length; i++)
			bs[i] = rows[i][0];
		return bs;
	}

	/** A history query plots every quarter it reads, the newest (its first answer) too. */
	@Test
	public void historyPlotsEveryQuarter() throws Exception {
		SnmpTarget t = target();
		// Seeds history slots .1.1.1 to .1.1.4 with 100, 200, 300 and 400.
		for (int i = 1; i <= 4; i++) {
			t.setObjectID(MibsLoader.getMibOid("swSniOctetTransHis", "WT-PERFORMANCE-MIB") + ".1.1." + i);
			t.snmpSet(String.valueOf(100 * i));
		}
		HisMonitorCtrl ctrl = new HisMonitorCtrl();
		HisCtrlCardMonitorObj obj = new HisCtrlCardMonitorObj(1, 1);
		obj.addMonitorObj(0);
		ctrl.addMonitorObject(obj);
		ctrl.setTarget(t);
		// Charts is an inner class, so it is created through an enclosing PerformanceMonitor
		// instance.
		PerformanceMonitor.Charts charts = new PerformanceMonitor().new Charts();
		charts.createDatasets(obj);
		ctrl.getModel().addListener(charts);
		ctrl.query(1, 4);
		TimeSeries plotted = ((TimeSeriesCollection) charts.getDataset(0)).getSeries(0);
		// Waits up to 50 times 100 ms for four points, then 300 ms more, so a late extra point
		// would push the count above 4 and fail the assert.
		for (int i = 0; i < 50 && plotted.getItemCount() < 4; i++)
			Thread.sleep(100);
		Thread.sleep(300);
		assertEquals(4, plotted.getItemCount());
	}

	/** The monitor tree takes the device's map rows (the NNI port's two directions, an ONU's user port 2) and draws
	 * every node; a row of uplink Port2, which the tree holds no node for, is passed over. */
	@Test
	public void monitorTreeFromDeviceMaps() throws Exception {
		SnmpTarget t = target();
		t.setObjectIDList(new String[] { MibsLoader.getMibOid("swSniMonitorMap", "WT-PERFORMANCE-MIB") + ".1.2",
				MibsLoader.getMibOid("swSniMonitorMap", "WT-PERFORMANCE-MIB") + ".2.1",
				MibsLoader.getMibOid("oltMonitorMap", "WT-PERFORMANCE-MIB") + ".1.2.1",
				MibsLoader.getMibOid("onuUniMonitorMap", "WT-PERFORMANCE-MIB") + ".1.1.1.2.1" });
		// Seeds two rows of the switch map, one row of the PON map and one ONU user-port row, in
		// that order.
		t.snmpSetList(new String[] { "2", "1", "1", "1" });
		MonitorTreeModel md = new MonitorTreeModel();
		md.setMgrCardMonitors(mapRows(t, "swSniMonitorMap"));
		md.setPonMonitors(mapRows(t, "oltMonitorMap"));
		md.setOnuMonitors(mapRows(t, "onuUniMonitorMap"));
		MonitorTreeNode dwn = (MonitorTreeNode) md.getCtrlCard().getChildAt(0).getChildAt(1);
		assertEquals(0, ((MonitorTreeNode) dwn.getChildAt(0)).getStatus());
		assertEquals(2, ((MonitorTreeNode) dwn.getChildAt(1)).getStatus());
		MonitorTreeNode pon = md.getPonCard(1);
		assertEquals(2, ((MonitorTreeNode) pon.getChildAt(1).getChildAt(0).getChildAt(0)).getStatus());
		OnuMonitorTreeNode onu = md.getOnu(1, 1, 1);
		assertEquals(0, ((MonitorTreeNode) onu.getChildAt(0).getChildAt(0).getChildAt(0)).getStatus());
		assertEquals(2, ((MonitorTreeNode) onu.getChildAt(2).getChildAt(0).getChildAt(0)).getStatus());
		JTree tree = new JTree(md);
		MonitorTreeCellRenderer r = new MonitorTreeCellRenderer();
		for (MonitorTreeNode nd : new MonitorTreeNode[] { md.getCtrlCard(), pon })
			r.getTreeCellRendererComponent(tree, nd, false, false, false, 0, false);
		assertEquals(pon.getName(), r.getText());
	}
}
