/*
 * Shows the ONUs registered under one PON port as a table read over SNMP, and lets the user
 * refresh it, delete selected ONUs, or open a management window for one. setNode must run first:
 * it stores the port tree node and points the SnmpTarget at the OLT above the port, using its
 * address, timeout and communities. poll then queries the table for that port's slot and interface
 * index and writes a log line. Row selection decides whether delete is enabled. Delete and manage
 * both map table rows back to child ONUTreeNodes of the port by matching the onuId column against
 * each child's index.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.actions.DelTopNodeAct;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.onu.FrmOnuMgr;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PonCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.MibTable;
import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PonIfOnusPane extends JPanel
implements IPoll,EPonMibConstants{
	/**
	 * One MibOperations instance is created for the class and shared by the SnmpTarget of every
	 * pane.
	 */
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * Index into visible_cos, so column 2 is the onuOnLineStatus column.
	 */
	private static final int Online_Col = 2;
	/**
	 * Column order here fixes the indexes used elsewhere: column 0 is the ONU id that manageONU
	 * and the delete action match against tree nodes, and column 2 is the status read through
	 * Online_Col.
	 */
	private static final String[] visible_cos = {
		"onuId",
		"onuBaseMac",
		"onuOnLineStatus",
	};
	private JPanel jPanel = null;
	private JScrollPane jScrollPane = null;
	private MibTable onusTable = null;
	private JButton btnRefresh = null;
	private JButton btnDel = null;
	private JButton btnMgr = null;
	private JPanel jPanel1 = null;
	/**
	 * Port node set by setNode; it stays null until a PortTreeNode is given, and poll, manageONU
	 * and the delete action all dereference it.
	 */
	private PortTreeNode portcard = null;
	SnmpTarget target = null;
	/**
	 * This is the default constructor
	 */
	public PonIfOnusPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(389, 261));
		this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		this.add(getJPanel(), BorderLayout.CENTER);
		// The target is built once here; only host, timeout and communities change later, in
		// setNode.
		this.target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.gridy = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.fill =GridBagConstraints.BOTH;
			gridBagConstraints3.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridx = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			// The scroll pane takes row 0 and all extra space in both directions, while the button
			// bar in row 1 only stretches horizontally.
			jPanel.add(getJScrollPane(), gridBagConstraints);
			jPanel.add(getJPanel1(), gridBagConstraints3);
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
			jScrollPane.setPreferredSize(new Dimension(400, 400));
			jScrollPane.setViewportView(getOnusTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes onusTable	
	 * 	
	 * @return com.bravimex.ems.utils.component.MibTable	
	 */
	private MibTable getOnusTable() {
		if (onusTable == null) {
			MibTableModel model = new PonIfOnusMibTableModel("IPPRODUCT-ONU-MIB",visible_cos,
					mibsloader);
			onusTable = new MibTable(model);
			onusTable.setShowGrid(true);
			onusTable.setRowSelectionAllowed(true);
			// A double click does the same as the manage button.
			onusTable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						manageONU();
					}
				}
			});
			onusTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					int right = Application.getCurrentRight();
					MibTableModel md = getOnusTable().getModel();
					int[] rows = getOnusTable().getSelectedRows();
					// Recomputed on every selection change by scanning all selected rows and
					// stopping at the first whose status cell reads "3". With nothing selected the
					// loop does nothing, so the button's state then depends only on the right.
					boolean existonline = false;
					for(int row : rows){
						SnmpVar onlinevar = -1 == row ? null : md.getSnmpVarAt(row, Online_Col);
						if("3".equals(onlinevar.toString())){
							existonline = true;
							break;
						}
					}
					// deleting is blocked while an online ONU is selected or for read-only rights
					getBtnDel().setEnabled(!existonline && right != 3);
				}
			});
		}
		return onusTable;
	}
	private void manageONU(){
		// Only the lead selected row is used, even when several rows are selected.
		int r = onusTable.getSelectedRow();
		if(r == -1){
			MessageDialog.InfoBox(picker.getString("info.needselectonu"));
			return;
		}
		SnmpVar v = onusTable.getModel().getSnmpVarAt(r,0);
		// Rows without an id value are ignored without any message.
		if(null == v || "".equals(v.toString())){
			return;
		}
		// Linear search over the port's children; if no child's index equals the id, nothing
		// opens.
		int cnt = this.portcard.getChildCount();
		int id = (Integer)v.toValue();
		for(int i=0;i<cnt;i++){
			ONUTreeNode onu = (ONUTreeNode)portcard.getChildAt(i);
			if(onu.getNodeInfo().getIndex() == id){
				JDialog dlg = null;
				// Walks up the container chain to find the nearest enclosing JDialog to own the
				// new window; if there is none, dlg stays null.
				for(Container ctn=this.getParent();ctn!=null;ctn = ctn.getParent()){
					if(ctn instanceof JDialog){
						dlg = (JDialog)ctn;
						break;
					}
				}
				FrmOnuMgr frm = new FrmOnuMgr(dlg,onu);
				frm.setVisible(true);
				frm = null;
				break;
			}
		}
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
			btnRefresh.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Refresh does nothing until setNode has supplied a port.
					if(portcard != null){
						poll();
					}
				}
			});
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}

	/**
	 * This method initializes btnDel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnDel() {
		if (null == btnDel) {
			btnDel = new JButton();
			btnDel.setText(picker.getString("ui.btn.del"));
			btnDel.setPreferredSize(new Dimension(80, 24));
			btnDel.setEnabled(false);
			btnDel.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(getOnusTable().getSelectedRow() != -1){
						int[] rows = getOnusTable().getSelectedRows();
						// The array is sized to the selection but only filled for rows whose id
						// matches a child node. j counts the matches, so unmatched rows leave null
						// slots at the end of the array.
						ONUTreeNode[] onu = new ONUTreeNode[rows.length];
						int j=0;
						for(int row : rows){
							MibTableModel md = getOnusTable().getModel();
							SnmpVar onuid = md.getSnmpVarAt(row,0);
							int cnt = portcard.getChildCount();
							int id = (Integer)onuid.toValue();
							for(int i=0;i<cnt;i++){
								ONUTreeNode temonu = (ONUTreeNode)portcard.getChildAt(i);
								if(temonu.getNodeInfo().getIndex() == id){
									onu[j++] = temonu;
									break;
								}
							}
						}
						if(j < rows.length){
							System.out.println("less onu select");
						}
						// The nodes reach the shared delete action through its "delete.node"
						// value. That value is cleared right after the call so a later use of the
						// same instance does not see this array, and the table is then polled
						// again to show the result.
						DelTopNodeAct.instance().putValue("delete.node", onu);
						DelTopNodeAct.instance().actionPerformed(null);
						DelTopNodeAct.instance().putValue("delete.node", null);
						poll();
					}
				}
			});
		}
		return btnDel;
	}

	/**
	 * This method initializes btnMgr	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnMgr() {
		if (null == btnMgr) {
			btnMgr = new JButton();
			btnMgr.setText(picker.getString("ui.btn.mgr"));
			btnMgr.setPreferredSize(new Dimension(80, 24));
			btnMgr.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					manageONU();
				}
			});
		}
		return btnMgr;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(2, 2, 2, 5);
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.gridx = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(2, 5, 2, 2);
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.gridx = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(2, 5, 2, 2);
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.gridx = 2;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setPreferredSize(new Dimension(84, 40));
			// The buttons sit in one row, left to right: refresh, delete, manage.
			jPanel1.add(getBtnRefresh(), gridBagConstraints1);
			jPanel1.add(getBtnDel(), gridBagConstraints2);
			jPanel1.add(getBtnMgr(), gridBagConstraints3);
		}
		return jPanel1;
	}

	public void poll() {
		// Slot is the parent node's index minus one, so a card at index 3 queries slot 2, while
		// the port's own index is used unchanged. Together they form the table index passed to
		// query.
		int slot = ((BasicDeviceTreeNode)this.portcard.getParent()).getNodeInfo().getIndex() - 1;
		int ifidx = portcard.getNodeInfo().getIndex();
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try{
			MibTableModel model = this.getOnusTable().getModel();
			model.query(target, new Object[]{slot,ifidx});
			// log.query is filled with three values: the result text (empty here), the success
			// text and the port's path. On failure the exception message takes the first place and
			// the status is left empty.
			log = String.format(log,ret,succ,portcard.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		}catch(SnmpRWException e){
			log = String.format(logpatt,e.getMessage(),"",portcard.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		}
	}
	
	public void setNode(BasicDeviceTreeNode node) {
		// Nodes of any other type are ignored, keeping the previous port and target settings.
		if(node instanceof PortTreeNode){
			this.portcard = (PortTreeNode)node;
			// The parent must be a PonCardTreeNode; the connection settings come from its OLT's
			// node info.
			TopNodeInfo devInfo = ((PonCardTreeNode)portcard.getParent()).getOlt().getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}
	}

	/**
	 * initRight and setOnline do nothing here; the right is checked on each selection change
	 * instead.
	 */
	public void initRight() {
	}

	public void setOnline(boolean online) {
	}

}
