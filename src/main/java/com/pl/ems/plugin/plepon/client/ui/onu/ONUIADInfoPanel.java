/*
 * Shows read-only IAD information for one selected ONU in a titled MIB panel and refreshes it over
 * SNMP. setNode points the panel's SnmpTarget at the OLT that owns the ONU. The Refresh button
 * reaches poll through actionPerformed, and poll queries the five columns for that ONU's row and
 * logs the outcome. After each poll, setParam reads the VoIP count and protocol editors and hands
 * the values to newly built IAD sub-panels. Nothing is polled until setNode has received an ONU
 * node.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.pl.ems.client.ui.logger.LogListModel;
import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.plugin.plepon.client.ui.IPoll;
import com.pl.ems.plugin.plepon.client.ui.top.ONUTreeNode;
import com.pl.ems.plugin.plepon.client.ui.top.PonCardTreeNode;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.plugin.plepon.nl.EPonMNPicker;
import com.pl.ems.resource.MibOperationsFactory;
import com.pl.ems.utils.component.DefaultMibPanelModel;
import com.pl.ems.utils.component.MibNodeEditor;
import com.pl.ems.utils.component.MibPanel;
import com.pl.ems.utils.component.SnmpRWException;
import com.pl.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ONUIADInfoPanel extends JPanel implements IPoll, ActionListener {

	/**
	 * Action command shared by the Refresh button and actionPerformed; both must use the same
	 * string for a click to trigger a poll.
	 */
	private static final String ONURefresh = "Refresh";

	/**
	 * Built once per class and shared by every instance's SnmpTarget.
	 */
	private static final MibOperations mibs = MibOperationsFactory
			.createMibOptions();
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker
			.instance());

	private JPanel jPanel = null;
	private MibPanel mibPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnRefresh = null;
	private ONUTreeNode onuNode = null;
	private JLabel lblONUTrip = null;
	/**
	 * Per-panel SNMP settings; host, timeout and communities stay unset until setNode supplies an
	 * OLT.
	 */
	private SnmpTarget target = null;
	private TopNodeInfo devInfo = null;

	/**
	 * This is the default constructor
	 */
	public ONUIADInfoPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The target is configured before any child component is created; host and communities are
		// filled in later by setNode.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		this.setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(536, 265));
		this.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(getJPanel(), java.awt.BorderLayout.CENTER);
		initRight();
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Builds the content once: row 0 holds the MIB panel, row 1 the label and row 2 the button
		// panel. Row 2 takes all extra vertical space through weighty 1.0, so the rows above keep
		// their preferred height.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 1;
			lblONUTrip = new JLabel();
			lblONUTrip.setVisible(true);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.weightx = 10.0D;
			gridBagConstraints1.gridy = 2;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
			gridBagConstraints.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			jPanel.add(getMibPanel(), gridBagConstraints);
			jPanel.add(lblONUTrip, gridBagConstraints2);
			jPanel.add(getJPanel1(), gridBagConstraints1);
		}
		return jPanel;
	}

	/**
	 * This method initializes mibPanel
	 * 
	 * @return com.pl.ems.utils.component.MibPanel
	 */
	private MibPanel getMibPanel() {
		if (mibPanel == null) {
			// setParam later looks up onuIADVoipNum and onuIADProtocol by name, so renaming those
			// entries here breaks it.
			String[] cols = { "onuIADMac", "onuIADProtocol", "onuIADSwVersion",
					"onuIADSwTime", "onuIADVoipNum", };

			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPROUDUCT-ONU-MIB", cols, mibsloader);

			mibPanel = new MibPanel(md, mibsloader);
			mibPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
					null, picker.getString("title.IADInfo"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", 1, 12), new java.awt.Color(51,
							51, 51)));
		}
		return mibPanel;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.weighty = 1.0;
			// NORTHEAST with weighty 1.0 pins the button to the upper right of the otherwise empty
			// area.
			gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHEAST;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), gridBagConstraints3);
		}
		return jPanel1;
	}

	/**
	 * This method initializes btnRefresh
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(ONURefresh);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new java.awt.Dimension(88, 24));
			btnRefresh.setMargin(new java.awt.Insets(2, 2, 2, 2));
		}
		return btnRefresh;
	}

	@Override
	public void poll() {
		// Without a selected ONU there is no row index or target host to query, so the call is
		// ignored.
		if (onuNode == null)
			return;
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			int slot = onuNode.getSlotID();
			int ponif = onuNode.getPortID();
			int onuid = onuNode.getNodeInfo().getIndex();
			// The three values form the row index, in slot, PON port, ONU order.
			mibPanel.query(target, new Object[] { slot, ponif, onuid });
			// The log.query pattern receives three arguments: an empty result, the success text
			// and the ONU path. On failure the first argument is the exception message and the
			// second is empty.
			log = String.format(log, ret, succ, onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", onuNode
					.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
			e.printStackTrace();
		}
		// Runs after both the success path and the failure path, so it reads whatever the editors
		// hold at that point.
		setParam();
	}
	private void setParam() {
		// The onuIADVoipNum editor is cast to JTextField, so the panel must build that column as a
		// text field; blank text skips the three POTS-related panels.
		String voipNum=((JTextField)this.mibPanel.getEditorByName("onuIADVoipNum")).getText().trim();
		
		if (voipNum.trim().length()!=0) {
			ONUIADPotsEnablePanel potsEnablePots = new ONUIADPotsEnablePanel();
			potsEnablePots.setPotsNum(voipNum);
	
			ONUIADPotsStatusPanel potsStatusPots = new ONUIADPotsStatusPanel();
			potsStatusPots.setPotsNum(voipNum);
	
			ONUIADSipUserCfgPanel sipUserCfgPots = new ONUIADSipUserCfgPanel();
			sipUserCfgPots.setPotsNum(voipNum);
		}
		// The protocol is read through the editor's SNMP value rather than its text; an empty
		// string after trimming skips the three SIP panels.
		String iadProtocol = ((MibNodeEditor) this.mibPanel.getEditorByName("onuIADProtocol")).getSnmpValue().toValue().toString();
		if (iadProtocol.trim().length()!=0) {
			ONUIADSipDigitMapPanel sipDigitMapPtc = new ONUIADSipDigitMapPanel();
			sipDigitMapPtc.setPtcRight(iadProtocol);
	
			ONUIADSipParamCfgPanel sipParamCfgPtc = new ONUIADSipParamCfgPanel();
			sipParamCfgPtc.setPtcRight(iadProtocol);
	
			ONUIADSipUserCfgPanel sipUserCfgPtc = new ONUIADSipUserCfgPanel();
			sipUserCfgPtc.setPtcRight(iadProtocol);
		}

	}
	/**
	 * Only ONU nodes are accepted; any other node leaves the previous ONU and target settings in
	 * place. The ONU's grandparent must be a PonCardTreeNode, whose OLT node info supplies the IP,
	 * get timeout and read and write communities.
	 */
	public void setNode(BasicDeviceTreeNode node) {
		if (node instanceof ONUTreeNode) {
			onuNode = (ONUTreeNode) node;
			if (null != node) {
				devInfo = ((PonCardTreeNode) onuNode.getParent().getParent())
						.getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());
			}
		}
	}

	@Override
	public void initRight() {

	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		// Only the Refresh command is handled; any other action command is ignored.
		if (ONURefresh.equals(e.getActionCommand())) {
			poll();
		}
	}

	@Override
	public void setOnline(boolean online) {

	}

}
