/*
 * Displays and edits the onuP2P, oltlinkSecurityEncryptionmode and oltlinkKeyexchangetime objects
 * of IPPRODUCT-OLT-MIB in a single MibPanel, with Refresh and Set buttons. setNode aims the
 * SnmpTarget at the OLT that owns the given port. poll reads the values and Set writes them, both
 * with the fixed instance index 0, and each logs the outcome. After a set the panel is always read
 * again so it shows what the device now holds.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PonOnuP2PPanel extends JPanel 
	implements IPoll,EPonMibConstants,ActionListener {
	/**
	 * Action commands attached to the two buttons and compared in actionPerformed.
	 */
	private static final String Set = "set";
	private static final String Refresh  = "refresh";
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	private MibPanel p2pInfoPane = null;
	private JPanel jPanel = null;
	private JPanel jDisplayPanel = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	/**
	 * Set by setNode and used for log paths; poll and setP2pInfo both dereference it, so setNode
	 * must run before either.
	 */
	private PortTreeNode portTreeNode = null;
	private SnmpTarget target = null;
	/**
	 * This is the default constructor
	 */
	public PonOnuP2PPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = -1;
		gridBagConstraints.gridy = -1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.gridwidth = 3;
		// This target takes its MibOperations from MibsLoader.getMibs(); only host, timeout and
		// communities are changed later, by setNode.
		this.target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.weighty = 1.0D;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.gridy = 0;
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(462, 297));
		// The fields panel sits at the top and the buttons at the bottom, inside a compound
		// empty-plus-etched border.
		this.add(getJDisplayPanel(), BorderLayout.NORTH);
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5), 
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
		this.add(getJPanel(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes jDisplayPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJDisplayPanel() {
		if (jDisplayPanel == null) {
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.gridwidth = 2;
			gridBagConstraints4.gridx = 0;
			jDisplayPanel = new JPanel();
			jDisplayPanel.setLayout(new GridBagLayout());
			jDisplayPanel.add(getBasicInfoPane(), gridBagConstraints4);
		}
		return jDisplayPanel;
	}

	/**
	 * This method initializes p2pInfoPane	
	 * 	
	 * @return com.bravimex.ems.utils.component.MibPanel	
	 */
	private MibPanel getBasicInfoPane() {
		if (p2pInfoPane == null) {
			// These names, in this order, are the objects the panel model reads and writes.
			final String[] cols = {
					"onuP2P",
					"oltlinkSecurityEncryptionmode",
					"oltlinkKeyexchangetime"
			};
			DefaultMibPanelModel ifInfoModel = new DefaultMibPanelModel("IPPRODUCT-OLT-MIB",
					cols,mibsloader);
			p2pInfoPane = new BasicInfoPanel(ifInfoModel,false);
			p2pInfoPane.setBorder(BorderFactory.createTitledBorder(
					null, picker.getString("ui.pontree.onup2p"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			p2pInfoPane.setCol(1);
		}
		return p2pInfoPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.anchor = GridBagConstraints.NORTH;
			gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.anchor = GridBagConstraints.NORTH;
			gridBagConstraints2.insets = new Insets(2, 5, 2, 5);
			gridBagConstraints2.gridy = 1;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			// Refresh is placed in column 0 and Set in column 1, so Refresh appears on the left.
			jPanel.add(getBtnSet(), gridBagConstraints1);
			jPanel.add(getBtnRefresh(), gridBagConstraints2);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnSet	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setActionCommand(Set);
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.addActionListener(this);
			btnSet.setPreferredSize(new Dimension(80, 24));
		}
		return btnSet;
	}

	/**
	 * This method initializes btnRefresh
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setActionCommand(Refresh);
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}
	
	public void poll() {
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try{
			// Index {0} is the only instance this panel queries, and setP2pInfo writes the same
			// index. On error the exception message replaces the result text and the status slot
			// is left empty.
			p2pInfoPane.query(this.target,new Object[]{0});
			log = String.format(log,ret,succ,this.portTreeNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		}catch(SnmpRWException e){
			log = String.format(logpatt,e.getMessage(),"",this.portTreeNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		}
	}
	
	public void setNode(BasicDeviceTreeNode node) {
		if(node instanceof PortTreeNode){
			this.portTreeNode = (PortTreeNode)node;
			if(node != null){
				// The OLT is taken straight from the port node; its address, get timeout and
				// read/write communities configure the target.
				TopNodeInfo devInfo = portTreeNode.getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());
			}
		}
	}

	public void initRight() {
		// Set is disabled when the right equals 3, while Refresh stays available; setOnline does
		// nothing.
		int right = Application.getCurrentRight();
		this.getBtnSet().setEnabled(right != 3);
	}

	public void setOnline(boolean online) {
	}

	private void setP2pInfo(){
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String ret = null;
		try{
			// A null result from set is treated as nothing to report and is not logged. An
			// SnmpRWException is logged with the fail text in the status slot.
			ret = p2pInfoPane.set(this.target, new Object[]{0});
			if(null != ret){
				log = String.format(log,ret,picker.getString("log.success"),this.portTreeNode.getStringPath());
				LogListModel.operationLogModel().addLogger(log);
			}
		}catch(SnmpRWException e){
			LogListModel.operationLogModel().addLogger(String.format(log,e.getMessage(),picker.getString("log.fail"),this.portTreeNode.getStringPath()));
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// The command string set on each button selects the branch. Set writes first and then
		// polls, so the panel shows the values read back from the device.
		if(Set == e.getActionCommand()){
			setP2pInfo();
			this.poll();
		}
		else if(Refresh == e.getActionCommand()){
			this.poll();
		}
	}

}
