/*
 * Shows and edits a device's system model, description, location and contact through one MibPanel
 * bound to IPPRODUCT-SYSTEM-MIB, and writes each operation's outcome to the operation log. The
 * constructor builds a shared SnmpTarget and the component tree. setNode must then copy the
 * device's address, timeout and communities into that target before Refresh or Set can reach a
 * device. Refresh calls poll, which reads the four values into the panel, and Set writes the
 * edited values back through the same target. The save-config command sends one set on cardOperate
 * and is routed through actionPerformed by its action command.
 */
package com.pl.ems.plugin.plepon.client.ui.managecard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.pl.ems.client.ui.Application;
import com.pl.ems.client.ui.logger.LogListModel;
import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.plugin.plepon.client.ui.IPoll;
import com.pl.ems.plugin.plepon.client.ui.top.OltTreeNode;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.plugin.plepon.nl.EPonMNPicker;
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.resource.MibOperationsFactory;
import com.pl.ems.utils.component.DefaultMibPanelModel;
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

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * 系统基础信息配置界面，包含查询和设置系统基础信息，以及保存配置操作。
 */
public class SystemBasicInfoPanel extends JPanel implements IPoll,
		EPonMibConstants, ActionListener {
	private JButton btnSave;
	private static final long serialVersionUID = 1L;
	/**
	 * Shared string lookup for button labels and log patterns; the log patterns are format strings
	 * that are later filled in with String.format.
	 */
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * One MibOperations instance shared by every panel of this class and handed to each SnmpTarget
	 * they create.
	 */
	private static final MibOperations mibs = MibOperationsFactory
			.createMibOptions();
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker
			.instance());
	private static final String DEFAULT = "default";
	private static final String SAVE = "Save";
	/**
	 * Action command of the save-config button; actionPerformed runs saveconfigAction only when an
	 * event carries exactly this string.
	 */
	public static final String SAVECONFIG = "saveconfig";

	private MibPanel sysBasicMibPane = null;
	private JPanel jPanel1 = null;
	// jPanel2 包含刷新和设置两个按钮
	private JPanel jPanel2 = null;
	private JPanel mainPanel = null;
	/**
	 * Single SNMP session state shared by query, set and save-config; only setNode fills in its
	 * host and communities.
	 */
	private SnmpTarget target = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	private JButton jreset = null;
	/**
	 * Device last passed to setNode. While it is null the Set action does nothing, and
	 * saveconfigAction expects an OltTreeNode here.
	 */
	private BasicDeviceTreeNode node = null;

	/**
	 * This is the default constructor
	 */
	public SystemBasicInfoPanel() {
		super();
		initialize();

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// 初始化snmpTarget， 用于读取，设置mib值
		target = new SnmpTarget();
		target.setSnmpVersion(1);
		target.setMibOperations(mibs);
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);

		// 定制布局管理器
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints2.weighty = 1.0;
		gridBagConstraints2.gridx = 0;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.gridy = 1;
		this.setSize(new Dimension(576, 426));
		this.setMinimumSize(this.getSize());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The layout holds only jPanel1, at cell (0,0) with both weights 1.0, so it takes all the
		// space inside the 5-pixel empty border.
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// 将定义好的面板加入
		this.add(getJPanel1(), gridBagConstraints2);
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.fill = GridBagConstraints.BOTH;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.weighty = 1.0;
			gridBagConstraints7.anchor = GridBagConstraints.NORTH;
			gridBagConstraints7.gridy = 2;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			// The MIB panel sits at the top at its preferred height, and the button row, added
			// without a constraint, goes to BorderLayout's center and takes the rest.
			jPanel1.add(getMainPanel(), BorderLayout.NORTH);
			jPanel1.add(getJPanel2());
		}
		return jPanel1;
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 0;
			mainPanel.add(getSysBasicInfoMibPane(), gridBagConstraints5);
		}
		return mainPanel;
	}

	/**
	 * Lazily builds the MIB panel for the sysModel, sysDesc, sysLocation and sysContact columns of
	 * IPPRODUCT-SYSTEM-MIB. Layout, query and set all go through this getter, so they share one
	 * instance. The border title is the localized name of sysDesc, taken from the same loader.
	 */
	private MibPanel getSysBasicInfoMibPane() {
		if (null == sysBasicMibPane) {
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			String[] cols = { "sysModel", "sysDesc", "sysLocation", "sysContact" };
			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPRODUCT-SYSTEM-MIB", cols, mibsloader);
			sysBasicMibPane = new MibPanel(md, mibsloader);
			sysBasicMibPane.setBorder(BorderFactory.createTitledBorder(null,
					mibsloader.getLocalizationMibName("sysDesc",
							"IPPRODUCT-SYSTEM-MIB"),
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
		}
		return sysBasicMibPane;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 2;
			gridBagConstraints10.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints10.gridy = 0;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.gridy = 0;
			gridBagConstraints9.fill = GridBagConstraints.BOTH;
			gridBagConstraints9.insets = new Insets(2, 2, 2, 10);
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints8.fill = GridBagConstraints.BOTH;
			gridBagConstraints8.gridy = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setPreferredSize(new Dimension(150, 30));
			// Refresh goes in grid column 0 and Set in column 1, inside a row with a preferred
			// size of 150 by 30.
			jPanel2.add(getBtnRefresh(), gridBagConstraints9);
			jPanel2.add(getBtnSet(), gridBagConstraints8);
		}
		return jPanel2;
	}

	/**
	 * Button action that writes the panel's values to the device; its name, from ui.btn.set,
	 * becomes the button text once setAction installs it.
	 */
	private class SetSysBasicInfoAct extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public SetSysBasicInfoAct() {
			super(picker.getString("ui.btn.set"));
		}

		public void actionPerformed(ActionEvent e) {
			// Skipped while no node is set. setNode(null) also lands here, even though the target
			// keeps its last host.
			if (SystemBasicInfoPanel.this.node != null) {
				setSysBasicInfo();
			}
		}

		/**
		 * 将面板中的系统基础信息写入设备，并记录日志。
		 */
		private void setSysBasicInfo() {
			String logpatt = picker.getString("log.set");
			String log = logpatt;
			// 设置操作，执行MIB节点的set操作
			String ret = null;
			try {
				// The MibPanel sends its edited values through the shared target with an index
				// array holding 0 and returns text for the log; a null return writes no log entry.
				ret = getSysBasicInfoMibPane().set(target, new Object[] { 0 });
				if (null != ret) {
					// The pattern gets three arguments: the returned text, the success word and an
					// empty string.
					log = String.format(log, ret, picker
							.getString("log.success"), ""); // 根据操作结果，调整
					// 记录日志
					LogListModel.operationLogModel().addLogger(log);
				}
			} catch (Exception error) {
				// 记录日志
				LogListModel.operationLogModel().addLogger(
						String.format(log, error.getMessage(), picker
								.getString("log.fail"), ""));
			}
		}

	}

	/**
	 * This method initializes btnSet
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setPreferredSize(new Dimension(80, 24));
			btnSet.setText(picker.getString("ui.btn.set"));
			// setAction replaces the text set just above with the action's name, which comes from
			// the same ui.btn.set key, and makes a click run SetSysBasicInfoAct.
			btnSet.setAction(new SetSysBasicInfoAct());
		}
		return btnSet;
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
			btnRefresh.setPreferredSize(new Dimension(80, 24));
			// Refresh skips actionPerformed and calls poll through its own listener.
			btnRefresh.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					poll();
				}
			});
		}
		return btnRefresh;
	}

	/**
	 * This method initializes jreset
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJreset() {
		if (jreset == null) {
			jreset = new JButton();
			jreset.setText(picker.getString("ui.btn.saveconfig"));
			// The panel itself is registered as listener, so a click reaches actionPerformed with
			// SAVECONFIG and runs saveconfigAction.
			jreset.setActionCommand(SAVECONFIG);
			jreset.addActionListener(this);
			jreset.setPreferredSize(new Dimension(80, 24));
			jreset.setMargin(new Insets(2, 2, 2, 2));
		}
		return jreset;
	}

	/**
	 * Reads the four values through the target into the MIB panel, then calls updateUI so they are
	 * shown. Success and failure are both logged with addLogger(log, false). Only SnmpRWException
	 * is caught, so any other exception reaches the caller of poll.
	 */
	private void pollBasicInfo() {
		// 构造默认的日志
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			ret = getSysBasicInfoMibPane().query(target, new Object[] { 0 });
			getSysBasicInfoMibPane().updateUI();
			log = String.format(log, ret, succ, "");
			// 记录日志
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// On failure the pattern gets the error message and two empty strings, so no status
			// word appears.
			log = String.format(logpatt, e.getMessage(), "", "");
			LogListModel.operationLogModel().addLogger(log, false);
		}

	}

	/**
	 * IPoll entry point. It does not check node, so it queries whatever host setNode last put in
	 * the target.
	 */
	public void poll() {
		pollBasicInfo();
	}

	public void setOnline(boolean on) {

	}

	public void initRight() {

		Application.getCurrentRight();

	}

	/**
	 * Copies the IP, get timeout, write community and read community from the node's TopNodeInfo
	 * into the shared target. A null node only clears the field and leaves the target's earlier
	 * settings in place.
	 */
	public void setNode(BasicDeviceTreeNode node) {
		this.node = node;
		if (node != null) {
			// SNMP参数取自节点信息
			TopNodeInfo devInfo = node.getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}

	}

	/**
	 * Only SAVECONFIG is handled; any other command is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals(SAVECONFIG)) {

			saveconfigAction();

		}

	}

	/**
	 * Sets the scalar instance .0 of cardOperate to the string "4", then logs the device name and
	 * IP with the result. A node that is not an OltTreeNode throws ClassCastException at the cast,
	 * before anything is sent. A null node passes the cast and the set is sent, but the
	 * NullPointerException from getNodeInfo is caught below, so no log entry is written.
	 */
	private void saveconfigAction() {
		OltTreeNode oltnd = (OltTreeNode) node;

		target.setObjectID(MibsLoader.getMibOid("cardOperate",
				"IPPRODUCT-SYSTEM-MIB")
				+ ".0");
		try {
			target.snmpSet("4");
			// Error code 0 means the device accepted the set; otherwise the target's error string
			// becomes the logged result.
			String optret = target.getErrorCode() == 0 ? picker
					.getString("ui.optret.success") : target.getErrorString();
			// The result is appended to the log.savecfg pattern first, and the combined string is
			// then formatted with the node name and IP.
			String log = StrPicker.instance().getString("log.savecfg") + optret;
			log = String.format(log, node.getNodeInfo().getName(), oltnd
					.getNodeInfo().getIp());
			LogListModel.operationLogModel().addLogger(log);

		} catch (Exception e1) {

			// Failures of the set or of the logging are only printed to the console and never
			// reach the operation log.
			e1.printStackTrace();
		}
	}
}
