/*
 * Shows the IPTV profile rows of an OLT in a read-only MIB table and lets the user add or delete
 * rows with SNMP sets through one shared SnmpTarget. setNode copies the device's address, timeout
 * and communities into that target, and poll, add and delete all use it. add and delete re-query
 * the table afterwards so the view follows the device. Selecting a table row copies its name into
 * the side MibPanel, whose editor also supplies the value that add writes. The Refresh, Add and
 * Delete buttons all report to actionPerformed, which dispatches on their action command.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpException;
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
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibPanel;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IptvProfilePanel extends JPanel implements IPoll, ActionListener,
		EPonMibConstants {
	private static final long serialVersionUID = 1L;
	/**
	 * Looks up display and log text by key; the log patterns it returns are filled by
	 * String.format with a result, a status text and the node path.
	 */
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * One loader shared by the table model and the MibPanel, so both resolve the same
	 * IPPRODUCT-SWITCH-MIB names.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(
			EPonMNPicker.instance());
	/**
	 * Action commands for the three buttons. actionPerformed compares them by reference, so a
	 * button must be given these very constants for its clicks to be recognised.
	 */
	private static final String REFRESH = "refresh";
	private static final String ADD = "add";
	private static final String DEL = "deletes";

	private BasicDeviceTreeNode node = null;
	/**
	 * Reused for every query and set. Its host and communities come only from setNode, and its
	 * error code carries over from one operation to the next, which add checks before sending.
	 */
	private SnmpTarget target = null;
	private JScrollPane sp = null;
	private MibTable mibTable = null;
	private JPanel jPanel = null;
	private MibPanel mibPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnAdd = null;
	private JButton btnDel = null;
	private JButton btnRefresh = null;
	/**
	 * This is the default constructor
	 */
	public IptvProfilePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(606, 422));
		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5,
						5, 5), BorderFactory.createEtchedBorder(
						EtchedBorder.LOWERED)));
		// getSp runs before getJPanel, so the table and its selection listener exist before
		// mibPanel does. The listener only touches mibPanel when a row is selected, which happens
		// after construction.
		this.add(getSp(), BorderLayout.CENTER);
		this.add(getJPanel(), BorderLayout.EAST);
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
		// A placeholder node with empty info lets poll and add call getStringPath before setNode
		// supplies the real device.
		node = new OltTreeNode(new TopNodeInfo());
	}

	@Override
	public void initRight(){
		// Add and Delete are disabled when the current right is 3, while Refresh stays enabled.
		// The buttons already exist because initialize built them.
		int right = Application.getCurrentRight();
		btnAdd.setEnabled(right != 3);
		btnDel.setEnabled(right != 3);
	}
	@Override
	public void poll() {
		// Re-reads the whole table from the device. ret stays empty, so a success log gets an
		// empty result, the success text and the node path. A failure log gets the exception
		// message, an empty status and the path. Errors are only logged and never shown in a
		// dialog.
		MibTableModel md = mibTable.getModel();
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		try {
			md.query(target);
			String succ = picker.getString("log.success");
			log = String.format(log, ret, succ,node.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "",node.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		}

	}

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// Must be called before the first poll or set, because until then the target has no host
		// or communities. A null node is stored but leaves the target's previous settings in
		// place.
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
	public void setOnline(boolean online) {

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(REFRESH == e.getActionCommand()){
			poll();
		}else if(ADD == e.getActionCommand()){
			add();
		}else if(DEL == e.getActionCommand()){
			delete();
		}
	}
	/**
	 * Fails, with an error box, when the string form of the profilename editor is empty; add then
	 * returns without sending anything.
	 */
	private boolean isValidInput(){
		boolean ret = true;
		if("".equals(((MibNodeEditor)mibPanel.getEditorByName("profilename"))+"")){
			MessageDialog.ErrorBox(picker.getString("error.lausefieldvalue"));
			ret = false;
		}
		return ret;
	}
	private void add(){
		if(!isValidInput())	{
			return;
		}
		String logpatt = picker.getString("log.adduser");
		String logstr = logpatt;
		// Every add addresses instance 0 of both columns, so no row index is chosen here.
		String index = "0";
		try {
			// The set goes ahead only if the error code left by the last SNMP operation is 0. If
			// an earlier failure left a nonzero code, nothing is sent, the error is shown, and the
			// table is still re-queried below.
			if (target.getErrorCode() == 0) {
				// Name and row status go in a single set request: the editor's current value for
				// profilename and the fixed value 4, typed by the MIB syntax of
				// iptvprofilerowstatus.
				String[] oids = new String[2];
				oids[0] = MibsLoader.getMibOid("profilename","IPPRODUCT-SWITCH-MIB") + "." + index;
				oids[1] = MibsLoader.getMibOid("iptvprofilerowstatus","IPPRODUCT-SWITCH-MIB") + "." + index;
				SnmpVar[] vars = new SnmpVar[2];
				MibNodeEditor editor =(MibNodeEditor) mibPanel.getEditorByName("profilename");
				vars[0] = editor.getSnmpValue();
				vars[1] = SnmpVar.createVariable("4", MibsLoader.getMibNode("iptvprofilerowstatus",
								"IPPRODUCT-SWITCH-MIB").getSyntax().getType());
				target.setObjectIDList(oids);
				target.snmpSetVariables(vars);
				if (target.getErrorCode() == 0) {
					logstr = String.format(logstr, 1, picker
							.getString("log.success"),node.getStringPath());
					LogListModel.operationLogModel().addLogger(logstr);
				} else {
					MessageDialog.ErrorBox(target.getErrorString());
				}
			} else {
				MessageDialog.ErrorBox(target.getErrorString());
			}				
		}catch (DataException e) {
			// Data and SNMP exceptions are shown to the user, and execution then falls through to
			// the refresh below.
			e.printStackTrace();
			MessageDialog.ErrorBox(e.getMessage());
		} catch (SnmpException e) {
			e.printStackTrace();
			MessageDialog.ErrorBox(e.getMessage());
		}
		// Re-queries after any outcome so the table shows what the device now holds; a failed
		// query here is dropped without a message.
		MibTableModel md = mibTable.getModel();
		try {
			md.query(target);
		} catch (SnmpRWException e) {

		}
	}
	private void delete(){
		// Does nothing without a selection. The rows are read before any re-query, so their
		// indices stay valid for the whole loop.
		int[] rows = mibTable.getSelectedRows();
		if (rows == null||rows.length == 0){
			return;
		}
		for(int row : rows){
			// Column 0 holds profileindex, which becomes the instance suffix of the row-status
			// OID. Each selected row gets its own set of the value 6, and a DataException skips
			// that row while the loop goes on.
			String id = mibTable.getModel().getValueAt(row,0).toString();
			String oid = MibsLoader.getMibOid("iptvprofilerowstatus",
					"IPPRODUCT-SWITCH-MIB")+"."+id;
			target.setObjectID(oid);
			try{
				target.snmpSet("6");
			}catch(DataException e){

			}
		}
		// One re-query after all sets; its failure is ignored.
		MibTableModel md = mibTable.getModel();
		try {
			md.query(target);
		} catch (SnmpRWException e) {

		}
	}
	/**
	 * This method initializes sp	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getSp() {
		if (sp == null) {
			sp = new JScrollPane();
			sp.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(null, 
					picker.getString("ui.title.iptvprofile"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), 
					new java.awt.Color(51, 51, 51)), 
					BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			sp.setViewportView(getMibTable());
		}
		return sp;
	}
	

	/**
	 * This method initializes mibTable	
	 * 	
	 * @return com.bravimex.ems.utils.component.MibTable	
	 */
	private MibTable getMibTable() {
		if (null == mibTable) {
			// Column 0 is the index that delete reads, and column 1 is the name copied to the side
			// panel.
			String[] cols = {"profileindex", "profilename" };
			MibTableModel md = new MibTableModel(
					"IPPRODUCT-SWITCH-MIB", cols, mibsloader);
			mibTable = new MibTable(md);
			mibTable.setEditable(false);
			mibTable.setRowSelectionAllowed(true);
			mibTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							int row = mibTable.getSelectedRow();
							// Copies table column i into panel field i-1, stopping at whichever
							// runs out first. With two columns and a one-field panel, i takes only
							// the value 1. The row's profilename then lands in panel field 0 and
							// becomes what add would send.
							if (-1 != row) {
								for (int i = 1; i < md.getColumnCount()
										&& i < mibPanel.getModel().getSize() + 1; i++) {
									mibPanel.getModel().setValue(i - 1,
											md.getSnmpVarAt(row, i));
								}
							}
						}
					});
		}
		return mibTable;
	}
	

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			// Fixes the width of the EAST side at 290; the height of 0 lets BorderLayout stretch
			// it.
			jPanel.setPreferredSize(new Dimension(290, 0));
			jPanel.add(getMibPanel(), BorderLayout.NORTH);
			jPanel.add(getJPanel1(), BorderLayout.CENTER);
		}
		return jPanel;
	}
	

	/**
	 * This method initializes mibPanel	
	 * 	
	 * @return com.bravimex.ems.utils.component.MibPanel	
	 */
	public MibPanel getMibPanel() {
		if (null == mibPanel) {
			// Only profilename is editable here; isValidInput and add look this editor up by that
			// name.
			String[] cols = {"profilename"};
			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPRODUCT-SWITCH-MIB", cols, mibsloader);
			mibPanel = new MibPanel(md, mibsloader);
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
			// Refresh, Add and Delete sit left to right in grid columns 0 to 2 of one row.
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 2;
			gridBagConstraints5.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints5.gridy = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setPreferredSize(new Dimension(0, 40));
			jPanel1.add(getBtnRefresh(), gridBagConstraints);
			jPanel1.add(getBtnAdd(), gridBagConstraints3);
			jPanel1.add(getBtnDel(), gridBagConstraints5);
		}
		return jPanel1;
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
			btnAdd.setPreferredSize(new Dimension(84, 24));
			btnAdd.setActionCommand(ADD);
			btnAdd.addActionListener(this);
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
			btnDel.setPreferredSize(new Dimension(84, 24));
			btnDel.setActionCommand(DEL);
			btnDel.addActionListener(this);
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
			btnRefresh.setPreferredSize(new Dimension(84, 24));
			btnRefresh.setActionCommand(REFRESH);
			btnRefresh.addActionListener(this);
		}
		return btnRefresh;
	}
	

}
