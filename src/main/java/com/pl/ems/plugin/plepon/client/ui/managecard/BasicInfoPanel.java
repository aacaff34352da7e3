/*
 * Shows and edits a managed card's basic settings over SNMP in a Swing panel. A single SnmpTarget
 * is set up once in initialize and pointed at a device by setNode. poll then reads a card-info
 * MibPanel and the IPMibPanel system settings through that target. The Set button checks every
 * address field and the gateway's network, writes the settings, stores the new IP and communities
 * in the node record, and points the target at them again. Reset, Default and Save each write a
 * different value to the cardOperate scalar and log the outcome. Set and Refresh do nothing until
 * setNode has given a non-null node.
 */
package com.pl.ems.plugin.plepon.client.ui.managecard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.pl.ems.client.transport.DBManager;
import com.pl.ems.client.ui.Application;
import com.pl.ems.client.ui.frames.MessageDialog;
import com.pl.ems.client.ui.logger.LogListModel;
import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.client.ui.top.TopTreeModel;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.plugin.plepon.client.ui.IPoll;
import com.pl.ems.plugin.plepon.client.ui.devcomp.IPMibPanel;
import com.pl.ems.plugin.plepon.client.ui.top.OltTreeNode;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.plugin.plepon.nl.EPonMNPicker;
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.protocol.bean.InsertTopNodeBean;
import com.pl.ems.protocol.bean.UpdateDBBean;
import com.pl.ems.resource.MibOperationsFactory;
import com.pl.ems.utils.arithmetic.JudgeString;
import com.pl.ems.utils.component.DefaultMibPanelModel;
import com.pl.ems.utils.component.MibPanel;
import com.pl.ems.utils.component.MibPanelModel;
import com.pl.ems.utils.component.SnmpRWException;
import com.pl.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Serves as the poll target through IPoll and as the ActionListener for the Default and Save
 * buttons. Refresh, Set and Reset use the inner AbstractAction classes instead.
 */
public class BasicInfoPanel extends JPanel implements IPoll, EPonMibConstants, ActionListener {
    	private JButton btnSave;
    	private static final long serialVersionUID = 1L;
	/**
	 * These statics are shared by every instance: mibs goes into each panel's SnmpTarget, and
	 * mibsloader builds the card-info model.
	 */
	private static final StrPicker picker = StrPicker.instance();
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	/**
	 * Action commands for the Default and Save buttons. actionPerformed compares DEFAULT with
	 * equals and SAVE by reference. The reference match works because getBtnSave sets this same
	 * constant as its command.
	 */
	private static final String DEFAULT = "default";
	private static final String SAVE = "Save";
	/**
	 * This is the configuration panel for ip
	 *
	 */
	private IPMibPanel sysconfigPanel = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JButton btnSetBasic = null;
	private JButton btnRefresh = null;
	private JButton btnReset = null;
	/**
	 * Device the panel currently works on; it stays null until setNode. The Set and Refresh
	 * actions check it, while Reset, Default and Save read it directly and cast it to OltTreeNode.
	 */
	private BasicDeviceTreeNode node = null;
	private JPanel mainPanel = null;
	private MibPanel mainCardPanel = null;
	/**
	 * One target serves every read and write. Reset, Default and Save overwrite its OID before
	 * each set. setNode and resetTargetParam supply the host, timeout and communities.
	 */
	private SnmpTarget target = null;
	private JButton defaultBtn = null;
	private JPanel jswitchmode = null;
	private MibPanel jmodePanel = null;
	private SwitchPortList checkboxlist = null;
	/**
	 * Number of ports handed to the SwitchPortList in the switch-mode section.
	 */
	private static final int PORTCOUNT = 2;

	public BasicInfoPanel() {
		super();
		initialize();
	}

	private void initialize() {
		// The SNMP version, MIB operations and auth setting are fixed here, once per panel. Host,
		// timeout and communities are left for setNode, so no request is meaningful before a node
		// is assigned.
		target = new SnmpTarget();
		target.setSnmpVersion(1);
		target.setMibOperations(mibs);
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);

		// gridBagConstraints31 is the only set of constraints this method adds with. It places
		// jPanel1 at cell 0,0 and lets it grow both ways.
		GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
		gridBagConstraints31.fill = GridBagConstraints.BOTH;
		gridBagConstraints31.gridy = 0;
		gridBagConstraints31.weightx = 1.0D;
		gridBagConstraints31.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints31.weighty = 1.0D;
		gridBagConstraints31.gridx = 0;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints1.weighty = 1.0D;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.gridy = 1;
		// The starting size of 576 by 426 also becomes the minimum size, so the layout never
		// shrinks the panel below it.
		this.setSize(new Dimension(576, 426));
		this.setMinimumSize(this.getSize());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(getJPanel1(), gridBagConstraints31);
	}

	/**
	 * Created lazily so that the layout, poll, the Set validation and the write all use the same
	 * IPMibPanel instance.
	 */
	private IPMibPanel getSysconfigPanel() {
		if (null == this.sysconfigPanel) {
			this.sysconfigPanel = new IPMibPanel();
			this.sysconfigPanel.setBorder(new TitledBorder(null, picker.getString("title.systemcfg"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		}
		return sysconfigPanel;
	}

	/**
	 * Stacks the info and settings panels at the top and the button bar in the center of a lowered
	 * etched frame.
	 */
	private JPanel getJPanel1() {
		if (this.jPanel1 == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints11.weighty = 1.0D;
			gridBagConstraints11.anchor = GridBagConstraints.NORTH;
			gridBagConstraints11.gridy = 2;
			this.jPanel1 = new JPanel();
			this.jPanel1.setLayout(new BorderLayout());
			this.jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			this.jPanel1.add(getMainPanel(), BorderLayout.NORTH);
			this.jPanel1.add(getJPanel2());
		}
		return this.jPanel1;
	}

	/**
	 * Lays the buttons out in row 0, columns 0 to 4: Refresh, Set, Reset, Default and Save.
	 * columnWidths gives the last column a minimum width of 7.
	 */
	private JPanel getJPanel2() {
		if (this.jPanel2 == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.anchor = GridBagConstraints.NORTH;
			gridBagConstraints3.gridx = 3;

			gridBagConstraints3.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 3;
			gridBagConstraints2.insets = new Insets(20, 10, 2, 10);
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 2;
			gridBagConstraints16.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints16.anchor = GridBagConstraints.NORTH;
			gridBagConstraints16.gridy = 0;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 1;
			gridBagConstraints15.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints15.gridy = 0;
			gridBagConstraints15.weighty = 1.0;
			gridBagConstraints15.anchor = GridBagConstraints.NORTH;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints14.anchor = GridBagConstraints.NORTH;

			gridBagConstraints14.gridy = 0;
			this.jPanel2 = new JPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0, 7 };
			this.jPanel2.setLayout(gridBagLayout);
			// A preferred height of 30 leaves room for the 24-pixel-high buttons.
			this.jPanel2.setPreferredSize(new Dimension(90, 30));
			this.jPanel2.add(getBtnRefresh(), gridBagConstraints14);
			this.jPanel2.add(getBtnSetBasic(), gridBagConstraints15);
			this.jPanel2.add(getBtnReset(), gridBagConstraints16);
			this.jPanel2.add(getDefaultBtn(), gridBagConstraints3);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
			gridBagConstraints.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx=4;
			this.jPanel2.add(getBtnSave(), gridBagConstraints);

		}
		return this.jPanel2;
	}

	/**
	 * Asks for confirmation, then writes 2 to the cardOperate scalar and logs the result. A zero
	 * error code logs the success text; any other code logs the target's error string.
	 */
	private class ResetManagerCardAct extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public ResetManagerCardAct() {
			super(picker.getString("ui.btn.reset"));
		}

		public void actionPerformed(ActionEvent e) {
			if (!MessageDialog.QuesBox(BasicInfoPanel.this, picker.getString("quest.resetctr"))) {
				return;
			}
			// The cast requires the current node to be an OltTreeNode; any other node type throws
			// ClassCastException here.
			OltTreeNode oltnd = (OltTreeNode) BasicInfoPanel.this.node;
			// The ".0" suffix addresses the scalar instance of cardOperate.
			target.setObjectID(MibsLoader.getMibOid("cardOperate", "IPPRODUCT-SYSTEM-MIB") + ".0");
			try {
				target.snmpSet("2");
				String optret = target.getErrorCode() == 0 ? picker.getString("ui.optret.success") : target.getErrorString();
				String log = StrPicker.instance().getString("log.mcc.reset") + optret;
				// The log template receives the node name first and the OLT IP second, with the
				// result text already appended.
				log = String.format(log, BasicInfoPanel.this.node.getNodeInfo().getName(), oltnd.getNodeInfo().getIp());
				LogListModel.operationLogModel().addLogger(log);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private class SetBasicInfoAct extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public SetBasicInfoAct() {
			super(picker.getString("ui.btn.set"));
		}

		/**
		 * After the write, the target is pointed again at the IP and communities that setBasicInfo
		 * may just have stored in the node info. Later requests therefore reach the device at its
		 * new settings.
		 */
		public void actionPerformed(ActionEvent e) {
			if (BasicInfoPanel.this.node != null) {
				setBasicInfo();
				resetTargetParam();
			}
		}

		/**
		 * Runs in a fixed order: check the seven address fields, then the gateway's network, then
		 * write over SNMP. Only after that comes the update of the database record and the tree.
		 * Any failed check shows an error box and returns before anything is written.
		 */
		private void setBasicInfo() {
			String logpatt = picker.getString("log.set");
			String log = logpatt;
			String ret = null;
			
			//****检查IP地址***************************
			if(!JudgeString.isIpaddress(getSysconfigPanel().getEditorByName("manageIpAddr").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if(!JudgeString.isIpaddress(getSysconfigPanel().getEditorByName("manageNetMask").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if(!JudgeString.isIpaddress(getSysconfigPanel().getEditorByName("manageGateway").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if(!JudgeString.isIpaddress(getSysconfigPanel().getEditorByName("trapDstIpAddr1").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if(!JudgeString.isIpaddress(getSysconfigPanel().getEditorByName("trapDstIpAddr2").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if(!JudgeString.isIpaddress(getSysconfigPanel().getEditorByName("trapDstIpAddr3").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if(!JudgeString.isIpaddress(getSysconfigPanel().getEditorByName("trapDstIpAddr4").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			/*
			 * 判断网关地址是否与管理ip同一网下
			 * */
		if(!JudgeString.IsCharArraySame(
					JudgeString.IsIpSameNetworkSegment(getSysconfigPanel().getEditorByName("manageIpAddr").toString(), getSysconfigPanel().getEditorByName("manageNetMask").toString())
					, JudgeString.IsIpSameNetworkSegment(getSysconfigPanel().getEditorByName("manageGateway").toString(), getSysconfigPanel().getEditorByName("manageNetMask").toString())
			)	){
				MessageDialog.ErrorBox(picker.getString("error.inputipgatewayerror"));
				return;
			}
			
			try {
				// Writes the panel's values at index 0. A null return skips logging and the record
				// update entirely.
				ret = getSysconfigPanel().set(target, new Object[] { 0 });
				if (null != ret) {
					log = String.format(log, ret, picker.getString("log.success"), "");
					LogListModel.operationLogModel().addLogger(log);

					MibPanelModel model = getSysconfigPanel().getModel();
					TopNodeInfo devInfo = BasicInfoPanel.this.node.getNodeInfo();
					// Model positions 1, 4 and 5 are read as the IP, read community and write
					// community. The field order inside IPMibPanel must keep those positions for
					// this copy to stay correct.
					devInfo.setIp(model.getValue(1).toString());//Ip
					devInfo.setReadComm(model.getValue(4).toString());//readCommValue
					devInfo.setWriteComm(model.getValue(5).toString());//writeCommValue
					InsertTopNodeBean bean = new InsertTopNodeBean();
					bean.setNodeInfo(devInfo);
					bean.setPictureId(-1);
					// The tree node is only refreshed and the tree only notified when the database
					// update returns an acknowledgement. A null return leaves the tree as it was.
					UpdateDBBean ack = DBManager.updateTopNode(bean);
					if (ack != null) {
						BasicInfoPanel.this.node.setNodeInfo(bean.getNodeInfo());
						TopTreeModel.instance().nodeChanged(BasicInfoPanel.this.node);
					}
				}
			} catch (Exception error) {
				// Any exception from the write or the update is logged with the fail text in place
				// of the success text.
				LogListModel.operationLogModel().addLogger(
						String.format(log, error.getMessage(), picker.getString("log.fail"), ""));
			}
		}
	}

	private class RefreshAct extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public RefreshAct() {
			super(picker.getString("ui.btn.refresh"));
		}

		/**
		 * Refresh does nothing until a node has been set.
		 */
		public void actionPerformed(ActionEvent e) {
			if (null != BasicInfoPanel.this.node) {
				BasicInfoPanel.this.poll();
			}

		}
	}

	private JButton getBtnSetBasic() {
		if (this.btnSetBasic == null) {
			this.btnSetBasic = new JButton();
			this.btnSetBasic.setAction(new SetBasicInfoAct());
			this.btnSetBasic.setPreferredSize(new Dimension(80, 24));
		}
		return this.btnSetBasic;
	}

	private JButton getBtnRefresh() {
		if (this.btnRefresh == null) {
			this.btnRefresh = new JButton();
			this.btnRefresh.setAction(new RefreshAct());
			this.btnRefresh.setPreferredSize(new Dimension(80, 24));
			Insets insets = this.btnRefresh.getInsets();
			insets.left = 3;
			insets.right = 3;
			this.btnRefresh.setMargin(insets);
		}
		return this.btnRefresh;
	}

	private JButton getBtnReset() {
		if (null == this.btnReset) {
			this.btnReset = new JButton();
			this.btnReset.setAction(new ResetManagerCardAct());
			this.btnReset.setMnemonic(0);
			this.btnReset.setPreferredSize(new Dimension(80, 24));
		}
		return this.btnReset;
	}

	/**
	 * The system settings are queried before the card info, each with its own log entry.
	 */
	public void poll() {
		this.pollSysConfig();
		this.pollMainCard();
	}

	/**
	 * A query success and an SnmpRWException are both logged with the flag false. On an exception,
	 * the message fills the first slot and the status slot stays empty. Any other exception type
	 * propagates to the caller.
	 */
	private void pollMainCard() {
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			ret = getMainCardPanel().query(target, new Object[] { 0 });
			log = String.format(log, ret, succ, "");
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", "");
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}

	private void pollSysConfig() {
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			ret = getSysconfigPanel().query(target, new Object[] { 0 });
			log = String.format(log, ret, succ, "");
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", "");
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}

	/**
	 * A null node clears the field but leaves the target pointing at the previous host and
	 * communities.
	 */
	public void setNode(BasicDeviceTreeNode node) {
		this.node = node;
		if (node != null) {
			TopNodeInfo devInfo = node.getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());

			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}
	}

	public void setOnline(final boolean state) {
	}

	/**
	 * Right level 3 disables reset, set basic, default and save. Refresh stays enabled for
	 * every right level.
	 */
	public void initRight() {
		// Reset and Set are switched through their Action, so their buttons follow the Action's
		// state. Default and Save have no Action, so the buttons themselves are switched.
		int right = Application.getCurrentRight();
		getBtnReset().getAction().setEnabled(right != 3);
		getBtnSetBasic().getAction().setEnabled(right != 3);
		getDefaultBtn().setEnabled(right != 3);
		getBtnSave().setEnabled(right != 3);
	}

	/**
	 * This method initializes mainPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (null == this.mainPanel) {
			this.mainPanel = new JPanel();
			this.mainPanel.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			this.mainPanel.add(getMainCardPanel(), gridBagConstraints);
			GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
			gridBagConstraints_1.fill = GridBagConstraints.BOTH;
			gridBagConstraints_1.gridx = 0;
			gridBagConstraints_1.gridy = 1;
			this.mainPanel.add(getSysconfigPanel(), gridBagConstraints_1);
			GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
			gridBagConstraints_2.weighty = 0.0D;
			gridBagConstraints_2.fill = GridBagConstraints.BOTH;
			gridBagConstraints_2.gridx = 0;
			gridBagConstraints_2.gridy = 2;
			this.mainPanel.add(getJswitchmode(), gridBagConstraints_2);
		}
		return this.mainPanel;
	}

	/**
	 * This method initializes mainCardPanel
	 *
	 * @return com.pl.ems.utils.component.MibPanel
	 */
	private MibPanel getMainCardPanel() {
		if (null == this.mainCardPanel) {
			// Four card objects from IPPRODUCT-SYSTEM-MIB. This panel is queried by poll but never
			// written by this class.
			String[] cols = { "cardHwRev", "cardFwVer", "cardRunningStatus", "cardRuningTime" };
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-SYSTEM-MIB", cols, mibsloader);
			this.mainCardPanel = new MibPanel(md, mibsloader);
			this.mainCardPanel.setBorder(new TitledBorder(null, picker.getString("title.baseinfo"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		}
		return this.mainCardPanel;
	}

	/**
	 * Only the Default and Save buttons register this listener. Any other command falls through
	 * without effect.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// Default asks for confirmation before writing, while Save writes at once.
		if (command.equals(DEFAULT)) {
			if (!MessageDialog.QuesBox(this, picker.getString("quest.defaultmanagecard"))) {
				return;
			}
			defaultAction();

		} else if(SAVE == e.getActionCommand()){
			save();
		}
		
	}

	/**
	 * Writes 4 to the cardOperate scalar and logs the result with the save template, using the
	 * node name and IP. The success test and the stderr-only handling of exceptions match the
	 * reset action.
	 */
	private void save() {
			OltTreeNode oltnd = (OltTreeNode) node;
			target.setObjectID(MibsLoader.getMibOid("cardOperate", "IPPRODUCT-SYSTEM-MIB") + ".0");
			try {
				target.snmpSet("4");
				String optret = target.getErrorCode() == 0 ? picker.getString("ui.optret.success") : target.getErrorString();
				String log = StrPicker.instance().getString("log.savecfg") + optret;
				log = String.format(log, node.getNodeInfo().getName(), oltnd.getNodeInfo().getIp());
				LogListModel.operationLogModel().addLogger(log);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	}

	/**
	 * Writes 3 to the cardOperate scalar and logs the result with the default template. It runs
	 * only after the user confirms in actionPerformed.
	 */
	private void defaultAction() {
		OltTreeNode oltnd = (OltTreeNode) node;
		target.setObjectID(MibsLoader.getMibOid("cardOperate", "IPPRODUCT-SYSTEM-MIB") + ".0");
		try {
			target.snmpSet("3");
			String optret = target.getErrorCode() == 0 ? picker.getString("ui.optret.success") : target.getErrorString();
			String log = StrPicker.instance().getString("log.mcc.default") + optret;
			log = String.format(log, node.getNodeInfo().getName(), oltnd.getNodeInfo().getIp());
			LogListModel.operationLogModel().addLogger(log);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * This method initializes defaultBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getDefaultBtn() {
		if (this.defaultBtn == null) {
			this.defaultBtn = new JButton();
			this.defaultBtn.setText(picker.getString("ui.btn.default"));
			this.defaultBtn.setPreferredSize(new Dimension(80, 24));
			this.defaultBtn.setMargin(new Insets(2, 2, 2, 2));
			this.defaultBtn.setActionCommand(DEFAULT);
			this.defaultBtn.addActionListener(this);
		}
		return this.defaultBtn;
	}

	/**
	 * This method initializes jswitchmode	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJswitchmode() {
		if (jswitchmode == null) {
			jswitchmode = new JPanel();
			jswitchmode.setLayout(new BorderLayout());
			jswitchmode.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.swmodecfg"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			// The port check-box list sits at the bottom of the titled switch-mode frame.
			jswitchmode.add(getCheckboxList(), BorderLayout.SOUTH);
		}
		return jswitchmode;
	}

	/**
	 * This method initializes checkboxlist	
	 * 	
	 * @return SwitchPortList	
	 */
	private SwitchPortList getCheckboxList() {
		if (checkboxlist == null) {
			// Built once with PORTCOUNT entries, that is 2 ports.
			checkboxlist = new SwitchPortList(PORTCOUNT);
		}
		return checkboxlist;
	}
	
	/**
	 * Unlike the other button getters this one is protected, so subclasses can reach the Save
	 * button.
	 */
	protected JButton getBtnSave() {
		if (btnSave ==null) {
			btnSave = new JButton();
			btnSave.setPreferredSize(new Dimension(80, 24));
			btnSave.setMargin(new Insets(2, 2, 2, 2));
			btnSave.setText(picker.getString("ui.btn.save"));
			btnSave.setActionCommand(SAVE);
			btnSave.addActionListener(this);
		}
		return btnSave;
	}
	
	/**
	 * Repeats the non-null branch of setNode without the null check. Its only caller,
	 * SetBasicInfoAct, runs it only when node is not null.
	 */
	private void resetTargetParam(){
		TopNodeInfo devInfo = node.getNodeInfo();
		target.setTargetHost(devInfo.getIp());
		target.setTimeout(devInfo.getGetTimeout());

		target.setWriteCommunity(devInfo.getWriteComm());
		target.setCommunity(devInfo.getReadComm());
		
	}

}
