/*
 * Swing panel that shows an ONU's IAD information over SNMP: MAC, VoIP interface name, protocol,
 * software version and time, and VoIP count. setNode binds the ONU and points the panel's own
 * SnmpTarget at the OLT above it. Refresh calls poll, which queries the MibPanel and then runs
 * setParam, so each refresh pushes the current protocol value to the three static SIP panel
 * rights. Set sends every writeable column in one SNMP set, and on error code 0 copies the
 * returned values back into the model. Outcomes go to the operation log.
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
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;
import com.pl.ems.plugin.plepon.client.ui.onu.ONUIADSipDigitMapPanel;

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
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ONUIADInfoPanel extends JPanel implements IPoll, ActionListener, EPonMibConstants {
    /**
     * Action commands matched in actionPerformed to choose between poll and setONUIADInfo.
     */
    private static final String ONURefresh = "Refresh";
	private static final String ONUSet = "Set";
	/**
	 * Static and shared by every instance, with each one giving it to its own target.
	 */
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
    private static final long serialVersionUID = 1L;
    private static final StrPicker picker = StrPicker.instance();
    
    private JPanel jPanel = null;
    private MibPanel mibPanel = null;
    private JPanel jPanel1 = null;
    private JButton btnRefresh = null;
	private JButton btnSet;
	
	/**
	 * Stays null until setNode receives an ONUTreeNode; poll does nothing while it is null.
	 */
	private ONUTreeNode onuNode = null;
	private JLabel lblONUTrip = null;
	private SnmpTarget target = null;
	private TopNodeInfo devInfo = null;
	
    /**
     * This is the default constructor
     */
    public ONUIADInfoPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
    	// Host, timeout and communities are filled later by setNode from the OLT's node info.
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
        // getBtnSet is lazy, so this works even though getJPanel has already created the button.
        initRight();
    }
    
    /**
     * Layout rows: MibPanel in row 0, lblONUTrip in row 1 and buttons in row 2. Only row 2 has
     * weighty, so spare height goes below the fields. Nothing in this file sets the label's text.
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
            gridBagConstraints31.gridx = 0;
            gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints31.gridy = 1;
            lblONUTrip = new JLabel();
            lblONUTrip.setVisible(true);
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
            jPanel.add(lblONUTrip, gridBagConstraints31);
            jPanel.add(getJPanel1(), gridBagConstraints2);
        }
        return jPanel;
    }
    
    /**
     * The order of these six names sets the model indexes used by setONUIADInfo. Each name is
     * resolved in IPPRODUCT-ONU-MIB.
     */
    private MibPanel getMibPanel() {
        if (null == mibPanel) {
        	String[] cols = {"onuIADMac", "voipifname", "onuIADProtocol", "onuIADSwVersion", "onuIADSwTime", "onuIADVoipNum"};
            MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
        	DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-ONU-MIB", cols, mibsloader);                  
        	mibPanel = new MibPanel(md, mibsloader);
        	mibPanel.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.IADInfo"), 0, 0, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
        }
        return mibPanel;
    }

	/**
     * This method initializes jPanel1	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanel1() {
        if (null == jPanel1) {
            // Refresh goes in column 0 and Set in column 1, both with weighty 1 and the default
            // centre anchor.
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.insets = new Insets(10, 10, 0, 0);
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.weighty = 1.0;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.insets = new Insets(10, 10, 0, 0);
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.weighty = 1.0;
            jPanel1 = new JPanel();
            jPanel1.setLayout(new GridBagLayout());
            jPanel1.add(getBtnRefresh(), gridBagConstraints1);
            jPanel1.add(getBtnSet(), gridBagConstraints2);
        }
        return jPanel1;
    }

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
    
    private JButton getBtnSet() {
        if (null == btnSet) {
            btnSet = new JButton();
            btnSet.setText(picker.getString("ui.btn.set"));
            btnSet.setActionCommand(ONUSet);
            btnSet.addActionListener(this);
            btnSet.setPreferredSize(new Dimension(88, 24));
            btnSet.setMargin(new Insets(2, 2, 2, 2));
        }
        return btnSet;
    }

	@Override
	public void poll() {
		if (null == onuNode)
			return;
		
		// The log.query arguments are error text, success text and node path. On success the error
		// text is the empty ret, and on failure the success text is empty.
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "", succ = picker.getString("log.success");
		
		try {
			int slot = onuNode.getSlotID();
			int ponif = onuNode.getPortID();
			int onuid = onuNode.getNodeInfo().getIndex();
			// The slot, PON port and ONU index together act as the row index of the query.
			mibPanel.query(target, new Object[]{slot, ponif, onuid});
			log = String.format(log, ret, succ, onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
			e.printStackTrace();
		}
		// Outside the try, so it runs even when the query threw, and then reads whatever the
		// protocol editor already holds.
		setParam();
	}
	/**
	 * Passes the IAD protocol to the SIP panels, whose Set is offered only for SIP (1).
	 */
	private void setParam() {
		// mibPanel is already built at this point, because poll has used it. If the editor holds
		// no value, the SIP panels keep their last setting. Otherwise the value's string form,
		// such as "1" for an integer 1, goes to each panel.
		SnmpVar iadProtocol = ((MibNodeEditor) this.mibPanel.getEditorByName("onuIADProtocol")).getSnmpValue();
		if (null != iadProtocol) {
			String protocol = iadProtocol.toValue().toString();
			ONUIADSipDigitMapPanel.setPtcRight(protocol);
			ONUIADSipParamCfgPanel.setPtcRight(protocol);
			ONUIADSipUserCfgPanel.setPtcRight(protocol);
		}
	}
	
	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// Any node that is not an ONUTreeNode, null included, leaves the current ONU and target
		// unchanged. The OLT is reached through the grandparent, cast to PonCardTreeNode.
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
		// Set is disabled when the current right equals 3, while Refresh is always enabled.
		int right = Application.getCurrentRight();
		getBtnSet().setEnabled(right != 3);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (ONURefresh.equals(e.getActionCommand())) {
			poll();
		}else if (ONUSet.equals(e.getActionCommand())) {
			setONUIADInfo();
		}
	}
	
	/**
	 * For a table column, appends the card index minus one, the port index and the ONU index to
	 * the numbered OID. For example, OID X with card 4, port 1 and ONU 7 gives X.3.1.7. For any
	 * other column it returns null.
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
	
	/**
	 * One pass keeps setOIDlist and varlist aligned, covering only writeable columns, and records
	 * each label with its editor text in varlog.
	 */
	private void setONUIADInfo() {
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
		// The OIDs must be set on the target before snmpSetVariables, which pairs them with vars
		// by position.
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
			// vidx counts only writeable columns, so the k-th returned value goes back to the k-th
			// writeable column.
			if (target.getErrorCode() == 0) {
				for (int i = 0, vidx = 0; i < nodes.size(); ++i) {
					if (nodes.get(i).isWriteable()) {
						((DefaultMibPanelModel) mibPanel.getModel()).setValue(i, retvars[vidx++]);
					}
				}
				LogListModel.operationLogModel().addLogger(log + picker.getString("ui.optret.success") + varlog.toString());
			} else {
				// On failure the model keeps the user's input, and the log gets the fail text
				// without the value list.
				log += (picker.getString("ui.optret.fail") + "\n");						
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			// A DataException is reported in a question box rather than the log.
			MessageDialog.QuesBox(this, "DataException");
			e.printStackTrace();
		}
	}

	@Override
	public void setOnline(boolean online) {
	}

}
