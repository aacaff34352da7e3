/*
 * Shows a device's VLAN table, read over SNMP from IPPRODUCT-SWITCH-MIB, and lets the user edit,
 * delete and add VLANs and multicast VLANs. One SnmpTarget is built in initialize and shared by
 * every read and write; setNode must point it at a device (host, timeout, communities) before poll
 * or any button does useful work. Every button routes through actionPerformed by its action
 * command to poll, delete, set, addVlans or addMVlans, and each write re-queries the table
 * afterwards. Selecting a table row copies its description and port lists into the side editors,
 * which set then writes back to the selected rows. The first successful poll records the first
 * row's id as defVlanId, which then locks deletion and egress editing for that VLAN.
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
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own ActionListener for all five buttons, and IPoll lets a host drive refreshes
 * through poll and setNode.
 */
public class QVlanConfigPanel  extends JPanel implements IPoll,ActionListener,EPonMibConstants{

	private static final long serialVersionUID = 1L;
	/**
	 * Localized text, looked up by key, used for labels, error dialogs and the format patterns of
	 * log entries.
	 */
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * actionPerformed compares commands with ==, so these constants must stay the exact objects
	 * passed to setActionCommand on the buttons.
	 */
	private final static String REFRESH = "refresh";
	private final static String DEL = "delete";
	private final static String SET = "set";
	/**
	 * Holds a placeholder node until setNode is called; its path is written into every log entry.
	 */
	private BasicDeviceTreeNode node = null;
    /**
     * Shared by all operations; each operation overwrites its object ID or ID list before sending,
     * so calls must not overlap.
     */
    private SnmpTarget target = null;
	private JScrollPane jScrollPane = null;
	private JPanel jPanel = null;
	private MibTable mibTable = null;
	private PortListEditor pleEgress = null;
	private PortListEditor pleUntagged = null;
	private JPanel jPanel1 = null;
	private JButton btnDel = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	private JPanel jEastPanel = null;
	private JPanel jAddVlanPanel = null;
	private MibPanel mibAddVlanPanel = null;
	private JButton btnAddVlans = null;
	private static final String ADDVLANS = "addvlans";
	private MibPanel mibAddMVlanPanel = null;
	private JButton btnAddMVlans = null;
	private static final String ADDMVLANS = "addmultivlans";
	/**
	 * Shared by both add-VLAN panels; getMibTable builds its own local loader instead.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	private JLabel lblVlanDesc = null;
	private JTextField txtVlanDesc = null;
	/**
	 * Zero means the default VLAN is still unknown; poll fills it once and the selection listener
	 * compares each row's id with it.
	 */
	private int defVlanId = 0;

	/**
	 * This is the default constructor
	 */
	public QVlanConfigPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setLayout(new BorderLayout());
        this.setSize(new java.awt.Dimension(606,422));
        this.setBorder(javax.swing.BorderFactory.createCompoundBorder(
        		javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5), 
        		javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED)));
        this.add(getJScrollPane(), java.awt.BorderLayout.CENTER);
        this.add(getEastPanel(),java.awt.BorderLayout.EAST);
        // The target resolves MIB names through MibsLoader's operations; host and communities stay
        // unset here and come only from setNode.
        target = new SnmpTarget();     
        target.setAuthProtocol(20);
        target.setLoadFromCompiledMibs(true);
        target.setMibOperations(MibsLoader.getMibs());
        target.setSnmpVersion(1);
        // Keeps node non-null so log formatting in poll has a path before a real device is
        // assigned.
        node = new OltTreeNode(new TopNodeInfo());
	}
	
	/**
	 * A right level of 3 disables the four writing buttons; Refresh stays enabled because it only
	 * reads. The buttons already exist because the constructor builds the whole component tree.
	 */
	public void initRight(){
		int right = Application.getCurrentRight();	
		btnAddVlans.setEnabled(right != 3);
        btnAddMVlans.setEnabled(right != 3);
        btnSet.setEnabled(right != 3);
        btnDel.setEnabled(right != 3);		
	}	

	/**
	 * Queries all rows through the table model, then writes one operation-log entry with the query
	 * result, the success word and the node path.
	 */
	public void poll() {
        MibTableModel md = mibTable.getModel();
        mibTable.setRowSelectionAllowed(true);        
        String logpatt = picker.getString("log.query");
        String log = logpatt;
        String ret = "";     
		try {
			// The returned string fills the first slot of the log pattern.
			ret = md.query(target);  
			// 确定缺省vlan
			if (defVlanId == 0) {
				// Row 0, column 0 is the first VLAN id. Example: if the first row has qVlanId 1
				// and the target's error code is 0, defVlanId becomes 1 and later polls skip this
				// block.
				SnmpVar var = mibTable.getModel().getSnmpVarAt(0, 0);
				if (null != var && var.toValue() != null && target.getErrorCode() == 0) {
					defVlanId = Integer.parseInt(var.toString());
				}
			}
			String succ = picker.getString("log.success");
		    log = String.format(log, ret, succ, node.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		} catch (SnmpRWException e) {
		    // On failure the exception message takes the result slot and the status slot is left
		    // empty.
		    log = String.format(logpatt, e.getMessage(), "", node.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		}  		
	}
   
	/**
	 * A null node is stored but leaves the target's previous host, timeout and communities in
	 * place.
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

	/**
	 * Online state changes nothing on this panel.
	 */
	public void setOnline(boolean online) {
	}

	public void actionPerformed(ActionEvent e) {
		// After addVlans or addMVlans the table is polled even when the add was rejected, so the
		// view always reflects the device.
		if (REFRESH == e.getActionCommand()) poll();
		else if (DEL == e.getActionCommand()) delete();
		else if (SET == e.getActionCommand()) {
			try {
				set();
			} catch (SnmpException e1) {
				e1.printStackTrace();
			}
		}
		else if (ADDVLANS == e.getActionCommand()) {
			addVlans();
			poll();
		}
		else if (ADDMVLANS == e.getActionCommand()) {
			addMVlans();
			poll();
		}
	}
	
	/**
	 * For each selected row it writes 6 to that row's qVlanRowStatus instance, whose OID suffix is
	 * the VLAN id in column 0; for example VLAN 10 targets qVlanRowStatus.10. Per-row failures are
	 * swallowed, nothing is logged, and the table is re-queried once at the end.
	 */
	private void delete() {
		int rows[] = mibTable.getSelectedRows();
		// An empty selection returns before any SNMP traffic or re-query.
		if (rows == null || rows.length == 0) return;
		// Row indexes stay valid through the loop because the model is re-queried only after all
		// rows have been sent.
		for (int row : rows) {
			String id = mibTable.getModel().getValueAt(row,0).toString();
			String oid = MibsLoader.getMibOid("qVlanRowStatus", "IPPRODUCT-SWITCH-MIB") + "." + id;
			
			target.setObjectID(oid);
			try {
				// row status "destroy"
				target.snmpSet("6");
			} catch (DataException e) {
			} 
		}
        MibTableModel md = mibTable.getModel(); 
		try {
			md.query(target);
		} catch (SnmpRWException e) {
		}          
	}
    
	/**
	 * Writes the description text and both port lists to every selected row, so several selected
	 * VLANs all receive the same values. Nothing is sent while the target's last error code is
	 * non-zero.
	 */
	private void set() throws SnmpException {		
		String logpatt = picker.getString("log.set");
		String log = logpatt;       
        if (target.getErrorCode() == 0) {
        	int rows[] = mibTable.getSelectedRows();
        	if (rows == null || rows.length == 0) return;        	     
        	for (int row : rows) {
                String vid = mibTable.getModel().getValueAt(row,0).toString();      		
                // The description is built with the MIB node's own syntax type so the value is
                // sent with the type the object declares.
                String[] descoid = { MibsLoader.getMibOid("vlandescription", "IPPRODUCT-SWITCH-MIB") + "." + vid};
                SnmpVar[] SnmpDesc = { SnmpVar.createVariable(txtVlanDesc.getText(), MibsLoader.getMibNode("vlandescription", "IPPRODUCT-SWITCH-MIB").getSyntax().getType()) };
                
                String[] egoid = { MibsLoader.getMibOid("qVlanStaticEgressPorts", "IPPRODUCT-SWITCH-MIB") + "." + vid};
                // The port editors supply ready-made SnmpVar values, taken from what the selection
                // listener loaded or the user changed since.
                SnmpVar[] egressvar = { pleEgress.getSnmpValue2() }; 

                String[] utoid = { MibsLoader.getMibOid("qVlanStaticUntaggedPorts", "IPPRODUCT-SWITCH-MIB") + "." + vid};
                SnmpVar[] untaggedvar = { pleUntagged.getSnmpValue2() };  

                // All three objects go in one snmpSetVariables request, in matching order between
                // the OID and value arrays.
                String[] oids = { descoid[0], egoid[0], utoid[0] };
                SnmpVar[] vars = { SnmpDesc[0], egressvar[0], untaggedvar[0] };
                
                target.setObjectIDList(oids);
        		try {                    
        			target.snmpSetVariables(vars);
        			if (target.getErrorCode() == 0) {
        				// The count slot of the log pattern is always 1 because each row is logged
        				// separately.
        				log = String.format(logpatt,1,picker.getString("log.success"),node.getStringPath());
        				LogListModel.operationLogModel().addLogger(log); 
        			}
        		} catch (DataException e) {
        		}               
                // The table is re-queried after each row rather than once at the end.
                MibTableModel md = mibTable.getModel(); 
        		try {
        			md.query(target);
        		} catch (SnmpRWException e) {
        		}                 			        		
			}
		}                      
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		// Lazily built wrapper that puts the VLAN table in the panel's centre with a titled,
		// etched border.
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane
					.setBorder(javax.swing.BorderFactory.createCompoundBorder(
							javax.swing.BorderFactory.createTitledBorder(null,
									"", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
									javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
											"Dialog", java.awt.Font.BOLD, 12),
									new java.awt.Color(51, 51, 51)),
							javax.swing.BorderFactory
									.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED)));
			jScrollPane.setViewportView(getMibTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Editor layout: description label and field on row 0, egress and untagged editors
		// spanning three columns on rows 1 and 2, and the button bar on row 3, whose weights give
		// it the leftover space.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.gridwidth = 3;
			gridBagConstraints21.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints21.weightx = 1;
			gridBagConstraints21.weighty = 1;
			gridBagConstraints21.gridy = 3;
		    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridwidth = 3;
			gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 2);
			gridBagConstraints3.gridy = 2;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridwidth = 3;
			gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
			gridBagConstraints2.gridy = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
			gridBagConstraints.gridy = 0;
			lblVlanDesc = new JLabel();
			lblVlanDesc.setText(picker.getString("ui.label.vlandesc"));
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(javax.swing.BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			jPanel.add(lblVlanDesc, gridBagConstraints);
			jPanel.add(getVlanDesc(), gridBagConstraints1);
			jPanel.add(getPleEgress(), gridBagConstraints2);
			jPanel.add(getPleUntagged(), gridBagConstraints3);
			jPanel.add(getJPanel1(), gridBagConstraints21);
		}
		return jPanel;
	}

	/**
	 * This method initializes mibTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private MibTable getMibTable() {
		// Column 0 holds the VLAN id that delete, set and the selection listener use as the OID
		// suffix. The table is not editable; changes go through the side editors and the Set
		// button.
		if (mibTable == null) {
            String[] cols = new String[]{"qVlanId","vlandescription","qVlanStaticEgressPorts","qVlanStaticUntaggedPorts"};                      
            // This local loader shadows the static field of the same name for this model only.
            MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			MibTableModel md = new MibTableModel("IPPRODUCT-SWITCH-MIB",cols,mibsloader);
			mibTable = new MibTable(md);
			mibTable.setEditable(false);
            mibTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
            mibTable.getColumnModel().getColumn(0).setPreferredWidth(50);
            mibTable.getColumnModel().getColumn(1).setPreferredWidth(250);
            mibTable.getColumnModel().getColumn(2).setPreferredWidth(250);
            mibTable.getColumnModel().getColumn(3).setPreferredWidth(200); 
			mibTable.getSelectionModel().addListSelectionListener(new
					javax.swing.event.ListSelectionListener() { 
				public void valueChanged(ListSelectionEvent e) {
				    int row = mibTable.getSelectedRow();
				    // A cleared selection reports -1 and leaves the editors unchanged.
				    if (row == -1) return;
				    SnmpVar id = mibTable.getModel().getSnmpVarAt(row, 0);
				    // the default VLAN cannot be deleted and its egress ports are locked
				    if (Integer.parseInt(id.toString()) == defVlanId) {
				    	 getBtnDel().setEnabled(false);
					     List<JCheckBox> list = getPleEgress().getCbkList();
					     for (int i = 0; i < list.size(); i++) {
					    	 list.get(i).setEnabled(false);
					     }
				    }
				    else {
					     getBtnDel().setEnabled(true);
					     List<JCheckBox> list = getPleEgress().getCbkList();
					     for (int i = 0; i < list.size(); i++) {
					    	 list.get(i).setEnabled(true);
					     }
				    }
				    // Loading the row's current values into the editors lets Set start from what
				    // the device holds, so untouched fields are written back unchanged.
				    SnmpVar egressvar = mibTable.getModel().getSnmpVarAt(row, 2);
				    SnmpVar untagvar = mibTable.getModel().getSnmpVarAt(row, 3);
				    pleEgress.setSnmpValue2(egressvar);
				    pleUntagged.setSnmpValue2(untagvar);
				    txtVlanDesc.setText(mibTable.getModel().getSnmpVarAt(row, 1).toString());
				}				
			});		
		}
		return mibTable;
	}
	
	private JTextField getVlanDesc() {
		if (txtVlanDesc == null) {
			txtVlanDesc = new JTextField();
			txtVlanDesc.setPreferredSize(new java.awt.Dimension(120,24));
		}
		return txtVlanDesc;
	}
	
	/**
	 * Created before the untagged editor (getJPanel adds egress first), so the listener below only
	 * runs on user clicks, after pleUntagged exists.
	 */
	private PortListEditor getPleEgress() {
		if (pleEgress == null) {
			pleEgress = new PortListEditor(4,2);
			pleEgress.setBorder(javax.swing.BorderFactory.createTitledBorder(null,picker.getString("ui.title.egresspt"), 
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
		    pleEgress.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Each egress change passes the egress checkbox state as a string to the
					// untagged editor's synchMemb2, keeping the untagged list tied to the egress
					// choice.
					String v = pleEgress.getStringCbkList();
					pleUntagged.synchMemb2(v);
				}
		    });
		}
		return pleEgress;
	}
	
	/**
	 * Lazily created editor for the untagged port list; set reads its value for every selected
	 * row.
	 */
	private PortListEditor getPleUntagged() {
		if (pleUntagged == null) {
			pleUntagged = new PortListEditor(4,2);
			pleUntagged.setBorder(javax.swing.BorderFactory.createTitledBorder(null,picker.getString("ui.title.untagged"), 
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
		}		
		return pleUntagged;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		// Buttons sit left to right as Refresh, Delete, Set on one grid row.
		if (jPanel1 == null) {
		    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();     		    
		    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();   	
		    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();     	
			gridBagConstraints3.gridx = 2;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridy = 0;
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.gridy = 0;
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), gridBagConstraints5);
			jPanel1.add(getBtnDel(), gridBagConstraints4);
			jPanel1.add(getBtnSet(), gridBagConstraints3);    
		}
		return jPanel1;
	}
	
	/**
	 * Also enabled and disabled by the selection listener depending on whether the default VLAN is
	 * selected.
	 */
	private JButton getBtnDel() {
		if (btnDel == null) {
			btnDel = new JButton();
			btnDel.setPreferredSize(new java.awt.Dimension(84,24));	
			btnDel.setText(picker.getString("ui.btn.del"));
			btnDel.setActionCommand(DEL);
			btnDel.addActionListener(this);			
		}
		return btnDel;
	}

	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setPreferredSize(new java.awt.Dimension(84,24));	
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setActionCommand(SET);
			btnSet.addActionListener(this);			
		}
		return btnSet;
	}	

	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setPreferredSize(new java.awt.Dimension(84,24));	
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(REFRESH);
			btnRefresh.addActionListener(this);			
		}
		return btnRefresh;
	}	
	
	/**
	 * The east side has a fixed preferred width of 290 and stacks the add panels above the row
	 * editor.
	 */
	private JPanel getEastPanel() {
		if (jEastPanel == null) {
			jEastPanel = new JPanel();
			jEastPanel.setLayout(new BorderLayout());
			jEastPanel.setPreferredSize(new java.awt.Dimension(290,0));
			jEastPanel.setBorder(javax.swing.BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			jEastPanel.add(getJAddVlanPanel(),BorderLayout.NORTH);
			jEastPanel.add(getJPanel(),BorderLayout.CENTER);
		}
		return jEastPanel;
	}
	
	/**
	 * Four grid rows: the add-VLAN field, its button, the multicast field, and its button.
	 */
	private JPanel getJAddVlanPanel() {
		if (jAddVlanPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;		
			gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
			gridBagConstraints1.weighty = 1;			
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;		
			gridBagConstraints2.gridy = 1;		
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 2;
			gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;		
			gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 2);
			gridBagConstraints1.weighty = 1;			
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;		
			gridBagConstraints4.gridy = 3;		
			jAddVlanPanel = new JPanel();
			jAddVlanPanel.setLayout(new GridBagLayout());
			jAddVlanPanel.setBorder(javax.swing.BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			jAddVlanPanel.add(getMibAddVlanPanel(), gridBagConstraints1);
			jAddVlanPanel.add(getBtnAddVlan(),gridBagConstraints2);
			jAddVlanPanel.add(getMibAddMVlanPanel(),gridBagConstraints3);
			jAddVlanPanel.add(getBtnAddMVlan(),gridBagConstraints4);
		}
		return jAddVlanPanel;
	}	

	/**
	 * A one-field MibPanel bound to vlanaddstring; addVlans reads its editor and writes it with
	 * set.
	 */
	private MibPanel getMibAddVlanPanel() {
		if (mibAddVlanPanel == null) {
			String[] cols = new String[]{"vlanaddstring"};             
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-SWITCH-MIB",cols,mibsloader);
			mibAddVlanPanel = new MibPanel(md,mibsloader);
			mibAddVlanPanel.setBorder(new TitledBorder(null, picker.getString("title.addvlans"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null));
			mibAddVlanPanel.setCol(1);
		}
		return mibAddVlanPanel;
	}
	
	/**
	 * The field text must pass JudgeString.isAddStr, otherwise an error dialog is shown and
	 * nothing is sent. A non-null result from set is logged as success; any exception is logged
	 * with the fail word and its message.
	 */
	private void addVlans() {
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String ret = null;
		try {
			if (!JudgeString.isAddStr(getMibAddVlanPanel().getEditorByName("vlanaddstring").toString())) {
				MessageDialog.ErrorBox(picker.getString("error.clausefieldvalue"));
				return;
			}
			// Index 0 selects the panel's only column, vlanaddstring.
			ret = getMibAddVlanPanel().set(target, 0);  
			if (null != ret) {
				log = String.format(log, ret, picker.getString("log.success"), "");
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (Exception error) {
			LogListModel.operationLogModel().addLogger(
					String.format(log, error.getMessage(), picker.getString("log.fail"),""));
		}		
	}
	
	/**
	 * Uses the same label as the multicast add button; only the action command tells them apart.
	 */
	private JButton getBtnAddVlan() {
		if (btnAddVlans == null) {
			btnAddVlans = new JButton();
			btnAddVlans.setPreferredSize(new java.awt.Dimension(84,24));	
			btnAddVlans.setText(picker.getString("ui.btn.add"));
			btnAddVlans.setActionCommand(ADDVLANS);
			btnAddVlans.addActionListener(this);			
		}
		return btnAddVlans;
	}
	
	/**
	 * Same layout as the VLAN add panel but bound to muticastvlanaddstring.
	 */
	private MibPanel getMibAddMVlanPanel() {
		if (mibAddMVlanPanel == null) {
			String[] cols = new String[]{"muticastvlanaddstring"};             
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-SWITCH-MIB",cols,mibsloader);
			mibAddMVlanPanel = new MibPanel(md,mibsloader);
			mibAddMVlanPanel.setBorder(new TitledBorder(null, picker.getString("title.addmvlans"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null));
			mibAddMVlanPanel.setCol(1);
		}
		return mibAddMVlanPanel;
	}
	
	/**
	 * Same validation, write and logging as addVlans, applied to the multicast field.
	 */
	private void addMVlans() {
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String ret = null;
		try {
			if (!JudgeString.isAddStr(getMibAddMVlanPanel().getEditorByName("muticastvlanaddstring").toString())) {
				MessageDialog.ErrorBox(picker.getString("error.clausefieldvalue"));
				return;
			}
			// Index 0 selects the panel's only column, muticastvlanaddstring.
			ret = getMibAddMVlanPanel().set(target, 0);  
			if (null != ret) {
				log = String.format(log, ret, picker.getString("log.success"), "");
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (Exception error) {
			LogListModel.operationLogModel().addLogger(
					String.format(log, error.getMessage(), picker.getString("log.fail"),""));
		}		
	}
	
	/**
	 * Routed through actionPerformed, which calls addMVlans and then polls the table.
	 */
	private JButton getBtnAddMVlan() {
		if (btnAddMVlans == null) {
			btnAddMVlans = new JButton();
			btnAddMVlans.setPreferredSize(new java.awt.Dimension(84,24));	
			btnAddMVlans.setText(picker.getString("ui.btn.add"));
			btnAddMVlans.setActionCommand(ADDMVLANS);
			btnAddMVlans.addActionListener(this);			
		}
		return btnAddMVlans;
	}

}
