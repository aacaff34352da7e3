/*
 * Shows and sets the IAD operational status of one selected ONU through a two-column MIB panel
 * with Refresh and Set buttons. setNode points the panel's SnmpTarget at the owning OLT; Refresh
 * runs poll, which queries the row indexed by slot, PON port and ONU index. Set runs
 * setONUIADParamCfg, which validates with checkInput, builds one OID per writable column with
 * getNodeOID and sends a single SNMP SET. On success it writes the returned values back into the
 * model. Both operations need setNode to have received an ONU first.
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

public class ONUIADOperStatusPanel extends JPanel implements IPoll,
		ActionListener {

	/**
	 * Action commands that link each button to its branch in actionPerformed.
	 */
	private static final String ONUSet = "Set";
	private static final String ONURefresh = "Refresh";

	/**
	 * Built once per class and shared by every instance's SnmpTarget.
	 */
	private static final MibOperations mibs = MibOperationsFactory
			.createMibOptions();
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker
			.instance());

	private JPanel jPanel = null;
	private MibPanel mibPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	private ONUTreeNode onuNode = null;
	/**
	 * Per-panel SNMP settings; host, timeout and communities are filled in by setNode.
	 */
	private SnmpTarget target = null;
	private TopNodeInfo devInfo = null;

	/**
	 * This is the default constructor
	 */
	public ONUIADOperStatusPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		this.setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(536, 265));
		this.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(getJPanel(), java.awt.BorderLayout.CENTER);
		// initRight runs last because it needs the Set button, which getJPanel has just created.
		initRight();
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Row 0 holds the MIB panel and row 2 the buttons, with row 1 left empty. The button row
		// takes all extra vertical space through weighty 1.0.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.weightx = 10.0D;
			gridBagConstraints1.gridy = 2;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
			gridBagConstraints.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory
					.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
			jPanel.add(getMibPanel(), gridBagConstraints);
			jPanel.add(getJPanel1(), gridBagConstraints1);
		}
		return jPanel;
	}

	/**
	 * This method initializes mibPanel
	 * 
	 * @return com.pl.ems.utils.component.MibPanel
	 */
	private MibPanel getMibPanel() {
		if (mibPanel == null) {
			// The Set path sends only those of these columns that the MIB marks writable.
			String[] cols = { "onuIADOperStatus", "onuIADOperStatusSet", };

			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPRODUCT-ONU-MIB", cols, mibsloader);

			mibPanel = new MibPanel(md, mibsloader);
			mibPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
					null, picker.getString("title.IADOperStatus"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", 1, 12), new java.awt.Color(51,
							51, 51)));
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
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.weighty = 1.0;
			gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHEAST;
			// Set sits in column 1, to the right of Refresh, with a 10-pixel right inset.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHEAST;
			gridBagConstraints2.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), gridBagConstraints3);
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
			btnSet.setActionCommand(ONUSet);
			btnSet.addActionListener(this);
			btnSet.setPreferredSize(new java.awt.Dimension(80, 24));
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
			btnRefresh.setPreferredSize(new java.awt.Dimension(88, 24));
			btnRefresh.setMargin(new java.awt.Insets(2, 2, 2, 2));
		}
		return btnRefresh;
	}

	@Override
	public void poll() {
		// Without a selected ONU there is no row index or target host, so the call is ignored.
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
			// The three values form the row index, in slot, PON port, ONU order.
			mibPanel.query(target, new Object[] { slot, ponif, onuid });
			// Success fills the pattern with an empty result, the success text and the ONU path;
			// the failure branch puts the exception message first and leaves the second argument
			// empty.
			log = String.format(log, ret, succ, onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", onuNode
					.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
			e.printStackTrace();
		}
	}
	/**
	 * Builds a full instance OID for a table column by appending the ONU's tree position: PON card
	 * index minus 1, then PON port index, then ONU index. With column OID c, card node index 3,
	 * port 2 and ONU 5, the result is c.2.2.5. Non-column nodes give null. It expects nd's parent
	 * to be the port and its grandparent the card.
	 */
	private String getNodeOID(BasicDeviceTreeNode nd, MibNode node) {
		String ret = null;
		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
			String ponCardIndex = String.valueOf(((BasicTopTreeNode) nd
					.getParent().getParent()).getNodeInfo().getIndex() - 1);
			String ponPortIndex = String
					.valueOf(((BasicDeviceTreeNode) nd.getParent()).getNodeInfo().getIndex());
			String onuIndex = String.valueOf(nd.getNodeInfo().getIndex());
			ret += "." + ponCardIndex + "." + ponPortIndex + "." + onuIndex;
		}
		return ret;
	}

	/**
	 * Only ONU nodes are accepted; any other node keeps the previous ONU and target. The
	 * grandparent must be a PonCardTreeNode, whose OLT node info supplies the IP, timeout and both
	 * communities.
	 */
	public void setNode(BasicDeviceTreeNode node) {
		if (node instanceof ONUTreeNode) {
			onuNode = (ONUTreeNode) node;
			if (null != node) {
				devInfo = ((PonCardTreeNode) onuNode.getParent().getParent())
						.getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());
			}
		}
	}

	@Override
	public void initRight() {
		// Set is disabled when the current right equals 3 and enabled for any other value. This
		// runs from initialize, so a later change of right takes effect only if initRight is
		// called again.
		int right = Application.getCurrentRight();
		getBtnSet().setEnabled(right != 3);

	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (ONUSet.equals(e.getActionCommand())) {
			setONUIADParamCfg();
		} else if (ONURefresh.equals(e.getActionCommand())) {
			poll();
		}
	}

	private boolean checkInput() {
		// Copies editor contents into the model first, so the null checks see what the user typed.
		getMibPanel().setModelValue();
		MibPanelModel md = getMibPanel().getModel();
		int cols = md.getMibNodes().size();
		for (int i = 0; i < cols; i++) {
			SnmpVar v = md.getValue(i);
			MibNode nd = md.getMibNodes().get(i);
			// Only writable columns must have a value. The first missing one shows an error naming
			// its label, takes focus and stops the check.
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

	private void setONUIADParamCfg() {
		// On failed validation nothing is sent.
		if (!checkInput())
			return;
		// The values sent are read from the model below, so the editors are copied into it again
		// here.
		this.mibPanel.setModelValue();
		List nodes = this.mibPanel.getModel().getMibNodes();
		List setOIDlist = new ArrayList();
		List varlist = new ArrayList();
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");
		// OIDs and values are added in the same loop, so index k in both lists refers to the same
		// writable column. The log text collects label:editor pairs in that same order, for
		// example "(label:value;)".
		for (int i = 0; i < nodes.size(); i++) {
			if (((MibNode) nodes.get(i)).isWriteable()) {
				setOIDlist.add(getNodeOID(onuNode, (MibNode) nodes.get(i)));
				varlist.add(mibPanel.getModel().getValue(i));
				varlog.append(mibPanel.getModel().getLabel(i)).append(":");
				varlog.append(mibPanel.getEditor(i).toString()).append(";");
			}
		}
		varlog.append(")");
		String oids[] = (String[]) setOIDlist.toArray(new String[setOIDlist
				.size()]);
		// The OID list is set on the target just before the SET, so it matches the vars array
		// position for position.
		target.setObjectIDList(oids);
		SnmpVar[] vars = (SnmpVar[]) varlist
				.toArray(new SnmpVar[varlist.size()]);
		try {
			SnmpVar retvars[] = target.snmpSetVariables(vars);
			// Walks up from ONU to port, card and OLT only to put their names into the log line.
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) onuNode.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
			String log = picker.getString("log.onu.basicset");
			log = String.format(log, olt.getName(), poncard.getName(), port
					.getName(), onuNode.getName());

			// An error code of 0 means the SET was accepted. Returned values then go back only to
			// writable columns, with vidx counting those columns: if only column 1 is writable,
			// retvars[0] goes to model index 1.
			if (target.getErrorCode() == 0) {
				int vidx = 0;
				for (int i = 0; i < nodes.size(); i++) {
					if (((MibNode) nodes.get(i)).isWriteable()) {
						((DefaultMibPanelModel) mibPanel.getModel()).setValue(
								i, retvars[vidx++]);
					}
				}
				LogListModel.operationLogModel().addLogger(
						log + picker.getString("ui.optret.success")
								+ varlog.toString());
			} else {
				// The failure log carries the node path and the fail text but not the attempted
				// values.
				log += picker.getString("ui.optret.fail") + "\n";
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			// Shows a dialog with just the word DataException and prints the stack trace; nothing
			// is logged.
			MessageDialog.QuesBox(this, "DataException");
			e.printStackTrace();
		}
	}

	@Override
	public void setOnline(boolean online) {

	}

}
