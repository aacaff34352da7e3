/*
 * Shows a device's user table in a Swing panel and lets the operator refresh, add or remove users
 * over SNMP. setNode must run before poll, addUser or delUser, because it points the single shared
 * SnmpTarget at the node's address, timeout and communities, and the log lines read the node's
 * path. Button presses reach actionPerformed, which routes on the action command. A refresh
 * re-queries the table model. An add runs a dialog, then a row-status sequence of create, column
 * set and activate. A delete sends one destroy set per selected row. Results go to the operation
 * log using format patterns fetched through the shared string picker.
 */
package com.pl.ems.plugin.plepon.client.ui.managecard;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.pl.ems.client.ui.frames.MessageDialog;
import com.pl.ems.client.ui.logger.LogListModel;
import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.plugin.plepon.client.ui.IPoll;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.plugin.plepon.nl.EPonMNPicker;
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.resource.MibOperationsFactory;
import com.pl.ems.utils.component.MibTable;
import com.pl.ems.utils.component.MibTableModel;
import com.pl.ems.utils.component.SnmpRWException;
import com.pl.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UserManage extends JPanel implements IPoll , ActionListener , EPonMibConstants{

	/**
	 * 画面 :用户管理
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Static members, so every panel instance shares the picker, MIB loader and MibOperations.
	 */
	private final static StrPicker picker = StrPicker.instance();		
	private final static MibsLoader mibsloader 	= new MibsLoader(EPonMNPicker.instance());
	private final static MibOperations mibs = MibOperationsFactory.createMibOptions();
	/**
	 * Action commands that tie each button to its branch in actionPerformed.
	 */
	private final static String add = "add";
	private final static String del = "del";
	private final static String ref = "ref";
	private BasicDeviceTreeNode node = null;
	/**
	 * One target is reused for every request, and each operation overwrites its object ID list
	 * before sending, so the OID set by the previous step does not carry over.
	 */
	private SnmpTarget target = null;
	private JPanel jPanel5 = null;
	private JButton btnAdd = null;
	private JButton btnDel = null;
	private JButton btnRefresh = null;
	private JScrollPane jScrollPane = null;
	private MibTable usrManageTable = null;

	/**
	 * This is the default constructor
	 */
	public UserManage() {
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The target is built before the table exists, but it only gets a host and communities
		// later, from setNode.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
        target.setLoadFromCompiledMibs(true);
        target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		this.setLayout(new BorderLayout());
        this.setSize(new Dimension(453, 207));
        this.add(getJPanel5(), BorderLayout.SOUTH);
        this.add(getJScrollPane(), BorderLayout.CENTER);
	}
	
	public void initRight() {
	}

	/**
	 * Queries the whole table through the model with no index arguments. On success the log
	 * pattern gets an empty message, the success text and the node path. On SnmpRWException the
	 * exception message fills the first slot and the status slot stays empty.
	 */
	public void poll() {
		MibTableModel md = this.getUsrManageTable().getModel();
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		try {
			md.query(target, new Object[] {});
			String succ = picker.getString("log.success");
			log = String.format(log, ret, succ, node.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "",
					node.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		}
		
	}

	/**
	 * Copies IP, get timeout, write community and read community into the target. A null node is
	 * stored, but the target keeps its previous settings.
	 */
	public void setNode(BasicDeviceTreeNode node) {
		this.node = node;
		if(node!=null){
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
	 * Commands other than the three constants are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals(ref)){
			this.poll();
		}else if(e.getActionCommand().equals(add)){
			this.addUser();
		}else if(e.getActionCommand().equals(del)){
			this.delUser();
		}
	}

	/**
	 * An empty selection returns without logging. Each selected row gets its own SNMP set, so a
	 * failed row does not stop the rest, and each row writes its own log line, naming the user
	 * from column 1.
	 */
	private void delUser() {
		int[] rs = this.getUsrManageTable().getSelectedRows();
		if(rs.length == 0)
			return ;
		MibTableModel md = this.getUsrManageTable().getModel();
		String oid = MibsLoader.getMibOid("userEntryRowStatus","IPPRODUCT-SYSTEM-MIB");
		int len = rs.length;
		for(int i = 0;i<len;++i){
			String dels = "";
			String[] oids = new String[1];
			// The row's index in column 0 is appended to the row-status OID, e.g. index 3 gives
			// "<userEntryRowStatus OID>.3".
			oids[0] = oid + "."+md.getValueAt(rs[i], 0).toString();
			dels += " "+md.getValueAt(rs[i], 1);
			String log = picker.getString("log.usermanage.del");
			this.target.setObjectIDList(oids);
			try {
				// RowStatus destroy
				target.snmpSet("6");
				// A non-zero agent error code is logged with the target's error string. A
				// DataException is logged with the exception text.
				if(target.getErrorCode() == 0){
					log = String.format(log, dels,picker.getString("log.success"));
					LogListModel.operationLogModel().addLogger(log);
				}else{
					log = String.format(log, dels,picker.getString("log.fail"));
					LogListModel.operationLogModel().addLogger(log +target.getErrorString());
				}
			} catch (DataException e) {
				log = String.format(log, dels,picker.getString("log.fail"));
				LogListModel.operationLogModel().addLogger(log + e);
			}
		}
		
	}

	/**
	 * Opens FrmAddUser owned by the enclosing JDialog (null when there is none) and continues only
	 * when getModelResult returns 0.
	 */
	private void addUser() {
		JDialog dlg = this.getParentDialog();
		
		FrmAddUser addfrm = new FrmAddUser(dlg);
		addfrm.setVisible(true);
		addfrm.getUserID().grabFocus();
		if(addfrm.getModelResult() == 0){
			String index = addfrm.getUserID().getText().trim();
			MibTableModel model = this.getUsrManageTable().getModel();
			int count = model.getRowCount();
			// Checks for duplicates only against column 0 of the rows currently loaded, e.g.
			// entering "2" while a row has index 2 shows an error and sends nothing.
			for(int i = 0;i<count;++i){
				if(index.equals(model.getValueAt(i, 0).toString())) {
					MessageDialog.ErrorBox(picker.getString("ui.error.erroruserid"));
					return;
				}
			}
			String logpatt = picker.getString("log.adduser");
			String logstr = logpatt;
			String rowoid = MibsLoader.getMibOid("userEntryRowStatus","IPPRODUCT-SYSTEM-MIB");
			String oid = rowoid + "."+index;
			this.target.setObjectID(oid);
			try {
				// RowStatus createAndWait
				this.target.snmpSet("5");
				if(this.target.getErrorCode() == 0){
					// All four columns share the user's index as the final OID component.
					String[] oids = new String[4];
					oids[0] = MibsLoader.getMibOid("userName","IPPRODUCT-SYSTEM-MIB") + "."+index;
					oids[1] = MibsLoader.getMibOid("userPassword","IPPRODUCT-SYSTEM-MIB") + "."+index;
					oids[2] = MibsLoader.getMibOid("userPermission","IPPRODUCT-SYSTEM-MIB") + "."+index;
					oids[3] = MibsLoader.getMibOid("loginTimeout","IPPRODUCT-SYSTEM-MIB") + "."+ index;
					SnmpVar[] vars = new SnmpVar[4];
					String username = addfrm.getUserName().getText().trim();
					String pwd = addfrm.getPwd().getText().trim();
					String permission = addfrm.getPermissionCode();
					String timeout = addfrm.getTimeout().getText().trim();
					try {
						// Each text value becomes an SnmpVar typed by its MIB node's syntax, so a
						// value that does not fit that type throws SnmpException here.
						vars[0] = SnmpVar.createVariable(username, MibsLoader.getMibNode("userName","IPPRODUCT-SYSTEM-MIB").getSyntax().getType());
						vars[1] = SnmpVar.createVariable(pwd, MibsLoader.getMibNode("userPassword","IPPRODUCT-SYSTEM-MIB").getSyntax().getType());
						vars[2] = SnmpVar.createVariable(permission, MibsLoader.getMibNode("userPermission","IPPRODUCT-SYSTEM-MIB").getSyntax().getType());
						vars[3] = SnmpVar.createVariable(timeout, MibsLoader.getMibNode("loginTimeout","IPPRODUCT-SYSTEM-MIB").getSyntax().getType());
					} catch (SnmpException e) {
						e.printStackTrace();
						// The target is pointed back at the row-status OID so the destroy removes
						// the half-created row before the error is logged and shown.
						this.target.setObjectID(oid);
						// RowStatus destroy
						this.target.snmpSet("6");
						LogListModel.operationLogModel().addLogger(String.format(logstr, e.getMessage(),picker.getString("log.fail"),node.getStringPath()));
						MessageDialog.ErrorBox(e.getMessage());
						return;
					}
					// All four column values go out together in one set request.
					this.target.setObjectIDList(oids);
					this.target.snmpSetVariables(vars);
					if(this.target.getErrorCode() == 0){
						// The row is activated only after the column set succeeded.
						this.target.setObjectID(oid);
						// RowStatus active
						this.target.snmpSet("1");
						
						if(this.target.getErrorCode() == 0){
							logstr = String.format(logstr, username,picker.getString("log.success"),node.getStringPath());
							LogListModel.operationLogModel().addLogger(logstr);
						}else{
							logstr = String.format(logstr, username,picker.getString("log.fail"),node.getStringPath());
							LogListModel.operationLogModel().addLogger(logstr + this.target.getErrorString());
						}
					}
				}
			} catch (DataException e) {
				LogListModel.operationLogModel().addLogger(String.format(logstr, e.getMessage(),picker.getString("log.fail"),node.getStringPath()));
				e.printStackTrace();
			}
			
		
		}
		
	}
	
	

	/**
	 * Walks up the container chain to the nearest JDialog ancestor and returns null if there is
	 * none.
	 */
	private JDialog getParentDialog() {
		Component cmp = this.getParent();
		while(cmp != null){
			if(cmp instanceof JDialog)
				return (JDialog)cmp;
			cmp = cmp.getParent();
		}
		return null;
	}

	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		// Places refresh at grid column 0, add at 1 and delete at 2.
		if (jPanel5 == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(5, 10, 5, 5);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.insets = new Insets(5, 10, 5, 10);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.insets = new Insets(5, 5, 5, 10);
			jPanel5 = new JPanel();
			jPanel5.setLayout(new GridBagLayout());
			jPanel5.add(getBtnAdd(), gridBagConstraints);
			jPanel5.add(getBtnDel(), gridBagConstraints1);
			jPanel5.add(getBtnRefresh(), gridBagConstraints2);
		}
		return jPanel5;
	}

	/**
	 * This method initializes btnAdd	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnAdd() {
		if (btnAdd == null) {
			btnAdd = new JButton();
			btnAdd.setText(picker.getString("ui.btn.add"));
			btnAdd.setActionCommand(add);
			// The add button starts hidden.
			btnAdd.setVisible(false);
			btnAdd.addActionListener(this);
			btnAdd.setPreferredSize(new Dimension(80,24));
		}
		return btnAdd;
	}

	/**
	 * This method initializes btnDel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnDel() {
		if (btnDel == null) {
			btnDel = new JButton();
			btnDel.setText(picker.getString("ui.btn.del"));
			btnDel.setActionCommand(del);
			btnDel.addActionListener(this);
			// The delete button starts hidden too.
			btnDel.setVisible(false);
			btnDel.setPreferredSize(new Dimension(80,24));
		}
		return btnDel;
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
			btnRefresh.setActionCommand(ref);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(80,24));
		}
		return btnRefresh;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getUsrManageTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes usrManageTable	
	 * 	
	 * @return com.pl.ems.utils.component.MibTable	
	 */
	private MibTable getUsrManageTable() {
		if (usrManageTable == null) {
			// Column 0 holds the row index that addUser and delUser read, and column 1 holds the
			// name that delUser logs, so this order must be kept.
			String[] cols = new String[]{"userindex","userName","userPassword","userPermission","loginTimeout"};
			MibTableModel md = new MibTableModel("IPPRODUCT-SYSTEM-MIB",cols,mibsloader);
			usrManageTable = new MibTable(md);
			// Read-only: changes go only through the add and delete SNMP operations.
			usrManageTable.setEditable(false);
		}
		return usrManageTable;
	}

}
