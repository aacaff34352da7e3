/*
 * Lists the device's user accounts from IPPRODUCT-SYSTEM-MIB in an editable table, with refresh,
 * add, delete and set buttons that all go through one SnmpTarget. setNode fills that target with
 * the device's address, communities and timeout. Every action that logs also calls
 * node.getStringPath(), so node must be set before poll, addUser or setUser run. Add collects its
 * values from a FrmAddUser dialog and writes the whole row in a single multi-variable set. Delete
 * writes a row-status value for each selected row, skipping the built-in accounts, and set pushes
 * the model's edited cells. Add and delete then call poll to reload the table.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.MibTable;
import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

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

public class UserManage extends JPanel  implements IPoll, ActionListener, EPonMibConstants {

	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	/**
	 * These MIB operations are static and shared by all instances; each panel passes them to its
	 * own target in initialize.
	 */
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	private static final String add = "add";
	private static final String del="del";
	private static final String ref="ref";
	private static final String set="set";
	/**
	 * Gives every log line its device path; it stays null until setNode is called.
	 */
	private BasicDeviceTreeNode node=null;
	private SnmpTarget target=null;
	private JPanel btnPanel = null;
	private JButton addBtn = null;
	private JButton delBtn = null;
	private JButton refBtn = null;
	private JButton setBtn = null;
	private JScrollPane jScrollPane = null;
	private MibTable usrManageTable = null;
	public UserManage()
	{
		super();
		initialize();
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The target is built before the table and buttons and receives the same fixed protocol
		// settings as the uplink panel; setNode adds the device-specific values later.
		target=new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(453, 207));
		this.add(getBtnPanel(), BorderLayout.SOUTH);
		this.add(getJScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * No right level changes anything here, so all four buttons stay enabled whatever the user's
	 * right.
	 */
	public void initRight()
	{
		
	}
	public void poll() {
		MibTableModel md = getUsrManageTable().getModel();
		// Row selection is switched on before each query, because delUser works from the selected
		// rows.
		usrManageTable.setRowSelectionAllowed(true);
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		try {
			// Both branches below format the node's path, so polling before setNode fails at that
			// call.
			md.query(target, new Object[0]);
			String succ = picker.getString("log.success");
			log = String.format(log, ret, succ, node.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", node.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		}
	}

	/**
	 * Unlike the uplink panel, this accepts any BasicDeviceTreeNode. A null node only clears the
	 * field and leaves the target's previous host and communities in place.
	 */
	public void setNode(BasicDeviceTreeNode node) {
		this.node=node;
		if(node != null){
			TopNodeInfo devInfo = node.getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}
	}

	public void setOnline(boolean online) {
	}

	public void actionPerformed(ActionEvent e) {
		// Commands are compared by value, and any command other than the four button commands is
		// ignored.
		if (e.getActionCommand().equals(ref))
		{
			poll();
		}
		else if (e.getActionCommand().equals(add))
		{
			addUser();
		}
		else if (e.getActionCommand().equals(del))
		{
			delUser();
		}
		else if (e.getActionCommand().equals(set))
		{
			setUser();
		}
	}
	
	/**
	 * 删除选中的用户，内置账号除外
	 */
	private void delUser() {
		int[] rows = getUsrManageTable().getSelectedRows();
		if(rows == null || rows.length ==0)
		{
			return;
		}
		// Each selected row is removed with its own set request, so a failure on one row does not
		// stop the rest.
		for(int row : rows)
		{
			String username = usrManageTable.getModel().getValueAt(row, 1).toString();
			// Rows named admin, user or guest are skipped without a message, so a selection of
			// only those rows still ends in a reload with nothing removed.
			if (username.equals("admin") || username.equals("user") || username.equals("guest"))
			{
				continue;
			}
			String id = usrManageTable.getModel().getValueAt(row, 0).toString();
			// Column 0 holds the row's instance index: a row with id 5 is addressed as the
			// userEntryRowStatus OID plus ".5".
			String oid=MibsLoader.getMibOid("userEntryRowStatus", "IPPRODUCT-SYSTEM-MIB")+"."+id;
			target.setObjectID(oid);
			try {
				target.snmpSet("6");
			}
			catch(DataException e)
			{
			}
		}
		// The table reloads once, after all the deletes.
		poll();
	}
	private void addUser()
	{
		// This is null when the panel is not inside a JDialog, and that null is then passed as the
		// add form's owner.
		JDialog dlg = getParentDialog();
		FrmAddUser addfrm=new FrmAddUser(dlg);
		addfrm.setVisible(true);
		addfrm.getUserName().grabFocus();
		// getModelResult is read as soon as setVisible returns, and only a result of 0 goes on to
		// write the user.
		if(addfrm.getModelResult() == 0)
		{
			// Every OID below uses instance suffix 0, so the name, for example, is written to the
			// userName OID plus ".0".
			String index="0";
			String logpatt = picker.getString("log.adduser");
			String logstr = logpatt;
			try {
				// Logs the failure and returns if the previous SNMP operation on this shared target
				// left an error code.
				if(target.getErrorCode() != 0) {
					LogListModel.operationLogModel().addLogger(String.format(logstr, target.getErrorString(), picker.getString("log.fail"), node.getStringPath()));
					return;
				}
				// userName.index
				String[] oids = new String[5];
				oids[0] = MibsLoader.getMibOid("userName", "IPPRODUCT-SYSTEM-MIB") + "."+ index;
				oids[1] = MibsLoader.getMibOid("userPassword", "IPPRODUCT-SYSTEM-MIB") + "."+ index;
				oids[2] = MibsLoader.getMibOid("userPermission", "IPPRODUCT-SYSTEM-MIB") + "."+ index;
				oids[3] = MibsLoader.getMibOid("loginTimeout", "IPPRODUCT-SYSTEM-MIB") + "."+ index;
				oids[4] = MibsLoader.getMibOid("userEntryRowStatus", "IPPRODUCT-SYSTEM-MIB") + "."+ index;
				
				// vars[i] must line up with oids[i]: name, password, permission, timeout, then row
				// status.
				SnmpVar[] vars = new SnmpVar[5];
				
				// Name, password and timeout are trimmed, while the permission code is taken from
				// the form as it is.
				String username=addfrm.getUserName().getText().trim();
				String pwd=addfrm.getPwd().getText().trim();
				String permission=addfrm.getPermissionCode();
				String timeout=addfrm.getTimeout().getText().trim();
				
				try {
					// Each text value is converted to the SnmpVar type declared by its MIB node's
					// syntax.
					vars[0] = SnmpVar.createVariable(username,MibsLoader.getMibNode("userName", "IPPRODUCT-SYSTEM-MIB").getSyntax().getType());
					vars[1] = SnmpVar.createVariable(pwd,MibsLoader.getMibNode("userPassword", "IPPRODUCT-SYSTEM-MIB").getSyntax().getType());
					vars[2] = SnmpVar.createVariable(permission,MibsLoader.getMibNode("userPermission", "IPPRODUCT-SYSTEM-MIB").getSyntax().getType());
					vars[3] = SnmpVar.createVariable(timeout,MibsLoader.getMibNode("loginTimeout", "IPPRODUCT-SYSTEM-MIB").getSyntax().getType());
					vars[4] = SnmpVar.createVariable("4",MibsLoader.getMibNode("userEntryRowStatus", "IPPRODUCT-SYSTEM-MIB").getSyntax().getType());
				} catch (SnmpException e) {
					// If conversion fails the failure is logged and no set is attempted.
					LogListModel.operationLogModel().addLogger(String.format(logstr, e.getMessage(), picker.getString("log.fail"), node.getStringPath()));
					e.printStackTrace();
					return;
				}
				
				// All five variables go in one set request, so the device receives the whole new
				// row together.
				target.setObjectIDList(oids);
				target.snmpSetVariables(vars);
				// add user end
				if(target.getErrorCode() == 0) {
					// On success the table reloads first, and the log line then carries the new
					// user's name in the first slot instead of an error.
					poll();
					logstr = String.format(logstr, username, picker.getString("log.success"), node.getStringPath());
					LogListModel.operationLogModel().addLogger(logstr);
				} else {
					LogListModel.operationLogModel().addLogger(String.format(logstr, target.getErrorString(), picker.getString("log.fail"), node.getStringPath()));
				}
			}
			catch(DataException e)
			{
				LogListModel.operationLogModel().addLogger(String.format(logstr, e.getMessage(), picker.getString("log.fail"), node.getStringPath()));
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pushes the edited cells through md.set and logs one success line for each string it returns.
	 * A null or empty result logs nothing.
	 */
	private void setUser() {
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String[] ret = null;
		MibTableModel md = usrManageTable.getModel();
		try {
			ret = md.set(target);
			if (null != ret && ret.length > 0) {
				for(String l : ret){
					log = String.format(logpatt, l, picker.getString("log.success"), node.getStringPath());
					LogListModel.operationLogModel().addLogger(log);
				}
			}

		} catch (SnmpRWException e) {
			// md.set throws before the loop can reassign log, so log still holds the raw pattern
			// here, filled with the message, the failure text and the node path.
			LogListModel.operationLogModel().addLogger(String.format(log, e.getMessage(), picker.getString("log.fail"), node.getStringPath()));
		}
	}


	/**
	 * 返回父对话框
	 * @return
	 */
	private JDialog getParentDialog() {
		// Climbs the container chain from the direct parent and returns the nearest JDialog
		// ancestor, or null when the top is reached without one.
		Component cmp = getParent();
		while(cmp != null) {
			if(cmp instanceof JDialog) {
				return (JDialog) cmp;
			}
			cmp = cmp.getParent();
		}
		return null;
	}	
	
	/**
	 * This method initializes btnPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getBtnPanel() {
		if (btnPanel == null) {
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.gridx = 3;
			gridBagConstraints4.insets = new Insets(5, 5, 5, 10);
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.gridx = 2;
			gridBagConstraints3.insets = new Insets(5, 10, 5, 5);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new Insets(5, 10, 5, 5);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(5, 10, 5, 10);
			btnPanel = new JPanel();
			btnPanel.setLayout(new GridBagLayout());
			// The buttons sit left to right as refresh, add, delete and set, in grid columns 0 to
			// 3.
			btnPanel.add(getRefBtn(), gridBagConstraints1);
			btnPanel.add(getAddBtn(), gridBagConstraints2);
			btnPanel.add(getDelBtn(), gridBagConstraints3);
			btnPanel.add(getSetBtn(), gridBagConstraints4);
		}
		return btnPanel;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getAddBtn() {
		if (addBtn == null) {
			addBtn = new JButton();
			addBtn.setText(picker.getString("ui.btn.add"));
			addBtn.setActionCommand(add);
			addBtn.addActionListener(this);
			addBtn.setPreferredSize(new Dimension(80, 24));
		}
		return addBtn;
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getDelBtn() {
		if (delBtn == null) {
			delBtn = new JButton();
			delBtn.setText(picker.getString("ui.btn.del"));
			delBtn.setActionCommand(del);
			delBtn.addActionListener(this);
			delBtn.setPreferredSize(new Dimension(80, 24));
		}
		return delBtn;
	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getRefBtn() {
		if (refBtn == null) {
			refBtn = new JButton();
			refBtn.setText(picker.getString("ui.btn.refresh"));
			refBtn.setActionCommand(ref);
			refBtn.addActionListener(this);
			refBtn.setPreferredSize(new Dimension(80, 24));
		}
		return refBtn;
	}

	/**
	 * This method initializes jButton3	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSetBtn() {
		if (setBtn == null) {
			setBtn = new JButton();
			setBtn.setText(picker.getString("ui.btn.set"));
			setBtn.setActionCommand(set);
			setBtn.addActionListener(this);
			setBtn.setPreferredSize(new Dimension(80, 24));
		}
		return setBtn;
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
	 * @return com.bravimex.ems.utils.component.MibTable	
	 */
	private MibTable getUsrManageTable() {
		if (usrManageTable == null) {
			// Column order matters because delUser reads the index from column 0 and the user name
			// from column 1.
			String[] cols={"userindex","userName","userPassword","userPermission","loginTimeout"};
			MibTableModel md = new SwitchPortTableModel("IPPRODUCT-SYSTEM-MIB",cols,mibsloader);
			usrManageTable = new MibTable(md);
			// The table allows editing as a whole, and SwitchPortTableModel.isCellEditable decides
			// which cells can change.
			usrManageTable.setEditable(true);
		}
		return usrManageTable;
	}
	/**
	 * Locks the index and name columns and leaves password, permission and timeout editable, so
	 * edits reach only those three columns.
	 */
	public class SwitchPortTableModel extends MibTableModel {

		private static final long serialVersionUID = 1L;

		public SwitchPortTableModel(String model, String[] cols, MibsLoader mibLoader) {
			super(model, cols, mibLoader);
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Columns are matched by their MIB name, so the lock follows those columns if their
			// positions change.
			if("userindex".equals(getColumnMibName(columnIndex))){
				return false;
			}
			if("userName".equals(getColumnMibName(columnIndex))){
				return false;
			}
			return true;
		}
	}
}
