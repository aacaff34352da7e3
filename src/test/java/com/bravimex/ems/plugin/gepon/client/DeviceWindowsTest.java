package com.bravimex.ems.plugin.gepon.client;

import static org.junit.Assert.*;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EponCardUILoader;
import com.bravimex.ems.plugin.gepon.client.ui.top.EponTopNodeFactory;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeModel;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeNode;
import com.bravimex.ems.plugin.utils.client.ui.DeviceUIDataManager;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.mibs.MibsLoader;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Enumeration;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import oltsim.OltAgent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The device windows' panels, built from their window trees, read and set the OLT stand-in (127.0.0.106). */
public class DeviceWindowsTest {
	private static final String IP = "127.0.0.106";
	private static final String UI = "/com/bravimex/ems/plugin/gepon/client/ui/";
	private static final String[] TREES = { "managecard/switchtree.xml", "poncard/poncardtree.xml", "ponIf/ponIftree.xml",
			"onu/onusfutree.xml", "onu/onuhgutree.xml", "onu/onutreehgu.xml" };
	private static OltAgent agent;
	private static BasicDeviceTreeNode olt, port, onu;

	@BeforeClass
	public static void start() throws Exception {
		agent = OltAgent.start(IP, "161");
		olt = node(null, 1000, 1, IP);
		// card index 2 is slot 1; its port 1 and that port's ONU 1
		port = node(node(olt, 3000, 2, IP), 4000, 1, IP);
		onu = node(port, 5002, 1, IP);
		// the ONU port panes offer the ports of the ONU's picture, as the plugin registers it
		EponCardUILoader loader = new EponCardUILoader();
		DeviceUIDataManager.installUI(5002, loader.loadConfig(EponCardUILoader.class.getResource(UI + "conf/onu.1ge.ui.xml")), loader);
	}

	@AfterClass
	public static void stop() throws Exception {
		agent.close();
	}

	/** A node of the device at ip as the plugin's node factory builds it, with an id that no database row has. */
	public static BasicDeviceTreeNode node(BasicDeviceTreeNode parent, int type, int index, String ip) {
		TopNodeInfo info = new TopNodeInfo();
		info.setId(-10000 * Integer.parseInt(ip.substring(ip.lastIndexOf('.') + 1)) - type - index);
		info.setType(type);
		info.setIndex(index);
		info.setName("w" + type + "." + index);
		info.setIp(ip);
		info.setReadComm("public");
		info.setWriteComm("private");
		info.setGetTimeout(5);
		info.setSetTimeout(5);
		BasicDeviceTreeNode nd = new EponTopNodeFactory().createDeviceTreeNode(info);
		if (parent != null)
			parent.add(nd);
		return nd;
	}

	/** The panel the tree file names with this class, made by the tree node, given the node and polled. */
	static Component panel(String tree, String cls, BasicDeviceTreeNode nd) {
		XMLTreeModel model = new XMLTreeModel();
		model.loadFromFile(UI + tree);
		for (Enumeration<?> e = ((XMLTreeNode) model.getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
			XMLTreeNode n = (XMLTreeNode) e.nextElement();
			// Takes the first node in breadth-first order whose console name ends with cls, so a
			// name matches any console class that has it as a suffix.
			if (n.getConsole() != null && n.getConsole().endsWith(cls)) {
				IPoll p = (IPoll) n.getConfigObject();
				p.setNode(nd);
				p.initRight();
				p.poll();
				return (Component) p;
			}
		}
		throw new AssertionError(cls + " not in " + tree);
	}

	static <T> T find(Component c, Class<T> cl, String text) {
		// A text filter casts c to AbstractButton, so text may be non-null only when cl is a
		// button class; with null text the first instance found depth-first is returned.
		if (cl.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
			return cl.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = find(k, cl, text);
				if (t != null)
					return t;
			}
		return null;
	}

	private static JTextField field(Component panel, String label) {
		// Looks up the editor for this MIB label in the first MibPanel found depth-first and casts
		// it to a text field.
		return (JTextField) find(panel, MibPanel.class, null).getEditorByName(label);
	}

	static String agentValue(String host, String label, String module, String index) {
		SnmpTarget t = new SnmpTarget();
		t.setTargetHost(host);
		t.setCommunity("public");
		// The OID is the label's OID in that module with the instance suffix appended, such as
		// ".0" or the ".1.1.1" used for the ONU below.
		t.setObjectID(MibsLoader.getMibOid(label, module) + index);
		return t.snmpGetVariable().toString();
	}

	private static void agentSet(String label, String module, String index, String value) throws Exception {
		SnmpTarget t = new SnmpTarget();
		t.setMibOperations(MibsLoader.getMibs());
		t.setTargetHost(IP);
		t.setWriteCommunity("private");
		t.setObjectID(MibsLoader.getMibOid(label, module) + index);
		t.snmpSet(value);
	}

	/** Presses the button and returns the message of the error box it opens (closed again), or null. */
	private static String errorOf(AbstractButton b) throws Exception {
		// The click is queued so a modal box it opens does not block; the loop polls up to 5 s for
		// a showing window with an option pane, then disposes it and returns its message.
		SwingUtilities.invokeLater(b::doClick);
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				JOptionPane op = w.isShowing() ? find(w, JOptionPane.class, null) : null;
				if (op != null) {
					w.dispose();
					return String.valueOf(op.getMessage());
				}
			}
		}
		return null;
	}

	@Test
	public void everyPanelOfTheWindowTreesIsBuilt() {
		// Every node with a console in each tree must yield a config object, so a panel that fails
		// to build fails the test with its tree and console named.
		for (String tree : TREES) {
			XMLTreeModel model = new XMLTreeModel();
			model.loadFromFile(UI + tree);
			assertNotNull(tree, model.getRoot());
			for (Enumeration<?> e = ((XMLTreeNode) model.getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
				XMLTreeNode n = (XMLTreeNode) e.nextElement();
				if (n.getConsole() != null)
					assertNotNull(tree + " " + n.getConsole(), n.getConfigObject());
			}
		}
	}

	@Test
	public void manageCardSystemInformationIsReadSetAndReadBack() throws Exception {
		Component p = panel("managecard/switchtree.xml", "SystemBasicInfoPanel", olt);
		assertEquals("GEPON OLT", field(p, "sysDesc").getText());
		field(p, "sysLocation").setText("rack 7");
		assertNull(errorOf(find(p, AbstractButton.class, "Set")));
		Thread.sleep(500);
		assertEquals("rack 7", agentValue(IP, "sysLocation", "IPPRODUCT-SYSTEM-MIB", ".0"));
		// Clearing the field and polling again shows that the value comes back from the agent, not
		// from the edited field.
		field(p, "sysLocation").setText("");
		((IPoll) p).poll();
		assertEquals("rack 7", field(p, "sysLocation").getText());
	}

	@Test
	public void onuPanelsReadSetAndRefuseABadAddress() throws Exception {
		Component ctc = panel("onu/onusfutree.xml", "ONUCtcGlobalPanel", onu);
		// the CTC profile name is stored under the ONU module's own object
		field(ctc, "profilename").setText("ctc-7");
		find(ctc, AbstractButton.class, "Set").doClick();
		assertEquals("ctc-7", agentValue(IP, "profilename", "IPPRODUCT-ONU-MIB", ".1.1.1"));
		// the SIP digit map can be set once the IAD information has shown a SIP IAD, not an H.248 one
		agentSet("onuIADProtocol", "IPPRODUCT-ONU-MIB", ".1.1.1", "2");
		panel("onu/onusfutree.xml", "ONUIADInfoPanel", onu);
		// The digit map panel is built only after the IAD info panel has polled the protocol just
		// set, and its Set button follows that last value.
		assertFalse(find(panel("onu/onusfutree.xml", "ONUIADSipDigitMapPanel", onu), AbstractButton.class, "Set").isEnabled());
		agentSet("onuIADProtocol", "IPPRODUCT-ONU-MIB", ".1.1.1", "1");
		panel("onu/onusfutree.xml", "ONUIADInfoPanel", onu);
		Component map = panel("onu/onusfutree.xml", "ONUIADSipDigitMapPanel", onu);
		assertTrue(find(map, AbstractButton.class, "Set").isEnabled());

		Component basic = panel("onu/onusfutree.xml", "ONUBasicInfoPane", onu);
		field(basic, "onudescription").setText("room 12");
		assertNull(errorOf(find(basic, AbstractButton.class, "Set")));
		Thread.sleep(500);
		assertEquals("room 12", agentValue(IP, "onudescription", "IPPRODUCT-ONU-MIB", ".1.1.1"));

		Component sip = panel("onu/onusfutree.xml", "ONUIADSipParamCfgPanel", onu);
		// An octet above 255 makes Set fail with an error box naming the field.
		field(sip, "sipProxySvrIp").setText("10.0.0.300");
		assertEquals("A value for sipProxySvrIp is needed", errorOf(find(sip, AbstractButton.class, "Set")));
	}

	@Test
	public void onuPortEditorsFollowTheShownEnableValues() {
		// the port, its auto-negotiation, policing and egress shaping are enabled on the stand-in
		MibPanel info = find(panel("onu/onusfutree.xml", "ONUPortInfoPane", onu), MibPanel.class, null);
		assertTrue(info.getEditorByName("restartautoNeg").isEnabled());
		assertEquals("enable", info.getEditorByName("flowcontrol").toString());
		assertTrue(find(panel("onu/onusfutree.xml", "ONUPortPolicyPanel", onu), MibPanel.class, null).getEditorByName("cir").isEnabled());
		assertTrue(find(panel("onu/onusfutree.xml", "ONUPortEgressPanel", onu), MibPanel.class, null).getEditorByName("egresscir").isEnabled());
	}
}
