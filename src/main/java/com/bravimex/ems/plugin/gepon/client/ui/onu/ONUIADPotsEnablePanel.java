/*
 * Shows and writes the enable flag of one POTS port of an ONU's IAD, as a row of the
 * IPPRODUCT-ONU-MIB table read and written over SNMP. The constructor only sets up the layout and
 * an SnmpTarget with no host. setNode must run first: it points the target at the ONU's OLT and
 * only then builds the lazily created table and button panels, so the table's first read of the
 * ONU's POTS count has a host to query. Choosing a port or pressing Refresh calls poll, which
 * queries the row indexed by slot, port, ONU index and POTS id. Set writes that row back with the
 * same index, and both actions record their outcome in the operation log.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ONUIADPotsEnablePanel extends JPanel implements IPoll,ActionListener , EPonMibConstants{

	private static final long serialVersionUID = 1L;

	/**
	 * Source of the localized titles, button labels and log patterns; it is static, so every panel
	 * instance shares it.
	 */
	private static final StrPicker picker = StrPicker.instance();
	private static final String ONURefresh = "refresh";
	private static final String ONUSet = "Set";
	/**
	 * One SNMP target per panel; setNode points it at a device, and poll, setONUIADParamCfg and
	 * updatePotsRange all send through it.
	 */
	private SnmpTarget target = null;
	private JScrollPane jScrollPane = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnRefresh = null;
	private JButton btnSet = null;
	//POTS表
	private MibPanel potsTable = null;
	private ONUTreeNode onuNode = null;
	/**
	 * Static MIB loader shared by the table model, the MibPanel and the enumeration lookup in
	 * updatePotsRange.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	/**
	 * This is the default constructor
	 */
	public ONUIADPotsEnablePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(362,262));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The target gets no host or communities here; only setNode supplies them, so no SNMP call
		// can reach a device before it runs.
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
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			// The table sits at NORTH and the button row at CENTER, so spare height goes to the
			// button panel, where weighty 1.0 and NORTHEAST anchoring keep the buttons at its top
			// right.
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
			jScrollPane.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.IADPotsEnable"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			// Calling getPotsTable here builds the table on first use, and that build reads the
			// POTS count through target and onuNode, so it depends on setNode having set both.
			jScrollPane.setViewportView(getPotsTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			java.awt.GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new java.awt.Insets(10,10,0,0);
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
			java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new java.awt.Insets(10,10,0,10);
			gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHEAST;
			gridBagConstraints2.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), gridBagConstraints1);
			jPanel1.add(getBtnSet(), gridBagConstraints2);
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
			// Both buttons report to this panel's actionPerformed, which tells them apart by these
			// command strings.
			btnSet.setActionCommand(ONUSet);
			btnSet.addActionListener(this);
			btnSet.setPreferredSize(new java.awt.Dimension(80,24));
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
			btnRefresh.setActionCommand(ONURefresh);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new java.awt.Dimension(88,24));
			btnRefresh.setMargin(new java.awt.Insets(2,2,2,2));
		}
		return btnRefresh;
	}

	private MibPanel getPotsTable() {
		
		if (potsTable == null) {
			final String[] cols={
					"onuIADPotsId"			//本地POTS端口 1
					,"onuIADPotsEnable"		//使能		 2
			};
			// The model names two columns; poll and setONUIADParamCfg supply the row index later
			// as slot, port, ONU index and POTS id.
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-ONU-MIB",cols,mibsloader);
			potsTable = new MibPanel(md,mibsloader);
			// The POTS count comes from the device at build time and is read again by setNode if
			// the panel is later bound to another ONU.
			updatePotsRange();

			// The listener is added after the first updatePotsRange, so nothing raised while the
			// range is first filled reaches poll; after that, picking another port reloads that
			// port's row.
			potsTable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					if("onuIADPotsId".equals(e.getActionCommand()))
						poll();
				}
			});
		}
		return potsTable;
	}

	/**
	 * Reads the POTS count of the current ONU and limits the port selector to it.
	 */
	private void updatePotsRange() {
		//根据ONU信息获得ONU IAD上POTS的个数
		OnuVoipNumGet numGet = new OnuVoipNumGet(target,onuNode);
		// OnuVoipNumGet asks the device for the count, using the current target and onuNode.
		int potsNumber= numGet.getPotsNum();
		MibNodeEditor potsEditor = (MibNodeEditor)potsTable.getEditorByName( "onuIADPotsId");
		potsEditor.setEnabled(true);
		// Only the first potsNumber enumeration labels of the port column are kept: with 4 labels
		// and a count of 2, the selector offers the first two, and a count of 0 leaves it empty.
		String[] lbls = mibsloader.getLocalizationEnumeratLabelName(potsEditor.getMibNode());
		String[] pots = new String[potsNumber];
		for(int i=0;i<potsNumber;i++) pots[i] = lbls[i];
		potsEditor.updateRange(pots);
	}
	
	public void poll() {
		// With no bound ONU there is no index to query, so Refresh does nothing.
		if(onuNode==null)return;
		int slot = onuNode.getSlotID(), ifidx=onuNode.getPortID(),onuid=onuNode.getNodeInfo().getIndex();
		// The selected POTS id is the last index part: slot 1, port 2, ONU index 5 and POTS 1 give
		// the index {1,2,5,1}.
		Object onuPots = ((MibNodeEditor)potsTable.getEditorByName( "onuIADPotsId")).getSnmpValue().toValue();
		String logpatt = picker.getString("log.query");
		String log=logpatt,ret="";
		String succ = picker.getString("log.success");
		try{
			ret = potsTable.query(target,new Object[]{slot,ifidx,onuid,onuPots});
			// The log pattern takes the query result, a status word and the ONU path with "->Pots"
			// and the port id appended.
			log = String.format(log,ret,succ,onuNode.getStringPath()+"->Pots"+String.valueOf(onuPots));
			LogListModel.operationLogModel().addLogger( log ,false);
		}catch( SnmpRWException e ){
			// On failure the exception message fills the result slot and the status is left empty.
			log = String.format(logpatt,e.getMessage(),"",onuNode.getStringPath()+"->Pots"+String.valueOf(onuPots));
			LogListModel.operationLogModel().addLogger( log ,false);
		}
		int right = Application.getCurrentRight();
		// This is checked after every poll, so Set is disabled while the current right is 3 and
		// enabled again otherwise.
		getBtnSet().setEnabled(right!=3);
	}

	public void setNode(BasicDeviceTreeNode Node) {
		// Other node types, and null, fail instanceof and leave the previous binding and target as
		// they were.
		if(Node instanceof ONUTreeNode){
			onuNode=(ONUTreeNode)Node;
			if(onuNode != null){
				// SNMP goes to the OLT that owns this ONU, using its address, get timeout and read
				// and write communities.
				TopNodeInfo devInfo = onuNode.getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());
				// Rebinding keeps the cached table but reloads the POTS range for the new ONU.
				if(potsTable != null){
					updatePotsRange();
				}
				// The first call builds the panels. Later calls add the same cached panel again,
				// which AWT moves rather than duplicates.
				this.add(getJPanel(), BorderLayout.CENTER);
			}
		}
	}

	public void initRight() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the buttons' action commands; any other command is ignored.
		if(ONUSet.equals(e.getActionCommand())){
			this.setONUIADParamCfg();;
		}else if (ONURefresh.equals(e.getActionCommand())){
			this.poll();
		}
	}
	
	private void setONUIADParamCfg(){
		if(onuNode==null) return;
		int slot = onuNode.getSlotID(), ifidx=onuNode.getPortID(),onuid=onuNode.getNodeInfo().getIndex();
		Object onupots = ((MibNodeEditor)potsTable.getEditorByName("onuIADPotsId") ).getSnmpValue().toValue();
		String logpatt = picker.getString("log.set");
		String log=logpatt;
		String ret=null;		
		try {
			// Writes the edited row with the same index order poll uses; a null result means
			// nothing is logged.
			ret = potsTable.set(target, new Object[]{slot,ifidx,onuid,onupots});
			if( null != ret ){
				// Unlike poll, the logged target is the editor's string form appended to the ONU
				// path.
				log = String.format(log,ret,picker.getString("log.success"),onuNode.getStringPath()+"->"+potsTable.getEditorByName("onuIADPotsId"));
				LogListModel.operationLogModel().addLogger( log);
			}
		} catch (SnmpRWException e) {
			// A failed write is logged with the exception message and the fail text as status.
			LogListModel.operationLogModel().addLogger(String.format(log,e.getMessage(),picker.getString("log.fail"),onuNode.getStringPath()+"->"+potsTable.getEditorByName("onuIADPotsId")));
		}
	}

	@Override
	public void setOnline(boolean b) {
		
	}

}
