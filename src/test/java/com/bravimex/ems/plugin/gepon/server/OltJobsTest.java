/*
 * Starts the server, logs a client in and adds a device at the agent's address, then checks
 * polling, trap handling and a failed poll end to end. A pushed-message listener copies the data
 * beans of poll results and trap notifications into one queue. Setup waits on that queue for the
 * device's first poll, and trap() reads it for the next TrapBean. Results are checked both in the
 * pushed objects and directly in the database through count and sql. Teardown detaches the
 * listener, closes the agent and deletes the device's nodes by path prefix and its traps by host.
 */
package com.bravimex.ems.plugin.gepon.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravimex.ems.EmsFixture;
import com.bravimex.ems.client.transport.ClientPorotocolHandler;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.transport.PushedMessageListener;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.plugin.gepon.bean.ChassisStatus;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.protocol.bean.DevicePollInfo;
import com.bravimex.ems.protocol.bean.IDeviceStatus;
import com.bravimex.ems.protocol.bean.InsertTopNodeAckBean;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.protocol.bean.TrapBean;
import com.bravimex.ems.protocol.bean.UpdateDBBean;
import com.bravimex.ems.protocol.server.InsertDBAck;
import com.bravimex.ems.protocol.server.PollResultNotify;
import com.bravimex.ems.protocol.server.TrapNotify;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.server.ServerRequestsTest;
import com.bravimex.ems.server.poll.PollNodes;
import com.bravimex.ems.server.startup.Bootstrap;
import com.bravimex.ems.server.startup.PluginManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import oltsim.OltAgent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A device added at the OLT stand-in's address is polled and its traps are handled. */
public class OltJobsTest {
	private static final String IP = "127.0.0.102";
	private static String PATH;
	/**
	 * Filled by the server's push thread and drained by the tests; trap() clears it before
	 * sending, so older pushes cannot match.
	 */
	private static final BlockingQueue<Object> pushes = new LinkedBlockingQueue<Object>();
	private static final PushedMessageListener listener = (s, p) -> {
		if (p instanceof PollResultNotify || p instanceof TrapNotify)
			pushes.add(p.getDataBean());
	};
	/**
	 * The ping test closes and restarts this agent; teardown checks for null in case the restart
	 * threw.
	 */
	private static OltAgent agent;
	private static TopNodeInfo dev;
	private static String trapPort;
	private static DevicePollInfo poll;

	@BeforeClass
	public static void addDevice() throws Exception {
		EmsFixture.startServer();
		assertNotNull(EmsFixture.login());
		ClientPorotocolHandler.instance().addPushedMessageListener(listener);
		trapPort = "" + Bootstrap.getSrvCfg().getTrapPort();
		agent = OltAgent.start(IP, "161");
		// not yet a device: dropped
		agent.sendTrap("127.0.0.1", trapPort, "onuonlinestatuschange", "onuOnLineStatus.2.2.2", "offline");
		Thread.sleep(1000);
		TopNodeInfo info = new TopNodeInfo();
		info.setIp(IP);
		info.setName("olt-test");
		info.setType(EPON.GEPON_SYSTEM_EMS_ID);
		info.setSystemId(EPON.GEPON_SYSTEM_EMS_ID);
		info.setPollInterval(3600);
		info.setGetTimeout(1);
		info.setSetTimeout(1);
		info.setReadComm("public");
		info.setWriteComm("private");
		InsertDBAck ack = ServerRequestsTest.insertNode(info);
		assertEquals(0, ack.getErrorCode());
		// The node as the server stored it, with its id and path; every child node's path begins
		// with PATH.
		dev = ((InsertTopNodeAckBean) ((UpdateDBBean) ack.getDataBean()).getNewValue()).getNodeInfo();
		PATH = dev.getPath();
		// Waits up to 20 seconds for each push until one is this device's poll, skipping and
		// discarding any other bean. If the queue stays empty for 20 seconds, poll stays null and
		// the first test fails.
		for (Object o; poll == null && (o = pushes.poll(20, TimeUnit.SECONDS)) != null;)
			if (o instanceof DevicePollInfo && ((DevicePollInfo) o).getRootDevice() == dev.getId())
				poll = (DevicePollInfo) o;
	}

	@AfterClass
	public static void removeDevice() throws Exception {
		ClientPorotocolHandler.instance().removePushedMessageListener(listener);
		if (agent != null)
			agent.close();
		if (dev != null)
			ProtocolAdapt.deleteDB(TableCode.TBL_TOP_INFO, "FPath LIKE '" + PATH + "%'");
		sql("DELETE FROM t_trap_info WHERE FTrapHost=?", IP);
	}

	@Test
	public void pollSavesCardsPortsAndOnusAndPushesThem() throws Exception {
		assertNotNull(poll);
		ChassisStatus chassis = (ChassisStatus) poll.getDeviceStatus();
		assertEquals(dev.getId(), chassis.getNodeId());
		// Path segments have four digits each: the ONU's path ends 0003, 0002, 0001, for card,
		// port and ONU.
		IDeviceStatus card = chassis.getChildren()[1], port = card.getChildren()[1], onu = port.getChildren()[0];
		assertEquals(2, card.getChildren().length);
		assertEquals(2, port.getChildren().length);
		assertEquals(PATH + "000300020001", onu.getNodeInfo().getPath());
		assertEquals("00:0a:5a:12:02:01", onu.getNodeInfo().getMac());
		assertEquals(8, count("SELECT COUNT(*) FROM t_top_info WHERE FPath LIKE ? AND FLevel=4", PATH + "%"));
		assertEquals(8, count("SELECT COUNT(*) FROM t_toplink_info WHERE FTopNode=?", dev.getId()));
		// the next poll finds the ONU saved and keeps its node id
		ChassisStatus again = (ChassisStatus) PollNodes.instance().getNodeByIP(IP).pollNow().getDeviceStatus();
		assertEquals(onu.getNodeInfo().getId(), again.getChildren()[1].getChildren()[1].getChildren()[0].getNodeId());
		// the client's OLT node shows the pushed status as a working device
		OltTreeNode node = new OltTreeNode(dev);
		node.updateStatus(chassis);
		assertFalse(node.checkFault());
	}

	@Test
	public void trapsAreGradedSavedPushedAndAcknowledged() throws Exception {
		// Trap index 1.1.1 must resolve to this path, so card 1 in a trap index is path segment
		// 0002; likewise 2.1.1 below gives 0003.
		String onu = PATH + "000200010001";
		int onuId = count("SELECT FID FROM t_top_info WHERE FPath=?", onu);
		assertEquals(EPON.ONU_OFFLINE, trap("onuonlinestatuschange", "onuOnLineStatus.1.1.1", "offline").getKind());
		ExTrapInfo t = trap("onuonlinestatuschange", "onuOnLineStatus.1.1.1", "online");
		assertEquals(EPON.ONU_ONLINE, t.getKind());
		assertEquals(onuId, t.getNEID());
		assertEquals(EPON.ONU_PORT_DOWN, trap("onuportstatuschange", "linkstatus.1.1.1.3", "down").getKind());
		// the rule of the trap's own kind filters it
		PluginManager.getRulesManager().getTrapRules(EPON.GEPON_SYSTEM_EMS_ID).getRule(EPON.SNI_PORT_LINKDOWN).setFilter(true);
		try {
			// Both traps are sent, down then up; with the down kind filtered, the first trap
			// pushed must be the up one.
			assertEquals(EPON.SNI_PORT_LINKUP, trap("trunkOltEnable", "swPortLinkState.2", "down", "trunkOltEnable", "swPortLinkState.2", "up").getKind());
		} finally {
			PluginManager.getRulesManager().getTrapRules(EPON.GEPON_SYSTEM_EMS_ID).getRule(EPON.SNI_PORT_LINKDOWN).setFilter(false);
		}
		// an ONU the server does not know yet is created from its online trap, under its own card
		String newOnu = PATH + "000300010001";
		int old = count("SELECT FID FROM t_top_info WHERE FPath=?", newOnu);
		// The links are deleted before the node row, so the online trap below has to create the
		// ONU again; its new id must equal the trap's NE id.
		sql("DELETE FROM t_toplink_info WHERE FLinkNode=?", old);
		sql("DELETE FROM t_top_info WHERE FID=?", old);
		t = trap("onuonlinestatuschange", "onuOnLineStatus.2.1.1", "online");
		assertEquals(count("SELECT FID FROM t_top_info WHERE FPath=?", newOnu), t.getNEID());
		// the pushed trap is acknowledged in its row, as the main window's Acknowledge does it
		t.setHandler(EmsFixture.login().getId());
		DBManager.updateTrapInfo(t);
		assertEquals(t.getHandler(), count("SELECT FHandler FROM t_trap_info WHERE FID=?", t.getId()));
		// saved uncleared; the trap from the address that was no device is not
		for (int i = 0; i < 30 && count("SELECT COUNT(*) FROM t_trap_info WHERE FTrapHost=?", IP) < 5; i++)
			Thread.sleep(1000);
		assertEquals(5, count("SELECT COUNT(*) FROM t_trap_info WHERE FTrapHost=? AND FCleared=0", IP));
		// The trap sent before the device existed carries index 2.2.2, stored as parameters 2,2,2,
		// and must be absent.
		assertEquals(0, count("SELECT COUNT(*) FROM t_trap_info WHERE FTrapParas='2,2,2' AND FTrapHost=?", IP));
	}

	@Test
	public void stoppedAgentGivesNoResultWhileTheHostAnswersPing() throws Exception {
		OltAgent a = agent;
		// Nulled before closing so that teardown skips this agent if the restart in finally
		// throws.
		agent = null;
		a.close();
		try {
			assertNull(PollNodes.instance().getNodeByIP(IP).pollNow());
		} finally {
			agent = OltAgent.start(IP, "161");
		}
	}

	/** Sends the traps and returns the first one pushed to the client. */
	private static ExTrapInfo trap(String... t) throws Exception {
		pushes.clear();
		// Arguments come in triples of trap name, object and value; a count that is not a multiple
		// of three throws.
		for (int i = 0; i < t.length; i += 3)
			agent.sendTrap("127.0.0.1", trapPort, t[i], t[i + 1], t[i + 2]);
		// Poll results that arrive meanwhile are skipped; each wait lasts up to 10 seconds, and
		// the error is thrown only when the queue stays empty that long.
		for (Object o; (o = pushes.poll(10, TimeUnit.SECONDS)) != null;)
			if (o instanceof TrapBean)
				return ((TrapBean) o).getTrap();
		throw new AssertionError("no trap pushed");
	}

	private static int count(String q, Object p) throws Exception {
		try (java.sql.Connection c = DBCreator.getConnection(); PreparedStatement s = c.prepareStatement(q)) {
			s.setObject(1, p);
			ResultSet r = s.executeQuery();
			// Gives -1 when there is no row; the first column is read as an int, so this serves
			// both COUNT and id queries.
			return r.next() ? r.getInt(1) : -1;
		}
	}

	private static void sql(String q, Object p) throws Exception {
		try (java.sql.Connection c = DBCreator.getConnection(); PreparedStatement s = c.prepareStatement(q)) {
			s.setObject(1, p);
			s.executeUpdate();
		}
	}
}
