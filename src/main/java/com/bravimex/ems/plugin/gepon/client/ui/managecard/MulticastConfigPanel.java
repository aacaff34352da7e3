/*
 * Edits six multicast scalars of IPPRODUCT-SWITCH-MIB on one device through a single MibPanel and
 * SnmpTarget. setNode copies the device's address, timeout and communities into the target. The
 * Refresh button calls poll, which queries the panel's values at instance 0, and the Set button's
 * action writes the edited values back with the same target. Results and errors of both go to the
 * operation log rather than to dialogs. The MibPanel is created once and cached, so poll and the
 * set action always reach the same instance.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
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
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MulticastConfigPanel extends JPanel implements IPoll,
		EPonMibConstants,ActionListener {

	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * Shared by every instance of this panel and handed to each SnmpTarget in initialize.
	 */
	private static final MibOperations mibs = MibOperationsFactory
	.createMibOptions();
	private MibPanel multicastMibPane = null;

	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JPanel mainPanel = null;
	/**
	 * Has no host until setNode is called; both poll and the set action use it.
	 */
	private SnmpTarget target = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	/**
	 * Stays null until setNode is called. While it is null the Set action does nothing, but
	 * Refresh still polls.
	 */
	private BasicDeviceTreeNode node = null;
	/**
	 * This is the default constructor
	 */
	public MulticastConfigPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The target's protocol settings are made here, while its address and communities are
		// filled in later by setNode.
		target = new SnmpTarget();
		target.setSnmpVersion(1);
		target.setMibOperations(mibs);
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		java.awt.GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints10.gridy = 0;
		gridBagConstraints10.weightx = 1.0;
		gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints10.weighty = 1.0;
		gridBagConstraints10.gridx = 0;
		java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints2.weighty = 1.0;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.gridy = 1;
		// Setting the size first makes the minimum size 576 by 426.
		this.setSize(new Dimension(576, 426));
		this.setMinimumSize(getSize());
		java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
		gbc.insets = new java.awt.Insets(2, 2, 2, 2);
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.fill = java.awt.GridBagConstraints.BOTH;
		this.setLayout(new java.awt.GridBagLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Only jPanel1 is added, and it fills the whole panel in both directions.
		this.add(getJPanel1(), gridBagConstraints10);
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.weighty = 1.0;
			gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTH;
			gridBagConstraints3.gridy = 2;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.setBorder(BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			// Places the settings on top and the buttons along the bottom.
			jPanel1.add(getMainPanel(), BorderLayout.NORTH);
			jPanel1.add(getJPanel2(), BorderLayout.SOUTH);
		}
		return jPanel1;
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new java.awt.GridBagLayout());
			java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
			gbc.weightx = 1.0;
			gbc.fill = java.awt.GridBagConstraints.BOTH;
			gbc.gridx = 0;
			gbc.gridy = 0;
			mainPanel.add(getMulticastMibPane(), gbc);
		}
		return mainPanel;
	}

	/**
	 * This method initializes multicastMibPane
	 * 
	 * @return com.bravimex.ems.utils.component.MibPanel
	 */
	private MibPanel getMulticastMibPane() {
		if (null == multicastMibPane) {
			// The loader resolves these names for the panel; it is built once because the pane is
			// cached.
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker
					.instance());
			// These names are looked up in IPPRODUCT-SWITCH-MIB and keep this order in the panel.
			String[] cols = {"muticastmode","robustness","queryinterval","queryresponseInterval","lastmemberqueryinterval","lastmemberquerycount" };
			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPRODUCT-SWITCH-MIB", cols, mibsloader);
			multicastMibPane = new MibPanel(md, mibsloader);
			multicastMibPane.setBorder(BorderFactory.createTitledBorder(null, 
					picker
					.getString("ui.label.muticastconfig"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), 
					new java.awt.Color(51, 51, 51)));
		}
		return multicastMibPane;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
			gridBagConstraints19.gridx = 2;
			gridBagConstraints19.insets = new java.awt.Insets(2, 10, 2, 10);
			gridBagConstraints19.gridy = 0;
			java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
			gridBagConstraints15.gridx = 0;
			gridBagConstraints15.gridy = 0;
			gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints15.insets = new java.awt.Insets(2, 2, 2, 10);
			java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
			gridBagConstraints16.gridx = 1;
			gridBagConstraints16.insets = new java.awt.Insets(2, 10, 2, 10);
			gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints16.gridy = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setPreferredSize(new Dimension(150, 30));
			// Puts Refresh in grid column 0 and Set in column 1 of a single row.
			jPanel2.add(getBtnRefresh(), gridBagConstraints15);
			jPanel2.add(getBtnSet(), gridBagConstraints16);
		}
		return jPanel2;
	}
	private class SetMulticastAct extends AbstractAction{
		private static final long serialVersionUID = 1L;
		public SetMulticastAct(){
			super(picker.getString("ui.btn.set"));
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			// With no node selected yet the click is ignored, so no set goes to a target without a
			// host.
			if(node != null) setMulticast();
		}
		private void setMulticast(){
			String logpatt = picker.getString("log.set");
			String log = logpatt;
			String ret = null;
			try {
				// Writes the panel's values at instance 0, the same instance poll reads. A null
				// result logs nothing. Any exception is logged with the fail text, and the path
				// argument is always empty.
				ret = getMulticastMibPane().set(target,0);
				if(null != ret){
					log = String.format(log, ret, picker.getString("log.success"),"");
					LogListModel.operationLogModel().addLogger(log);
				}
			} catch (Exception error) {
				LogListModel.operationLogModel().addLogger(
						String.format(log, error.getMessage(),
								picker.getString("log.fail"),""));
			}
		}
	}
	
	/**
	 * This method initializes btnSet
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setPreferredSize(new Dimension(80, 24));
			btnSet.setText(picker.getString("ui.btn.set"));
			// setAction replaces the text set just above with the action's name. That name comes
			// from the same key, so the label stays the same.
			btnSet.setAction(new SetMulticastAct());
		}
		return btnSet;
	}

	/**
	 * This method initializes btnRefresh	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnRefresh() {
		if(null == btnRefresh){
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setPreferredSize(new Dimension(80, 24));
			// Calls poll directly rather than going through this panel's actionPerformed.
			btnRefresh.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					poll();
				}
			});
		}
		return btnRefresh;
	}

	@Override
	public void poll() {
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			// query fills the panel from the device and returns the text used as the log result.
			// updateUI then repaints the fields with the new values.
			ret = getMulticastMibPane().query(target, 0);
			getMulticastMibPane().updateUI();
			log = String.format(log, ret, succ,"");
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "","");
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}	

	@Override
	public void setOnline(boolean online) {
	}

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// Call before polling or setting, because the target's host, timeout and communities come
		// only from here. A null node leaves them unchanged and makes the Set action do nothing.
		this.node = node;
		if (node != null) {
			TopNodeInfo devInfo = node.getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}
	}
	@Override
	public void actionPerformed(ActionEvent e) {
	}
	@Override
	public void initRight(){
	}	
}
