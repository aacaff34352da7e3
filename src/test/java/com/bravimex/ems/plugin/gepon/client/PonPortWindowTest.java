/*
 * Drives the PON port and PON card dialogs end to end against one OltAgent shared by the class,
 * plus two panels built through DeviceWindowsTest.panel. Setup registers the card picture, builds
 * an OLT with a card, two ports and an ONU through DeviceWindowsTest.node, and inserts the OLT
 * under the shared tree root. Teardown removes the OLT and closes the agent. Each dialog test runs
 * open, then show for each panel, then waitFor on a value the agent returns. It closes the dialog
 * in finally so no window is left behind. Tree and Swing changes run on the event thread.
 */
package com.bravimex.ems.plugin.gepon.client;

import static org.junit.Assert.*;

import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EponCardUILoader;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTree;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeNode;
import com.bravimex.ems.plugin.utils.client.ui.DeviceUIDataManager;
import com.bravimex.ems.utils.component.MibPanel;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import oltsim.OltAgent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The PON port and PON card windows opened from their tree nodes, and the ONU DBA and IGMP snooping panels, against the OLT stand-in (127.0.0.108). */
public class PonPortWindowTest {
	/**
	 * The agent and every node built in start use this one address, so the windows' SNMP requests
	 * reach that agent.
	 */
	private static final String IP = "127.0.0.108";
	private static OltAgent agent;
	/**
	 * Built once in start: port is the second port of card and onu sits under port, which fixes
	 * the rows the tests expect.
	 */
	private static BasicDeviceTreeNode olt, card, port, onu;

	@BeforeClass
	public static void start() throws Exception {
		// Started first so the agent is already answering when the windows and panels below query
		// it.
		agent = OltAgent.start(IP, "161");
		// the windows' owner, the main frame, reads the language the client sets at start and rebuilds the tree
		StrPicker.setLocale("english");
		SwingUtilities.invokeAndWait(MainFrame::instance);
		// the port window draws the PON card's picture, as the plugin registers it
		EponCardUILoader loader = new EponCardUILoader();
		// Registered under 3000, the same value the card node below is built with, so the port
		// window can find that card's picture.
		DeviceUIDataManager.installUI(3000, loader.loadConfig(EponCardUILoader.class.getResource("/com/bravimex/ems/plugin/gepon/client/ui/conf/pon_card.ui.xml")), loader);
		olt = DeviceWindowsTest.node(null, 1000, 1, IP);
		// card index 3 is slot 2; its ports 1 and 2
		card = DeviceWindowsTest.node(olt, 3000, 3, IP);
		// Port 1 is attached only so the card has two ports; the card window test expects to start
		// on it before switching to port 2.
		DeviceWindowsTest.node(card, 4000, 1, IP);
		port = DeviceWindowsTest.node(card, 4000, 2, IP);
		onu = DeviceWindowsTest.node(port, 5002, 1, IP);
		// Inserted at index 0 of the shared root; stop removes this node, and with it its whole
		// subtree.
		SwingUtilities.invokeAndWait(() -> TopTreeModel.instance().insertNodeInto(olt, (MutableTreeNode) TopTreeModel.instance().getRoot(), 0));
	}

	@AfterClass
	public static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> TopTreeModel.instance().removeNodeFromParent(olt));
		agent.close();
	}

	/**
	 * Delegates to DeviceWindowsTest.find with null as its third argument; elsewhere that argument
	 * carries a button text such as Set.
	 */
	private static <T> T find(Component c, Class<T> cl) {
		return DeviceWindowsTest.find(c, cl, null);
	}

	/**
	 * Calls cond up to 300 times with 100 ms pauses, about 30 seconds, and returns at the first
	 * true; null or false keeps it waiting, and an exception from cond propagates at once. When
	 * the tries run out, it fails the test with what as the message.
	 */
	private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (Boolean.TRUE.equals(cond.call()))
				return;
			Thread.sleep(100);
		}
		fail(what);
	}

	/** Performs the node's default action and returns the window it opens. */
	private static JDialog open(BasicDeviceTreeNode nd, String cls) throws Exception {
		// invokeLater instead of invokeAndWait: if the dialog the action shows is modal, the call
		// would not return until the dialog closes, so this thread polls for the window instead.
		SwingUtilities.invokeLater(() -> nd.getDefaultAction().actionPerformed(null));
		JDialog[] w = new JDialog[1];
		waitFor(cls + " opened", () -> {
			// Each try scans every window and keeps the last showing one whose class name ends
			// with cls; the cast throws if that window is not a JDialog.
			for (Window x : Window.getWindows())
				if (x.isShowing() && x.getClass().getName().endsWith(cls))
					w[0] = (JDialog) x;
			// opened: the window has selected its tree's first row
			return w[0] != null && find(w[0], XMLTree.class).getSelectionCount() > 0;
		});
		return w[0];
	}

	private static void close(JDialog w) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// WINDOW_CLOSING goes first so the dialog's own close handling runs, and dispose then
			// frees it whatever that handling did.
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			w.dispose();
		});
	}

	/** Selects the window tree's entry of this panel class; returns the panel once shown. */
	private static Component show(JDialog w, String cls) throws Exception {
		XMLTree tree = find(w, XMLTree.class);
		Component[] p = new Component[1];
		SwingUtilities.invokeAndWait(() -> {
			// Breadth-first over the whole tree: if several nodes' console names end with cls, the
			// last one visited sets both the selection and the returned panel.
			for (Enumeration<?> e = ((XMLTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
				XMLTreeNode n = (XMLTreeNode) e.nextElement();
				if (n.getConsole() != null && n.getConsole().endsWith(cls)) {
					tree.setSelectionPath(new TreePath(n.getPath()));
					// The config object is returned right away, possibly before its data arrives,
					// which is why the tests follow show with waitFor.
					p[0] = (Component) n.getConfigObject();
				}
			}
		});
		return p[0];
	}

	private static String cell(Component panel, int row, int col) {
		JTable t = find(panel, JTable.class);
		// Gives null while the table has too few rows, so waitFor keeps polling; a null cell
		// becomes the text "null".
		return t.getRowCount() > row ? String.valueOf(t.getValueAt(row, col)) : null;
	}

	@Test
	public void portNodeOpensThePortWindowOnThatPort() throws Exception {
		JDialog w = open(port, "FrmPonIf");
		try {
			Component basic = show(w, "PonIfBasicInfoPane");
			// The MAC editor is compared with the agent's value for this port, which shows the
			// window is addressing the chosen card and port.
			waitFor("slot 2's ports", () -> "00-0A-5A-00-02-01".equals(find(basic, MibPanel.class).getEditorByName("oltportmac").toString()));
			Component onus = show(w, "PonIfOnusPane");
			waitFor("port 2.2's ONUs", () -> "00-0A-5A-12-02-01".equals(cell(onus, 0, 1)));
			Component o2o = show(w, "Onu2OnuConnectPanel");
			waitFor("port 2.2's ONUs to ONUs", () -> "00-0A-5A-12-02-02".equals(cell(o2o, 1, 2)));
			Component auth = show(w, "PonIfOnuAuthPanel");
			assertEquals(1, find(auth, JComboBox.class).getSelectedIndex());
		} finally {
			close(w);
		}
	}

	@Test
	public void ponCardWindowsPortBoxChangesThePortPanels() throws Exception {
		JDialog w = open(card, "FrmPonCard");
		try {
			Component onus = show(w, "PonIfOnusPane");
			waitFor("port 2.1's ONUs", () -> "00-0A-5A-12-01-01".equals(cell(onus, 0, 1)));
			SwingUtilities.invokeAndWait(() -> {
				JComboBox<?> box = null;
				// Takes the parent of the first combo box found and keeps the last JComboBox among
				// its children; the found box is itself one of them, so box is never null.
				for (Component c : find(w, JComboBox.class).getParent().getComponents())
					if (c instanceof JComboBox)
						box = (JComboBox<?>) c;
				box.setSelectedItem(port);
			});
			// The same panel object is polled again, so the port change must reload it in place
			// rather than replace it.
			waitFor("port 2.2's ONUs", () -> "00-0A-5A-12-02-01".equals(cell(onus, 0, 1)));
		} finally {
			close(w);
		}
	}

	@Test
	public void onuDbaAndIgmpSnoopingReadAndSetTheDevice() throws Exception {
		Component dba = DeviceWindowsTest.panel("onu/onusfutree.xml", "ONUDBAPanel", onu);
		JTable t = find(dba, JTable.class);
		// The agent supplies four DBA rows; the edit goes into row 1, column 1, and the Set click
		// runs on the event thread before the agent is read back.
		assertEquals(4, t.getRowCount());
		t.setValueAt("640", 1, 1);
		SwingUtilities.invokeAndWait(DeviceWindowsTest.find(dba, AbstractButton.class, "Set")::doClick);
		assertEquals("640", DeviceWindowsTest.agentValue(IP, "updbamaxrate", "IPPRODUCT-ONU-MIB", ".2.2.1.2"));

		Component igmp = DeviceWindowsTest.panel("managecard/switchtree.xml", "MulticastConfigPanel", olt);
		assertEquals("2", find(igmp, MibPanel.class).getEditorByName("robustness").toString());
	}
}
