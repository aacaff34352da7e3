/*
 * Shows and edits per-ONU global settings over SNMP: a MibPanel bound to four IPPRODUCT-ONU-MIB
 * columns sits above Refresh and Set buttons. setNode must run first, because it stores the ONU
 * tree node and points the SnmpTarget at the OLT's address, timeout and communities; both poll and
 * the Set path read that node. poll queries the panel by slot, port and ONU index and rewrites the
 * raw laser readings as dBm. The Set path checks input, builds indexed OIDs for the writeable
 * columns, sends one SET, copies the answered values back and writes the outcome to the operation
 * log.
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ONUCtcGlobalPanel extends JPanel
implements IPoll,ActionListener, EPonMibConstants 
{

	private final static Log logger = LogFactory.getLog(ONUCtcGlobalPanel.class);
	/**
	 * Action commands that actionPerformed compares against to route button clicks.
	 */
	private final static String ONUSet 			= "Set";
	private final static String ONURefresh		= "Refresh";
	/**
	 * A single MibOperations instance shared by every panel of this class and handed to each
	 * panel's SnmpTarget.
	 */
	private final static MibOperations mibs = MibOperationsFactory.createMibOptions();
	
	private static final long serialVersionUID = 1L;

	private final static StrPicker picker = StrPicker.instance();
	private final static MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	private JPanel jPanel = null;
	private MibPanel mibPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	
	/**
	 * Set by setNode; poll and setONUBasicInfo dereference it, so they need setNode to have run
	 * with an ONU node.
	 */
	private ONUTreeNode onuNode 	= null;
	private SnmpTarget target 		= null;
	private TopNodeInfo devInfo	= null;
	private GridBagConstraints gridBagConstraints111 = null;
	private JPanel upPanel = null;
	private JLabel jIptvProfileLabel = null;
	private JLabel lblIptvProfile = null;
	private JComboBox comboIptvProfile = null;
	private MibTable profileTable = null;
	
	/**
	 * Starts at 1 and is replaced by the profile index of the item picked in the IPTV profile
	 * combo.
	 */
	private int iptvProfileId = 1;
	
	/**
	 * Runs parallel to the combo items: the entry at position i holds the profile index for combo
	 * item i.
	 */
	private List<Short> profileList = new ArrayList<Short>();
	
	public List<Short> getProfileList() {
		return profileList;
	}

	public void setProfileList(List<Short> profileList) {
		this.profileList = profileList;
	}

	public int getIptvProfileId() {
		return iptvProfileId;
	}

	public void setIptvProfileId(int iptvProfileId) {
		this.iptvProfileId = iptvProfileId;
	}
	
	public ONUCtcGlobalPanel() {
		super();
		initialize();
	}

	/**
	 * The target is created before the sub-panels and given its MIB settings, but host, timeout
	 * and communities stay unset until setNode.
	 */
	private void initialize()
	{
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
	 * Lazily built: the MibPanel fills row 1, and the button row at row 2 takes all extra height
	 * (weighty 1), which keeps the NORTHEAST-anchored buttons at the top right.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.anchor = GridBagConstraints.NORTH;
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.gridy = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.weighty = 1.0D;
			gridBagConstraints3.weightx = 10.0D;
			gridBagConstraints3.gridy = 2;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			jPanel.add(getMibPanel(), gridBagConstraints2);
			jPanel.add(getJPanel1(),  gridBagConstraints3);
		}
		return jPanel;
	}

	/**
	 * Lazily built: the profile label takes column 0, the combo column 1 (weightx 0.6), and an
	 * empty label in column 2 with weightx 1 absorbs the remaining width.
	 */
	private JPanel getUpPanel() {
		if (upPanel == null) {
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.insets = new Insets(5, 2, 5, 5);
			gridBagConstraints21.weightx = 0.0D;
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridy = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.insets = new Insets(5, 2, 5, 5);
			gridBagConstraints11.weightx = 0.6D;
			lblIptvProfile = new JLabel();
			 lblIptvProfile.setText(picker.getString("ui.button.iptvprofile"));
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 2;
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridy = 0;
			jIptvProfileLabel = new JLabel();
			jIptvProfileLabel.setText("");
			upPanel = new JPanel();
			upPanel.setLayout(new GridBagLayout());
			upPanel.add(jIptvProfileLabel, gridBagConstraints6);
			
			upPanel.add(lblIptvProfile,gridBagConstraints21);
			gridBagConstraints111 = gridBagConstraints11;
			upPanel.add(getComboIptvProfile(), gridBagConstraints111);
		}
		return upPanel;
	}
	

	/**
	 * Lazily built panel for the four listed ONU MIB columns. The rows are indexed by the slot,
	 * port and ONU triple that poll passes to query.
	 */
	private MibPanel getMibPanel() {
		if (mibPanel == null) {
			String[] cols = {
					"igmpfastleave",
					"profilename",
					"onuLaserRxPower",
					"onuLaserTxPower"
			};

			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-ONU-MIB",cols,mibsloader);
			mibPanel = new MibPanel(md,mibsloader);
			mibPanel.setCol(1);
			mibPanel.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.ctcglobal"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog",Font.BOLD,12), new java.awt.Color(51,51,51)));
		}
		return mibPanel;
	}

	/**
	 * Refresh goes in column 0 and Set in column 1, both anchored to the top right with 10-pixel
	 * gaps.
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints2.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), gridBagConstraints1);
			jPanel1.add(getBtnSet(), gridBagConstraints2);
		}
		return jPanel1;
	}

	/**
	 * Lazily built; its action command routes clicks to setONUBasicInfo through actionPerformed.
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

	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(ONURefresh);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}

	/**
	 * Queries the four columns with the index {slot, port, ONU index} and then reformats the two
	 * laser fields in place. Success and failure each add one entry to the operation log. An
	 * SnmpRWException is logged with its message, and its stack trace is printed.
	 */
	public void poll() {
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		try {
			int slot  	 = onuNode.getSlotID();
			int ponif 	 = onuNode.getPortID();
			int onuid 	 = onuNode.getNodeInfo().getIndex();
		    mibPanel.query(target, new Object[]{slot,ponif,onuid});
		    // raw laser power readings are shown as dBm: 10*log10(value) - 40
		    DecimalFormat  df=new DecimalFormat("0.00");
		    // Empty text counts as 0; any value of 0 or less is shown as "-" instead of a dBm
		    // figure.
		    String sLaserRxPower = ((JTextField)mibPanel.getEditorByName("onuLaserRxPower")).getText().trim();
		    int iLaserRxPower = null != sLaserRxPower && !sLaserRxPower.equals("")?Integer.valueOf(sLaserRxPower):0;
		    if(iLaserRxPower > 0){
		    	// Worked example: a raw reading of 1000 gives log10 = 3, so 3 * 10 - 40 = -10,
		    	// shown as "-10.00dBm".
		    	double dLaserRxPower = Math.log10(iLaserRxPower)*10-40;
		    	((JTextField)mibPanel.getEditorByName("onuLaserRxPower")).setText(df.format(dLaserRxPower)+"dBm");
		    }else{
		    	((JTextField)mibPanel.getEditorByName("onuLaserRxPower")).setText("-");
		    }
		    
		    String sLaserTxPower = ((JTextField)mibPanel.getEditorByName("onuLaserTxPower")).getText().trim();
		    int iLaserTxPower = null != sLaserTxPower && !sLaserTxPower.equals("")?Integer.valueOf(sLaserTxPower):0;
		    if(iLaserTxPower > 0){
		    	double dLaserTxPower = Math.log10(iLaserTxPower)*10-40;
		    	((JTextField)mibPanel.getEditorByName("onuLaserTxPower")).setText(df.format(dLaserTxPower)+"dBm");
		    }else{
		    	((JTextField)mibPanel.getEditorByName("onuLaserTxPower")).setText("-");
		    }

		    
			String succ = picker.getString("log.success");
			// The pattern receives an empty first argument, the success text and the node path;
			// the catch block instead puts the exception message first and leaves the second
			// empty.
			log = String.format(log, ret,succ, onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(),"",onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only table columns get an OID; for any other node the result is null. The suffix is card,
	 * port and ONU: the card comes from the grandparent's index minus 1, and the port and ONU
	 * indexes are used as they are. For example, card index 3, port 2 and ONU 5 append ".2.2.5".
	 */
	private String getNodeOID(BasicDeviceTreeNode nd,MibNode node) 
	{
		String ret = null;
		if(node.isTableColumn()){
			ret = node.getNumberedOIDString();
			String ponCardIndex = String.valueOf(((BasicTopTreeNode)nd.getParent().getParent()).getNodeInfo().getIndex()-1);
			String ponPortIndex = String.valueOf(((BasicDeviceTreeNode)nd.getParent()).getNodeInfo().getIndex());
			String onuIndex = String.valueOf(nd.getNodeInfo().getIndex());
			ret = ret + "." + ponCardIndex + "." + ponPortIndex + "." + onuIndex;
		}
		return ret;
	}
	
	/**
	 * Acts only on ONUTreeNode instances and ignores other node types. It takes the OLT from the
	 * grandparent PonCardTreeNode and copies its IP, get timeout and read/write communities into
	 * the target.
	 */
	public void setNode(BasicDeviceTreeNode node) 
	{
		if(node instanceof ONUTreeNode) {
			this.onuNode = (ONUTreeNode)node;
			if(null == node) return;
			devInfo = ((PonCardTreeNode)onuNode.getParent().getParent()).getOlt().getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}
	}

	/**
	 * The Set button is disabled when the current right value is 3; Refresh stays available.
	 */
	public void initRight() 
	{
		int right = Application.getCurrentRight();
		getBtnSet().setEnabled(right!=3);
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		if(ONUSet.equals(e.getActionCommand()))
			setONUBasicInfo();
		else if(ONURefresh.equals(e.getActionCommand()))
			poll();
	}

	/**
	 * Copies editor contents into the model first, so the check sees what the user typed. The
	 * first writeable column with a null value triggers an error box naming its label, moves focus
	 * to its editor and returns false. Read-only columns may be null.
	 */
	private boolean checkInput() {
		getMibPanel().setModelValue();
		MibPanelModel md = getMibPanel().getModel();
		int cols = md.getMibNodes().size();
		for(int i=0;i<cols;i++){
			SnmpVar v = md.getValue(i);
			MibNode nd = md.getMibNodes().get(i);
			if( null == v && nd.isWriteable() ){
				String ifo = picker.getString("ui.err.paraneeded");
				ifo = String.format(ifo, getMibPanel().getModel().getLabel(i));
				MessageDialog.ErrorBox(this, ifo);
				getMibPanel().getEditor(i).grabFocus();
				return false;
			}
		}
		return true;
	} 
	
	private void setONUBasicInfo() 
	{
		if(!checkInput()) return;
		mibPanel.setModelValue();
		// The OID list and the value list are filled in the same loop and only for writeable
		// columns, so position k in both refers to the same column.
		List<MibNode> nodes = mibPanel.getModel().getMibNodes();
		List<String> setOIDlist = new ArrayList<String>();
		List<SnmpVar> varlist = new ArrayList<SnmpVar>();
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");
		for(int i=0;i<nodes.size();i++)
		{
			if(nodes.get(i).isWriteable()){
				setOIDlist.add(getNodeOID(onuNode,nodes.get(i)));
				varlist.add(mibPanel.getModel().getValue(i));
				// Builds the log suffix as "(label:editor;label:editor;...)", using each editor's
				// toString.
				varlog.append(mibPanel.getModel().getLabel(i)).append(":");
				varlog.append(mibPanel.getEditor(i).toString()).append(";");
			}
		}
		varlog.append(")");
		String[] oids = setOIDlist.toArray(new String[setOIDlist.size()]);
		target.setObjectIDList(oids);
		SnmpVar[] vars = varlist.toArray(new SnmpVar[varlist.size()]);
		try {
			SnmpVar[] retvars = target.snmpSetVariables(vars);
			// Walks three levels up the tree (port, PON card, OLT) to put their names into the log
			// message.
			BasicDeviceTreeNode port = (BasicDeviceTreeNode)onuNode.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode)port.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode)poncard.getParent();
			String log = picker.getString("log.onu.basicset");
			log = String.format(log, olt.getName(),poncard.getName(),port.getName(),onuNode.getName());
			// On error code 0, the returned variables are written back in request order; vidx
			// advances only on writeable columns to match how the request was built. This relies
			// on the reply having one variable per requested OID, in the same order.
			if(target.getErrorCode() == 0) {
				int vidx=0;
				for(int i=0;i<nodes.size();i++){
					if(nodes.get(i).isWriteable()){
						((DefaultMibPanelModel)mibPanel.getModel()).setValue(i, retvars[vidx++]);
					}
				}
				LogListModel.operationLogModel().addLogger(log+picker.getString("ui.optret.success")+varlog.toString());
			}else {
				log = log+picker.getString("ui.optret.fail")+"\n";
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			// A DataException only prints its stack trace; nothing is added to the operation log.
			e.printStackTrace();
		}
	}

	public void setOnline(boolean online) {
	}

	/**
	 * Lazily builds the combo from the profile table in IPPRODUCT-SWITCH-MIB, queried with an
	 * empty index through the same target. A failed query is printed, and the combo is built from
	 * whatever rows the table holds. Column 0 is parsed into profileList as a short, and column 1
	 * becomes the item text.
	 */
	private JComboBox getComboIptvProfile() {
		if (comboIptvProfile == null) {
			String[] profilecols = {
				   "profileindex",
				   "profilename"
			};
			MibTableModel profilemd = new MibTableModel("IPPRODUCT-SWITCH-MIB",profilecols,mibsloader);
			profileTable = new MibTable(profilemd);
			try {
				 profilemd.query(target,new Object[]{});
			} catch (SnmpRWException e) {
				e.printStackTrace();
			}
			
			int rows = profileTable.getRowCount();
			profileList.clear();
			String[] prifileid = new String[rows];
			for (int i = 0;i < rows;i++) {
				profileList.add((short)Integer.parseInt(profileTable.getValueAt(i, 0) + ""));
				prifileid[i] = (String) profileTable.getValueAt(i, 1);
			}
			comboIptvProfile = new  JComboBox(prifileid);
			comboIptvProfile.setMaximumRowCount(256);
			comboIptvProfile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Maps the selected position through profileList to a profile index, stores
					// it, and then re-queries the panel.
					ONUCtcGlobalPanel.this.setIptvProfileId(ONUCtcGlobalPanel.this.profileList.get(getComboIptvProfile().getSelectedIndex()));
					ONUCtcGlobalPanel.this.poll();
				}
			});
		}
		return comboIptvProfile;
	}

}
