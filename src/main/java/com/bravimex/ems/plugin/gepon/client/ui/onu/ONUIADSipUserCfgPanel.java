/*
 * Shows and edits the SIP account of one POTS line on an ONU, using a MibPanel with a POTS id
 * selector plus the user account, name and password columns of IPPRODUCT-ONU-MIB. The panel stays
 * empty until setNode binds an ONU. That call points the SnmpTarget at the OLT and, on the first
 * binding, builds the table, which reads the ONU's POTS count and narrows the selector to that
 * many ports. Choosing a POTS id or pressing Refresh runs poll, which queries the row indexed by
 * slot, PON port, ONU index and POTS id; Set writes the same row through MibPanel.set. Query and
 * set outcomes go to the operation log.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeEditor;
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
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * 语音用户线属性
 */
public class ONUIADSipUserCfgPanel extends JPanel implements IPoll, ActionListener, EPonMibConstants {

	private static final long serialVersionUID = 1L;
	private final static StrPicker picker = StrPicker.instance();
	/**
	 * Action command of the Refresh button, matched in actionPerformed.
	 */
	private final static String ONURefresh = "refresh";
	private final static String ONUSet = "Set";
	private SnmpTarget target = null;
	private JScrollPane jScrollPane = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnRefresh = null;
	private JButton btnSet = null;
	private MibPanel potsTable = null;
	private ONUTreeNode onuNode = null;
	
	/**
	 * Static and shared by all instances. Both the table model and the localized POTS id labels
	 * come from it.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
    /**
	 * Protocol right; "1" allows setting values.
	 */
	private static String ptcRight="1";
    
	public String getPtcRight() {
		return ptcRight;
	}

	public static void setPtcRight(String protocolRight) {
		ptcRight = protocolRight;
	}

	/**
	 * This is the default constructor.
	 */
	public ONUIADSipUserCfgPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The content panel is not added here. setNode adds it once an ONU is bound, so the table
		// is first built against a configured target and node.
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(362, 262));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
		
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// The table sits in NORTH at its preferred height, and the button row fills CENTER with
		// its buttons anchored top-right.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			jPanel.add(getJScrollPane(), BorderLayout.NORTH);
			jPanel.add(getJPanel1(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBorder(BorderFactory.createTitledBorder(
					null,
					picker.getString("title.IADSipUserCfg"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
			jScrollPane.setViewportView(getPotsTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), gridBagConstraints1);
			jPanel1.add(getBtnSet(), gridBagConstraints);
		}
		return jPanel1;
	}

	/**
	 * This method initializes btnSet
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setActionCommand(ONUSet);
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
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(ONURefresh);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(88, 24));
			btnRefresh.setMargin(new Insets(2, 2, 2, 2));
		}
		return btnRefresh;
	}

	/**
	 * First reached from setNode through getJPanel, after onuNode and the target have been set,
	 * because updatePotsRange needs both.
	 */
	private MibPanel getPotsTable() {
		if (potsTable == null) {
			String[] cols = new String[] { "onuIADPotsId", "sipUserAccount",
					"sipUserName", "sipUserPasswd", };
			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPRODUCT-ONU-MIB", cols, mibsloader);
			potsTable = new MibPanel(md, mibsloader);
			updatePotsRange();
			// Picking another POTS id fires an action whose command is the column name, which
			// reloads that port's row.
			potsTable.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if ("onuIADPotsId".equals(e.getActionCommand()))
					poll();
			}
		});		}
		return potsTable;
	}

	/**
	 * Reads the POTS count of the current ONU and limits the POTS id selector to it.
	 */
	private void updatePotsRange() {
		// OnuVoipNumGet is given the bound target and node and supplies the ONU's POTS count.
		OnuVoipNumGet numGet = new OnuVoipNumGet(target, onuNode);
		int potsNumber = numGet.getPotsNum();
		MibNodeEditor potsEditor = (MibNodeEditor)potsTable.getEditorByName("onuIADPotsId");
		potsEditor.setEnabled(true);
		// limit the selectable POTS ids to the ports the ONU actually has
		String[] lbls = mibsloader.getLocalizationEnumeratLabelName(potsEditor.getMibNode());
		// Keeps the first potsNumber localized enum labels; for example, a count of 2 keeps labels
		// 0 and 1. A count of 0 leaves an empty range, and a count above the label array's length
		// throws ArrayIndexOutOfBoundsException.
		String[] pots = new String[potsNumber];
		for( int i=0;i<potsNumber;i++ )
			pots[i] = lbls[i];
		potsEditor.updateRange(pots);
	}


	/**
	 * Returns before reading any editor when no ONU is bound.
	 */
	public void poll() {
		if (onuNode == null){
			return;}
		int slot = onuNode.getSlotID();
		int ifidx = onuNode.getPortID();
		int onuid = onuNode.getNodeInfo().getIndex();
		// The selected POTS id becomes the fourth index component, so each poll reads one port's
		// row.
		Object onuPots = ((MibNodeEditor) potsTable
				.getEditorByName("onuIADPotsId")).getSnmpValue().toValue();
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			// The text returned by query fills the first slot of the log pattern, and the path is
			// suffixed with "->Pots" plus the selected id.
			ret = potsTable.query(target, new Object[] { slot, ifidx, onuid,
					onuPots });
			log = String.format(log, ret, succ, onuNode.getStringPath()
					+ "->Pots" + onuPots);
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", onuNode
					.getStringPath()
					+ "->Pots" + onuPots);
			LogListModel.operationLogModel().addLogger(log, false);
		}
		// Runs after success or failure. Set is enabled only when the user right is not 3 and the
		// protocol right is 1.
		int right = Application.getCurrentRight();
		Integer pctNumber = Integer.parseInt(getPtcRight());
		
			getBtnSet().setEnabled(right != 3&&pctNumber==1);
		
	}

	/**
	 * Non-ONU nodes leave the earlier binding and target settings unchanged. The OLT is taken
	 * directly from the ONU node here.
	 */
	public void setNode(BasicDeviceTreeNode node) {
		if (node instanceof ONUTreeNode) {
			onuNode = (ONUTreeNode) node;
			if(null != onuNode){
			TopNodeInfo devInfo = ((onuNode).getOlt()).getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
			// Rebinding keeps the cached table but reloads the POTS range for the new ONU.
			if(potsTable != null){
				updatePotsRange();
			}
			// Adding the same panel again only re-places it in CENTER, so repeated bindings do not
			// stack copies. On the first call getJPanel builds the table, which also loads the
			// POTS range.
			this.add(getJPanel(), BorderLayout.CENTER);
			}
		}
	}

   
	public void initRight() {
	
	}

	
	public void actionPerformed(ActionEvent e) {
		if (ONUSet.equals(e.getActionCommand()))
			setONUIADParamCfg();
		else if (ONURefresh.equals(e.getActionCommand())) 
			poll();
	}

	/**
	 * Uses the "log.set" pattern. A success line is logged only when set returns non-null text. On
	 * SnmpRWException the error message fills the first slot and the fail text the second. In both
	 * cases the path is suffixed with the POTS editor's string form.
	 */
	private void setONUIADParamCfg() {

		if (onuNode == null)
			return;
		int slot = onuNode.getSlotID();
		int ifidx = onuNode.getPortID();
		int onuid = onuNode.getNodeInfo().getIndex();
		Object onupots = ((MibNodeEditor) potsTable
				.getEditorByName("onuIADPotsId")).getSnmpValue().toValue();
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String ret = null;
		try {
			ret = potsTable.set(target, new Object[] { slot, ifidx, onuid,
					onupots });
			if (null != ret) {
				log = String
						.format(
								log,
								ret,
								picker.getString("log.success"),
								onuNode.getStringPath()
										+ "->"
										+ potsTable
												.getEditorByName("onuIADPotsId"));
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (SnmpRWException e) {
			LogListModel.operationLogModel().addLogger(
					String.format(log, e.getMessage(), picker
							.getString("log.fail"), onuNode.getStringPath()
							+ "->" + potsTable.getEditorByName("onuIADPotsId")));
		}

	}

	public void setOnline(boolean online) {
		
	}

}
