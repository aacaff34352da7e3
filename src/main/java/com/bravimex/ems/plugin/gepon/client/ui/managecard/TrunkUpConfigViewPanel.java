/*
 * Shows and sets the trunkOltEnable scalar of IPPRODUCT-SWITCH-MIB for one device through a
 * MibPanel. Below it sit Refresh and Set buttons, both dispatched by this panel's own
 * actionPerformed through their action command strings. Refresh reads the value into the panel via
 * poll. Set sends the panel's edited value in an SNMP SET to the scalar instance and logs success
 * or failure from the target's error code. setNode must supply host and communities first.
 * initRight enables Set according to the current user right, both at construction and whenever it
 * is called again.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Trunk上联端口配置面板
 */
public class TrunkUpConfigViewPanel extends JPanel implements IPoll,
		ActionListener, EPonMibConstants {

	private JComboBox dwnStreamTag;
	private JLabel jLabel2;
	private JComboBox upStreamTag;
	private JLabel jLabel1;
	private JTextField ethtypetxt;
	private JLabel jLabel;
	private JPanel ethTypePanel;
	/**
	 * Action command strings that actionPerformed compares against to tell the two buttons apart.
	 */
	private static final String Set = "Set";
	private static final String Refresh = "Refresh";
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private static final MibOperations mibs = MibOperationsFactory
			.createMibOptions();
	private SnmpTarget target = null;
	private JPanel jPanel = null;
	private MibPanel infoMibPanel = null;
	private MibPanel trunkMibPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	private TopNodeInfo devInfo=null;
	private BasicDeviceTreeNode node=null;

	public TrunkUpConfigViewPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(536, 265));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(getJPanel(), BorderLayout.CENTER);
		// Runs once the buttons exist, so the Set button starts in the state the current right
		// allows.
		initRight();
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints g4 = new GridBagConstraints();
			g4.gridx = 0;
			g4.fill = GridBagConstraints.BOTH;
			g4.weightx = 1.0D;
			g4.anchor = GridBagConstraints.NORTH;
			g4.gridy = 2;
			GridBagConstraints g3 = new GridBagConstraints();
			g3.gridx = 0;
			g3.fill = GridBagConstraints.BOTH;
			g3.weighty = 1.0D;
			// The button row at gridy 3 is the only row with vertical weight, so extra height goes
			// to it while the trunk panel stays at its preferred height.
			g3.weightx = 10.0D;
			g3.gridy = 3;
			GridBagConstraints g1 = new GridBagConstraints();
			g1.gridx = 0;
			g1.fill = GridBagConstraints.BOTH;
			g1.weightx = 1.0D;
			g1.anchor = GridBagConstraints.NORTH;
			g1.gridy = 0;
			jPanel = new JPanel();
			GridBagLayout gridBagLayout_1 = new GridBagLayout();
			// Row heights are minimums: row 1 keeps at least 7 pixels even though nothing is
			// placed in it, acting as a gap.
			gridBagLayout_1.rowHeights = new int[] { 0, 7, 0 };
			jPanel.setLayout(gridBagLayout_1);
			jPanel.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			GridBagConstraints g2 = new GridBagConstraints();
			g2.fill = GridBagConstraints.BOTH;
			g2.gridy = 1;
			g2.gridx = 0;
			// The trunk panel goes in row 2 and the buttons in row 3.
			jPanel.add(getTrunkMibPanel(), g4);
			jPanel.add(getJPanel1(), g3);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints g1 = new GridBagConstraints();
			g1.insets = new Insets(10, 10, 0, 0);
			g1.gridx = 0;
			g1.gridy = 0;
			g1.weighty = 1.0D;
			// With weighty 1 and NORTHEAST anchors, the buttons stay at the top of the bottom area
			// instead of floating to its centre.
			g1.anchor = GridBagConstraints.NORTHEAST;
			GridBagConstraints g2 = new GridBagConstraints();
			g2.gridx = 1;
			g2.insets = new Insets(10, 10, 0, 10);
			g2.anchor = GridBagConstraints.NORTHEAST;
			g2.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), g1);
			jPanel1.add(getBtnSet(), g2);
		}
		return jPanel1;
	}

	/**
	 * This method initializes trunkMibPanel
	 * 
	 * @return com.bravimex.ems.utils.component.MibPanel
	 */
	private MibPanel getTrunkMibPanel() {
		if (trunkMibPanel == null) {
			// A single column, so editor index 0 in setTRUCK is this object's editor.
			String[] cols = { "trunkOltEnable" };
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPRODUCT-SWITCH-MIB", cols, mibsloader);
			trunkMibPanel = new MibPanel(md, mibsloader);
			trunkMibPanel
					.setBorder(BorderFactory
							.createTitledBorder(null, picker
									.getString("title.trunk"),
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, new Font(
											"Dialog", Font.BOLD, 12), new Color(
											51, 51, 51)));
		}
		return trunkMibPanel;
	}

	public void initRight() {
		int right = Application.getCurrentRight();
		// Set is disabled only when the current right equals 3; every other value enables it.
		// Refresh is never restricted.
		this.getBtnSet().setEnabled(right != 3);
	}

	/**
	 * This method initializes btnSet
	 * 
	 * @return javax.swing.JComponent
	 */
	private JComponent getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setActionCommand(Set);
			btnSet.addActionListener(this);
			btnSet.setPreferredSize(new Dimension(80, 24));
		}
		return btnSet;
	}

	/**
	 * This method initializes btnRefresh
	 * 
	 * @return java.awt.Component
	 */
	private Component getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(Refresh);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}

	public void poll() {
		// IPoll entry point; it only delegates to pollRSTP.
		pollRSTP();
	}

	private void pollRSTP() {
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		try {
			// trunkMibPanel is already created by the constructor through getJPanel, so the field
			// is used directly. The query's return value is discarded, so ret stays empty in the
			// success log.
			trunkMibPanel.query(target, new Object[] { 0 });
			trunkMibPanel.repaint();
			String succ = picker.getString("log.success");
			log = String.format(log, ret, succ, "");
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", "");
			LogListModel.operationLogModel().addLogger(log, false);
			// Besides the log entry, the stack trace goes to standard error.
			e.printStackTrace();
		}
	}

	/**
	 * Copies the device's address, timeout and communities into the target; a null node leaves the
	 * previous settings in place.
	 */
	public void setNode(BasicDeviceTreeNode node) {
		this.node=node;
		if(node!=null){
			TopNodeInfo devInfo=node.getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}
	}

	public void setOnline(boolean online) {
	}

	public void actionPerformed(ActionEvent e) {
		// Dispatches on the action command, so both buttons can share this one listener.
		if (Set.equals(e.getActionCommand())) {
			setTRUCK();
		} else if (Refresh.equals(e.getActionCommand())) {
			poll();
		}
	}

	private void setTRUCK() {
		// ".0" selects the single instance of a scalar object; for a base OID "a.b.c" the SET goes
		// to "a.b.c.0".
		String trunkOltEnableoid = MibsLoader.getMibOid(
				"trunkOltEnable","IPPRODUCT-SWITCH-MIB") + ".0";
		String[] oids = new String[1];
		oids[0] = trunkOltEnableoid;
		SnmpVar[] vars = new SnmpVar[1];
		// The editor's current value is converted to an SnmpVar, so whatever the user left in the
		// editor is what gets sent.
		vars[0] = trunkMibPanel.getEditorAsMibNodeEditor(0)
				.getSnmpValue();
		// The OID list is matched by position with vars, one entry each.
		target.setObjectIDList(oids);
		try {
			target.snmpSetVariables(vars);
			String log = picker.getString("log.trunk");
			// Error code 0 is the SNMP no-error status; any other code appends the failure word
			// and a newline.
			if (target.getErrorCode() == 0) {
				LogListModel.operationLogModel().addLogger(
						log + picker.getString("ui.optret.success"));
			} else {
				log += (picker.getString("ui.optret.fail") + "\n");
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			e.printStackTrace();
		}
	}
}
