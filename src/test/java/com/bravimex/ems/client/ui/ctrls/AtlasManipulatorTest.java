/*
 * Integration tests that drive the map tab against a live server, using one location node that
 * every test shares. setUp logs in and installs the client plugins when needed. It then builds the
 * tree, registers the atlas singleton as a tree-model listener, and inserts and tree-adds a
 * uniquely named location. Tests create splitters or a device under that location, act through
 * toolbar buttons found by tooltip, and reload the map with show() to check what the server kept.
 * tearDown unregisters the listener and deletes every row whose path starts with the location's
 * path.
 */
package com.bravimex.ems.client.ui.ctrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravimex.ems.EmsFixture;
import com.bravimex.ems.client.plugin.ClientPluginEntry;
import com.bravimex.ems.client.plugin.PluginConfigLoader;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.transport.Connection;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.ui.ctrls.atlas.MapElement;
import com.bravimex.ems.client.ui.ctrls.atlas.topmap.AtlasManipulator;
import com.bravimex.ems.client.ui.ctrls.atlas.topmap.MapNode;
import com.bravimex.ems.client.ui.ctrls.atlas.topmap.MapPath;
import com.bravimex.ems.client.ui.frames.Ui;
import com.bravimex.ems.plugin.gepon.client.ui.map.OpticalSplitMapNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.ConfigRW;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.map.OLTMapNode;
import com.bravimex.ems.protocol.bean.InsertTopNodeAckBean;
import com.bravimex.ems.protocol.bean.InsertTopNodeBean;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.protocol.bean.UpdateDBBean;
import com.bravimex.ems.protocol.client.InsertDBReq;
import com.bravimex.ems.protocol.server.InsertDBAck;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The map tab against the server: a location's map with splitters and links, saved positions, deleted splitters, the tree following edits. */
public class AtlasManipulatorTest {
	/**
	 * After setUp this holds the server's copy of the location, with its id and path; tests use it
	 * as the parent of new nodes and as the path prefix for cleanup.
	 */
	private static TopNodeInfo loc;
	/**
	 * The singleton map tab; once registered as a tree listener it receives every tree edit the
	 * tests make.
	 */
	private static AtlasManipulator atlas;

	@BeforeClass
	public static void setUp() throws Exception {
		Connection.instance().deployEquals(ConfigRW.read());
		EmsFixture.login();
		// Plugins are installed only when no top-node factory for type 1000 exists, so a run that
		// already installed them does not install them twice.
		if (null == PluginManager.getTopNodeFactory(1000)) {
			for (ClientPluginEntry entry : PluginConfigLoader.listPluginEntry()) {
				entry.initialize();
				PluginManager.installPlugin(entry);
			}
		}
		TopTreeModel.instance().buildTree();
		atlas = AtlasManipulator.instance();
		// Registered after buildTree, so the listener sees the later inserts and removals but not
		// the initial build.
		TopTreeModel.instance().addTreeModelListener(atlas);
		loc = new TopNodeInfo();
		loc.setName("maptest-" + System.currentTimeMillis());
		InsertDBAck ack = insert(loc);
		// The reply carries the stored node, which replaces the local bean so loc gains the id and
		// path the server assigned.
		loc = ((InsertTopNodeAckBean) ((UpdateDBBean) ack.getDataBean()).getNewValue()).getNodeInfo();
		TopTreeModel.instance().insertSitusNode(loc);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		TopTreeModel.instance().removeTreeModelListener(atlas);
		// LIKE on the path prefix removes the location together with every node created beneath
		// it, since child paths start with the parent's path.
		if (null != loc)
			ProtocolAdapt.deleteDB(TableCode.TBL_TOP_INFO, "FPath like '" + loc.getPath() + "%'");
	}

	/**
	 * Clicks each button in the atlas's first component, a toolbar, whose tooltip equals the
	 * localized string for tipKey; nothing happens when none matches. It runs on the calling
	 * thread unless queued, as for the delete action.
	 */
	private static void click(String tipKey) {
		for (Component c : ((JToolBar) atlas.getComponent(0)).getComponents())
			if (c instanceof AbstractButton && StrPicker.instance().getString(tipKey).equals(((AbstractButton) c).getToolTipText()))
				((AbstractButton) c).doClick();
	}

	/** Shows the location's map afresh from the server, on the event thread as the tree does, and returns its elements. */
	private static List<MapElement> show() throws Exception {
		// invokeAndWait blocks until the reload has run, so the iteration below reads the new
		// model and not a half-built one.
		SwingUtilities.invokeAndWait(() -> atlas.showDefaultMap(loc.getId()));
		List<MapElement> ret = new ArrayList<MapElement>();
		for (Iterator<?> itr = atlas.getTopMap().getModel().iterator(); itr.hasNext();)
			ret.add((MapElement) itr.next());
		return ret;
	}

	/**
	 * The splitter is inserted on the map currently shown, so show() must have run first; the
	 * returned map-node info's node id is the new top node's id.
	 */
	private static ExTopMapNodeInfo splitter(String name) {
		TopNodeInfo info = new TopNodeInfo();
		info.setName(name);
		info.setType(1);
		info.setParent(loc.getId());
		return ProtocolAdapt.insertSpectrometer(info, atlas.getMapInfo().getId());
	}

	@Test
	public void splittersLinkAndMovedPositionsComeBackFromTheServer() throws Exception {
		show();
		assertEquals(loc.getId(), atlas.getMapInfo().getNodeID());
		ExTopMapNodeInfo s1 = splitter("S1"), s2 = splitter("S2");
		// Ordered by FPath; both paths must lie under the location and must differ from each
		// other.
		List<?> rows = DBManager.listTopNode("FID IN (" + s1.getNodeId() + "," + s2.getNodeId() + ")", "FPath", null);
		String p1 = ((TopNodeInfo) rows.get(0)).getPath(), p2 = ((TopNodeInfo) rows.get(1)).getPath();
		assertTrue(p1 + " " + p2, p1.startsWith(loc.getPath()) && p2.startsWith(loc.getPath()) && !p1.equals(p2));

		List<MapElement> els = show();
		assertEquals(2, els.size());
		for (MapElement e : els) {
			assertTrue(e instanceof OpticalSplitMapNode);
			e.setSelected(true);
		}
		click("ui.tip.link");
		els = show();
		// Three elements: the two splitters plus the path that linking them created.
		assertEquals(3, els.size());
		MapPath path = null;
		for (MapElement e : els)
			if (e instanceof MapPath)
				path = (MapPath) e;
		assertNotNull(path);

		MapNode n = path.getStartNode();
		n.setLocation(n.getLocation().x + 40, n.getLocation().y + 25);
		n.setModified(true);
		click("ui.tip.savemap");
		// The expected position is read after the save and compared with the node of the same id
		// on a fresh load; for example, a node at (100, 60) is expected back at (140, 85).
		int x = n.getLocation().x, y = n.getLocation().y, id = n.getNodeInfo().getNodeId();
		boolean found = false;
		for (MapElement e : show())
			if (e instanceof MapNode && ((MapNode) e).getNodeInfo().getNodeId() == id) {
				assertEquals(x, ((MapNode) e).getLocation().x);
				assertEquals(y, ((MapNode) e).getLocation().y);
				found = true;
			} else if (e instanceof MapPath)
				e.setSelected(true);
		assertTrue(found);
		click("ui.tip.unlink");
		List<MapElement> two = show();
		assertEquals(2, two.size());

		// a deleted splitter leaves no node row behind
		two.get(0).setSelected(true);
		// Queued rather than run here, because the delete opens a modal confirmation that would
		// block this thread; Ui.answer then clicks Yes from the test thread.
		SwingUtilities.invokeLater(() -> click("ui.tip.delmapnode"));
		Ui.answer(StrPicker.instance().getString("ui.title.question"), "Yes");
		String where = "FID=" + ((MapNode) two.get(0)).getNodeInfo().getNodeId();
		// Polls up to 50 × 100 ms, that is 5 s, because the row goes only after the confirmation
		// is handled.
		for (int i = 0; i < 50 && !DBManager.listTopNode(where, null, null).isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(0, DBManager.listTopNode(where, null, null).size());
		assertEquals(1, show().size());
	}

	@Test
	public void treeAndMapFollowAddedAndDeletedDeviceAndDuplicateIpIsRefused() throws Exception {
		TopNodeInfo dev = new TopNodeInfo();
		dev.setName("OLT-maptest");
		dev.setIp("127.0.0.204");
		dev.setType(1000);
		dev.setParent(loc.getId());
		dev.setReadComm("public");
		dev.setWriteComm("private");
		dev.setPollInterval(5);
		InsertDBAck ack = insert(dev);
		assertEquals(0, ack.getErrorCode());
		TopNodeInfo added = ((InsertTopNodeAckBean) ((UpdateDBBean) ack.getDataBean()).getNewValue()).getNodeInfo();
		// Inserting the same node again, with the same IP, is refused with error code 10.
		assertEquals(10, insert(dev).getErrorCode());

		// The location's map is shown first, so the tree insert that follows has that map to
		// update.
		show();
		TopTreeModel.instance().insertDeviceNode(added);
		assertEquals(loc.getId(), ((BasicTopTreeNode) TopTreeModel.instance().getNode(added.getId()).getParent()).getNodeInfo().getId());
		// An empty task waited for on the event thread lets everything queued before it run first,
		// so the map is current before find looks.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertTrue(find(added.getId()) instanceof OLTMapNode);

		// deleteDB returns 0 on success; the path prefix takes the device and anything under it.
		assertEquals(0, ProtocolAdapt.deleteDB(TableCode.TBL_TOP_INFO, "FPath like '" + added.getPath() + "%'"));
		TopTreeModel.instance().removeNodeFromParent(TopTreeModel.instance().getNode(added.getId()));
		assertNull(TopTreeModel.instance().getNode(added.getId()));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertNull(find(added.getId()));
	}

	/**
	 * Returns the first map node in the shown model with that node id, or null when none has it.
	 */
	private static MapElement find(int nodeId) {
		for (Iterator<?> itr = atlas.getTopMap().getModel().iterator(); itr.hasNext();) {
			Object e = itr.next();
			if (e instanceof MapNode && ((MapNode) e).getNodeInfo().getNodeId() == nodeId)
				return (MapElement) e;
		}
		return null;
	}

	/** The insert request the add-device action sends. */
	private static InsertDBAck insert(TopNodeInfo info) throws Exception {
		InsertTopNodeBean bean = new InsertTopNodeBean();
		bean.setNodeInfo(info);
		// Picture id 1 is sent with every insert made here.
		bean.setPictureId(1);
		UpdateDBBean up = new UpdateDBBean();
		up.setNewValue(bean);
		up.setTblCode(TableCode.TBL_TOP_INFO);
		InsertDBReq req = new InsertDBReq();
		req.setDataBean(up);
		return (InsertDBAck) Connection.instance().sendRequest(req);
	}
}
