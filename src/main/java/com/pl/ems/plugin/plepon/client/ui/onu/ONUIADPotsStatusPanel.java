package com.pl.ems.plugin.plepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.pl.ems.client.ui.logger.LogListModel;
import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.plugin.plepon.client.ui.IPoll;
import com.pl.ems.plugin.plepon.client.ui.top.ONUTreeNode;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.plugin.plepon.nl.EPonMNPicker;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is shown the information when accessing IAD Pots interface
 * related onu
 * 
 */
public class ONUIADPotsStatusPanel extends JPanel implements IPoll,ActionListener{

	/** serial id */
	private static final long          serialVersionUID = 1L;
	private static final StrPicker     picker = StrPicker.instance();
	private static final String        refresh = "refresh";
	
	private SnmpTarget target = null;
	/** basic property pane */
	private JScrollPane jScrollPane = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;

	/** buttons */
	private JButton btnRefresh = null;

	/** mib table */ 
	private MibPanel potsTable = null; 
	
	/** the selected onu */
	private ONUTreeNode onuNode = null;
	
	/** mibs load object */
	private final static MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

	/** The number of pots */
	private static String potsNum = "0";

	/**
	 * get the number of pots
	 * @return the potsNum
	 */
	public String getPotsNum() {
		return potsNum;
	}

	/**
	 * @param potsNumber the potsNum to set
	 */
	public void setPotsNum(String potsNumber) {
		potsNum = potsNumber;
	}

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
        this.setSize(new Dimension(362, 262));
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Uses the globally loaded MIBs; the host and communities are only filled in by setNode,
        // so polling before that has no device to address.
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
			jScrollPane.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.IADPotsStatus"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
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
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.insets = new Insets(10, 10, 0, 0);
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.weighty = 1;
            gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
            jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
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
            btnRefresh.setPreferredSize(new Dimension(88, 24));
            btnRefresh.setMargin(new Insets(2, 2, 2, 2));
		}
		return btnRefresh;
	}

	/**
	 * This method initializes potsTable	
	 * 	
	 * @return com.pl.ems.utils.component.MibPanel	
	 */    
	private MibPanel getPotsTable() {
		if (potsTable == null) {
			String[] cols = new String[] { "onuIADPotsId", 
	                                   "onuIADPotsStatus",
	                                   "onuIADPotsServiceState",
	                                   "onuIADPotsCodeMode",
	                                   };
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPROUDUCT-ONU-MIB", cols, mibsloader);
			potsTable = new MibPanel(md, mibsloader);
			//set the range of onuIADPotsId
            Integer potsNumber = Integer.parseInt(getPotsNum());
            MibNodeEditor potsEditor = (MibNodeEditor)potsTable.getEditorByName("onuIADPotsId");
			potsEditor.setEnabled(true);
			String[] lbls = mibsloader.getLocalizationEnumeratLabelName(potsEditor.getMibNode());
			String[] pots = new String[potsNumber];
			// Keeps only the first potsNumber enum labels, in MIB order; for example with potsNum
			// "2" only the first two port labels are offered.
			for(int i = 0; i < potsNumber; i++) {
				pots[i] = lbls[i];
			}			
			potsEditor.updateRange(pots);
			
			// Picking a different pots id in the table re-queries at once, so the shown row always
			// matches the selected port.
			potsTable.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if ("onuIADPotsId".equals(e.getActionCommand())) {
						poll();
					}
					
				}
			});
		}
		return potsTable;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pl.ems.plugin.plepon.client.ui.IPoll#poll()
	 */
	public void poll() {
		// Nothing is queried until an ONU has been selected.
		if (onuNode == null) {
			return ;
		}
		int slot = onuNode.getSlotID();
		int ifidx = onuNode.getPortID();
		int onuid = onuNode.getNodeInfo().getIndex();
		// The selected pots id is the last index of the query, after slot, PON port and ONU index;
		// with no selection made, nothing is queried.
		MibNodeEditor potsIdEditor = (MibNodeEditor)potsTable.getEditorByName("onuIADPotsId");
		if (potsIdEditor.getSnmpValue() == null) {
			return ;
		}
		Object onuPots = potsIdEditor.getSnmpValue().toValue();
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");

		try {
			ret = potsTable.query(target, new Object[]{slot, ifidx, onuid, onuPots});
			log = String.format(log, ret, succ, onuNode.getStringPath()+"->Pots"+String.valueOf(onuPots));
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// On failure the pattern gets the error text and an empty success marker, so the log
			// line still names the ONU path and the pots port.
			log = String.format(logpatt, e.getMessage(), "", onuNode.getStringPath()+"->Pots"+String.valueOf(onuPots));
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}
	
	/**
	 * Set the node
	 */
	public void setNode(BasicDeviceTreeNode node) {
		// Non-ONU nodes are ignored and leave the previous ONU in place.
		if (node instanceof ONUTreeNode) {
			this.onuNode = (ONUTreeNode)node;
			if (onuNode != null) {
				TopNodeInfo devInfo = onuNode.getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());
				// The table is only added once a real ONU is set, so getPotsTable, and with it the
				// pots range, is built at the first setNode rather than at construction; a later
				// setNode reloads the range for the new ONU.
				if (potsTable != null) {
					MibNodeEditor potsEditor = (MibNodeEditor)potsTable.getEditorByName("onuIADPotsId");
					String[] lbls = mibsloader.getLocalizationEnumeratLabelName(potsEditor.getMibNode());
					String[] pots = new String[Integer.parseInt(getPotsNum())];
					System.arraycopy(lbls, 0, pots, 0, pots.length);
					potsEditor.updateRange(pots);
				}
				this.add(getJPanel(), BorderLayout.CENTER);
			}
		}
	}
	
	/**
	 * Init rights
	 */
	public void initRight() {

	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (refresh.equals(e.getActionCommand())) {
            poll();
        }
	}
	
	/**
	 * Set the status of the node.
	 * @param onlineFlag flag
	 */
	public void setOnline(boolean onlineFlag) {
		
	}
}
