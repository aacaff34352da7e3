/*
 * Swing panel that reads and writes a managed card's settings over SNMP for the selected device
 * node. Two MibPanels built from IPPRODUCT-SYSTEM-MIB columns show the card details, queried at
 * instance 1, and the system configuration, queried at instance 0. poll fills both through one
 * shared SnmpTarget. setNode must be called first, because it loads the node's IP, timeout and
 * communities into that target. The Set action writes the configuration back, stores the new IP
 * and communities in the topology database and reloads the target from them. The reset, default
 * and save buttons each write their own value to cardOperate.1 and log the outcome.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.protocol.bean.InsertTopNodeBean;
import com.bravimex.ems.protocol.bean.UpdateDBBean;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.arithmetic.JudgeString;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.MibPanelModel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements IPoll through poll. It is also the ActionListener for the default and save buttons,
 * which carry action commands rather than Action objects like the other buttons.
 */
public class BasicInfoPanel extends JPanel implements IPoll,EPonMibConstants,ActionListener {

	
	private static final long serialVersionUID = 1L;
	private final static StrPicker picker = StrPicker.instance();
	/**
	 * One SnmpTarget per panel, reused by every query and set. Its host, timeout and communities
	 * come from setNode or resetTargetParam, and each card-operation write overwrites its object
	 * ID.
	 */
	private SnmpTarget target;
	/**
	 * Shared by every instance of this panel.
	 */
	private final static MibOperations mibs = MibOperationsFactory.createMibOptions();
	/**
	 * Shared loader that backs both MibPanel models and their panels.
	 */
	private final static MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	
	private MibPanel sysconfigPanel = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JButton btnSetBasic = null;
	private JButton btnRefresh = null;
	private JButton btnSave;
	private JButton btnReset = null;
	private JButton btnDefault = null;
    /**
     * Device whose data is shown; it stays null until setNode is called. Reset, save and default
     * cast it to OltTreeNode, so for those actions it must be one.
     */
    private BasicDeviceTreeNode node = null;
	private JPanel mainPanel = null;
	private MibPanel mainCardPanel = null;
	private static final String DEFAULT = "default";
	private static final String SAVE = "Save";
	private static final String FACTORY="Save";

    /**
     * This is the default constructor
     */
    public BasicInfoPanel() {
        super();
        initialize();
    }
    
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// These target parameters are fixed here for all requests; host, timeout and communities
		// are left for setNode.
		target = new SnmpTarget();
		target.setSnmpVersion(1);
		target.setMibOperations(mibs);
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridy = 0;
		c.weightx = 1.0;
		c.insets = new java.awt.Insets(2, 2, 2 ,2);
		c.weighty = 1.0;
		c.gridx = 0;
		
		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.fill = GridBagConstraints.BOTH;
		c1.insets = new java.awt.Insets(2, 2, 2 ,2);
		c1.weighty = 1.0;
		c1.weightx = 1.0;
		c1.gridy = 1;
		this.setSize(new Dimension(576, 426));
		// The initial size also becomes the minimum size, so the layout cannot shrink the panel
		// below 576x426.
		this.setMinimumSize(this.getSize());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Only jPanel1 is added here. Building it creates both MibPanels and all the buttons, so
        // sysconfigPanel is non-null once the constructor returns, which pollSysConfig and
        // setBasicInfo rely on.
        this.add(getJPanel1(), c);
	}

	/**
	 * This method initializes sysconfigPanel	
	 * 	
	 * @return com.bravimex.ems.utils.component.MibPanel	
	 */
	private MibPanel getSysconfigPanel() {
		if (null == sysconfigPanel) {
			
			String[] cols = {
					"consolePortSpd",
					"oamsupport",
					"snmpReadCommunity",
					"snmpRWCommunity",
					"trapDstIpAddr1",
					"trapDstIpAddr2",
					"trapDstIpAddr3",
					"trapDstIpAddr4",
					"outbandmanageIpAddr",
					"outbandmanageNetMask"};

			// The model reads these columns from IPPRODUCT-SYSTEM-MIB. setBasicInfo reads model
			// values by their position in this array (2, 3 and 8), so reordering the array changes
			// what it stores.
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-SYSTEM-MIB", cols, mibsloader) ;
			sysconfigPanel = new MibPanel(md,mibsloader);
			sysconfigPanel.setBorder(new TitledBorder(null, picker.getString("title.systemcfg"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		}
		return sysconfigPanel;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints c3 = new GridBagConstraints();
			c3.gridx = 0;
			c3.fill = GridBagConstraints.BOTH;
			c3.insets = new java.awt.Insets(2, 2, 2 ,2);
			c3.weighty = 1.0;
			c3.anchor = GridBagConstraints.NORTH;
			c3.gridy = 2;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
			// Card details and configuration sit at the top, and the button row sits at the
			// bottom.
			jPanel1.add(getMainPanel(), BorderLayout.NORTH);
			jPanel1.add(getJPanel2(), BorderLayout.SOUTH);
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
			GridBagConstraints c4 = new GridBagConstraints();
			c4.anchor = GridBagConstraints.NORTH;
			c4.gridx = 3;
			c4.insets = new java.awt.Insets(2,10,2,10);
			c4.gridy = 0;
			GridBagConstraints c3 = new GridBagConstraints();
			c3.gridx = 3;
			c3.insets = new java.awt.Insets(20,10,2,10);
			c3.gridy = 0;
			GridBagConstraints c2 = new GridBagConstraints();
			c2.gridx = 2;
			c2.insets = new java.awt.Insets(2,10,2,10);
			c2.anchor = GridBagConstraints.NORTH;
			c2.gridy = 0;
			GridBagConstraints c1 = new GridBagConstraints();
			c1.gridx = 1;
			c1.insets = new java.awt.Insets(2,10,2,10);
			c1.gridy = 0;
			c1.weighty = 1.0;
			c1.anchor = GridBagConstraints.NORTH;
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.insets = new java.awt.Insets(2,10,2,10);
			c.anchor = GridBagConstraints.NORTH;
			c.gridy = 0;
			jPanel2 = new JPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			// Minimum column widths for the five button columns, which are, from left to right:
			// refresh, set, reset, default and save.
			gridBagLayout.columnWidths = new int[] {0, 0, 0, 0, 7};
			jPanel2.setLayout(gridBagLayout);
			jPanel2.setPreferredSize(new Dimension(90, 30));
			jPanel2.add(getBtnRefresh(), c);
			jPanel2.add(getBtnSetBasic(), c1);
			jPanel2.add(getBtnReset(), c2);
			jPanel2.add(getDefaultBtn(), c4);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
			gridBagConstraints.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 4;
			jPanel2.add(getBtnSave(), gridBagConstraints);
		}
		return jPanel2;
	}
	
	
	private class ResetManagerCardAct extends AbstractAction {
		
		private static final long serialVersionUID = 1L;

		public ResetManagerCardAct() {
			super(picker.getString("ui.btn.reset"));
		}
		
		public void actionPerformed(ActionEvent e) {
			// Nothing is sent unless the user confirms the question box.
			if(!MessageDialog.QuesBox(BasicInfoPanel.this, picker.getString("quest.resetctr"))){
				return;
			}
			OltTreeNode oltnd = (OltTreeNode)node;
			// Writes instance 1 of cardOperate; this action sends the value 2.
			target.setObjectID(MibsLoader.getMibOid("cardOperate", "IPPRODUCT-SYSTEM-MIB")+".1");
			
			try {
				target.snmpSet("2");
				String optret ;
				// An SNMP error code of 0 logs the localized success text; any other code logs the
				// agent's error string.
				if (0 == target.getErrorCode()) {
					optret = picker.getString("ui.optret.success");
				} else {
					optret = target.getErrorString();
				}   
				String log = StrPicker.instance().getString("log.mcc.reset") + optret ;
				// The log pattern takes the node name first and the OLT node's IP second.
				log = String.format(log, node.getNodeInfo().getName() , oltnd.getNodeInfo().getIp());
				LogListModel.operationLogModel().addLogger(log);
			} catch(Exception e1) {
				// Exceptions are only printed to the console; they produce no log entry or dialog.
				e1.printStackTrace();
			}
		}
		
	}
	
	
	private class SetBasicInfoAct extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public SetBasicInfoAct() {
			super(picker.getString("ui.btn.set"));
		}
		
		public void actionPerformed(ActionEvent e) {
			// Does nothing without a node. After the write, the target is reloaded from the node
			// info, which setBasicInfo may have just changed.
			if (null != node) {
				setBasicInfo();
				resetTargetParam();
			}
		}
		
		private void setBasicInfo() {
			String logpatt = picker.getString("log.set");
			String log = logpatt;
			String ret = null;
			// The six address fields are checked in turn. The first one that is not a valid IP
			// address shows an error and stops the method before any SNMP write, so a bad mask or
			// trap address blocks the whole set.
			if (!JudgeString.isIpaddress(sysconfigPanel.getEditorByName("outbandmanageIpAddr").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if (!JudgeString.isIpaddress(sysconfigPanel.getEditorByName("outbandmanageNetMask").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if (!JudgeString.isIpaddress(sysconfigPanel.getEditorByName("trapDstIpAddr1").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if (!JudgeString.isIpaddress(sysconfigPanel.getEditorByName("trapDstIpAddr2").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if (!JudgeString.isIpaddress(sysconfigPanel.getEditorByName("trapDstIpAddr3").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			if (!JudgeString.isIpaddress(sysconfigPanel.getEditorByName("trapDstIpAddr4").toString())){
				MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
				return;
			}
			try {
				// Writes the edited columns at instance 0. A null result skips both the log entry
				// and the database update.
				ret = sysconfigPanel.set(target, new Object[] {0});
				if (null != ret) {
					log = String.format(log, ret, picker.getString("log.success"), "");
					LogListModel.operationLogModel().addLogger(log);
					MibPanelModel model = sysconfigPanel.getModel();
					TopNodeInfo devInfo = node.getNodeInfo();
					// The indexes follow the cols order in getSysconfigPanel: 8 is
					// outbandmanageIpAddr, 2 is snmpReadCommunity and 3 is snmpRWCommunity. The
					// node info therefore takes the new management address and communities.
					devInfo.setIp(model.getValue(8).toString());
					devInfo.setReadComm(model.getValue(2).toString());
					devInfo.setWriteComm(model.getValue(3).toString());
					InsertTopNodeBean bean = new InsertTopNodeBean();
					bean.setNodeInfo(devInfo);
					bean.setPictureId(-1);
					// Stores the changed node info. Only a non-null acknowledgement updates the
					// tree node and tells the tree model that the node changed.
					UpdateDBBean ack = DBManager.updateTopNode(bean);
					if (ack != null) {
						node.setNodeInfo(bean.getNodeInfo());
						TopTreeModel.instance().nodeChanged(node);
					}
				}
			} catch (Exception error) {
				// Failures are logged with the exception message in place of the result and with
				// the fail text.
				LogListModel.operationLogModel().addLogger(String.format(log, error.getMessage(), picker.getString("log.fail"), ""));
			}
		}
	}
	
	private class RefreshAct extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public RefreshAct() {
			super(picker.getString("ui.btn.refresh"));
		}
		
		public void actionPerformed(ActionEvent e) {
			// Refresh is ignored until setNode has supplied a node.
			if (null != node) {
				poll();
			}
		}
	}
	
	/**
	 * This method initializes btnSetBasic	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnSetBasic() {
		if (btnSetBasic == null) {
			btnSetBasic = new JButton();
			btnSetBasic.setAction(new SetBasicInfoAct());
			btnSetBasic.setPreferredSize(new Dimension(80, 24));
		}
		return btnSetBasic;
	}

	/**
	 * This method initializes btnRefresh	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setAction(new RefreshAct());
			btnRefresh.setPreferredSize(new Dimension(80, 24));
			// Starts from the button's current insets and narrows only the left and right margins
			// to 3 pixels.
			Insets insets = btnRefresh.getInsets();
			insets.left = 3;
			insets.right = 3;
			btnRefresh.setMargin(insets);
		}
		return btnRefresh;
	}
	
	private JButton getBtnReset() {
		if (null == btnReset) {
			btnReset = new JButton();
			btnReset.setAction(new ResetManagerCardAct());
			btnReset.setMnemonic(KeyEvent.VK_UNDEFINED);
			btnReset.setPreferredSize(new Dimension(80, 24));
		}
		return btnReset;
	}

	/**
	 * Queries the system configuration first, then the card details. Each query catches its own
	 * SnmpRWException, so a failure in the first one does not stop the second.
	 */
	public void poll() {
		pollSysConfig();
		pollMainCard();
	}

	private void pollMainCard() {
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			// Card details are read at instance 1, and the returned text becomes the first
			// argument of the query log pattern.
			ret = getMainCardPanel().query(target, new Object[]{1});
			log = String.format(log,  ret, succ,"");
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// On SnmpRWException the unformatted pattern is filled with the message and two empty
			// strings, so no success text appears.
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
			// The configuration is read at instance 0, unlike the card details.
			ret = sysconfigPanel.query(target, new Object[]{0});
			log = String.format(log,  ret, succ,"");
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", "");
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}

	/**
	 * Must be called before polling or any action, because it points the shared target at the
	 * node's IP and sets its timeout and communities. A null node clears the field but leaves the
	 * target's earlier settings in place.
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

	public void setOnline(boolean online) {
		
	}
	/**
	 * Disables the reset and set actions, and the default and save buttons, which use this panel
	 * as their listener.
	 */
	public void initRight() {
		int right = Application.getCurrentRight();
		// right 3 is read-only access
		this.getBtnReset().getAction().setEnabled(right != 3);
		this.getBtnSetBasic().getAction().setEnabled(right != 3);
		this.getDefaultBtn().setEnabled(right != 3);
		this.getBtnSave().setEnabled(right != 3);
	}
	/**
	 * This method initializes mainPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.fill =GridBagConstraints.BOTH;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			// Card details take row 0 and stretch horizontally; the configuration panel takes row
			// 1.
			mainPanel.add(getMainCardPanel(), gridBagConstraints1);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			mainPanel.add(getSysconfigPanel(), gridBagConstraints);
		}
		return mainPanel;
	}

	/**
	 * This method initializes mainCardPanel	
	 * 	
	 * @return com.bravimex.ems.utils.component.MibPanel	
	 */
	private MibPanel getMainCardPanel() {
		if (mainCardPanel == null) {
			// Read-only card columns, queried from IPPRODUCT-SYSTEM-MIB at instance 1 by
			// pollMainCard.
			String[] cols = {
					"cardType",
					"cardFactorySerial",
					"cardHwRev",
					"cardFwVer",
					"cardRunningStatus",
					"cardRuningTime"};
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-SYSTEM-MIB", cols, mibsloader);
			mainCardPanel = new MibPanel(md, mibsloader);
			mainCardPanel.setBorder(new TitledBorder(null, picker.getString("title.baseinfo"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		}
		return mainCardPanel;
	}
	
	
	public void actionPerformed(ActionEvent e) {
		String str = e.getActionCommand();
		// Dispatches on the action command. The default button first needs the user's
		// confirmation; save runs directly.
		if (str.equals(DEFAULT)) {
			if (!MessageDialog.QuesBox(this,picker.getString("quest.defaultmanagecard"))) {
				return;
			}
			defaultAction();
		} else if (SAVE == e.getActionCommand()) {
			save();
		}else if (FACTORY == e.getActionCommand()) {
			factory();
		}
	}
	
	private void save() {
		OltTreeNode oltnd = (OltTreeNode)node;
		// Same cardOperate.1 object as reset, written with the value 4. The result is logged under
		// the save-config key with the node name and the OLT IP.
		target.setObjectID(MibsLoader.getMibOid("cardOperate", "IPPRODUCT-SYSTEM-MIB")+".1");
		try {
			target.snmpSet("4");
			String optret ;
			if (0 == target.getErrorCode()) {
				optret = picker.getString("ui.optret.success");
			} else {
				optret = target.getErrorString();
			}   
			String log = StrPicker.instance().getString("log.savecfg") + optret ;
			log = String.format(log, node.getNodeInfo().getName() , oltnd.getNodeInfo().getIp());
			LogListModel.operationLogModel().addLogger(log);
		} catch(Exception e1) {
			e1.printStackTrace();
		}
		
	}
	
	private void factory() {
		OltTreeNode oltnd = (OltTreeNode)node;
		// Writes the value 5 to cardOperate.1 and logs the result under the factory key.
		target.setObjectID(MibsLoader.getMibOid("cardOperate", "IPPRODUCT-SYSTEM-MIB")+".1");
		try {
			target.snmpSet("5");
			String optret ;
			if (0 == target.getErrorCode()) {
				optret = picker.getString("ui.optret.success");
			} else {
				optret = target.getErrorString();
			}   
			String log = StrPicker.instance().getString("log.factory") + optret ;
			log = String.format(log, node.getNodeInfo().getName() , oltnd.getNodeInfo().getIp());
			LogListModel.operationLogModel().addLogger(log);
		} catch(Exception e1) {
			e1.printStackTrace();
		}
		
	}

	private void defaultAction() {
		OltTreeNode oltnd = (OltTreeNode)node;
		// Writes the value 3 to cardOperate.1; the user has already confirmed in actionPerformed.
		target.setObjectID(MibsLoader.getMibOid("cardOperate", "IPPRODUCT-SYSTEM-MIB")+".1");
		
		try {
			target.snmpSet("3");
			String optret ;
			if (0 == target.getErrorCode()) {
				optret = picker.getString("ui.optret.success");
			} else {
				optret = target.getErrorString();
			}   
			String log = StrPicker.instance().getString("log.mcc.default") + optret ;
			log = String.format(log, node.getNodeInfo().getName() , oltnd.getNodeInfo().getIp());
			LogListModel.operationLogModel().addLogger(log);
		} catch(Exception e1) {
			e1.printStackTrace();
		}
		
	}

	/**
	 * This method initializes btnDefault	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getDefaultBtn() {
		if (btnDefault == null) {
			btnDefault = new JButton();
			btnDefault.setText(picker.getString("ui.btn.default"));
			btnDefault.setPreferredSize(new Dimension(80, 24));
			btnDefault.setMargin(new Insets(2, 2, 2, 2));
			// The action command sends clicks through this panel's actionPerformed instead of an
			// Action object.
			btnDefault.setActionCommand(DEFAULT);
			btnDefault.addActionListener(this);
		}
		return btnDefault;
	}

	
	protected JButton getBtnSave() {
		if (btnSave == null) {
			btnSave = new JButton();
			btnSave.setPreferredSize(new Dimension(80, 24));
			btnSave.setMargin(new Insets(2, 2, 2, 2));
			btnSave.setText(picker.getString("ui.btn.save"));
			// Its SAVE command makes actionPerformed call save.
			btnSave.setActionCommand(SAVE);
			btnSave.addActionListener(this);
		}
		return btnSave;
	}

	/**
	 * Reloads host, timeout and communities from the node info after setBasicInfo, so later
	 * requests use the management IP and communities just written. The node must be non-null here.
	 */
	private void resetTargetParam() {
		TopNodeInfo devInfo = node.getNodeInfo();
		target.setTargetHost(devInfo.getIp());
		target.setTimeout(devInfo.getGetTimeout());
		target.setWriteCommunity(devInfo.getWriteComm());
		target.setCommunity(devInfo.getReadComm());
	}

}
