/*
 * Swing panel that reads and writes the fax settings of one ONU's IAD over SNMP, using the two
 * onuIADVoiceFaxMode and onuIADVoiceFaxControl columns. setNode binds the panel to an ONU tree
 * node and points the shared SnmpTarget at the OLT above it, so it must run before poll or Set do
 * any work. Refresh calls poll, which fills the MibPanel through a query keyed by slot, port and
 * ONU index. Set checks the input, then builds one full instance OID per writeable column and
 * sends all values in a single SNMP set. When the agent reports error code 0, it copies the
 * returned values back into the model, and each outcome goes to the operation log.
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

public class ONUIADFaxCfgPanel extends JPanel implements IPoll, ActionListener, EPonMibConstants{
    /**
     * Action commands that link each button to its branch in actionPerformed.
     */
    private static final String ONUSet = "Set";
    private static final String ONURefresh = "Refresh";
    /**
     * Static, so every instance of this panel hands the same MibOperations to its own target.
     */
    private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
    private static final long serialVersionUID = 1L;
    private static final StrPicker picker = StrPicker.instance();

    private JPanel jPanel = null;
    private MibPanel mibPanel = null;
    private JPanel jPanel1 = null;
    private JButton btnSet = null;
    private JButton btnRefresh = null;
    
    /**
     * Set only by setNode; while it is null, poll returns at once.
     */
    private ONUTreeNode onuNode = null;
    private SnmpTarget target = null;
    private TopNodeInfo devInfo = null;
    /**
     * This is the default constructor
     */
    public ONUIADFaxCfgPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
    	// Each panel owns its target, but host, timeout and communities stay unset until setNode
    	// copies them from the OLT.
    	target = new SnmpTarget();
    	target.setAuthProtocol(20);
    	target.setLoadFromCompiledMibs(true);
    	target.setMibOperations(mibs);
    	target.setSnmpVersion(1);
        BorderLayout borderLayout = new BorderLayout();
        this.setLayout(borderLayout);
        this.setSize(new Dimension(536, 265));
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.add(getJPanel(), BorderLayout.CENTER);
        // Runs last so the Set button built by getJPanel exists; getBtnSet would create it anyway
        // because it is lazy.
        initRight();
    }
    
    /**
     * The MibPanel sits in row 0, anchored north. Only the button row (row 2) has weighty, so
     * extra height goes to the button row and the fields stay at the top.
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.fill = GridBagConstraints.BOTH;
            gridBagConstraints2.weighty = 1.0;
            gridBagConstraints2.weightx = 10;
            gridBagConstraints2.gridy = 2;

            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1;
            gridBagConstraints.anchor = GridBagConstraints.NORTH;
            gridBagConstraints.gridy = 0;
            jPanel = new JPanel();
            jPanel.setLayout(new GridBagLayout());
            jPanel.setBorder(BorderFactory.createEtchedBorder(1));
            jPanel.add(getMibPanel(), gridBagConstraints);
            jPanel.add(getJPanel1(), gridBagConstraints2);
        }
        return jPanel;
    }
    
    /**
     * The order of cols fixes the model indexes that checkInput and setONUIADParamCfg walk with i.
     * Each name is looked up in IPPRODUCT-ONU-MIB through the MibsLoader.
     */
    private MibPanel getMibPanel() {
        if (null == mibPanel) {
        	String[] cols = {"onuIADVoiceFaxMode", "onuIADVoiceFaxControl"};
            MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-ONU-MIB", cols, mibsloader);
        	mibPanel = new MibPanel(md, mibsloader);
        	mibPanel.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.IADFaxCfg"), 0, 0, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
        }
        return mibPanel;
    }

    /**
     * This method initializes jPanel1	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanel1() {
        // Refresh goes in column 0 and Set in column 1, both anchored north-east, with Set getting
        // an extra right inset of 10.
        if (null == jPanel1) {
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
     * This method initializes btnSet	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnSet() {
        if (null == btnSet) {
            btnSet = new JButton();
            btnSet.setText(picker.getString("ui.btn.set"));
            btnSet.setActionCommand(ONUSet);
            btnSet.addActionListener(this);
            btnSet.setPreferredSize(new Dimension(80, 24));
        }
        return btnSet;
    }

    private JButton getBtnRefresh() {
        if (null == btnRefresh) {
            btnRefresh = new JButton();
            btnRefresh.setText(picker.getString("ui.btn.refresh"));
            btnRefresh.setActionCommand(ONURefresh);
            btnRefresh.addActionListener(this);
            btnRefresh.setPreferredSize(new Dimension(88, 24));
            btnRefresh.setMargin(new Insets(2, 2, 2, 2));
        }
        return btnRefresh;
    }
    
	@Override
	public void poll() {
		if (null == onuNode)
			return;
		
		// The log.query pattern takes three arguments: the error text, the success text and the
		// node path. On success the error text is the empty ret; on failure it is the exception
		// message and the success text is empty.
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		
		try {
			int slot = onuNode.getSlotID();
			int ponif = onuNode.getPortID();
			int onuid = onuNode.getNodeInfo().getIndex();
			String succ = picker.getString("log.success"); 
			// The ONU's slot, PON port and own index go to the MibPanel as the row index of the
			// query.
			mibPanel.query(target, new Object[]{slot, ponif, onuid});
			log = String.format(log, ret, succ, onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null for a column that is not a table column. Otherwise it appends three parts to
	 * the numbered OID: the card node's index minus one (nd's grandparent), then the port index
	 * (nd's parent), then the ONU index. For example, a column with OID X, card index 3, port 2
	 * and ONU 5 gives X.2.2.5.
	 */
	private String getNodeOID(BasicDeviceTreeNode nd, MibNode node){
		String ret = null;
		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
			String ponCardIndex = String.valueOf(((BasicTopTreeNode)((nd.getParent()).getParent())).getNodeInfo().getIndex() - 1);
			String ponPortIndex = String.valueOf(((BasicDeviceTreeNode)nd.getParent()).getNodeInfo().getIndex());
			String onuIndex = String.valueOf(nd.getNodeInfo().getIndex());
			ret += "." + ponCardIndex + "." + ponPortIndex + "." + onuIndex;
		}
		return ret;
	}

	@Override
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

	@Override
	public void initRight() {
		// Only Set depends on the right. It is disabled when the current right equals 3, while
		// Refresh stays usable.
		int right = Application.getCurrentRight();
		getBtnSet().setEnabled(right != 3);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (ONUSet.equals(e.getActionCommand())) {
			setONUIADParamCfg();
		} else if (ONURefresh.equals(e.getActionCommand())) {
			poll();
		}
	}
	
	/**
	 * First copies the editor contents into the model, then scans the columns in model order. The
	 * first writeable column with a null value stops the scan: its label goes into
	 * ui.err.paraneeded, an error box is shown, focus moves to its editor and false is returned.
	 * Read-only columns may be null.
	 */
	private boolean checkInput() {
		getMibPanel().setModelValue();
		MibPanelModel md = getMibPanel().getModel();
		int cols = md.getMibNodes().size();
		for (int i = 0; i < cols; ++i) {
			SnmpVar v = md.getValue(i);
			MibNode nd = md.getMibNodes().get(i);
			if (null == v && nd.isWriteable()) {
				String ifo = picker.getString("ui.err.paraneeded");		
				ifo = String.format(ifo, getMibPanel().getModel().getLabel(i));
				MessageDialog.ErrorBox(this, ifo);
				getMibPanel().getEditor(i).grabFocus();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The OID and value lists are filled in the same pass and only for writeable columns, so entry
	 * k of each belongs to the same column. varlog ends up like
	 * "(labelA:editorA;labelB:editorB;)".
	 */
	private void setONUIADParamCfg() {
		if (!checkInput())
			return;
		mibPanel.setModelValue();
		List<MibNode> nodes = mibPanel.getModel().getMibNodes();
		List<String> setOIDlist = new ArrayList<String>();
		List<SnmpVar> varlist = new ArrayList<SnmpVar>();
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");
		for (int i = 0; i < nodes.size(); ++i) {
			if (nodes.get(i).isWriteable()) {
				setOIDlist.add(getNodeOID(onuNode, nodes.get(i)));
				varlist.add(mibPanel.getModel().getValue(i));
				varlog.append(mibPanel.getModel().getLabel(i)).append(":");	
				varlog.append(mibPanel.getEditor(i).toString()).append(";");
			}
		}
		varlog.append(")");
		String[] oids = new String[setOIDlist.size()];
		oids = setOIDlist.toArray(oids);
		// The OID list must be set before snmpSetVariables, which pairs each OID with the value at
		// the same position.
		target.setObjectIDList(oids);
		SnmpVar[] vars = new SnmpVar[varlist.size()];
		vars = varlist.toArray(vars);
		try {
			SnmpVar[] retvars = target.snmpSetVariables(vars);
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) onuNode.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
			String log = picker.getString("log.onu.basicset");
			log = String.format(log, olt.getName(), poncard.getName(), port.getName(), onuNode.getName());
			// vidx moves only on writeable columns, so retvars[k] goes back to the k-th writeable
			// column. For example, if columns 0 and 1 are both writeable, retvars[0] goes to 0 and
			// retvars[1] to 1.
			if (target.getErrorCode() == 0) {
				for (int i = 0, vidx = 0; i < nodes.size(); ++i) {
					if (nodes.get(i).isWriteable()) {
						((DefaultMibPanelModel) mibPanel.getModel()).setValue(i, retvars[vidx++]);
					}
				}
				LogListModel.operationLogModel().addLogger(log + picker.getString("ui.optret.success") + varlog.toString());
			} else {
				// On a non-zero error code the model keeps the user's values, and the log gets the
				// fail text with no value list.
				log += (picker.getString("ui.optret.fail") + "\n");						
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			// A DataException shows a question box instead of writing a log entry.
			MessageDialog.QuesBox(this, "DataException");
			e.printStackTrace();
		}
	}

	@Override
	public void setOnline(boolean online) {
	}
}
