/*
 * Swing panel that reads and edits one ONU's basic MIB columns over SNMP and sends it operation
 * commands. setNode must run first: it stores the ONU tree node and points the shared SnmpTarget
 * at the owning OLT's address, timeout and communities. poll, also run by Refresh, reads the
 * online status to enable or disable the action buttons, queries the MibPanel by slot, port and
 * ONU index, and rewrites the range field as a distance. The other buttons go through
 * actionPerformed, which writes the edited columns or a command value to the onuOperation column
 * and records each outcome in the operation log.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.pl.ems.client.transport.DBManager;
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
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.protocol.bean.InsertTopNodeBean;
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
import java.text.DecimalFormat;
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

public class ONUBasicInfoPane extends JPanel implements IPoll, ActionListener,
		EPonMibConstants {
	private static final Log logger = LogFactory.getLog(ONUBasicInfoPane.class);
	/**
	 * Action command strings. Each button gets one of these, and actionPerformed compares
	 * e.getActionCommand() against them to pick the handler.
	 */
	private static final String ONUAuth = "Auth";
	private static final String ONUSet = "Set";
	private static final String ONUReset = "Reset";
	private static final String ONUDefault = "Default";
	private static final String ONURestore = "Restore";
	private static final String ONUSave = "Save";
	private static final String ONURefresh = "Refresh";
	/**
	 * Shared by every instance. It is handed to target in initialize and is also used directly to
	 * look up the onuOperation and onuOnLineStatus nodes when building OIDs.
	 */
	private static final MibOperations mibs = MibOperationsFactory
			.createMibOptions();
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private JPanel jPanel = null;
	private MibPanel mibPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnSet = null;
	private JButton btnReset = null;
	private JButton btnRefresh = null;
	/**
	 * Set only by setNode. poll and every button handler dereference it, so using the panel before
	 * setNode throws NullPointerException.
	 */
	private ONUTreeNode onuNode = null;
	private JButton btnAuth = null;
	private JButton btnDefault = null;
	private JButton btnRestore = null;
	private JButton btnSave = null;

	/**
	 * This is the default constructor
	 */
	public ONUBasicInfoPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// One SnmpTarget per panel, reused by all gets and sets. Host, timeout and communities
		// stay unset until setNode copies them from the OLT.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(536, 265));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add(getJPanel(), BorderLayout.CENTER);
		// Must run after getJPanel. initRight uses the btnDefault field directly instead of its
		// getter, and that field is only created while getJPanel1 builds the button bar.
		initRight();
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Three stacked rows: the MIB editor at row 0, the range label at row 1 and the button bar
		// at row 2. c1 has no weighty, so the editor keeps its preferred height. c2's weighty of
		// 1.0 makes the button bar take all the spare vertical space.
		if (null == jPanel) {
			GridBagConstraints c1;
			GridBagConstraints c2;
			GridBagConstraints c3;
			c3 = new GridBagConstraints();
			c3.gridx = 0;
			c3.fill = GridBagConstraints.HORIZONTAL;
			c3.gridy = 1;
			lblONUTrip = new JLabel();
			lblONUTrip.setVisible(true);
			c2 = new GridBagConstraints();
			c2.gridx = 0;
			c2.fill = GridBagConstraints.BOTH;
			c2.weighty = 1.0;
			c2.weightx = 10.0;
			c2.gridy = 2;
			c1 = new GridBagConstraints();
			c1.gridx = 0;
			c1.fill = GridBagConstraints.BOTH;
			c1.weightx = 1.0;
			c1.anchor = GridBagConstraints.NORTH;
			c1.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			jPanel.add(getMibPanel(), c1);
			jPanel.add(lblONUTrip, c3);
			jPanel.add(getJPanel1(), c2);
		}
		return jPanel;
	}

	/**
	 * This method initializes mibPanel
	 * 
	 * @return com.pl.ems.utils.component.MibPanel
	 */
	private MibPanel getMibPanel() {
		if (null == mibPanel) {
			// Column order sets the model indices used by checkInput and setONUBasicInfo. poll and
			// saveONU also look editors up by the names onuRangeValue, onuId and onuBaseMac, so
			// renaming or removing one of these breaks those lookups.
			String[] cols = { "onuId", "onuDeviceType", "onuHwRev",
					"onuFwRev",
					"onuBaseMac", "maxAllowedLLIDs", "registeredLLIDNum",
					"onuOnLineStatus", "onuUserTrafficEnable",
					"onuRangeValue" };
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPRODUCT-ONU-MIB", cols, mibsloader);
			mibPanel = new MibPanel(md, mibsloader);
			mibPanel.setBorder(BorderFactory.createTitledBorder(null, picker
					.getString("title.basecfg"), TitledBorder.DEFAULT_JUSTIFICATION,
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
		if (null == jPanel1) {
			GridBagConstraints c5;
			GridBagConstraints c2;
			GridBagConstraints c1;
			GridBagConstraints c3;
			GridBagConstraints c4;
			GridBagConstraints c6;
			// Buttons sit in one row in columns 0 to 5 in this order: Refresh, Set, Reset,
			// Default, Save, Restore. Only c5 has weighty, which pins the whole row to the top of
			// the bar; Restore is created hidden.
			c5 = new GridBagConstraints();
			c5.insets = new Insets(10, 10, 0, 0);
			c5.gridx = 0;
			c5.gridy = 0;
			c5.weighty = 1.0;
			c5.anchor = GridBagConstraints.NORTHEAST;
			c4 = new GridBagConstraints();
			c4.gridx = 1;
			c4.insets = new Insets(10, 10, 0, 10);
			c4.anchor = GridBagConstraints.NORTHEAST;
			c4.gridy = 0;
			c3 = new GridBagConstraints();
			c3.gridx = 2;
			c3.anchor = GridBagConstraints.NORTHEAST;
			c3.insets = new Insets(10, 10, 0, 10);
			c3.gridy = 0;
			c2 = new GridBagConstraints();
			c2.gridx = 3;
			c2.anchor = GridBagConstraints.NORTHEAST;
			c2.insets = new Insets(10, 10, 0, 10);
			c2.gridy = 0;
			c1 = new GridBagConstraints();
			c1.gridx = 4;
			c1.anchor = GridBagConstraints.NORTHEAST;
			c1.insets = new Insets(10, 10, 0, 10);
			c1.gridy = 0;
			c6 = new GridBagConstraints();
			c6.gridx = 5;
			c6.anchor = GridBagConstraints.NORTHEAST;
			c6.insets = new Insets(10, 10, 0, 10);
			c6.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), c5);
			jPanel1.add(getBtnSet(), c4);
			jPanel1.add(getBtnReset(), c3);
			jPanel1.add(getBtnDefault(), c2);
			jPanel1.add(getBtnSave(), c1);
			jPanel1.add(getBtnRestore(), c6);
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

	/**
	 * This method initializes btnReset
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnReset() {
		if (null == btnReset) {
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
		if (null == btnRefresh) {
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(ONURefresh);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}

	/**
	 * Refreshes the button states first, then queries all columns. The query uses onuNode's slot
	 * ID, port ID and node index as the three table index values.
	 */
	public void poll() {
		getOnuOnlineStatus();
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";

		try {
			int slot = onuNode.getSlotID();
			int ponif = onuNode.getPortID();
			int onuid = onuNode.getNodeInfo().getIndex();
			mibPanel.query(target, new Object[] { slot, ponif, onuid });
			// The query has just filled this field with the raw range value, which the steps below
			// replace with a formatted distance.
			String sRange = ((JTextField) mibPanel
					.getEditorByName("onuRangeValue")).getText().trim();

			// An empty or null field counts as 0. Text that is not an integer throws
			// NumberFormatException, which the SnmpRWException handler below does not catch.
			int itrip = Integer.valueOf((null != sRange && !sRange.isEmpty()) ? Integer
					.valueOf(sRange) : 0);
			// convert the raw range value into a distance
			double dist = 0;
			// Piecewise conversion in metres. Up to 50 it uses integer arithmetic: 48 gives
			// (6*4)/3 = 8, and 0 gives -56. From 51 to 60 it is (v-45)*2, so 55 gives 20. From 61
			// to 1000 it is (v-36)/0.7, so 400 gives 520. Above 1000 it is (v-51)/0.6115, so 2000
			// gives about 3187.2.
			if (itrip <= 50)
				dist = ((itrip - 42) * 4) / 3;
			else if (itrip > 50 && itrip <= 60)
				dist = (itrip - 45) * 2;
			else if (itrip > 60 && itrip <= 1000)
				dist = (itrip - 36) / (float) 0.7;
			else if (itrip > 1000)
				dist = (itrip - 51) / (float) 0.6115;
			String unit = picker.getString("ui.label.onutrip.m");
			// Distances over 1000 m are shown in km with one decimal. For example, 3187.2 becomes
			// 3.187 and displays as "3.2" plus the km label.
			if (dist > 1000) {
				dist = dist / 1000;
				unit = picker.getString("ui.label.onutrip.km");
			}
			DecimalFormat df = new DecimalFormat("0.0");
			((JTextField) mibPanel.getEditorByName("onuRangeValue")).setText(df
					.format(dist)
					+ unit);

			String succ = picker.getString("log.success");
			// On success the pattern is filled with an empty first argument, the success text and
			// the node path. On failure below, the exception message takes the first slot and the
			// second slot is empty.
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
	 * Builds a full column instance OID for a table column and returns null for anything else. The
	 * suffix is the grandparent's index minus one, then the parent's index, then the node's own
	 * index. For example, a card index of 3, a port index of 2 and an ONU index of 5 append
	 * ".2.2.5". Used by the set, reset, default, restore and save actions.
	 */
	private String getNodeOID(BasicDeviceTreeNode nd, MibNode node) {
		String ret = null;
		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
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

	/**
	 * Configured in initialize and setNode. All SNMP calls in this panel go through it, and each
	 * call first resets its object ID or object ID list.
	 */
	private SnmpTarget target = null;
	private TopNodeInfo devInfo = null;
	private Integer portNum = null;

	/**
	 * Anything other than an ONUTreeNode is ignored, and the previous node and target settings
	 * stay in place. The OLT is reached through the PonCardTreeNode two levels up, and its read
	 * and write communities are copied separately for gets and sets.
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

	private JLabel lblONUTrip;

	/**
	 * A right value of 3 disables Reset, Set, Auth and Default. Any other value enables them.
	 * Save, Restore and Refresh are not touched here.
	 */
	public void initRight() {
		int right = Application.getCurrentRight();
		getBtnReset().setEnabled(right != 3);
		getBtnSet().setEnabled(right != 3);
		getBtnAuth().setEnabled(right != 3);
		btnDefault.setEnabled(right != 3);

	}

	/**
	 * Built with the Auth command but hidden. It is created only through initRight and is not
	 * added to any panel here.
	 */
	private JButton getBtnAuth() {
		if (null == btnAuth) {
			btnAuth = new JButton();
			btnAuth.setText(picker.getString("ui.btn.onuauth"));
			btnAuth.setPreferredSize(new Dimension(80, 24));
			btnAuth.setMargin(new Insets(2, 2, 2, 2));
			btnAuth.setActionCommand(ONUAuth);
			btnAuth.addActionListener(this);
			btnAuth.setVisible(false);
		}
		return btnAuth;
	}

	/**
	 * The Auth command is matched but does nothing. Refresh runs the same poll used by the IPoll
	 * caller.
	 */
	public void actionPerformed(ActionEvent e) {
		if (ONUAuth.equals(e.getActionCommand()))
			;
		else if (ONUSet.equals(e.getActionCommand()))
			setONUBasicInfo();
		else if (ONUReset.equals(e.getActionCommand()))
			resetONU(true);
		else if (ONURefresh.equals(e.getActionCommand()))
			poll();
		else if (ONUDefault.equals(e.getActionCommand()))
			defaultONU();
		else if (ONURestore.equals(e.getActionCommand()))
			restoreONU();
		else if (ONUSave.equals(e.getActionCommand()))
			saveONU();
	}

	/**
	 * Pushes the editor values into the model, then scans the columns in order. At the first
	 * writable column with a null value, it shows an error naming that column's label, focuses its
	 * editor and returns false. Read-only columns may be empty.
	 */
	private boolean checkInput() {
		getMibPanel().setModelValue();
		MibPanelModel md = getMibPanel().getModel();
		int cols = md.getMibNodes().size();
		for (int i = 0; i < cols; i++) {
			SnmpVar v = md.getValue(i);
			MibNode nd = (MibNode) md.getMibNodes().get(i);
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
	 * Sends one multi-variable SNMP set covering only the writable columns. The OID list and the
	 * value list are built in the same loop, so the two stay index-aligned.
	 */
	private void setONUBasicInfo() {
		if (!checkInput())
			return;
		mibPanel.setModelValue();
		List<MibNode> nodes = mibPanel.getModel().getMibNodes();
		List<String> setOIDlist = new ArrayList<String>();
		List<SnmpVar> varlist = new ArrayList<SnmpVar>();
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).isWriteable()) {
				setOIDlist.add(getNodeOID(onuNode, (MibNode) nodes.get(i)));
				varlist.add(mibPanel.getModel().getValue(i));
				varlog.append(mibPanel.getModel().getLabel(i)).append(":");
				varlog.append(mibPanel.getEditor(i).toString()).append(";");
			}
		}
		varlog.append(")");
		String[] oids = (String[]) setOIDlist.toArray(new String[setOIDlist
				.size()]);
		target.setObjectIDList(oids);
		SnmpVar[] vars = (SnmpVar[]) varlist.toArray(new SnmpVar[varlist
				.size()]);

		try {
			// After the set, the OLT, card and port are found by walking up three parent levels to
			// fill the log pattern.
			SnmpVar[] retvars = target.snmpSetVariables(vars);
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) onuNode
					.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port
					.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
			String log = picker.getString("log.onu.basicset");
			log = String.format(log, olt.getName(), poncard.getName(), port
					.getName(), onuNode.getName());
			if (target.getErrorCode() == 0) {
				// The returned values are written back in the same order the writable columns were
				// collected, so vidx advances only on writable columns. A DataException is
				// printed, and nothing is logged to the operation log.
				int vidx = 0;
				for (int i = 0; i < nodes.size(); i++) {
					if (nodes.get(i).isWriteable()) {
						((DefaultMibPanelModel) mibPanel.getModel()).setValue(
								i, retvars[vidx++]);
					}
				}
				LogListModel.operationLogModel().addLogger(
						log + picker.getString("ui.optret.success")
								+ varlog.toString());
			} else {
				log += picker.getString("ui.optret.fail");
				log += "\n";
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes 2 to the ONU's onuOperation column. With qry true it first asks the user to confirm.
	 * The default and restore actions call it with false to skip that second question. A
	 * DataException is only written to the debug log.
	 */
	private void resetONU(boolean qry) {
		if (qry && !MessageDialog.QuesBox(this, picker.getString("quest.resetonu")))
			return;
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
			// A non-zero SNMP error code is logged as a failure together with the target's error
			// string. Success logs the action text alone.
			if (target.getErrorCode() == 0) {
				log += picker.getString("ui.optret.success");
				log += "\n";
				LogListModel.operationLogModel().addLogger(log);
			} else {
				log += picker.getString("ui.optret.fail");
				log += "\n";
				LogListModel.operationLogModel().addLogger(
						log + target.getErrorString());
			}
		} catch (DataException e1) {
			if (logger.isDebugEnabled())
				logger.debug("reset onu error:", e1);

		}
	}

	/**
	 * Writes 3 to onuOperation after confirmation, logs the outcome, then runs the reset command
	 * without asking again. The reset is sent even when this set reports an error code, but not
	 * when it throws DataException.
	 */
	private void defaultONU() {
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
				log += picker.getString("ui.optret.success");
				log += "\n";
				LogListModel.operationLogModel().addLogger(log);
			} else {
				log += picker.getString("ui.optret.fail");
				log += "\n";
				LogListModel.operationLogModel().addLogger(
						log + target.getErrorString());
			}
			this.resetONU(false);
		} catch (DataException e1) {
			if (logger.isDebugEnabled())
				logger.debug("Default onu error:", e1);
		}
	}

	/**
	 * Same flow as the default action but writes 5. The unconfirmed reset follows the set in the
	 * same way.
	 */
	private void restoreONU() {
		if (!MessageDialog.QuesBox(this, picker.getString("quest.restoreonu")))
			return;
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
				log += picker.getString("ui.optret.success");
				log += "\n";
				LogListModel.operationLogModel().addLogger(log);
			} else {
				log += picker.getString("ui.optret.fail");
				log += "\n";
				LogListModel.operationLogModel().addLogger(
						log + target.getErrorString());
			}
			this.resetONU(false);
		} catch (DataException e1) {
			if (logger.isDebugEnabled())
				logger.debug("Restore onu error:", e1);
		}
	}

	/**
	 * Confirms, copies the remark into the stored topology record, then writes 4 to onuOperation.
	 * No reset follows.
	 */
	private void saveONU() {
		if (!MessageDialog.QuesBox(this, picker.getString("quest.saveonu")))
			return;
		String onuId = ((JTextField) getMibPanel().getEditorByName("onuId")).getText();
		String onuMac = ((JTextField) getMibPanel().getEditorByName("onuBaseMac")).getText();
		Object remarkEditor = getMibPanel().getEditorByName("onuUserInfo");
		String onuRemark = null != remarkEditor ? ((JTextField) remarkEditor)
				.getText() : null;
		try {
			// The record is matched by the name "ONU-" plus the ID text and by the MAC text.
			// Single quotes are doubled so the values stay inside the SQL string literals.
			List<TopNodeInfo> infos = DBManager.listTopNode("FNodeName = 'ONU-"
					+ onuId.replace("'", "''") + "' AND FMAC = '"
					+ onuMac.replace("'", "''") + "'", "", "");
			// The record is updated only when at least one match exists and a remark editor was
			// found, and only the first match is changed. A database exception is printed and the
			// SNMP save still goes ahead.
			if (infos.size() > 0 && null != onuRemark) {
				TopNodeInfo info = infos.get(0);
				info.setRemark(onuRemark);
				InsertTopNodeBean bean = new InsertTopNodeBean();
				bean.setNodeInfo(info);
				bean.setPictureId(-1);
				DBManager.updateTopNode(bean);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String oid = getNodeOID(onuNode, mibs.getMibNode("onuOperation"));
		target.setObjectID(oid);
		try {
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
				log += picker.getString("ui.optret.success");
				log += "\n";
				LogListModel.operationLogModel().addLogger(log);
			} else {
				log += picker.getString("ui.optret.fail");
				log += "\n";
				LogListModel.operationLogModel().addLogger(
						log + target.getErrorString());
			}

		} catch (DataException e1) {
			if (logger.isDebugEnabled())
				logger.debug("Save onu config error:", e1);
		}

	}

	/**
	 * This method initializes btnDefault
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnDefault() {
		if (null == btnDefault) {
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
		if (null == btnRestore) {
			btnRestore = new JButton();
			btnRestore.setActionCommand(ONURestore);
			btnRestore.addActionListener(this);
			btnRestore.setText(picker.getString("ui.btn.restore"));

			btnRestore.setPreferredSize(new Dimension(80, 24));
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
		if (null == btnSave) {
			btnSave = new JButton();
			btnSave.setActionCommand(ONUSave);
			btnSave.addActionListener(this);
			btnSave.setText(picker.getString("ui.btn.save"));
			btnSave.setPreferredSize(new Dimension(80, 24));
		}
		return btnSave;
	}

	public void setOnline(boolean online) {

	}

	/**
	 * Like getNodeOID, but the suffix comes from the node's slot ID, port ID and own index instead
	 * of its ancestors' indices. Only getOnuOnlineStatus uses it.
	 */
	private String getTableNodeOID(ONUTreeNode onunode, MibNode node) {
		String ret = null;
		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
			String ponSlotID = String.valueOf(onunode.getSlotID());

			String ponIfID = String.valueOf(onunode.getPortID());
			String onuID = String.valueOf(onunode.getNodeInfo().getIndex());
			ret += "." + ponSlotID + "." + ponIfID + "." + onuID;
		}
		return ret;
	}

	/**
	 * Reads the online status by slot, port and ONU index. Any readable status other than 3
	 * disables the action buttons, and a status of 3 enables them again subject to the current
	 * right. A failed read, or a null value, leaves them as they are. The cast assumes the value
	 * is an Integer.
	 */
	private void getOnuOnlineStatus() {
		String oid = getTableNodeOID(onuNode, mibs
				.getMibNode("onuOnLineStatus"));
		target.setObjectID(oid);
		SnmpVar var = target.snmpGetVariable();
		if (null != var && var.toValue() != null
                && target.getErrorCode() == 0) {
			boolean online = ((Integer) var.toValue()).intValue() == 3;
			getBtnDefault().setEnabled(online);
			getBtnReset().setEnabled(online);
			getBtnRestore().setEnabled(online);
			getBtnSave().setEnabled(online);
			getBtnSet().setEnabled(online);
			// Enabling the buttons on their own would override the right check. Calling initRight
			// again disables Reset, Set and Default for right 3, while Save and Restore stay
			// enabled.
			if (online)
				initRight();
		}
	}
}
