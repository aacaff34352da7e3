/*
 * Shows a table of the ONUs on one PON port and reads it from the port's OLT over SNMP. setNode
 * keeps the chosen PortTreeNode and its index as ponIf, and points the panel's own SnmpTarget at
 * the OLT's address, timeout and communities. poll then queries the table model with the slot ID
 * and ponIf as index values. It writes one line to the operation log whether the query succeeds or
 * throws SnmpRWException. setNode must run before poll, because poll reads port. The refresh and
 * set buttons both report to this panel's actionPerformed.
 */
package com.bravimex.ems.plugin.gepon.client.ui.ponIf;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.MibTable;
import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements IPoll so a caller can hand it a tree node through setNode and start a refresh through
 * poll; the panel is also the listener of its own two buttons.
 */
public class Onu2OnuConnectPanel extends JPanel implements IPoll, EPonMibConstants, ActionListener {
	private static final Log logger = LogFactory.getLog(Onu2OnuConnectPanel.class);
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * One loader shared by every instance of this panel; the table model resolves its MIB column
	 * names through it.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	
	// action commands of the set and refresh buttons
	private static final String refresh = "refresh";
	private static final String set     = "set";
	
	/**
	 * Built in initialize and pointed at a device by setNode; every table query goes through this
	 * one target.
	 */
	private SnmpTarget target = null;

	
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	private JScrollPane jScrollPane = null;
	private MibTable tblPonInnerOnu = null;
	/**
	 * Stays null until setNode receives a PortTreeNode, and poll dereferences it.
	 */
	private PortTreeNode port = null;
	/**
	 * Index taken from the port's TopNodeInfo; it becomes the second index value of the table
	 * query, after the slot ID.
	 */
	private int ponIf = 0;
	/**
	 * This is the default constructor
	 */
	public Onu2OnuConnectPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setLayout(new BorderLayout());
        this.setSize(new Dimension(548, 329));
        // Table fills the center and the button row sits along the bottom edge.
        this.add(getJPanel1(), BorderLayout.CENTER);
        this.add(getJPanel2(), BorderLayout.SOUTH);

        // The target loads its MIB operations from compiled MIBs via MibsLoader.getMibs(); host,
        // timeout and communities are left unset here and are filled in by setNode.
        target = new SnmpTarget();
        target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(0);
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			// weighty 1.0 lets row 0 take any extra height, and the NORTHEAST anchors keep both
			// buttons at the top of that row, refresh in column 0 and set in column 1.
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 2;
			gridBagConstraints3.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints3.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 3;
			gridBagConstraints4.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints4.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints4.gridy = 0;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 4;
			gridBagConstraints5.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints5.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints5.gridy = 0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 5;
			gridBagConstraints6.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints6.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints6.gridy = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(getBtnRefresh(), gridBagConstraints1);
			jPanel2.add(getBtnSet(), gridBagConstraints2);
		}
		return jPanel2;
	}

	/**
	 * This method initializes btnRefresh	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			// Label comes from the StrPicker resource key; the action command is the constant that
			// actionPerformed receives from this button.
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(refresh);
			btnRefresh.addActionListener(Onu2OnuConnectPanel.this);
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}

	/**
	 * This method initializes btnSet	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			// Same pattern as the refresh button, with the "set" command, so one listener can tell
			// the two apart by command.
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setActionCommand(set);
			btnSet.addActionListener(Onu2OnuConnectPanel.this);
			btnSet.setPreferredSize(new Dimension(80, 24));
		}
		return btnSet;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getPonInnerOnu());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes tblPonInnerOnu	
	 * 	
	 * @return MibTable	
	 */
	private MibTable getPonInnerOnu() {
		if (tblPonInnerOnu == null) {
			// The four column labels name objects of IPPRODUCT-ONU-MIB, which the model looks up
			// through mibsloader.
			String[] cols = new String[]{"onuId", "onuDeviceType", "onuBaseMac", "onuOnLineStatus"};
			MibTableModel md = new MibTableModel("IPPRODUCT-ONU-MIB", cols, mibsloader);
			tblPonInnerOnu = new MibTable(1, md);
			tblPonInnerOnu.setRowSelectionAllowed(true);
		}
		return tblPonInnerOnu;
	}

	@Override
	public void initRight() {
		
	}

	@Override
	public void poll() {
		pollPonInnerOnu();
	}

	private void pollPonInnerOnu() {
		// logpatt is a format pattern: the success path logs it as it stands, and the failure path
		// fills it with arguments.
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		picker.getString("log.success");
		
		try {
			// The index values slot and ponIf pick the ONU rows of this port.
			ret = tblPonInnerOnu.getModel().query(target, new Object[]{port.getSlotID(), ponIf});
			// Success path logs the unformatted pattern text.
			LogListModel.operationLogModel().addLogger(log, false);
		} catch(SnmpRWException e) {
			// A failed query is caught and logged with the exception message.
			log = String.format(logpatt, e.getMessage(), "", port.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		}		
	}

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// Any node that is not a PortTreeNode is ignored, leaving the previous port, ponIf and
		// target settings in place.
		if(node instanceof PortTreeNode) {
			this.port = (PortTreeNode)node;
			TopNodeInfo nodeInfo = port.getNodeInfo();
			
			this.ponIf = nodeInfo.getIndex();
			
			// Connection settings come from the OLT that owns the port, not from the port node;
			// setCommunity gets the read community and setWriteCommunity the write one.
			TopNodeInfo devInfo = port.getOlt().getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}	
	}

	@Override
	public void setOnline(boolean online) {
		
	}
	
	/**
	 * Both buttons deliver their events here, with action command "refresh" or "set".
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
	}
}
