/*
 * Shows and edits the per-port settings of one ONU through a MibPanel table backed by
 * IPPRODUCT-ONU-MIB, reading and writing them over SNMP. setNode must come first: it stores the
 * ONU node and points the shared SnmpTarget at the parent OLT's address, timeout and communities.
 * Only then does it build the UI, whose port table reads the node's device type to size the port
 * selector. poll reads the selected port's row using slot, PON port, ONU index and port as the
 * index, and the Set button writes the row back with the same index. Selecting a port, or changing
 * admin or auto-negotiation state, re-runs updateControl so the dependent editors follow link and
 * admin state.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.pl.ems.client.ui.Application;
import com.pl.ems.client.ui.logger.LogListModel;
import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.plugin.plepon.client.ui.IPoll;
import com.pl.ems.plugin.plepon.client.ui.devcomp.EponCardUI;
import com.pl.ems.plugin.plepon.client.ui.top.ONUTreeNode;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.plugin.plepon.nl.EPonMNPicker;
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.plugin.utils.client.ui.DeviceUIDataManager;
import com.pl.ems.plugin.utils.client.ui.basic.conf.CardData;
import com.pl.ems.resource.MibOperationsFactory;
import com.pl.ems.utils.component.DefaultMibPanelModel;
import com.pl.ems.utils.component.MibNodeEditor;
import com.pl.ems.utils.component.MibPanel;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/***********************************************************************
 *  ONU端口配置
 */
public class ONUPortInfoPane extends JPanel implements IPoll, ActionListener, EPonMibConstants{

	private static final long serialVersionUID = 1L;
	
	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Action commands that actionPerformed uses to tell the Set and Refresh buttons apart.
	 */
	private static final String set = "set";
	private static final String refresh ="refresh";
	/**
	 * One SNMP session shared by poll, setONUPortInfo and the two direct gets; each direct get
	 * overwrites its object ID.
	 */
	private SnmpTarget target = null;


	private JScrollPane jScrollPane = null;

	private JPanel jPanel = null;

	private JPanel jPanel1 = null;

	private JButton btnSet = null;

	private JButton btnRefresh = null;

	private MibPanel portTable = null;

	private ONUTreeNode onuNode = null;
	
	/**
	 * Resolves localized MIB names and enumeration labels for the table and for the enable checks.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	 /**
	  * Looks up MIB nodes by name so the direct gets can build their OIDs.
	  */
	 private static final MibOperations mibs = MibOperationsFactory.createMibOptions();

	/**
	 * Result of the last onuDeviceType read in poll, or 0 when that read failed.
	 */
	private int support1000M = 0;

	/**
	 * This is the default constructor
	 */
	public ONUPortInfoPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(362, 262));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Host, timeout and communities are left unset here; setNode fills them in from the OLT,
		// and the UI contents are added there too.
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
		// Table on top, buttons below; built once and reused on later calls.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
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
			jScrollPane.setBorder(BorderFactory.createTitledBorder(null, picker.getString("ui.title.portstatus"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
					new Color(51, 51, 51)));
			jScrollPane.setViewportView(getPortTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		// Refresh goes in column 0 aligned east and Set in column 1 aligned west, so the two meet
		// in the middle with a 20-pixel gap on each side.
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = new Insets(2, 20, 2, 2);
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 20);
			gridBagConstraints2.anchor = GridBagConstraints.EAST;
			gridBagConstraints2.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setPreferredSize(new Dimension(100, 40));
			jPanel1.add(getBtnRefresh(), gridBagConstraints2);
			jPanel1.add(getBtnSet(), gridBagConstraints3);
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
			btnSet.setActionCommand(set);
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
			btnRefresh.setActionCommand(refresh);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}

	/**
	 * This method initializes portTable
	 * 
	 * @return MibPanel
	 */
	private MibPanel getPortTable() {
		// Requires onuNode to be set, since the port count comes from the card data registered for
		// the node's type.
		if (portTable == null) {
			String[] cols = new String[] { "onuportid", "linkstatus", "uniPortdescription", "antoNegenable","restartautoNeg", "flowcontrol", "phyenable" };
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-ONU-MIB", cols, mibsloader);
			
			portTable = new MibPanel(md,mibsloader);
			
			EponCardUI cardui = (EponCardUI)DeviceUIDataManager.getDeviceUI(this.onuNode.getType());
			CardData dt=(CardData)cardui.getDeviceData();
			// Throws NumberFormatException if the card data holds a non-numeric port number.
			Integer portnumber= Integer.parseInt(dt.getPortnumber());
			
			MibNodeEditor porteditor= (MibNodeEditor)portTable.getEditorByName("onuportid");
			porteditor.setEnabled(true);
			
			// The port selector offers only the first portnumber enumeration labels, so a port
			// number of 4 leaves four choices; lbls must have at least that many entries.
			String[] lbls = mibsloader.getLocalizationEnumeratLabelName(porteditor.getMibNode());
			
			String[] ports=new String[portnumber];
			
			for(int i=0;i< portnumber;i++)
			{
				ports[i] = lbls[i];
			}			
			porteditor.updateRange(ports);
	
			// A port change re-reads the row for the new port before updating editor states; admin
			// or auto-negotiation changes only update the states.
			portTable.addActionListener(new ActionListener() {				
				@Override
				public void actionPerformed(ActionEvent e) {
					if("onuportid".equals(e.getActionCommand())){
						poll();		
						updateControl();
					}else if("phyenable".equals(e.getActionCommand())){
						updateControl();	
					}else if("antoNegenable".equals(e.getActionCommand())){
						updateControl();	
					}
						
						// Runs after any table action: whenever auto-negotiation is not enabled,
						// flow control is forced to combo index 1.
						MibNodeEditor edtflow=(MibNodeEditor)portTable.getEditorByName("flowcontrol");
						if(!isAuto()){
						 JComboBox cmb=(JComboBox)edtflow;		
							 cmb.setSelectedIndex(1);
						}
					
						}
				});
		}
		return portTable;
	}
	
	/**
	 * Compares the raw SNMP value, not the displayed label, against 1.
	 */
	private boolean isLinkup(){
		MibNodeEditor edt = (MibNodeEditor)portTable.getEditorByName("linkstatus");
		return "1".equals(edt.getSnmpValue().toString());
	}
	
	/**
	 * Compares the editor's displayed text with the MIB's localized "enable" label, so it depends
	 * on the editor showing localized names.
	 */
	private boolean isAdminable(){
		MibNodeEditor edt = (MibNodeEditor)portTable.getEditorByName("phyenable");
		return mibsloader.getLocalizationMibName("enable", "IPPRODUCT-ONU-MIB").equals(edt.toString());
	}
	
	
	private boolean isAuto(){
		MibNodeEditor edt = (MibNodeEditor)portTable.getEditorByName("antoNegenable");
		return mibsloader.getLocalizationMibName("enable", "IPPRODUCT-ONU-MIB").equals(edt.toString());
	}
	

	/**
	 * Restart-auto-negotiation and flow control are editable only while the link is up and the
	 * port is administratively enabled; otherwise both are disabled.
	 */
	public void updateControl(){
		MibNodeEditor edtauto=(MibNodeEditor)portTable.getEditorByName("restartautoNeg");
	    edtauto.setEnabled(isLinkup() && isAdminable());
		MibNodeEditor edtflow = (MibNodeEditor)portTable.getEditorByName("flowcontrol");
		edtflow.setEnabled(isLinkup() && isAdminable());
	}
	
	@Override
	public void poll() {
	
	// Without a node there is no index to query, so nothing is read.
	if(onuNode == null)
		return;
		
    support1000M = getOnuPortSupport1000M(); //查询端口速率是否支持1Gbps
	// May disable the Set button before the table query runs.
	getOnuOnlineStatus();  //查询onu是否在线
	int slot = onuNode.getSlotID();
	int ifidx = onuNode.getPortID();
	int onuid = onuNode.getNodeInfo().getIndex();
	// The port index comes from the selector's current value, so the row read is the one picked in
	// the table.
	Object onuport=((MibNodeEditor)portTable.getEditorByName("onuportid")).getSnmpValue().toValue();
	String logpatt = picker.getString("log.query");
	String log = logpatt;
	String ret = "";
	String succ = picker.getString("log.success");
	try {
		// The four index values are passed in this order: slot, PON port, ONU index, port.
		ret = portTable.query(target, new Object[] { slot, ifidx, onuid,onuport });
		
		
		// The log pattern takes the result, a status text and the node path with "->Port" and the
		// port value appended.
		log = String.format(log, ret, succ, onuNode.getStringPath() +"->Port"+ String.valueOf(onuport));
		LogListModel.operationLogModel().addLogger(log, false);

	} catch (SnmpRWException e) {
		// On failure the error message takes the place of the result and the status text is left
		// empty.
		log = String.format(logpatt, e.getMessage(), "", onuNode.getStringPath()+"->Port"+ String.valueOf(onuport));
		LogListModel.operationLogModel().addLogger(log, false);
	}

 }

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// Other node types are ignored, leaving the pane without contents.
		if (node instanceof ONUTreeNode) {
			onuNode = (ONUTreeNode) node;

			if (onuNode != null) {
				TopNodeInfo devInfo = onuNode.getOlt().getNodeInfo();
			
				// Requests go to the parent OLT's address with its timeout and communities; the
				// ONU itself is named only through the index values.
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());

				// Building the panel here, not in initialize, is what lets getPortTable read
				// onuNode.
				this.add(getJPanel(), BorderLayout.CENTER);
			}
		}
	}

	@Override
	public void initRight() {
	// A right level of 3 keeps Set disabled; Refresh stays available.
	int right = Application.getCurrentRight();
	getBtnSet().setEnabled(right != 3);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	// Both branches wait one second first; Thread.sleep is static, so the wait happens on the
	// thread delivering this event.
	if (set.equals(e.getActionCommand())) {
	try {
		// 资源同步,休眠1秒
		Thread t = new Thread();
		t.sleep(1000);
	} catch (InterruptedException e1) {
		e1.printStackTrace();
	}
		// After a write, editor states are recomputed from the values now in the table.
		setONUPortInfo();
		updateControl();
	} else if (refresh.equals(e.getActionCommand())) {
		try {
			// 资源同步,休眠1秒
			Thread t = new Thread();
			t.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}	
		poll();
	}
 }

	/**
	 * 设置ONU端口信息
	 */
	private void setONUPortInfo() {
		// Same index as poll; without a node nothing is written.
		if(onuNode == null)
			return;
		int slot = onuNode.getSlotID();
		int ifidx = onuNode.getPortID();
		int onuid = onuNode.getNodeInfo().getIndex();
		Object onuport=((MibNodeEditor)portTable.getEditorByName("onuportid")).getSnmpValue().toValue();
		
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String ret = null;
		try {
		// A success is logged only when the result is non-null; a null result writes no log line.
		ret = portTable.set(target, new Object[] { slot, ifidx, onuid ,onuport});
		if (null != ret) {
			// The path suffix here is the port editor's text, unlike poll, which appends "->Port"
			// and the raw value.
			log = String.format(log, ret, picker.getString("log.success"), onuNode.getStringPath() + "->" + portTable.getEditorByName("onuportid"));
			LogListModel.operationLogModel().addLogger(log);
		}
		} catch (SnmpRWException e) {
			log = String.format(log, e.getMessage(), picker.getString("log.fail"), onuNode.getStringPath() + "->" + portTable.getEditorByName("onuportid"));
			LogListModel.operationLogModel().addLogger(log);
 		}

	}

	@Override
	public void setOnline(boolean online) {
		// Set is enabled only when the ONU is online and the right level is not 3.
		int right = Application.getCurrentRight();
		getBtnSet().setEnabled(online&&right != 3);
	}
	
    /**
     * Returns null for a node that is not a table column; otherwise appends slot, PON port and ONU
     * index, so slot 2, port 3 and ONU 5 give the suffix .2.3.5.
     */
    private String getTableNodeOID(ONUTreeNode onunode ,MibNode node){
       	String ret = null;
    	if(node.isTableColumn()){
    		ret = node.getNumberedOIDString();
    		String ponSlotID = String.valueOf(onunode.getSlotID());
        	String ponIfID = String.valueOf(onunode.getPortID());
        	String onuID = String.valueOf(onunode.getNodeInfo().getIndex());
    		ret += "."+ponSlotID
    			 +"."+ponIfID
    			 +"."+onuID;
    	}
    	return ret;
    }
    /**
     * 查询onu的在线状态, 状态值不为3时禁用设置按钮
     */
  
    private void getOnuOnlineStatus(){
        // Reuses the shared target and replaces whatever object ID it held.
        String oid = getTableNodeOID(this.onuNode, mibs.getMibNode("onuOnLineStatus"));
        target.setObjectID(oid);
        SnmpVar var = target.snmpGetVariable();
        
        // A failed get, a null value or a nonzero error code leaves the button as it is.
        if(null!=var && var.toValue() !=null && target.getErrorCode()==0) {
        	
        	// This path only disables; the button is enabled again only through setOnline or
        	// initRight.
        	if((Integer) var.toValue()!=3)
        	{
        	        getBtnSet().setEnabled(false);
        	}
          }
    } 
    
    
    /**
     * 端口速率是否支持1Gbps
     * @return
     */
    private int getOnuPortSupport1000M(){
        // Builds the same slot.port.onu suffix as getTableNodeOID, without the table-column check.
        String ret = mibs.getMibNode("onuDeviceType").getNumberedOIDString();
    	String ponSlotID = String.valueOf(onuNode.getSlotID());
    	String ponIfID = String.valueOf(onuNode.getPortID());
    	String onuID = String.valueOf(onuNode.getNodeInfo().getIndex());
        String oid = ret+"."+ponSlotID+"."+ponIfID+"."+onuID;
        
        target.setObjectID(oid);
        SnmpVar var = target.snmpGetVariable();
        
        // Any failed or empty get yields 0.
        if(null!=var && var.toValue() !=null && target.getErrorCode()==0) {
        	return (Integer) var.toValue();
        }
        return 0;  
    } 
}
