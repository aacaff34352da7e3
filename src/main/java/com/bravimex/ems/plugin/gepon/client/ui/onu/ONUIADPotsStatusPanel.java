/*
 * Displays the status, service state and code mode of one POTS port of an ONU's IAD, read over
 * SNMP from a row of the IPPRODUCT-ONU-MIB table. setNode points the panel's SnmpTarget at the
 * ONU's OLT, then builds the table and the Refresh button on first use. Building the table reads
 * the ONU's POTS count and limits the port selector to it. Pressing Refresh or choosing another
 * port calls poll, which queries the row indexed by slot, port, ONU index and POTS id and logs the
 * outcome. The panel has no write action.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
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

public class ONUIADPotsStatusPanel extends JPanel implements IPoll,ActionListener , EPonMibConstants{

	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();
	private static final String refresh = "refresh";
	/**
	 * Created with no host; setNode fills in the OLT address and communities before any query can
	 * reach a device.
	 */
	private SnmpTarget target = null;
	private JScrollPane jScrollPane = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnRefresh = null;
	//POTS表
	private MibPanel potsTable = null;
	private ONUTreeNode onuNode = null;
	/**
	 * Static, so every instance of this panel shares one loader for the model, the table and the
	 * label lookup.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	/**
	 * This is the default constructor
	 */
	public ONUIADPotsStatusPanel() {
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
			// Building this panel also builds the table and runs its POTS count query, so it
			// depends on setNode having bound onuNode and target.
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
			jScrollPane.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.IADPotsStatus"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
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
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			// The single Refresh button stays at the top right because of weighty 1.0 and
			// NORTHEAST anchoring.
			jPanel1.add(getBtnRefresh(), gridBagConstraints1);
		}
		return jPanel1;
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
			btnRefresh.setPreferredSize(new java.awt.Dimension(88,24));
			btnRefresh.setMargin(new java.awt.Insets(2,2,2,2));
		}
		return btnRefresh;
	}

	private MibPanel getPotsTable() {
		
		if (potsTable == null) {
			final String[] cols={
					"onuIADPotsId"			//本地POTS端口 1
					,"onuIADPotsStatus"		//状态		2
					,"onuIADPotsServiceState"//服务状态  3
					,"onuIADPotsCodeMode"	//编码模式	4
			};
			// Four columns share one row index; the first, the POTS id, also serves as the port
			// selector that poll reads.
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-ONU-MIB",cols,mibsloader);
			potsTable = new MibPanel(md,mibsloader);
			updatePotsRange();

			// Picking another port id fires this command and reloads that port's row. The listener
			// is added only after the first range update.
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
	 * Re-reads the POTS count of the current ONU and limits the port selector to it.
	 */
	private void updatePotsRange() {
		//根据ONU信息获得ONU IAD上POTS的个数
		OnuVoipNumGet numGet = new OnuVoipNumGet(target,onuNode);
		// getPotsNum queries the device through target for the count of onuNode's ports.
		int potsNumber= numGet.getPotsNum();
		MibNodeEditor potsEditor = (MibNodeEditor)potsTable.getEditorByName( "onuIADPotsId");
		potsEditor.setEnabled(true);
		String[] lbls = mibsloader.getLocalizationEnumeratLabelName(potsEditor.getMibNode());
		String[] pots = new String[potsNumber];
		// Keeps only the first potsNumber enumeration labels: a count of 2 against 8 labels leaves
		// two choices, and a count of 0 leaves none.
		for(int i=0;i<potsNumber;i++) pots[i] = lbls[i];
		potsEditor.updateRange(pots);
	}
	
	public void poll() {
		// Returns quietly until an ONU is bound.
		if(onuNode==null)return;
		int slot = onuNode.getSlotID(), ifidx=onuNode.getPortID(),onuid=onuNode.getNodeInfo().getIndex();
		Object onuPots = ((MibNodeEditor)potsTable.getEditorByName("onuIADPotsId") ).getSnmpValue().toValue();
		String logpatt = picker.getString("log.query");
		String log=logpatt,ret="";
		String succ = picker.getString("log.success");
		try{
			// Index order is slot, port, ONU index and POTS id; for example, POTS 2 of ONU index 7
			// on port 3 of slot 1 gives {1,3,7,2}.
			ret = potsTable.query(target,new Object[]{slot,ifidx,onuid,onuPots});
			log = String.format(log,ret,succ,onuNode.getStringPath()+"->Pots"+String.valueOf(onuPots));
			LogListModel.operationLogModel().addLogger( log ,false);
		}catch( SnmpRWException e ){
			// A failed query logs the exception message in the result slot with an empty status.
			log = String.format(logpatt,e.getMessage(),"",onuNode.getStringPath()+"->Pots"+String.valueOf(onuPots));
			LogListModel.operationLogModel().addLogger( log ,false);
		}
	}

	public void setNode(BasicDeviceTreeNode Node) {
		if(Node instanceof ONUTreeNode){
			onuNode=(ONUTreeNode)Node;
			if(onuNode != null){
				// The timeout and communities come from the owning OLT's entry, because queries
				// are sent to the OLT's address.
				TopNodeInfo devInfo = onuNode.getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());
				// This is the first place getPotsTable runs. Later calls re-add the cached panel
				// and do not build the table again, but refresh the port range for this ONU.
				if (potsTable != null) updatePotsRange();
				this.add(getJPanel(), BorderLayout.CENTER);
			}
		}
	}

	public void initRight() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the refresh command is handled; other commands are ignored.
		if (refresh.equals(e.getActionCommand())){
			this.poll();
		}
	}

	@Override
	public void setOnline(boolean b) {
		
	}

}
