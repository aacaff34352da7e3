/*
 * Shows the device's in-band management interface rows in a read-only table, with a form below it
 * for editing one row's address, mask, gateway, VLAN and port status. Selecting a table row copies
 * that row's values into the form. Set validates the three address fields, checks the gateway
 * against both the entered network and the device's current one, writes the form over SNMP using
 * the row's index, then re-queries the table. Refresh re-reads the whole table. One SnmpTarget is
 * shared by the table query, the form write and the extra reads of the current address and mask,
 * and it has no host until setNode is called with a non-null node.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.arithmetic.JudgeString;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.MibTable;
import com.bravimex.ems.utils.component.MibTableModel;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NetInterfaceMgrPane extends JPanel implements IPoll, ActionListener, EPonMibConstants {

	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();
	/**
	 * Used only to turn MIB object names into numbered OIDs when reading the current management
	 * address and mask.
	 */
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	/**
	 * Shared by the table model and the form model, so both resolve the same MIB objects.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	
	/**
	 * Action commands given to the buttons and matched in actionPerformed.
	 */
	private static final String REFRESH = "refresh";
	private static final String ADD = "add";
	private static final String DEL = "deletes";
	private static final String SET = "set";
	
	
	/**
	 * Replaced by setNode; until then it is a node built from an empty TopNodeInfo, used only for
	 * its path in log lines.
	 */
	private BasicDeviceTreeNode node = null;
	private SnmpTarget target = null;
	private JScrollPane sp = null;
	
	private MibTable mibTable = null;
	
	private JPanel jPanel = null;
	
	private MibPanel mibPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnSet = null;
	private JButton btnAdd = null;
	private JButton btnDel = null;
	private JButton btnRefresh = null;
	/**
	 * This is the default constructor
	 */
	public NetInterfaceMgrPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(424, 203));
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5,5, 5), BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));

		this.add(getSp(), BorderLayout.CENTER);
		this.add(getJPanel(), BorderLayout.SOUTH);

		// Host, timeout and communities are filled in later by setNode; the fixed settings here
		// stay the same for every device.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
		node = new OltTreeNode(new TopNodeInfo());
	}

	@Override
	public void initRight() {
		// A current right of exactly 3 disables Set; any other value enables it. Refresh is never
		// affected.
		int right = Application.getCurrentRight();
		this.btnSet.setEnabled(right != 3);
	}

	@Override
	public void poll() {
		MibTableModel md = mibTable.getModel();
		// The log pattern takes three arguments: result text (empty for a query), outcome text,
		// and the node's path. On failure the exception message goes in the first slot and the
		// outcome is left blank.
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret ="";
		try {
			md.query(target);
			String succ = picker.getString("log.success");
			log = String.format(log, ret,succ, node.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(),"", node.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// With a null node the target keeps the previous device's settings.
		this.node = node;
		if(null != node){
			TopNodeInfo devInfo = node.getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			// The write community is used by the Set write, and the read community by table
			// queries and the management-parameter reads.
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}
	}

	@Override
	public void setOnline(boolean online) {

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(REFRESH == e.getActionCommand()){
			poll();
		}else if(ADD == e.getActionCommand()){
			add();
		}else if(SET == e.getActionCommand()){
			set();
		}
	}

	private void set() {
		// Starts from the highlighted row but is overridden by the last row whose address column
		// (column 1) equals the form's first field. Typing an address that already exists
		// therefore targets that row, whatever is highlighted.
		int row = mibTable.getSelectedRow();
		SnmpVar v = mibPanel.getModel().getValue(0);
		for(int i = 0;i< mibTable.getModel().getRowCount();i++){
			SnmpVar cv = mibTable.getModel().getSnmpVarAt(i, 1);
			if(cv.equals(v)){
				row = i;
			}
		}
		// Only reached when nothing is selected and no row's address matches the form.
		if(row < 0){
			MessageDialog.ErrorBox(this, picker.getString("info.needselect"));
			return;
		}
		
		// Each of the three address fields is checked in turn; the first bad one shows the error
		// and nothing is sent.
		if(!JudgeString.isIpaddress(this.getMibPanel().getEditorByName("inbandmanageIpAddr").toString())){
		    MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
		    return;
		}
		
		if(!JudgeString.isIpaddress(this.getMibPanel().getEditorByName("inbandmanageNetMask").toString())){
		    MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
		    return;
		}
		
		if(!JudgeString.isIpaddress(this.getMibPanel().getEditorByName("inbandmanageGateway").toString())){
		    MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
		    return;
		}
		
		// Reads the device's current address and mask over the same target; an entry stays null if
		// its read fails or reports an error.
		String[] mgmtNetworkParam = getMgmtNetworkParam();
		
		// the gateway must lie in the segment of either the entered address or the current management address
		if(!JudgeString.IsCharArraySame(JudgeString.IsIpSameNetworkSegment(this.getMibPanel().getEditorByName("inbandmanageIpAddr").toString(), this.getMibPanel().getEditorByName("inbandmanageNetMask").toString()), JudgeString.IsIpSameNetworkSegment(this.getMibPanel().getEditorByName("inbandmanageGateway").toString(), this.getMibPanel().getEditorByName("inbandmanageNetMask").toString())) && !JudgeString.IsCharArraySame(JudgeString.IsIpSameNetworkSegment(mgmtNetworkParam[0], mgmtNetworkParam[1]), JudgeString.IsIpSameNetworkSegment(this.getMibPanel().getEditorByName("inbandmanageGateway").toString(), mgmtNetworkParam[1]))){
			MessageDialog.ErrorBox(picker.getString("error.inputipgatewayerror"));
			return;
		}
		
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret ="";
		String succ = picker.getString("log.success");
		Object id = null;
		// Column 0 holds inbandifindex, passed as the instance to write. The text mibPanel.set
		// returns fills the log's first slot.
		id = mibTable.getModel().getValueAt(row, 0);
		try {
			ret = mibPanel.set(target,id);
			log = String.format(log,ret, succ,node.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
			// The table is re-queried and the row re-selected. The selection listener then reloads
			// the form from the fresh data, so the form shows what the device actually stored.
			mibTable.getModel().query(target);
			mibTable.setRowSelectionInterval(row, row);
			mibTable.setColumnSelectionInterval(0, 0);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(),"",node.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}

	private void add() {
	}

	private JScrollPane getSp() {
		if (sp == null) {
			sp = new JScrollPane();
			sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(null, picker.getString("ui.title.netifmgr"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)), BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			sp.setViewportView(getMibTable());
		}
		return sp;
	}

	private MibTable getMibTable() {
		if(null == mibTable){
			// Column 0 is the row index; columns 1 to 5 match the form's five fields in the same
			// order.
			String[] cols = new String[] { "inbandifindex","inbandmanageIpAddr", "inbandmanageNetMask", "inbandmanageGateway", "inbandmanagevlan", "inbandportstatus"};
			final MibTableModel md = new MibTableModel("IPPRODUCT-SYSTEM-MIB",cols,mibsloader);
			mibTable = new MibTable(md);
			
			mibTable.setEditable(false);
			mibTable.setRowSelectionAllowed(true);
			
			mibTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener(){
						public void valueChanged(ListSelectionEvent e){
							int row = mibTable.getSelectedRow();
							if(-1 != row){
								// Copies table column i into form slot i-1. The loop stops at
								// whichever of the two runs out first, so a size mismatch drops
								// the extra fields instead of failing.
								for(int i = 1;i<md.getColumnCount()&&((i-1)<mibPanel.getModel().getSize());i++){
									mibPanel.getModel().setValue(i-1, md.getSnmpVarAt(row,i));
								}
							}
						}
					}
			);
			
		}
		return mibTable;
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setPreferredSize(new Dimension(40, 120));
			jPanel.add(getMibPanel(), BorderLayout.CENTER);
			jPanel.add(getJPanel1(), BorderLayout.SOUTH);
		}
		return jPanel;
	}

	public MibPanel getMibPanel() {
		if(null == mibPanel){
			// Must list the same names, in the same order, as table columns 1 to 5. The selection
			// listener copies by position, and set compares form slot 0 with table column 1.
			String[] cols = new String[] { "inbandmanageIpAddr", "inbandmanageNetMask", "inbandmanageGateway", "inbandmanagevlan", "inbandportstatus"};
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-SYSTEM-MIB",cols,mibsloader);
			mibPanel = new MibPanel(md,mibsloader);
		}
		return mibPanel;
	}

	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 3;
			gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setPreferredSize(new Dimension(0, 40));
			// Only Refresh and Set are placed, at grid columns 0 and 3.
			jPanel1.add(getBtnRefresh(), gridBagConstraints);
			jPanel1.add(getBtnSet(), gridBagConstraints3);
		}
		return jPanel1;
	}

	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setPreferredSize(new Dimension(84, 24));
			btnSet.setActionCommand(SET);
			btnSet.addActionListener(this);
		}
		return btnSet;
	}

	private JButton getBtnAdd() {
		if (btnAdd == null) {
			btnAdd = new JButton();
			btnAdd.setText(picker.getString("ui.btn.add"));
			btnAdd.setPreferredSize(new Dimension(84, 24));
			btnAdd.setActionCommand(ADD);
			btnAdd.addActionListener(this);
		}
		return btnAdd;
	}

	private JButton getBtnDel() {
		if (btnDel == null) {
			btnDel = new JButton();
			btnDel.setText(picker.getString("ui.btn.del"));
			btnDel.setPreferredSize(new Dimension(84, 24));
			btnDel.setActionCommand(DEL);
			btnDel.addActionListener(this);
		}
		return btnDel;
	}

	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setPreferredSize(new Dimension(84, 24));
			btnRefresh.setActionCommand(REFRESH);
			btnRefresh.addActionListener(this);
		}
		return btnRefresh;
	}
	
	private String[] getMgmtNetworkParam(){
		String[] res = new String[2];
		SnmpVar var = null;
		
		// The ".0" suffix addresses the scalar instance of the object rather than a table row.
		String ifIpAddrOid = mibs.getMibNode("inbandmanageIpAddr").getNumberedOIDString() + ".0";
		target.setObjectID(ifIpAddrOid);
		var = target.snmpGetVariable();
		// A value is used only when the get succeeded and the target reports error code 0.
		if(null != var && var.toValue() != null && target.getErrorCode() == 0){
			byte[] bit = var.toBytes();
			// Each of the first four bytes is masked with 0xff to give 0 to 255. For example, byte
			// -64 becomes 192. At least four bytes are required.
			res[0] = (bit[0] & 0xff) +"."+ (bit[1] & 0xff) + "." + (bit[2] & 0xff) + "." + (bit[3] & 0xff);
		}
		
		String ifNetMaskOid = mibs.getMibNode("inbandmanageNetMask").getNumberedOIDString() + ".0";
		target.setObjectID(ifNetMaskOid);
		var = target.snmpGetVariable();
		if(null != var && var.toValue() != null && target.getErrorCode() == 0){
			byte[] bit = var.toBytes();
			res[1] = (bit[0] & 0xff) +"."+ (bit[1] & 0xff) + "." + (bit[2] & 0xff) + "." + (bit[3] & 0xff);
		}
			
		return res;
	}

}
