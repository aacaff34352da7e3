/*
 * Integration tests that exercise the server's jobs after one login shared by the whole class.
 * Most requests go through the client transport: ProtocolAdapt, DBManager and Connection. Login
 * and deserialization rules are tested over raw MINA sessions that open() makes with an
 * object-serialization codec and a queue of replies. The server configuration read at start
 * supplies the EMS port that open() connects to and the trap port. Each test names its rows
 * "srvtest…" and removes them at the end, through the server or by plain JDBC.
 */
package com.bravimex.ems.server;

import static org.junit.Assert.*;

import com.bravimex.ems.EmsFixture;
import com.bravimex.ems.client.transport.ClientPorotocolHandler;
import com.bravimex.ems.client.transport.Connection;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.transport.PushedMessageListener;
import com.bravimex.ems.client.utils.MD5;
import com.bravimex.ems.client.utils.ReadImgToStream;
import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.dbclient.beans.RoleInfo;
import com.bravimex.ems.dbclient.beans.SyslogInfo;
import com.bravimex.ems.dbclient.beans.TopLinkInfo;
import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.bean.InsertTopNodeAckBean;
import com.bravimex.ems.protocol.bean.InsertTopNodeBean;
import com.bravimex.ems.protocol.bean.LoginBean;
import com.bravimex.ems.protocol.bean.MapAckBean;
import com.bravimex.ems.protocol.bean.QueryBean;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.protocol.bean.UpdateDBBean;
import com.bravimex.ems.protocol.client.InsertDBReq;
import com.bravimex.ems.protocol.client.LoginReq;
import com.bravimex.ems.protocol.client.QueryDBReq;
import com.bravimex.ems.protocol.server.InsertDBAck;
import com.bravimex.ems.protocol.server.RestoreDBNotify;
import com.bravimex.ems.server.startup.PluginManager;
import com.bravimex.ems.server.utils.ResourceFactory;
import com.bravimex.ems.server.xmlreader.NVServerConfig;
import com.bravimex.ems.server.xmlreader.ServerConfigReader;
import com.bravimex.ems.trap.Severity;

import java.io.File;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.impl.NoOpLog;
import org.apache.mina.common.ConnectFuture;
import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.SocketConnector;
import org.apache.mina.transport.socket.nio.SocketConnectorConfig;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server's jobs, asked for through its MINA client service the way the client asks. */
public class ServerRequestsTest {
	/**
	 * The logged-in admin, whose id is used as the author of the syslog row.
	 */
	private static ExUserInfo admin;
	private static NVServerConfig cfg;

	@BeforeClass
	public static void login() throws Exception {
		// the client takes the server address from resource/conf/nv.cfg.xml, as its login dialog does
		admin = EmsFixture.login();
		// Read only to learn the EMS port and the trap port.
		cfg = ServerConfigReader.read(ResourceFactory.getConfigPath() + ServerConfigReader.cfgfile);
	}

	@Test
	public void startMakesDatabasePluginAndListeners() throws Exception {
		assertEquals("admin", admin.getAccount());
		List<RoleInfo> roles = DBManager.listRoleInfo(null, "FRight", null);
		// Three roles, ordered by FRight, with the lowest right being 1.
		assertEquals(3, roles.size());
		assertEquals(1, roles.get(0).getRight());
		assertTrue(PluginManager.isRootDev(1000));
		try {
			// Binding the trap port must throw BindException because the server already holds it;
			// a bind that succeeds means no receiver is bound, so the test fails.
			new DatagramSocket(cfg.getTrapPort()).close();
			fail("trap receiver not bound");
		} catch (BindException e) {
		}
	}

	@Test
	public void loginRefusesWrongPasswordAndClosesAfterThird() throws Exception {
		// One queue per test gathers every message any session opened here receives.
		BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();
		IoSession s = open(replies);
		QueryDBReq query = new QueryDBReq();
		query.setDataBean(new QueryBean());
		// A query sent before login gets no reply within 2 s, so request returns null.
		assertNull(request(s, replies, query)); // nothing is served before login
		// Each wrong password returns error 1 and no bean; 300 ms later the session is still open
		// after the first two tries and closed after the third.
		for (int i = 1; i <= 3; i++) {
			NVProtocol ack = request(s, replies, loginReq("admin", "x"));
			assertEquals(1, ack.getErrorCode());
			assertNull(ack.getDataBean());
			Thread.sleep(300);
			assertEquals(i < 3, s.isConnected());
		}
		// A new session is needed because the previous one was closed.
		s = open(replies);
		// The password is sent as the MD5 string of "admin"; the admin user comes back with id 1.
		NVProtocol ack = request(s, replies, loginReq("admin", MD5.Create().getMD5ofStr("admin")));
		assertEquals(0, ack.getErrorCode());
		assertEquals(1, ((ExUserInfo) ack.getDataBean()).getId());
		// A second login on a session that is already logged in is refused with code 1.
		assertEquals(1, request(s, replies, loginReq("admin", MD5.Create().getMD5ofStr("admin"))).getErrorCode());
		s.close();
		// an object of a class outside the messages' packages is not read, and the session ends
		s = open(replies);
		// NoOpLog is a commons-logging class, outside the message packages; join waits until the
		// write completes.
		s.write(new NoOpLog()).join();
		Thread.sleep(300);
		assertFalse(s.isConnected());
	}

	@Test
	public void devicesMapsSplittersAndLinks() throws Exception {
		// Two location nodes at the root (parent 0, empty IP, type 0).
		TopNodeInfo site = addNode("srvtest site", 0, "", 0), other = addNode("srvtest other", 0, "", 0);
		InsertDBAck ack = insertNode("srvtest olt", other.getId(), "127.0.0.201", 1000);
		assertEquals(0, ack.getErrorCode());
		TopNodeInfo olt = ((InsertTopNodeAckBean) ((UpdateDBBean) ack.getDataBean()).getNewValue()).getNodeInfo();
		// Adding the device also creates exactly one map row for it.
		assertEquals(1, ProtocolAdapt.queryDB(TableCode.TBL_TOPMAP_INFO, "FNodeId=" + olt.getId(), null, null).size());
		// The same IP under a different parent is still refused.
		assertEquals(ErrorCode.ERR_IPEXSIT, insertNode("srvtest olt2", site.getId(), "127.0.0.201", 1000).getErrorCode());
		// move the device under the site: its path, level and map node follow
		TopNodeInfo moved = olt.clone();
		moved.setParent(site.getId());
		InsertTopNodeBean mb = new InsertTopNodeBean();
		mb.setNodeInfo(moved);
		// Picture id -1 is sent with the update, while inserts here send 1.
		mb.setPictureId(-1);
		assertEquals(0, ProtocolAdapt.updateDB(TableCode.TBL_TOP_INFO, mb).getErrorCode());
		olt = (TopNodeInfo) ProtocolAdapt.queryDB(TableCode.TBL_TOP_INFO, "FID=" + olt.getId(), null, null).get(0);
		// The first child index is four digits appended to the parent's path, here "0001", and the
		// level becomes 2.
		assertEquals(site.getPath() + "0001", olt.getPath());
		assertEquals(2, olt.getLevel());
		TopMapInfo map = ProtocolAdapt.queryMapInfo("FTreeTop=1 AND FNodeId=" + site.getId()).getDataBean().getMapInfo();
		// a splitter takes the next free index under its own parent
		TopNodeInfo sp = new TopNodeInfo();
		sp.setName("srvtest splitter");
		sp.setType(1);
		sp.setParent(site.getId());
		ExTopMapNodeInfo spn = ProtocolAdapt.insertSpectrometer(sp, map.getId());
		TopNodeInfo spInfo = (TopNodeInfo) ProtocolAdapt.queryDB(TableCode.TBL_TOP_INFO, "FID=" + spn.getNodeId(), null, null).get(0);
		// "0002", because the moved OLT already holds "0001" under the site.
		assertEquals(site.getPath() + "0002", spInfo.getPath());
		TopLinkInfo link = new TopLinkInfo();
		link.setTopID(map.getId());
		link.setTopNode(olt.getId());
		link.setLinkNode(spn.getNodeId());
		assertNotNull(DBManager.insertTopLink(link));
		MapAckBean mab = ProtocolAdapt.queryMapInfo("FID=" + map.getId()).getDataBean();
		// The map now holds both nodes, the OLT and the splitter, plus the one link between them.
		assertEquals(2, mab.getDetailList().size());
		assertEquals(1, mab.getLinkList().size());
		// removing map nodes from the map works every time, more often than the database pool has connections
		for (int i = 0; i < 12; i++)
			assertEquals(0, DBManager.deleteMapNode("FTopID=" + map.getId() + " AND FNodeID IN (-1)"));
		// deleting the nodes takes their maps, map nodes and links along
		String ids = site.getId() + "," + other.getId() + "," + olt.getId() + "," + spn.getNodeId();
		// One delete of the four nodes; the three queries below show that their maps, map nodes
		// and the link are gone too.
		assertEquals(0, ProtocolAdapt.deleteDB(TableCode.TBL_TOP_INFO, "FID IN (" + ids + ")"));
		assertEquals(0, ProtocolAdapt.queryDB(TableCode.TBL_TOPMAP_INFO, "FNodeId IN (" + ids + ")", null, null).size());
		assertEquals(0, ProtocolAdapt.queryDB(TableCode.TBL_TOPMAPDETAIL_INFO, "FNodeID IN (" + ids + ")", null, null).size());
		assertEquals(0, ProtocolAdapt.queryDB(TableCode.TBL_TOPLINK_INFO, "FTopID=" + map.getId(), null, null).size());
	}

	@Test
	public void usersLogsTrapRulesAndCounts() throws Exception {
		ExUserInfo u = new ExUserInfo();
		u.setAccount("srvtest");
		u.setPassword(MD5.Create().getMD5ofStr("p"));
		// Role 3, as also used for the restore user.
		u.setRole(3);
		u = DBManager.insertUserInfo(u);
		u.setEmail("srvtest@localhost");
		assertEquals(0, DBManager.updateUser(u));
		assertEquals("srvtest@localhost", DBManager.listUserInfo("FID=" + u.getId(), null, null).get(0).getEmail());
		assertEquals(0, DBManager.deleteUser("FID=" + u.getId()));
		// The count taken before the insert must grow by exactly 1.
		int logs = DBManager.queryDBCount(TableCode.TBL_SYSLOG_INFO, null);
		SyslogInfo log = new SyslogInfo();
		log.setUserid(admin.getId());
		log.setLog("srvtest");
		assertNotNull(DBManager.insertSyslogInfo(log));
		assertEquals(logs + 1, DBManager.queryDBCount(TableCode.TBL_SYSLOG_INFO, null));
		assertEquals(1, DBManager.listSysLogInfo("FLog='srvtest'", null, null).size());
		// a trap rule the table does not hold yet is stored on its first change
		TrapRuleInfo rule = new TrapRuleInfo(90001, 0, "srvtest", true, Severity.MINOR);
		// Id 90001 is not in the table, yet the update returns 0 and the row then exists.
		assertEquals(0, DBManager.updateTrapRuleInfo(rule));
		assertEquals(1, DBManager.ListTrapRuleInfo("FID=90001", null, null).size());
		// The rule and log rows are removed with plain JDBC, and the connection is handed back
		// through DBCloser.
		java.sql.Connection conn = DBCreator.getConnection();
		conn.createStatement().executeUpdate("DELETE FROM t_traprule_info WHERE FID=90001");
		conn.createStatement().executeUpdate("DELETE FROM t_syslog_info WHERE FLog='srvtest'");
		DBCloser.closeConnection(conn);
	}

	@Test
	public void picturesUploadFetchDelete() throws Exception {
		File f = File.createTempFile("srvtest", ".gif");
		// A 14-byte GIF; both reads below expect exactly those 14 bytes back.
		Files.write(f.toPath(), new byte[] { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';' });
		ReadImgToStream img = new ReadImgToStream();
		img.getImage(f.getAbsolutePath());
		PictureInfo up = (PictureInfo) ProtocolAdapt.sendImageFile(img).getDataBean();
		f.delete();
		// The simple picture table gives the id and extension by generated name; the full table,
		// looked up by id, holds the bytes.
		PictureInfo row = (PictureInfo) ProtocolAdapt.queryDB(TableCode.SIMP_TBL_PICTURE_INFO, "FPictureName='" + up.getPicName() + "'", null, null).get(0);
		assertEquals("gif", row.getExt());
		assertEquals(14, ((PictureInfo) ProtocolAdapt.queryDB(TableCode.TBL_PICTURE_INFO, "FID=" + row.getId(), null, null).get(0)).getPicture().length);
		String name = row.getPicName() + "." + row.getExt();
		// Fetching by "name.ext" returns the same 14 bytes.
		assertEquals(14, ProtocolAdapt.updateImageFile(name).getDataBean().getPicture().length);
		assertEquals(0, ProtocolAdapt.deleteImageFile(row.getId(), name).getErrorCode());
		assertEquals(0, ProtocolAdapt.queryDB(TableCode.SIMP_TBL_PICTURE_INFO, "FID=" + row.getId(), null, null).size());
	}

	@Test
	public void backupListRestore() throws Exception {
		// Only the file name is listed, so the name taken from the returned path must be among the
		// files.
		String path = ProtocolAdapt.BackupDB().getDataBean().getPath();
		String name = new File(path).getName();
		String[] files = ProtocolAdapt.QueryDBFile().getDataBean().getFileList();
		assertTrue(java.util.Arrays.asList(files).contains(name));
		ExUserInfo u = new ExUserInfo();
		u.setAccount("srvtest restore");
		u.setPassword("x");
		u.setRole(3);
		// The user is inserted after the backup, so its disappearance shows the restore replaced
		// the data.
		DBManager.insertUserInfo(u);
		final BlockingQueue<Integer> notes = new LinkedBlockingQueue<Integer>();
		// Collects the error code of every RestoreDBNotify pushed to this client.
		PushedMessageListener l = (s, p) -> {
			if (p instanceof RestoreDBNotify)
				notes.add(p.getErrorCode());
		};
		ClientPorotocolHandler.instance().addPushedMessageListener(l);
		// The request is acknowledged with 0; the outcome arrives later as a pushed notify.
		assertEquals(0, ProtocolAdapt.RestoreDBFlie(name).getErrorCode());
		// Polls up to 100 × 100 ms for the user to vanish.
		for (int i = 0; i < 100 && DBManager.listUserInfo("FAccount='srvtest restore'", null, null).size() > 0; i++)
			Thread.sleep(100);
		assertEquals(0, DBManager.listUserInfo("FAccount='srvtest restore'", null, null).size());
		assertEquals(Integer.valueOf(0), notes.poll(10, TimeUnit.SECONDS));
		// a damaged backup file is reported as a failed restore
		File bad = new File(new File(path).getParent(), "damaged.sql");
		Files.write(bad.toPath(), "not a dump;".getBytes());
		// The request is still accepted with 0; the failure shows only as notify code 1.
		assertEquals(0, ProtocolAdapt.RestoreDBFlie(bad.getName()).getErrorCode());
		assertEquals(Integer.valueOf(1), notes.poll(10, TimeUnit.SECONDS));
		// The listener is removed and both files deleted, so later tests do not receive restore
		// pushes here.
		ClientPorotocolHandler.instance().removePushedMessageListener(l);
		bad.delete();
		new File(path).delete();
	}

	/**
	 * Unwraps the stored node from the acknowledgement of insertNode.
	 */
	private static TopNodeInfo addNode(String name, int parent, String ip, int type) {
		return ((InsertTopNodeAckBean) ((UpdateDBBean) insertNode(name, parent, ip, type).getDataBean()).getNewValue()).getNodeInfo();
	}

	private static InsertDBAck insertNode(String name, int parent, String ip, int type) {
		TopNodeInfo n = new TopNodeInfo();
		n.setName(name);
		n.setParent(parent);
		n.setIp(ip);
		n.setType(type);
		n.setSystemId(type);
		n.setReadComm("public");
		n.setWriteComm("private");
		// System id equals the type, and the poll interval is 3600, for every node this helper
		// adds.
		n.setPollInterval(3600);
		return insertNode(n);
	}

	/** Adds the node through the client's request, as the add-device dialog does. */
	public static InsertDBAck insertNode(TopNodeInfo n) {
		InsertTopNodeBean b = new InsertTopNodeBean();
		b.setNodeInfo(n);
		b.setPictureId(1);
		UpdateDBBean up = new UpdateDBBean();
		up.setTblCode(TableCode.TBL_TOP_INFO);
		up.setNewValue(b);
		InsertDBReq req = new InsertDBReq();
		req.setDataBean(up);
		return (InsertDBAck) Connection.instance().sendRequest(req);
	}

	private static LoginReq loginReq(String user, String pwd) {
		LoginBean bean = new LoginBean();
		bean.setUsername(user);
		bean.setPassword(pwd);
		LoginReq req = new LoginReq();
		req.setDataBean(bean);
		return req;
	}

	/**
	 * The connector uses the serialization codec, and its handler appends every received message
	 * to replies; join waits until the connection attempt finishes.
	 */
	private static IoSession open(final BlockingQueue<Object> replies) {
		SocketConnectorConfig c = new SocketConnectorConfig();
		c.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
		ConnectFuture f = new SocketConnector().connect(new InetSocketAddress("127.0.0.1", cfg.getEmsPort()), new IoHandlerAdapter() {
			public void messageReceived(IoSession session, Object message) {
				replies.add(message);
			}
		}, c);
		f.join();
		return f.getSession();
	}

	/**
	 * Replies are matched by arrival order only: whatever comes first in the queue within 2 s is
	 * returned, or null if nothing comes.
	 */
	private static NVProtocol request(IoSession s, BlockingQueue<Object> replies, NVProtocol req) throws Exception {
		s.write(req).join();
		return (NVProtocol) replies.poll(2, TimeUnit.SECONDS);
	}
}
