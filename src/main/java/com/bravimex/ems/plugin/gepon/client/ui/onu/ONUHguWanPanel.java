/*
 * Swing panel that lists an ONU's HGU WAN rows and adds or deletes them over SNMP. setNode aims
 * one shared SnmpTarget at the ONU's parent OLT, and every read or write uses the MIB column
 * hguwanactionstring, indexed by slot, port and ONU index. poll reads that value and decodes it
 * into ONUHguWanData, which is also the table's model. Add fills the data's lists from the
 * FrmAddHguWan dialog, and Delete takes the selected row names; each then sets an encoded string
 * and re-polls. Buttons reach these actions through actionPerformed, and setOnline and initRight
 * enable them from the online state and the current right.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;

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
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

public class ONUHguWanPanel extends JPanel implements IPoll,
		ActionListener, EPonMibConstants {
	private static final Logger logger = Logger.getLogger(ONUHguWanPanel.class);
	
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * Shared by every instance; it resolves MIB nodes by name and is handed to each panel's
	 * target.
	 */
	private static final MibOperations mo = MibOperationsFactory.createMibOptions();
	private static final String Refresh = "Refresh";
	private static final String Add = "Add";
	private static final String Delete = "Delete";
	
	private JPanel jDisplayPanel = null;
	private JPanel jBtnPanel = null;
	private JPanel jData = null;
	private JPanel infoPanel = null;
	private JScrollPane scrollPane = null;
	private JTable dataTable;
	private JButton jBtnRefresh = null;
	private JButton jBtnAdd = null;
	private JButton jBtnDel = null;
	
	private ONUTreeNode onunode = null;
	/**
	 * One target per panel, reused by poll, addRow and deleteRow, each of which sets its object ID
	 * before the get or set.
	 */
	private SnmpTarget target = null;
	
	/**
	 * Holds the decoded rows and the per-column lists that encode turns back into the string sent
	 * to the device; the table below reads its rows from it.
	 */
	private ONUHguWanData strData = new ONUHguWanData();

	public ONUHguWanPanel() {
		super();
		initialize();
	}
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Only settings that do not depend on the device are made here; host, communities and
		// timeout are filled in by setNode.
		target = new SnmpTarget();
		target.setSnmpVersion(1);
		target.setMibOperations(mo);
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
	
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(655, 504));
		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
		this.add(getJDisplayPanel(), BorderLayout.CENTER);
		this.add(getJBtnPanel(), BorderLayout.SOUTH);

		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
	}
	
	/**
	 * When the current right equals 3, only Add and Delete are disabled; Refresh keeps its state.
	 */
	@Override
	public void initRight(){
		int right=Application.getCurrentRight();
		jBtnAdd.setEnabled(right!=3);
		jBtnDel.setEnabled(right!=3);
	}
	
	/**
	 * Used around the three-second pause after a write so that no second action starts before the
	 * re-poll finishes.
	 */
	private void setEnDis( boolean bol )
	{
		jBtnRefresh.setEnabled( bol );
		jBtnAdd.setEnabled( bol );
		jBtnDel.setEnabled( bol );		
	}
	
	/**
	 * This method initializes jDisplayPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDisplayPanel() {
		if (jDisplayPanel == null) {
			GridBagConstraints gridBagConstraintsM = new GridBagConstraints();
			gridBagConstraintsM.anchor = GridBagConstraints.SOUTHWEST;
			gridBagConstraintsM.gridx = 0;
			gridBagConstraintsM.fill = GridBagConstraints.BOTH;
			gridBagConstraintsM.weightx = 1.0D;
			gridBagConstraintsM.weighty = 1.0D;
			gridBagConstraintsM.gridy = 0;
			jDisplayPanel = new JPanel();
			jDisplayPanel.setLayout(new GridBagLayout());
			jDisplayPanel.add(getJData(), gridBagConstraintsM);
		}
		return jDisplayPanel;
	}

	/**
	 * This method initializes jBtnPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJBtnPanel() {
		if (jBtnPanel == null) {

			GridBagConstraints c1 = new GridBagConstraints();
			c1.gridx = 0;
			c1.insets= new Insets(5,20,5,20);
			c1.gridy = 0;						
			GridBagConstraints c2 = new GridBagConstraints();
			c2.gridx = 1;
			c2.insets= new Insets(5,20,5,20);
			c2.gridy = 0;	
			GridBagConstraints c3 = new GridBagConstraints();
			c3.gridx = 2;
			c3.insets= new Insets(5,20,5,20);
			c3.gridy = 0;	
			
			jBtnPanel = new JPanel();
			jBtnPanel.setLayout(new GridBagLayout());
			jBtnPanel.add(getJBtnRefresh(), c1);
			jBtnPanel.add(getJBtnAdd(), c2);
			jBtnPanel.add(getJBtnDel(), c3);
		}
		return jBtnPanel;
	}

	/**
	 * This method initializes jData
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJData() {
		if (jData == null) {
			jData = new JPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			gridBagLayout.rowHeights = new int[] { 0, 7, 7, 7 };
			jData.setLayout(gridBagLayout);
			jData.setBorder(javax.swing.BorderFactory.createTitledBorder(
					null, picker
							.getString("ui.title.onuhguwan"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
					new java.awt.Color(51, 51, 51)));

			JPanel rightPanelM = new JPanel();
			GridBagLayout gridBagLayoutM = new GridBagLayout();
			gridBagLayoutM.rowHeights = new int[] { 0, 7 };
			gridBagLayoutM.columnWidths = new int[] { 0, 7, 7, 7 };
			rightPanelM.setLayout(gridBagLayoutM);
			GridBagConstraints gridBagConstraintsM = new GridBagConstraints();
			gridBagConstraintsM.insets = new java.awt.Insets(5, 5, 5, 5);
			gridBagConstraintsM.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraintsM.gridy = 0;
			gridBagConstraintsM.weightx = 1.0D;
			gridBagConstraintsM.gridx = 0;

			infoPanel = new JPanel();
			infoPanel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new java.awt.Insets(5, 5, 5, 5);
			c.anchor = java.awt.GridBagConstraints.SOUTHWEST;
			c.fill = java.awt.GridBagConstraints.BOTH;
			c.weighty = 1.0D;
			c.gridy = 0;
			c.weightx = 1.0D;
			c.gridx = 0;
			jData.add(infoPanel, c);

			// 第一行 第一列的面板
			scrollPane = new JScrollPane();
			GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
			gridBagConstraints34.weighty = 1.0;
			gridBagConstraints34.weightx = 1.0;
			gridBagConstraints34.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints34.fill = GridBagConstraints.BOTH;
			gridBagConstraints34.gridx = 0;
			gridBagConstraints34.gridy = 0;
			gridBagConstraints34.ipady = 18;
			gridBagConstraints34.insets = new Insets(2, 2, 2, 2);
			// The table is built on strData, so the columns it shows and their values come from
			// that object.
			dataTable = new JTable( strData );		
			infoPanel.add(scrollPane, gridBagConstraints34);
			scrollPane.setViewportView( dataTable );

			jData.add(rightPanelM, gridBagConstraintsM);
		}
		return jData;
	}

	/**
	 * This method initializes jBtnRefresh
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnRefresh() {
		if (jBtnRefresh == null) {
			jBtnRefresh = new JButton();
			jBtnRefresh.setPreferredSize(new Dimension(88, 24));
			jBtnRefresh.setMargin(new Insets(2, 2, 2, 2));
			jBtnRefresh.setText(picker.getString("ui.btn.refresh"));
			// The action commands set on the three buttons are the keys that actionPerformed
			// compares against.
			jBtnRefresh.setActionCommand(Refresh);
			jBtnRefresh.addActionListener(this);
		}
		return jBtnRefresh;
	}

	/**
	 * This method initializes jBtnAdd
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnAdd() {
		if (jBtnAdd == null) {
			jBtnAdd = new JButton();
			jBtnAdd.setPreferredSize(new Dimension(80, 24));
			jBtnAdd.setText(picker.getString("ui.btn.add"));
			jBtnAdd.setActionCommand(Add);
			jBtnAdd.addActionListener(this);
		}
		return jBtnAdd;
	}

	/**
	 * This method initializes jBtnDel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnDel() {
		if (jBtnDel == null) {
			jBtnDel = new JButton();
			jBtnDel.setPreferredSize(new Dimension(80, 24));
			jBtnDel.setText(picker.getString("ui.btn.del"));
			jBtnDel.addActionListener(this);
			jBtnDel.setActionCommand(Delete);
		}
		return jBtnDel;
	}
	 
	protected boolean checkInput() {
		return true;
	}
	
	/**
	 * Needs a prior setNode with a non-null ONU node, because it reads onunode for the OID index
	 * and for the OLT's address.
	 */
	@Override
	public void poll() {
			MibNode node = mo.getMibNode("hguwanactionstring");
			String oid = getTableNodeOID(onunode, node);
			target.setObjectID(oid);
			TopNodeInfo devInfo = onunode.getOlt().getNodeInfo();
			SnmpVar var = target.snmpGetVariable();
			// On a null value or a non-zero error code, the failure is only logged at debug level,
			// and strData keeps its previous rows.
			if ((null == var) || (target.getErrorCode() != 0)) {
				if( logger.isDebugEnabled() )
				logger.debug( "poll ONUHGUWANPara fail,ip:" + devInfo.getIp() + "(err:" + target.getErrorString()+ ")");
			} else {
				strData.decode(var);
			}
	}
	
	/**
	 * Builds the instance OID by appending slot, port and ONU index to the column's numbered OID;
	 * for example, slot 2, port 3 and ONU index 7 give "<column oid>.2.3.7". It returns null when
	 * the node is not a table column.
	 */
	private String getTableNodeOID(ONUTreeNode onunode, MibNode node) {
		String ret = null;
		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
			String ponSlotID = String.valueOf(onunode.getSlotID());
			String ponIfID = String.valueOf(onunode.getPortID());
			String onuID = String.valueOf(onunode.getNodeInfo().getIndex());
			ret += "." + ponSlotID + "." + ponIfID + "." + onuID;
		}
		return ret;
	}
	
	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// Requests go to the OLT's IP with the OLT's communities and timeout; the ONU itself is
		// picked out only by the OID index.
		onunode = (ONUTreeNode) node;
		if (null != node) {
			TopNodeInfo info = onunode.getOlt().getNodeInfo();
			target.setCommunity(info.getReadComm());
			target.setWriteCommunity(info.getWriteComm());
			target.setTimeout(info.getGetTimeout());
			target.setTargetHost(info.getIp());
		}
	}
	
	@Override
	public void setOnline( boolean online ) {
		int right=Application.getCurrentRight();
		// Each button is enabled only when the node is online and the current right is not 3.
		getJBtnRefresh().setEnabled( online&&right!=3 );
		getJBtnAdd().setEnabled( online&&right!=3 );
		getJBtnDel().setEnabled( online&&right!=3 );
	}
	
	@Override
	public void actionPerformed( ActionEvent e ) {
		if( Refresh.equals(e.getActionCommand()) ) {
			poll();
		} else if( Delete.equals(e.getActionCommand()) ) {			
			deleteRow();
		} else if( Add.equals(e.getActionCommand()) ) {			
			addRow();
		}
	}

	private boolean addRow(){
		boolean ret = false;
		// The dialog is shown again only when the OID lookup below throws; every other path leaves
		// the loop through break.
		for(;;){
			FrmAddHguWan dlg = new FrmAddHguWan(MainFrame.instance(),true);
			dlg.setVisible(true);
			dlg.getComboConnectMode().grabFocus();
			// Any result other than 0 ends the loop with nothing sent and returns false.
			if( dlg.getModelResult()!= 0 ) {		
				break;
			}
			try{
				MibNode mibNode = null;
				String oid = null;
				try {
					mibNode = mo.getMibNode("hguwanactionstring");
					oid = getTableNodeOID(onunode, mibNode);
					target.setObjectID(oid);
				}catch(Exception e){
					MessageDialog.ErrorBox(this,picker.getString("error.onu.addpara"));					
					continue;
				}
		
				// The count is raised before the limit check below, so the check sees the total
				// including this new row.
				strData.setNum(((byte)(strData.getNum()+1)));
				
				int iConnectMode = dlg.getComboConnectMode().getSelectedIndex();
				int iServerMask =  dlg.getComboServerMask().getSelectedIndex();
				strData.getConnectMode().add((byte)(iConnectMode+1));
				// Both values are stored one-based, except that connect-mode index 0 with
				// server-mask index 1 stores 3; for example, indices 0 and 1 give 3, while indices
				// 1 and 1 give 2.
				strData.getServerMask().add((byte)(iConnectMode==0&&(iServerMask==1)?iServerMask+2:iServerMask+1));
				
				// SSID selection in the high nibble, Ethernet ports in the low nibble
				int iSelSsid = dlg.getCbkSsidList().getSelIndex();
				int iSelEth = dlg.getCbkEthList().getSelIndex();
				// For example, SSID selection 3 and Ethernet selection 5 give (3<<4)|5 = 0x35; an
				// Ethernet value above 15 would run into the SSID bits.
				strData.getBandPort().add((byte)((iSelSsid<<4)|iSelEth));
				// priority in the top 3 bits, VLAN id below
				int iPri = Integer.valueOf(dlg.getSpiVlanPri().getValue().toString());
				int iVid = Integer.valueOf(dlg.getSpiVlanVid().getValue().toString());
				// For example, priority 5 and VID 100 give 40960|100 = 41060, which the short cast
				// stores as -24476; a VID above 8191 would reach the priority bits.
				strData.getVlan().add((short)((iPri<<13)|iVid));
				
				// NAT and firewall keep the zero-based combo index, while connect mode and IP mode
				// above and below are stored one-based.
				strData.getNat().add((byte)dlg.getComboNat().getSelectedIndex());
				strData.getFirewall().add((byte)dlg.getComboFirewall().getSelectedIndex());
				
				strData.getIpMode().add((byte)(dlg.getComboIpMode().getSelectedIndex()+1));
				
				strData.getIpAddr().add(dlg.getTxtIpAddr().getText().trim());
				strData.getNetMask().add(dlg.getTxtNetMask().getText().trim());
				strData.getDefGW().add(dlg.getTxtDefGW().getText().trim());
				
				strData.getDns1().add(dlg.getTxtDns1().getText().trim());
				strData.getDns2().add(dlg.getTxtDns2().getText().trim());
				
				strData.getPppoeUser().add(dlg.getTxtPppoeUser().getText().trim());
				strData.getPppoePwd().add(dlg.getTxtPppoePwd().getText().trim());
				
				// A new row is sent with an empty WAN interface name; delete later sends a name
				// read from the table.
				strData.getWanIfName().add("");	
				
				// The row is only sent while the count, already raised above, is at most 8.
				// Otherwise the Add button is disabled and the dialog loop ends without any SNMP
				// set.
				if(strData.getNum()<=8){
					TopNodeInfo devInfo = onunode.getOlt().getNodeInfo();
					// Adding encodes with code 1 and an empty name, whereas deleting uses code 2
					// and the row's name.
					String s = String.valueOf(strData.encode((byte)1,""));
					target.snmpSetVariable(SnmpVar.createVariable(s, mibNode.getSyntax().getType()));
					if( target.getErrorCode() != 0 ){
						if( logger.isDebugEnabled() )
							logger.debug( "add ONU HGU Wan fail,ip:" + devInfo.getIp() + "(err:" + target.getErrorString()+ ")" );
						break;
					} else {
						String log = picker.getString("log.onu.addportvlanok");					
						LogListModel.operationLogModel().addLogger( log.toString() );
						setEnDis(false);
						// The pause comes before the poll, so the table is read back three seconds
						// after a successful set; ret becomes true only on this path.
						Thread.sleep(3000);
						poll();
						setEnDis(true);
						ret = true;
					}
					break;
				}else{
					jBtnAdd.setEnabled(strData.getNum()<8);
					break;
				}
			}catch(DataException e){
				e.printStackTrace();
				break;
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			} catch (SnmpException e) {
				e.printStackTrace();
				break;
			}	
		}
		return ret;
	}
	
	/**
	 * Nothing is sent unless at least one row is selected; with none, an error box is shown.
	 */
	private void deleteRow() {		
		if( dataTable.getSelectedRowCount() == 0 ) {					 
				MessageDialog.ErrorBox( picker.getString("error.novlanselect"));
		}else{
			MibNode mibNode =  mo.getMibNode("hguwanactionstring");
			String s = "";
	
			int[] rows = dataTable.getSelectedRows();
			if( rows==null || rows.length==0  ) 
				return;
			// Names are read from column 0 before any set, because the poll after each delete
			// refills strData, the model the row indices refer to.
			String[] names = new String[rows.length];
			for( int i = 0; i < rows.length; i++ ) {
				names[i] = dataTable.getModel().getValueAt(rows[i], 0).toString();
			}
			for( String wanIfName : names ) {
				
				// This uses the count before this row's decrement, so Add is enabled only while
				// fewer than 8 rows were counted.
				jBtnAdd.setEnabled(strData.getNum()<8);
				String oid = getTableNodeOID(onunode, mibNode);
				target.setObjectID(oid);
				// Each selected name is sent in its own set, encoded with code 2.
				s = String.valueOf(strData.encode((byte)2, wanIfName));
				try{
					target.snmpSetVariable(SnmpVar.createVariable(s, mibNode.getSyntax().getType()));
					TopNodeInfo devInfo = onunode.getOlt().getNodeInfo();
					// The tree is walked upward from the ONU through port and PON card to the OLT,
					// whose names fill the format placeholders of the log message.
					BasicDeviceTreeNode port = (BasicDeviceTreeNode)onunode.getParent();
					BasicDeviceTreeNode poncard = (BasicDeviceTreeNode)port.getParent();
					BasicDeviceTreeNode olt = (BasicDeviceTreeNode)poncard.getParent();
					if( target.getErrorCode() != 0 ) {
						if( logger.isDebugEnabled() )
							logger.debug( "delete ONU HGU Wan fail,ip:" + devInfo.getIp() + "(err:" + target.getErrorString()+ ")" );					
					} else {
						// The local count drops only when the set reports no error; any exception
						// is printed, and the loop moves on to the next name.
						strData.setNum((byte)(strData.getNum()-1));
						String log = picker.getString("log.onu.vlandelete");
						log = String.format(log,olt.getName(), poncard.getName(), port.getName(), onunode.getName());
						LogListModel.operationLogModel().addLogger( log.toString() );
					}				
				}catch(Exception e){
					e.printStackTrace();
				}
				// Each name is followed by a three-second pause and a poll, whatever the set's
				// outcome, so the table matches the device after every single delete.
				try {
					setEnDis(false);
					Thread.sleep( 3000 );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
				poll();
				setEnDis(true);		
			}	
			
		}
			
	}
}
