/*
 * Edits one ONU's SIP voice parameters (proxy, backup proxy, registrar, outbound server,
 * registration interval and heartbeat settings) as a single row of IPPRODUCT-ONU-MIB columns shown
 * in a MibPanel. setNode must bind an ONU tree node first; it points the panel's SnmpTarget at the
 * owning OLT's address, timeout and communities. Refresh runs poll, which queries the row indexed
 * by slot, PON port and ONU index and logs the result. Set runs setONUIADParamCfg, which validates
 * the editors, builds one OID per writable column, sends one SNMP set and writes the returned
 * values back into the model. The Set button's enabled state changes only in poll.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PonCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.MibPanelModel;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ONUIADSipParamCfgPanel extends JPanel implements IPoll,
		ActionListener, EPonMibConstants {
	/**
	 * Action commands carried by the Set and Refresh buttons and matched in actionPerformed.
	 */
	private final static String ONUSet = "Set";
	private final static String ONURefresh = "Refresh";
	/**
	 * Static, so one MibOperations object is handed to the SnmpTarget of every instance in
	 * initialize.
	 */
	private final static MibOperations mibs = MibOperationsFactory
			.createMibOptions();

	private static final long serialVersionUID = 1L;
	private final static StrPicker picker = StrPicker.instance();
	private JPanel jPanel = null;
	private MibPanel mibPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	private ONUTreeNode onuNode = null;
	private SnmpTarget target = null;
	private TopNodeInfo devInfo = null;
   
	/**
	 * Protocol right; "1" allows setting values.
	 */
	private static String ptcRight="1";
    
	public String getPtcRight() {
		return ptcRight;
	}

	public static void setPtcRight(String protocolRight) {
		ptcRight = protocolRight;
	}
	
	/**
	 * This is the default constructor.
	 */
	public ONUIADSipParamCfgPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The target is created before any node is bound; host, timeout and communities are filled
		// in later by setNode.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(536, 265));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(getJPanel(), BorderLayout.CENTER);
	
		initRight();
		
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Built lazily. The MibPanel fills row 0, and the button row sits at row 2 with weighty 1,
		// so it takes the spare vertical space and the MIB fields stay packed at the top.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.weighty = 1.0;
			gridBagConstraints6.weightx = 10.0;
			gridBagConstraints6.gridy = 2;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.anchor = GridBagConstraints.NORTH;
			gridBagConstraints5.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createEtchedBorder(
					EtchedBorder.LOWERED));
			jPanel.add(getMibPanel(), gridBagConstraints5);
			jPanel.add(getJPanel1(), gridBagConstraints6);
		}
		return jPanel;
	}

	/**
	 * This method initializes mibPanel
	 * 
	 * @return com.bravimex.ems.utils.component.MibPanel
	 */
	private MibPanel getMibPanel() {
		if (mibPanel == null) {
			// Each name is resolved in IPPRODUCT-ONU-MIB. The array order fixes editor index i,
			// which checkInput and setONUIADParamCfg rely on, and it sets the order of OIDs and
			// values in a set request.
			String[] cols = new String[] { "sipProxySvrIp", "sipProxySvrPort",
					"sipBakProxySvrIp", "sipBakProxySvrPort",
					"sipActiveProxySvr", "sipMgPort", "sipRegSvrIp",
					"sipRegSvrPort", "sipBakRegSvrIp", "sipBakRegSvrPort",
					"sipOutBoundSvrIp", "sipOutBoundSvrPort", "sipRegInterval",
					"sipHbSwitch", "sipHbCycle", "sipHbCount", };
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPRODUCT-ONU-MIB", cols, mibsloader);
			mibPanel = new MibPanel(md, mibsloader);
			mibPanel.setBorder(BorderFactory.createTitledBorder(null,
					picker.getString("title.IADSipParamCfg"),
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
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
			// Refresh goes in grid column 0 and Set in column 1, both anchored north-east, so the
			// two buttons line up at the right edge with Set rightmost.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weighty = 1.0D;
			gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), gridBagConstraints2);
			jPanel1.add(getBtnSet(), gridBagConstraints);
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
			btnSet.setActionCommand(ONUSet);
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
			btnRefresh.setActionCommand(ONURefresh);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(88, 24));
			btnRefresh.setMargin(new Insets(2, 2, 2, 2));
		}
		return btnRefresh;
	}

	/**
	 * With no bound ONU there is no row index. Nothing is queried or logged, and the Set button
	 * keeps its current state.
	 */
	public void poll() {
		if (onuNode == null)
			return;
		String logpatt = picker.getString("log.query");
		String log = logpatt;		
		String ret = "";

		try {
			int slot = onuNode.getSlotID();
			int ponif = onuNode.getPortID();
			int onuid = onuNode.getNodeInfo().getIndex();
			String succ = picker.getString("log.success");
			// The row is selected by these index values in this order: slot, PON port, then the
			// ONU's own index.
			mibPanel.query(target, new Object[] { slot, ponif, onuid });
			// ret is still empty at this point, so the logged line carries only the success text
			// and the node path.
			log = String
					.format(log, ret, succ, onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// On failure the error message fills the first slot of the unformatted pattern and the
			// status slot is left empty.
			log = String.format(logpatt, e.getMessage(), "", onuNode
					.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
			e.printStackTrace();
		}		
		
		// Runs after either branch, so a failed query still updates the button. Set is enabled
		// only when the current user right is not 3 and the protocol right parses to 1.
		int right = Application.getCurrentRight();
		Integer pctNumber = Integer.parseInt(getPtcRight());
		
			getBtnSet().setEnabled(right != 3&&pctNumber==1);
	}

	/**
	 * Builds a column's full instance OID as the numbered column OID plus ".card.port.onu". Card
	 * is the grandparent node's index minus one, and port and ONU are the parent's and the node's
	 * own indexes. For example, indexes 3, 2 and 5 give "<column>.2.2.5". Non-column nodes return
	 * null. The node must sit two levels below a card node.
	 */
	private String getNodeOID(BasicDeviceTreeNode nd, MibNode node) {
		String ret = null;
		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
			String ponCardIndex = String.valueOf(((BasicTopTreeNode) nd
					.getParent().getParent()).getNodeInfo().getIndex() - 1);
			String ponPortIndex = String.valueOf(((BasicDeviceTreeNode) nd
					.getParent()).getNodeInfo().getIndex());
			String onuIndex = String.valueOf(nd.getNodeInfo().getIndex());
			ret += "." + ponCardIndex + "." + ponPortIndex + "." + onuIndex;
		}
		return ret;
	}

	/**
	 * Non-ONU nodes are ignored, so the previous binding and target settings stay in place. The
	 * OLT is reached through the grandparent, which must be a PonCardTreeNode, and it supplies the
	 * address, get timeout and both communities.
	 */
	public void setNode(BasicDeviceTreeNode node) {
		if (node instanceof ONUTreeNode) {
			onuNode = (ONUTreeNode) node;
			if (null != node) {
				devInfo = ((PonCardTreeNode) onuNode.getParent().getParent()).getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());
			}
		}
	}


	public void initRight() {
		
	}
	
	public void actionPerformed(ActionEvent e) {
		if (ONUSet.equals(e.getActionCommand()))
			setONUIADParamCfg();
		else if (ONURefresh.equals(e.getActionCommand()))
			poll();
	}
	/**
	 * Copies editor contents into the model first, so getValue reflects what the user typed. Stops
	 * at the first writable column whose value is null: it shows that column's label in an error
	 * box and focuses its editor. Read-only columns may stay empty.
	 */
	private boolean checkInput(){
		this.getMibPanel().setModelValue();
		MibPanelModel md = this.getMibPanel().getModel();
		int cols = md.getMibNodes().size();
		for( int i=0;i<cols;i++ ){
			SnmpVar v = md.getValue(i);
			MibNode nd = md.getMibNodes().get(i);
			if( null==v && nd.isWriteable() ){
				String ifo = picker.getString("ui.err.paraneeded");
				ifo = String.format(ifo, this.getMibPanel().getModel().getLabel(i) );
				MessageDialog.ErrorBox(this, ifo);
				this.getMibPanel().getEditor(i).grabFocus();
				return false;
			}
		}
		return true;
	}
	/**
	 * Nothing is sent when checkInput fails.
	 */
	private void setONUIADParamCfg() {
		if( !checkInput() )
			return;
		mibPanel.setModelValue();
		List<MibNode> nodes = mibPanel.getModel().getMibNodes();
		// The OID list and the value list are filled in the same pass over writable columns, so
		// entry k of each describes the same column. varlog gathers
		// "(label:editorText;label:editorText;)" for the success log.
		List<String> setOIDlist = new ArrayList<String>();
		List<SnmpVar> varlist = new ArrayList<SnmpVar>();
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).isWriteable()) {
				setOIDlist.add(getNodeOID(onuNode, nodes.get(i)));
				varlist.add(mibPanel.getModel().getValue(i));
				varlog.append(mibPanel.getModel().getLabel(i)).append(":");
				varlog.append(mibPanel.getEditor(i).toString()).append(";");
			}
		}
		varlog.append(")");
		String[] oids = setOIDlist.toArray(new String[setOIDlist.size()]);
		// The OIDs go onto the target before snmpSetVariables, which pairs them with vars by
		// position.
		target.setObjectIDList(oids);
		SnmpVar[] vars = varlist.toArray(new SnmpVar[varlist.size()]);
		try {
			SnmpVar[] retvars = target.snmpSetVariables(vars);
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) onuNode
					.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
			String log = picker.getString("log.onu.basicset");
			log = String.format(log, olt.getName(), poncard.getName(), port
					.getName(), onuNode.getName());
			// On error code 0 the returned values are copied back in order. vidx advances only on
			// writable columns, the same filter that built the request, so retvars[k] lands on the
			// k-th writable column. Otherwise only a failure line is logged and the model keeps
			// the entered values.
			if (target.getErrorCode() == 0) {				
				int vidx =0;
				for( int i=0;i<nodes.size();i++ ){
					if( nodes.get(i).isWriteable() )
						((DefaultMibPanelModel)mibPanel.getModel()).setValue(i,retvars[vidx++]);
				}
				LogListModel.operationLogModel().addLogger(
						log + picker.getString("ui.optret.success") + varlog.toString());
			} else {
				log += picker.getString("ui.optret.fail") + "\n";
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			// A DataException shows a plain question box and writes nothing to the operation log.
			MessageDialog.QuesBox(this, "DataException");
			e.printStackTrace();
		}
	}

	public void setOnline(boolean online) {
		
	}

}
