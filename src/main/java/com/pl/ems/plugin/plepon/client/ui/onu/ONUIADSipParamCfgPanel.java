/*
 * Shows the SIP parameters of one ONU's IAD as a form, reads them from the OLT over SNMP, and
 * writes the edited values back. setNode must come first: it stores the ONU tree node and fills
 * the SnmpTarget with the OLT's IP, timeout and communities. The Refresh button (poll) queries the
 * form row indexed by slot, PON port and ONU index. The Set button (setONUIADParamCfg) checks the
 * input, then sends one SNMP SET holding every writeable column. ptcRight is static, so every
 * instance shares it, and it decides whether Set is enabled after each poll.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.pl.ems.client.ui.Application;
import com.pl.ems.client.ui.frames.MessageDialog;
import com.pl.ems.client.ui.logger.LogListModel;
import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.client.ui.top.BasicTopTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.plugin.plepon.client.ui.IPoll;
import com.pl.ems.plugin.plepon.client.ui.top.ONUTreeNode;
import com.pl.ems.plugin.plepon.client.ui.top.PonCardTreeNode;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.plugin.plepon.nl.EPonMNPicker;
import com.pl.ems.resource.MibOperationsFactory;
import com.pl.ems.utils.component.DefaultMibPanelModel;
import com.pl.ems.utils.component.MibPanel;
import com.pl.ems.utils.component.MibPanelModel;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ONUIADSipParamCfgPanel extends JPanel implements IPoll,
		ActionListener {

	/**
	 * Each button carries its constant as its action command, and actionPerformed matches the
	 * command against these two constants.
	 */
	private static final String ONUSet = "Set";

	private static final String ONURefresh = "Refresh";

	/**
	 * One MibOperations object is shared by all instances and given to each instance's SnmpTarget.
	 */
	private final static MibOperations mibs = MibOperationsFactory
			.createMibOptions();

	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();

	private JPanel jPanel = null;

	private MibPanel mibPanel = null;

	private JPanel jPanel1 = null;

	private JButton btnSet = null;

	private JButton btnRefresh = null;

	private ONUTreeNode onuNode = null;

	private SnmpTarget target = null;

	private TopNodeInfo devInfo = null;

	/**
	 * The field is static, so setPtcRight on any instance changes it for all of them. poll parses
	 * the value, and only "1" lets Set be enabled, so the default "-1" keeps Set disabled.
	 */
	private static String ptcRight = "-1";

	public String getPtcRight() {
		return ptcRight;
	}

	public void setPtcRight(String protocolRight) {
		ptcRight = protocolRight;
	}

	private final static MibsLoader mibsloader = new MibsLoader(EPonMNPicker
			.instance());

	public ONUIADSipParamCfgPanel() {
		super();
		initialize();
	}

	/**
	 * Host, timeout and communities are not set here. setNode supplies them, so SNMP calls only
	 * reach a device once setNode has run.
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
		this.add(getJPanel(), BorderLayout.CENTER);
		initRight();
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gbcJPanel1 = new GridBagConstraints();
			gbcJPanel1.gridx = 0;
			gbcJPanel1.fill = GridBagConstraints.BOTH;
			gbcJPanel1.weighty = 1.0;
			gbcJPanel1.weightx = 10.0;
			gbcJPanel1.gridy = 2;
			GridBagConstraints gbcMibPanel = new GridBagConstraints();
			gbcMibPanel.gridx = 0;
			gbcMibPanel.fill = GridBagConstraints.BOTH;
			gbcMibPanel.weightx = 1.0;
			gbcMibPanel.anchor = GridBagConstraints.NORTH;
			gbcMibPanel.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			jPanel.add(getMibPanel(), gbcMibPanel);
			jPanel.add(getJPanel1(), gbcJPanel1);
		}
		return jPanel;
	}

	private MibPanel getMibPanel() {
		if (mibPanel == null) {
			// These names are looked up in IPPROUDUCT-ONU-MIB. Their order fixes the model index i
			// that checkInput and setONUIADParamCfg use to pair each MibNode with its value, label
			// and editor.
			String[] cols = new String[] { "sipProxySvrIp", "sipProxySvrPort",
					"sipBakProxySvrIp", "sipBakProxySvrPort",
					"sipActiveProxySvr", "sipMgPort", "sipRegSvrIp",
					"sipRegSvrPort", "sipBakRegSvrIp", "sipBakRegSvrPort",
					"sipOutBoundSvrIp", "sipOutBoundSvrPort", "sipRegInterval",
					"sipHbSwitch", "sipHbCycle", "sipHbCount" };
			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPROUDUCT-ONU-MIB", cols, mibsloader);
			mibPanel = new MibPanel(md, mibsloader);
			mibPanel.setBorder(BorderFactory.createTitledBorder(null, picker
					.getString("title.IADSipParamCfg"),
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
		}
		return mibPanel;
	}

	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gbcRefresh = new GridBagConstraints();
			gbcRefresh.insets = new Insets(10, 10, 0, 0);
			gbcRefresh.gridx = 0;
			gbcRefresh.gridy = 0;
			gbcRefresh.weighty = 1.0;
			gbcRefresh.anchor = GridBagConstraints.NORTHEAST;
			GridBagConstraints gbcSet = new GridBagConstraints();
			gbcSet.gridx = 1;
			gbcSet.insets = new Insets(10, 10, 0, 10);
			gbcSet.anchor = GridBagConstraints.NORTHEAST;
			gbcSet.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), gbcRefresh);
			jPanel1.add(getBtnSet(), gbcSet);
		}
		return jPanel1;
	}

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
			btnRefresh.setPreferredSize(new Dimension(88, 24));
			btnRefresh.setMargin(new Insets(2, 2, 2, 2));
		}
		return btnRefresh;
	}

	@Override
	public void poll() {
		if (onuNode == null) {
			return;
		}
		// The query pattern takes three arguments: the result text, a status word and the ONU's
		// tree path. On success the result text is empty. On failure the exception message fills
		// the first slot and the status is empty.
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		try {
			int slot = onuNode.getSlotID();
			int ponif = onuNode.getPortID();
			int onuid = onuNode.getNodeInfo().getIndex();
			String succ = picker.getString("log.success");
			// The row index is slot, PON port and ONU index, in that order, taken from the ONU
			// tree node.
			mibPanel.query(target, new Object[] { slot, ponif, onuid });
			log = String.format(log, ret, succ, this.onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", this.onuNode
					.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
			e.printStackTrace();
		}

		// 刷新设置按钮权限
		int right = Application.getCurrentRight();
		// Integer.parseInt throws NumberFormatException if ptcRight is not an integer, and this
		// line runs after the query whether it succeeded or failed. Set is enabled only when the
		// current right is not 3 and ptcRight is 1. For example, right 2 with "1" enables Set, but
		// right 3 disables it whatever ptcRight holds.
		Integer pctNumber = Integer.parseInt(getPtcRight());
		getBtnSet().setEnabled((right != 3)
				&& (pctNumber == 1));
	}

	/**
	 * Builds the full instance OID for a table column by appending card, port and ONU indexes
	 * taken from the tree ancestors of nd. For example, a card with index 3, a port with index 2
	 * and an ONU with index 5 add ".2.2.5" to the column's numbered OID. For a node that is not a
	 * table column it returns null.
	 */
	private String getNodeOID(BasicDeviceTreeNode nd, MibNode node) {
		String ret = null;
		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
			// The grandparent is the PON card, and its index is lowered by one before it goes into
			// the OID. The port and ONU indexes are used as they are.
			String ponCardIndex = String
					.valueOf(((BasicTopTreeNode) nd.getParent().getParent())
							.getNodeInfo().getIndex() - 1);
			String ponPortIndex = String.valueOf(((BasicDeviceTreeNode) nd
					.getParent()).getNodeInfo().getIndex());
			String onuIndex = String.valueOf(nd.getNodeInfo().getIndex());
			ret += "." + ponCardIndex + "." + ponPortIndex + "." + onuIndex;
		}
		return ret;
	}

	@Override
	public void setOnline(boolean online) {
	}

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// Any node that is not an ONUTreeNode is ignored, and the previous node and target
		// settings stay. The OLT's connection data comes from the grandparent, which is cast to
		// PonCardTreeNode.
		if (node instanceof ONUTreeNode) {
			this.onuNode = (ONUTreeNode) node;
			if (null != node) {
				this.devInfo = ((PonCardTreeNode) this.onuNode.getParent()
						.getParent()).getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());
			}
		}
	}

	@Override
	public void initRight() {
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (ONUSet.equals(e.getActionCommand())) {
			setONUIADParamCfg();
		}
		// 查询
		else if (ONURefresh.equals(e.getActionCommand())) {
			poll();
		}
	}

	/**
	 * Returns false at the first writeable column whose model value is null. It shows the
	 * localized error with that column's label and moves focus to its editor. Read-only columns
	 * may stay empty.
	 */
	private boolean checkInput() {
		// 检查是否有未输入的值
		mibPanel.setModelValue();
		MibPanelModel md = mibPanel.getModel();
		int cols = md.getMibNodes().size();
		for (int i = 0; i < cols; i++) {
			SnmpVar v = md.getValue(i);
			MibNode nd = (MibNode) md.getMibNodes().get(i);
			if (null == v && nd.isWriteable()) {
				String ifo = picker.getString("ui.err.paraneeded");
				ifo = String.format(ifo, mibPanel.getModel().getLabel(i));
				MessageDialog.ErrorBox(this, ifo);
				mibPanel.getEditor(i).grabFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends one SNMP SET for all writeable columns. The OID list and the value list are built in
	 * the same order, so the i-th value goes to the i-th OID.
	 */
	private void setONUIADParamCfg() {
		if (!checkInput()) {
			return;
		}
		mibPanel.setModelValue();
		List nodes = mibPanel.getModel().getMibNodes();
		List setOIDlist = new ArrayList();
		List varlist = new ArrayList();
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");
		for (int i = 0; i < nodes.size(); i++) {
			// Only writeable columns are sent. varlog records each one as "label:editor;" inside
			// parentheses for the success log entry.
			if (((MibNode) nodes.get(i)).isWriteable()) {
				setOIDlist
						.add(getNodeOID(onuNode, (MibNode) nodes.get(i)));
				varlist.add(mibPanel.getModel().getValue(i));
				varlog.append(mibPanel.getModel().getLabel(i)).append(":");
				varlog.append(mibPanel.getEditor(i).toString()).append(";");
			}
		}
		varlog.append(")");
		String[] oids = (String[]) setOIDlist
				.toArray(new String[setOIDlist.size()]);
		// The OIDs are placed on the target before snmpSetVariables, which receives the values in
		// the matching order.
		target.setObjectIDList(oids);
		SnmpVar[] vars = (SnmpVar[]) varlist.toArray(new SnmpVar[varlist
				.size()]);
		try {
			SnmpVar[] retvars = target.snmpSetVariables(vars);
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) onuNode
					.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port
					.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard
					.getParent();
			String log = picker.getString("log.onu.basicset");
			log = String.format(log, olt.getName(), poncard.getName(), port
					.getName(), onuNode.getName());
			// An error code of 0 means the SET succeeded. The returned variables are then written
			// back to the model, with vidx counting only the writeable columns, the same ones, in
			// the same order, that built the request.
			if (target.getErrorCode() == 0) {
				int vidx = 0;
				for (int i = 0; i < nodes.size(); i++) {
					if (((MibNode) nodes.get(i)).isWriteable()) {
						((DefaultMibPanelModel) mibPanel.getModel())
								.setValue(i, retvars[vidx++]);
					}
				}
				LogListModel.operationLogModel().addLogger(
						log + picker.getString("ui.optret.success")
								+ varlog.toString());
			} else {
				// A failed set is logged without the value list.
				log += picker.getString("ui.optret.fail") + "\n";
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			// A DataException is only reported in a question dialog and printed, and nothing goes
			// to the operation log.
			MessageDialog.QuesBox(this, "DataException");
			e.printStackTrace();
		}
	}
}
