/*
 * Reads and writes an ONU's SIP digit map settings (two MIB columns) over SNMP in a Swing panel.
 * setNode aims the shared SnmpTarget at the OLT that owns the selected ONU, using its IP, timeout
 * and read/write communities. poll then queries the MIB panel by slot, PON port and ONU index,
 * logs the outcome, and enables the Set button from the user's right and the static protocol
 * right. Set checks that every writable column has a value, builds one OID per writable column,
 * sends a single SNMP set, and on success writes the returned values back into the model. poll
 * needs a prior setNode, and Set needs one as well.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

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

/**
 * The class use to get IAD Sip Digit Map information of the ONU. 
 * 
 */
public class ONUIADSipDigitMapPanel extends JPanel implements IPoll,ActionListener{

	/**
	 * Action command that ties the Set button to the branch in actionPerformed.
	 */
	private static final String         ONUSet = "Set";
	/**
	 * Static, so every instance's SnmpTarget shares this one MibOperations.
	 */
	private static final MibOperations  mibs = MibOperationsFactory.createMibOptions();
	/** Serial id */
	private static final long           serialVersionUID = 1L;
	private static final StrPicker      picker = StrPicker.instance();
	
	private JPanel jPanel = null;
	private MibPanel mibPanel = null;

	/** Button Panel */
	private JPanel jPanel1 = null;
	/** Buttons */
	private JButton btnSet = null;

	/** the selected ONU */
	private ONUTreeNode onuNode = null;
	/**
	 * Created once in initialize; setNode fills in host and communities, and each Set replaces its
	 * OID list.
	 */
	private SnmpTarget target = null;
	/**
	 * Info of the OLT found through the last ONU given to setNode.
	 */
	private TopNodeInfo devInfo = null;

	/**
	 * The protocol right.
	 */
	private static String ptcRight = "-1";
	/** mibs load object */
	private final static MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

	/**
	 * Get right of protocols of IAD
	 * @return the ptcRight
	 */
	public String getPtcRight() {
		return ptcRight;
	}

	/**
	 * @param protocolRight the ptcRight to set
	 */
	public static void setPtcRight(String protocolRight) {
		// The field is static, so a value set here applies to every panel instance. poll parses it
		// with Integer.parseInt, so it must hold a decimal integer. Only "1" can enable Set, and
		// the default "-1" keeps it disabled.
		ptcRight = protocolRight;
	}

	/**
	 * This is the default constructor
	 */
	public ONUIADSipDigitMapPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		this.setLayout(new BorderLayout());
        this.setSize(new Dimension(536, 265));
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Builds the MIB panel and button panel eagerly here, so mibPanel is non-null whenever
        // poll or Set runs.
        this.add(getJPanel(), BorderLayout.CENTER);
        initRight();
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (this.jPanel == null) {
            // The button panel sits at row 2 with weighty 1, so it takes the leftover height. The
            // MIB panel at row 0 has weighty 0 and stays at its preferred height at the top.
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.fill = GridBagConstraints.BOTH;
            gridBagConstraints2.weighty = 1;
            gridBagConstraints2.weightx = 10;
            gridBagConstraints2.gridy = 2;
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1;
            gridBagConstraints.anchor = GridBagConstraints.NORTH;
            gridBagConstraints.gridy = 0;
            this.jPanel = new JPanel();
            this.jPanel.setLayout(new GridBagLayout());
            this.jPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            this.jPanel.add(getMibPanel(), gridBagConstraints);
            this.jPanel.add(getJPanel1(), gridBagConstraints2);
        }
		return this.jPanel;
	}

	/**
	 * This method initializes mibPanel	
	 * 	
	 * @return com.pl.ems.utils.component.MibPanel	
	 */    
	private MibPanel getMibPanel() {
		if (this.mibPanel == null) {
			String[] cols = new String[] {"sipDigitMapLen",
	                                      "sipDigitMap",
	                                     };
			// Column order fixes the index i that checkInput and setONUIADParamCfg use to pair
			// model values, labels and editors.
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-ONU-MIB", cols, mibsloader);
			this.mibPanel = new MibPanel(md, mibsloader);
			mibPanel.setBorder(BorderFactory.createTitledBorder(null, 
		    picker.getString("title.IADSipDigitMap"), 
		    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
		    new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
		
		}
		return this.mibPanel;
	}

	
	/**
	 * This method initializes Button Panel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (this.jPanel1 == null) {
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.weighty = 1;
            gridBagConstraints2.insets = new Insets(10, 10, 0, 10);
            gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
            this.jPanel1 = new JPanel();
            this.jPanel1.setLayout(new GridBagLayout());
            	this.jPanel1.add(getBtnSet(), gridBagConstraints2);
        }
        return this.jPanel1;
	}

	/**
	 * This method initializes Button btnSet	
	 * 	
	 * @return javax.swing.JButton	
	 */    
	private JButton getBtnSet() {
		if (this.btnSet == null) {
            this.btnSet = new JButton();
            this.btnSet.setText(picker.getString("ui.btn.set"));
            this.btnSet.setActionCommand(ONUSet);
            this.btnSet.addActionListener(this);
            this.btnSet.setPreferredSize(new Dimension(80, 24));
        }
        return this.btnSet;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pl.ems.plugin.plepon.client.ui.IPoll#poll()
	 */
	public void poll() {
		if (onuNode == null) {
			return ;
		}
		// The query pattern takes three arguments: result text, success text and node path. On
		// success ret is still empty, so the first slot stays blank.
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		try {
			int slot = onuNode.getSlotID();
			int ponif = onuNode.getPortID();
			int onuid = onuNode.getNodeInfo().getIndex();
			String succ = picker.getString("log.success");
			// Index values are passed in the order slot, PON port, ONU index.
			mibPanel.query(target, new Object[]{slot, ponif, onuid});
			log = String.format(log, ret, succ, onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// On failure the exception message fills the first slot and the success slot is left
			// empty.
			log = String.format(logpatt, e.getMessage(), "", onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
			e.printStackTrace();
		}
		// Runs after the query whether it succeeded or failed. For example, right 2 with ptcRight
		// "1" enables Set, while ptcRight "-1" disables it for any right.
		int right = Application.getCurrentRight();
        Integer pctNumber = Integer.parseInt(getPtcRight());
        // right 3 is read-only
        this.getBtnSet().setEnabled(right != 3
                         && pctNumber == 1);
	}
	
	/**
	 * Get the OID of a table column indexed by the given ONU
	 */
    private String getNodeOID(BasicDeviceTreeNode nd, MibNode node) {
        String ret = null;
        // Non-column nodes yield null, since only table columns get an index suffix.
        if (node.isTableColumn()) {
            ret = node.getNumberedOIDString();
            // Index parts come from the tree, not from getSlotID: card is the grandparent index
            // minus one, port is the parent index, ONU is its own index. For example, base OID B
            // with card index 3, port 2 and ONU 5 gives B.2.2.5.
            String ponCardIndex = String.valueOf(((BasicTopTreeNode)nd.getParent().getParent()).getNodeInfo().getIndex()-1);
            String ponPortIndex = String.valueOf(((BasicDeviceTreeNode)nd.getParent()).getNodeInfo().getIndex());
            String onuIndex = String.valueOf(nd.getNodeInfo().getIndex());
            ret += "."+ponCardIndex + "." + ponPortIndex + "." + onuIndex;
        }
        return ret;
    }    
    
	/**
	 * Set the node of this panel
	 */
	public void setNode(BasicDeviceTreeNode node) {
    	if (node instanceof ONUTreeNode) {
			this.onuNode = (ONUTreeNode)node;
			if (null != node) {
				// The cast requires the ONU's grandparent to be a PonCardTreeNode, or a
				// ClassCastException is thrown.
				devInfo = ((PonCardTreeNode)onuNode.getParent().getParent()).getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());				
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.pl.ems.plugin.plepon.client.ui.IPoll#initRight()
	 */
    public void initRight() {
   }

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (ONUSet.equals(e.getActionCommand())) {
			setONUIADParamCfg();
		}
	}

	/**
	 * return if all parameters is filled
	 * @return if all parameters is filled
	 */
	private boolean checkInput() {
		// Pushes editor contents into the model so the values read below match what the user
		// typed.
		this.getMibPanel().setModelValue();
		MibPanelModel md = this.getMibPanel().getModel();
		int cols = md.getMibNodes().size();
		SnmpVar v;
		for (int i = 0; i < cols; ++i) {
			v = md.getValue(i);
			MibNode nd = md.getMibNodes().get(i);
			// Only writable columns must be filled, and read-only ones are skipped. The first
			// empty one shows an error, takes focus and stops the check.
			if (null == v && nd.isWriteable()) {
				String ifo = picker.getString("ui.err.paraneeded");
				ifo = String.format(ifo, getMibPanel().getModel().getLabel(i));
				MessageDialog.ErrorBox(this, ifo);
				this.getMibPanel().getEditor(i).grabFocus();
				return false;
			}
		}	
		return true;
	}

	private void setONUIADParamCfg()
	{
		if (!checkInput()) {
			return ;
		}
		this.mibPanel.setModelValue();
		List nodes = this.mibPanel.getModel().getMibNodes();
		List setOIDlist = new ArrayList();
		List varlist = new ArrayList();
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");
		// setOIDlist and varlist grow together, so position k in each refers to the same writable
		// column.
		for (int i = 0; i < nodes.size(); ++i) {
			if (((MibNode)nodes.get(i)).isWriteable()) {
				setOIDlist.add(this.getNodeOID(onuNode, (MibNode)nodes.get(i)));
				varlist.add(this.mibPanel.getModel().getValue(i));
				varlog.append(this.mibPanel.getModel().getLabel(i)).append(":");
				varlog.append(this.mibPanel.getEditor(i).toString()).append(";");
			}
		}
		varlog.append(")");	
		String[] oids = (String[])setOIDlist.toArray(new String[setOIDlist.size()]);
		// Replaces the target's OID list; the lists must match vars in length and order.
		target.setObjectIDList(oids);
		SnmpVar[] vars = (SnmpVar[])varlist.toArray(new SnmpVar[varlist.size()]);	
		try {		
			// Sends every writable column in one SNMP set request.
			SnmpVar[] retvars = target.snmpSetVariables(vars);
			BasicDeviceTreeNode port = (BasicDeviceTreeNode)onuNode.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode)port.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode)poncard.getParent();
			String log = picker.getString("log.onu.basicset");
			log = String.format(log, olt.getName(), poncard.getName(), port.getName(), onuNode.getName());
			// An error code of 0 counts as success. vidx advances only on writable columns, so
			// retvars are matched back in the same order the request was built.
			if (target.getErrorCode() == 0) {
				int vidx = 0; 					
				for (int i = 0; i < nodes.size(); ++i) {
					if (((MibNode)nodes.get(i)).isWriteable()) {
						((DefaultMibPanelModel)this.mibPanel.getModel()).setValue(i, retvars[vidx++]);
					}
				}			
				LogListModel.operationLogModel().addLogger(log+
						picker.getString("ui.optret.success")+varlog.toString());
			} else {
				// The failure log omits the value list that the success entry carries.
				log=log+picker.getString("ui.optret.fail")+"\n";
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			// A DataException only shows a dialog and adds no operation log entry.
			MessageDialog.QuesBox(this, "DataException");
			e.printStackTrace();
		}
	}
	
	/**
	 * Set the status of the node.
	 * @param onlineFlag flag
	 */
	public void setOnline(boolean onlineFlag) {
		
	}	
}
