/*
 * Swing panel that shows one ONU's basic settings from the IPPRODUCT-ONU-MIB table, lets the user
 * write them back, and sends operation commands to the ONU over SNMP. setNode must run before poll
 * or any button action: it stores the ONU tree node and points the shared SnmpTarget at the OLT
 * found two levels up the tree. poll fills the MibPanel from the ONU's table row and turns the
 * ranging value into a distance. Set writes every writable column in one request. Reset, Default,
 * Restore and Save each write a code to the onuOperation column. Every result goes to the
 * operation log model.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.transport.DBManager;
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
import com.bravimex.ems.protocol.bean.InsertTopNodeBean;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *ONU基本信息面板
 */
public class ONUBasicInfoPane extends JPanel implements IPoll, ActionListener,
		EPonMibConstants {

	/**
	 * Used only for debug-level output when an operation command throws DataException.
	 */
	private static final Log logger = LogFactory
			.getLog(ONUBasicInfoPane.class);

	/**
	 * Action commands that actionPerformed compares against to dispatch button clicks, so each
	 * must stay distinct.
	 */
	private static final String ONUSet = "Set";
	private static final String ONUReset = "Reset";
	private static final String ONUDefault = "Default";
	private static final String ONURestore = "Restore";
	private static final String ONUSave = "Save";
	private static final String ONURefresh = "Refresh";
	/**
	 * Shared by all panes: it backs the SnmpTarget's MIB lookups and supplies the onuOperation
	 * node for the command methods.
	 */
	private static final MibOperations mibs = MibOperationsFactory
			.createMibOptions();
	private static final long serialVersionUID = 1L;

	/**
	 * Looks up the UI text, log patterns and dialog questions used throughout.
	 */
	private static final StrPicker picker = StrPicker.instance();
	private JPanel jPanel = null;
	private MibPanel mibPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnSet = null;
	private JButton btnReset = null;
	private JButton btnRefresh = null;
	private ONUTreeNode onuNode = null;
	private JButton btnDefault = null;
	private JButton btnRestore = null;
	private JButton btnSave = null;
	private JLabel lblONUTrip = null;
	/**
	 * One SNMP session per pane. Every operation sets its own OID or OID list on it just before
	 * its request, so no request depends on OIDs left behind by an earlier one.
	 */
	private SnmpTarget target = null;
	/**
	 * Node info of the OLT that owns the selected ONU, filled in by setNode and used to address
	 * the target.
	 */
	private TopNodeInfo devInfo = null;

	/**
	 * This is the default constructor
	 */
	public ONUBasicInfoPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Fixed session settings. Host, timeout and communities are left empty here and filled in
		// by setNode.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);

		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(536, 265));

		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(getJPanel(), BorderLayout.CENTER);
		// Enables or disables the write buttons for the current user right once the buttons exist.
		this.initRight();
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			// Grid rows: MIB fields at row 0, the trip label at row 1, and the button bar at row
			// 2, which takes all extra vertical space.
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridy = 1;

			lblONUTrip = new JLabel();
			lblONUTrip.setVisible(true);

			GridBagConstraints c1 = new GridBagConstraints();
			c1.gridx = 0;
			c1.fill = GridBagConstraints.BOTH;
			c1.weighty = 1.0;
			c1.weightx = 10.0;
			c1.gridy = 2;
			GridBagConstraints mp = new GridBagConstraints();
			mp.gridx = 0;
			mp.fill = GridBagConstraints.BOTH;
			mp.weightx = 1.0;
			mp.anchor = GridBagConstraints.NORTH;
			mp.gridy = 0;

			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			jPanel.add(getMibPanel(), mp);
			jPanel.add(lblONUTrip, c);
			jPanel.add(getJPanel1(), c1);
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
			// Column names of the MIB table. Their order fixes the model index i used by
			// checkInput and setONUBasicInfo. poll and saveONU look up editors by some of these
			// names, so renaming a column breaks those lookups.
			String[] cols = { "onuId", "onuDeviceType", "onudescription",
					"onuHwRev", "onuFwRev", "onuBaseMac", "maxAllowedLLIDs",
					"registeredLLIDNum", "onuOnLineStatus",
					"onuUserTrafficEnable", "onuRangeValue", "supportUniPorts",
					"onuoamsupport", "ctcversion", "onutype", "onusupportcatv" };

			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPRODUCT-ONU-MIB", cols, mibsloader);
			mibPanel = new MibPanel(md, mibsloader);
			mibPanel.setBorder(BorderFactory.createTitledBorder(null, picker
					.getString("title.basecfg"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(
							"Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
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
			// Buttons sit in one row, columns 0 to 5, in the order Refresh, Set, Reset, Default,
			// Save, Restore. Restore is created hidden.
			GridBagConstraints refreshConstraints = new GridBagConstraints();
			refreshConstraints.insets = new Insets(10, 10, 0, 0);
			refreshConstraints.gridx = 0;
			refreshConstraints.gridy = 0;
			refreshConstraints.weighty = 1.0D;
			refreshConstraints.anchor = GridBagConstraints.NORTHEAST;

			GridBagConstraints setConstraints = new GridBagConstraints();
			setConstraints.gridx = 1;
			setConstraints.insets = new Insets(10, 10, 0, 10);
			setConstraints.anchor = GridBagConstraints.NORTHEAST;
			setConstraints.gridy = 0;
			GridBagConstraints resetConstraints = new GridBagConstraints();
			resetConstraints.gridx = 2;
			resetConstraints.anchor = GridBagConstraints.NORTHEAST;
			resetConstraints.insets = new Insets(10, 10, 0, 10);
			resetConstraints.gridy = 0;
			GridBagConstraints defaultConstraints = new GridBagConstraints();
			defaultConstraints.gridx = 3;
			defaultConstraints.anchor = GridBagConstraints.NORTHEAST;
			defaultConstraints.insets = new Insets(10, 10, 0, 10);
			defaultConstraints.gridy = 0;
			GridBagConstraints saveConstraints = new GridBagConstraints();
			saveConstraints.gridx = 4;
			saveConstraints.anchor = GridBagConstraints.NORTHEAST;
			saveConstraints.insets = new Insets(10, 10, 0, 10);
			saveConstraints.gridy = 0;
			GridBagConstraints restoreConstraints = new GridBagConstraints();
			restoreConstraints.gridx = 5;
			restoreConstraints.anchor = GridBagConstraints.NORTHEAST;
			restoreConstraints.insets = new Insets(10, 10, 0, 10);
			restoreConstraints.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), refreshConstraints);
			jPanel1.add(getBtnSet(), setConstraints);
			jPanel1.add(getBtnReset(), resetConstraints);
			jPanel1.add(getBtnDefault(), defaultConstraints);
			jPanel1.add(getBtnSave(), saveConstraints);
			jPanel1.add(getBtnRestore(), restoreConstraints);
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
			// Each button's action command is one of the constants above, which is how
			// actionPerformed tells the buttons apart.
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setActionCommand(ONUSet);
			btnSet.addActionListener(this);
			btnSet.setPreferredSize(new Dimension(80, 24));
		}
		return btnSet;
	}

	/**
	 * This method initializes btnReset
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnReset() {
		if (btnReset == null) {
			btnReset = new JButton();
			btnReset.setText(picker.getString("ui.btn.reset"));
			btnReset.setActionCommand(ONUReset);
			btnReset.addActionListener(this);
			btnReset.setPreferredSize(new Dimension(80, 24));
		}
		return btnReset;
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
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}

	@Override
	public void poll() {
		String logpatt = picker.getString("log.query"), log = logpatt, ret = "";
		try {
			int slot = onuNode.getSlotID();
			int ponif = onuNode.getPortID();
			int onuid = onuNode.getNodeInfo().getIndex();
			mibPanel.query(target, new Object[] { slot, ponif, onuid });

			// Reads back the ranging value that the query just put into the editor. Blank text
			// counts as 0.
			String sRange = ((JTextField) mibPanel
					.getEditorByName("onuRangeValue")).getText().trim();
			int itrip = Integer.valueOf((null != sRange && !"".equals(sRange) ? Integer
					.valueOf(sRange) : 0));
			double dist = 0.0;

			// convert the ranging value into a fibre distance in metres
			if (itrip <= 50) {
				dist = (itrip - 42) * 4 / 3;
			} else if (itrip > 50 && itrip <= 60) {
				dist = (itrip - 45) * 2;
			} else if (itrip > 60 && itrip <= 1000) {
				// The last two branches divide by a float, so the fraction survives. 700 gives
				// 664/0.7 ≈ 948.6 metres, and 2000 gives 1949/0.6115 ≈ 3187.2, which the next step
				// turns into 3.2 km.
				dist = (itrip - 36) / (float) 0.7;
			} else if (itrip > 1000) {
				dist = (itrip - 51) / (float) 0.6115;
			}
			String unit = picker.getString("ui.label.onutrip.m");
			// Above 1000 metres the value is shown in kilometres, with the unit label switched to
			// match.
			if (dist > 1000) {
				dist = dist / 1000;
				unit = picker.getString("ui.label.onutrip.km");
			}
			// Formats to one decimal place and overwrites the editor text, so the field now shows
			// a distance rather than the raw MIB value.
			java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
			((JTextField) mibPanel.getEditorByName("onuRangeValue"))
					.setText(df.format(dist) + unit);
			String succ = picker.getString("log.success");
			// The pattern takes three arguments: error text (empty on success), result text, and
			// node path. The catch branch fills them as message, empty, path.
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
	 * Builds the instance OID of a table column for one ONU by appending card index minus one,
	 * port index and ONU index. For example, card 3, port 2, ONU 5 gives column.2.2.5. The ONU
	 * must sit under its port, which sits under its card. For a node that is not a table column it
	 * returns null.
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

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// Nodes that are not ONUs are ignored, and the previous ONU and target settings stay in
		// place.
		if (node instanceof ONUTreeNode) {
			onuNode = (ONUTreeNode) node;
			if (null != node) {
				// The PON card's OLT node info supplies the host IP, the get timeout, and the read
				// and write communities for every later request.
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
		// Right level 3 disables Reset, Default, Restore and Set. Refresh and Save are not changed
		// by this method.
		int right = Application.getCurrentRight();
		this.getBtnReset().setEnabled(right != 3 ? true : false);
		this.getBtnDefault().setEnabled(right != 3 ? true : false);
		this.getBtnRestore().setEnabled(right != 3 ? true : false);
		this.getBtnSet().setEnabled(right != 3 ? true : false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The Reset button always asks for confirmation. Only restoreONU calls resetONU without
		// asking.
		if (ONUSet.equals(e.getActionCommand())) {
			setONUBasicInfo();
		} else if (ONUReset.equals(e.getActionCommand())) {
			resetONU(true);
		} else if (ONURefresh.equals(e.getActionCommand())) {
			poll();
		} else if (ONUDefault.equals(e.getActionCommand())) {
			defaultONU();
		} else if (ONURestore.equals(e.getActionCommand())) {
			restoreONU();
		} else if (ONUSave.equals(e.getActionCommand())) {
			saveONU();
		}
	}

	/**
	 * 检查基本配置面板的输入
	 * 
	 * @return
	 */
	private boolean checkInput() {
		// Copies the editor text into the model before its values are read. The loop then checks
		// the columns in model order.
		getMibPanel().setModelValue();
		MibPanelModel md = getMibPanel().getModel();
		int cols = md.getMibNodes().size();
		for (int i = 0; i < cols; i++) {
			SnmpVar v = md.getValue(i);
			MibNode nd = md.getMibNodes().get(i);
			// Only writable columns must have a value, and read-only columns with no value pass.
			// The first missing writable value shows an error naming its label, moves focus to its
			// editor and stops the check.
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
	 * 设置基本配置
	 */
	private void setONUBasicInfo() {
		if (!checkInput()) {
			return;
		}
		mibPanel.setModelValue();
		List<MibNode> nodes = mibPanel.getModel().getMibNodes();
		List<String> setOIDlist = new ArrayList<String>();
		List<SnmpVar> varlist = new ArrayList<SnmpVar>();
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");
		// Writable columns are collected into two parallel lists, OIDs and values, in the same
		// order. varlog records label and editor text for the success log entry.
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).isWriteable()) {
				setOIDlist.add(getNodeOID(onuNode, nodes.get(i)));
				varlist.add(mibPanel.getModel().getValue(i));
				varlog.append(mibPanel.getModel().getLabel(i)).append(":");
				varlog.append(mibPanel.getEditor(i).toString()).append(";");
			}
		}
		varlog.append(")");
		// The target's OID list must line up index for index with the vars array sent next.
		String[] oids = setOIDlist.toArray(new String[setOIDlist.size()]);
		target.setObjectIDList(oids);
		SnmpVar[] vars = varlist.toArray(new SnmpVar[varlist.size()]);
		try {
			// All writable columns go to the device in one SNMP set request.
			SnmpVar[] retvars = target.snmpSetVariables(vars);
			// Walks up to the port, card and OLT nodes only to fill the log message with their
			// names.
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) onuNode
					.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port
					.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
			String log = picker.getString("log.onu.basicset");
			log = String.format(log, olt.getName(), poncard.getName(), port
					.getName(), onuNode.getName());
			// On success the returned values are written back into the model in the same
			// writable-column order. vidx counts only writable columns, so writable columns at
			// indexes 2 and 9 get retvars[0] and retvars[1].
			if (target.getErrorCode() == 0) {
				int vidx = 0;
				for (int i = 0; i < nodes.size(); i++) {
					if (nodes.get(i).isWriteable()) {
						((DefaultMibPanelModel) mibPanel.getModel()).setValue(
								i, retvars[vidx++]);
					}
				}
				LogListModel.operationLogModel()
						.addLogger(
								log
										+ picker.getString("ui.optret.success")
										+ varlog.toString());
			} else {
				log += picker.getString("ui.optret.fail") + "\n";
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重启ONU
	 * 
	 * @param qry
	 *            是否需要询问确认
	 */
	private void resetONU(boolean qry) {
		// When qry is false the confirmation dialog is skipped. restoreONU relies on this to reset
		// after a restore.
		if (qry && !MessageDialog.QuesBox(this, picker.getString("quest.resetonu")))
			return;
		// Writes 2 to this ONU's onuOperation instance. defaultONU writes 3, saveONU writes 4 and
		// restoreONU writes 5 to the same column.
		String oid = getNodeOID(onuNode, mibs.getMibNode("onuOperation"));
		target.setObjectID(oid);
		try {
			target.snmpSet("2");
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) onuNode
					.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port
					.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
			String log = picker.getString("log.onu.reset");
			log = String.format(log, olt.getName(), poncard.getName(), port
					.getName(), onuNode.getName());
			if (target.getErrorCode() == 0) {
				log += picker.getString("ui.optret.success") + "\n";
				LogListModel.operationLogModel().addLogger(log);
			} else {
				log += picker.getString("ui.optret.fail") + "\n";
				LogListModel.operationLogModel().addLogger(
						log + target.getErrorString());
			}
		} catch (DataException e1) {
			// A thrown DataException is recorded only at debug level, and nothing reaches the
			// operation log.
			if (logger.isDebugEnabled()) {
				logger.debug("reset onu error:", e1);
			}
		}
	}

	/**
	 * ONU恢复出厂
	 */
	private void defaultONU() {
		// Runs only after the user confirms. The log entry is built and appended the same way as
		// in resetONU.
		if (!MessageDialog.QuesBox(this, picker.getString("quest.defaultonu")))
			return;
		String oid = getNodeOID(onuNode, mibs.getMibNode("onuOperation"));
		target.setObjectID(oid);

		try {
			target.snmpSet("3");
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) onuNode
					.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port
					.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
			String log = picker.getString("log.onu.default");
			log = String.format(log, olt.getName(), poncard.getName(), port
					.getName(), onuNode.getName());
			if (target.getErrorCode() == 0) {
				log += picker.getString("ui.optret.success") + "\n";
				LogListModel.operationLogModel().addLogger(log);
			} else {
				log += picker.getString("ui.optret.fail") + "\n";
				LogListModel.operationLogModel().addLogger(
						log + target.getErrorString());
			}
		} catch (DataException e1) {
			if (logger.isDebugEnabled()) {
				logger.debug("Default onu error:", e1);
			}
		}
	}

	/**
	 * ONU恢复配置
	 */
	private void restoreONU() {
		if (!MessageDialog.QuesBox(this, picker.getString("quest.restoreonu")))
			return;
		// Uses the same onuOperation instance OID as the other commands, written with value 5.
		String oid = getNodeOID(onuNode, mibs.getMibNode("onuOperation"));
		target.setObjectID(oid);

		try {
			target.snmpSet("5");
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) onuNode
					.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port
					.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
			String log = picker.getString("log.onu.restore");
			log = String.format(log, olt.getName(), poncard.getName(), port
					.getName(), onuNode.getName());
			if (target.getErrorCode() == 0) {
				log += picker.getString("ui.optret.success") + "\n";
				LogListModel.operationLogModel().addLogger(log);
			} else {
				log += picker.getString("ui.optret.fail") + "\n";
				LogListModel.operationLogModel().addLogger(
						log + target.getErrorString());
			}
			// After the restore command, a reset follows without confirmation, whatever the error
			// code was. Only a thrown DataException skips it.
			this.resetONU(false);
		} catch (DataException e1) {
			if (logger.isDebugEnabled()) {
				logger.debug("Restore onu error:", e1);
			}
		}
	}

	/**
	 * 将ONU当前配置保存
	 */
	private void saveONU() {
		if (!MessageDialog.QuesBox(this, picker.getString("quest.saveonu")))
			return;
		// The ID, MAC and description are taken from the editors' toString results and used to
		// find and update the matching topology node.
		String onuId = this.getMibPanel().getEditorByName("onuId").toString();
		String onuMac = this.getMibPanel().getEditorByName("onuBaseMac").toString();
		String onuRemark = this.getMibPanel().getEditorByName("onudescription").toString();
		try {
			// Matches the node named "ONU-" plus the ID and the MAC. Single quotes are doubled to
			// keep each value inside its SQL string literal. Only the first match gets the
			// description as its remark and is updated with picture id -1.
			List<TopNodeInfo> infos = DBManager.listTopNode(
					"FNodeName = 'ONU-" + onuId.replace("'", "''") + "' AND FMAC = '"
							+ onuMac.replace("'", "''") + "'",
					"",
					""
			);
			if (infos.size() > 0) {
				TopNodeInfo info = infos.get(0);
				info.setRemark(onuRemark);
				InsertTopNodeBean bean = new InsertTopNodeBean();
				bean.setNodeInfo(info);
				bean.setPictureId(-1);
				DBManager.updateTopNode(bean);
			}
		} catch (Exception ex) {
			// A database failure is only printed. The save command below is still sent to the
			// device.
			ex.printStackTrace();
		}
		String oid = getNodeOID(onuNode, mibs.getMibNode("onuOperation"));
		target.setObjectID(oid);
		try {
			// Writes 4 to onuOperation after the database step. The result is logged the same way
			// as in the other commands.
			target.snmpSet("4");
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) onuNode
					.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port
					.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
			String log = picker.getString("log.onu.save");
			log = String.format(log, olt.getName(), poncard.getName(), port
					.getName(), onuNode.getName());
			if (target.getErrorCode() == 0) {
				log += picker.getString("ui.optret.success") + "\n";
				LogListModel.operationLogModel().addLogger(log);
			} else {
				log += picker.getString("ui.optret.fail") + "\n";
				LogListModel.operationLogModel().addLogger(
						log + target.getErrorString());
			}
		} catch (DataException e1) {
			if (logger.isDebugEnabled()) {
				logger.debug("Save onu config error:", e1);
			}
		}
	}

	/**
	 * Has an empty body, so online state changes do not affect this pane.
	 */
	@Override
	public void setOnline(boolean online) {

	}

	/**
	 * This method initializes btnDefault
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnDefault() {
		if (btnDefault == null) {
			btnDefault = new JButton();
			btnDefault.setActionCommand(ONUDefault);
			btnDefault.addActionListener(this);
			btnDefault.setText(picker.getString("ui.btn.def"));
			btnDefault.setPreferredSize(new Dimension(80, 24));
		}
		return btnDefault;
	}

	/**
	 * This method initializes btnRestore
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRestore() {
		if (btnRestore == null) {
			btnRestore = new JButton();
			btnRestore.setActionCommand(ONURestore);
			btnRestore.addActionListener(this);
			btnRestore.setText(picker.getString("ui.btn.restore"));
			btnRestore.setPreferredSize(new Dimension(80, 24));
			// Restore is created hidden, although it is still laid out, listened to and covered by
			// initRight.
			btnRestore.setVisible(false);
		}
		return btnRestore;
	}

	/**
	 * This method initializes btnSave
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSave() {
		if (btnSave == null) {
			btnSave = new JButton();
			btnSave.setActionCommand(ONUSave);
			btnSave.addActionListener(this);
			btnSave.setText(picker.getString("ui.btn.save"));
			btnSave.setPreferredSize(new Dimension(80, 24));
		}
		return btnSave;
	}

}
