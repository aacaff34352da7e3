/*
 * Shows and writes the trunkOltEnable setting of IPPRODUCT-SWITCH-MIB for one device through a
 * single-column MibPanel. The constructor builds the SnmpTarget and the layout, then applies the
 * user's right so the Set button may be disabled. setNode later fills the target with the device's
 * address, timeout and communities. Both buttons send their action command to actionPerformed,
 * which runs poll for Refresh and setTRUCK for Set, and each of these writes its outcome to the
 * operation log.
 */
package com.pl.ems.plugin.plepon.client.ui.managecard;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.pl.ems.client.ui.Application;
import com.pl.ems.client.ui.logger.LogListModel;
import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.plugin.plepon.client.ui.IPoll;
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
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TrunkUpConfigViewPanel extends JPanel implements IPoll,
		ActionListener, EPonMibConstants {
	private JComboBox dwnStreamTag;
	private JLabel jLabel2;
	private JComboBox upStreamTag;
	private JLabel jLabel1;
	private JTextField ethtypetxt;
	private JLabel jLabel;
	private JPanel ethTypePanel;

	/**
	 * Action commands of the two buttons; actionPerformed compares them with the event's command
	 * to choose between setTRUCK and poll.
	 */
	private static final String Set = "Set";
	private static final String Refresh = "Refresh";

	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private static final MibOperations mibs = MibOperationsFactory
			.createMibOptions();

	/**
	 * SNMP session state shared by poll and setTRUCK; setNode supplies its host and communities.
	 */
	private SnmpTarget target = null;

	private JPanel jPanel = null;

	private MibPanel infoMibPanel = null;

	private MibPanel trunkMibPanel = null;

	private JPanel jPanel1 = null;

	private JButton btnSet = null;

	private JButton btnRefresh = null;

	private TopNodeInfo devInfo = null;

	private BasicDeviceTreeNode node = null;

	/**
	 * This is the default constructor
	 */
	public TrunkUpConfigViewPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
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

		this.add(getJPanel(), java.awt.BorderLayout.CENTER);
		// The Set button's enabled state comes from the right that is current when the panel is
		// constructed.
		initRight();
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.anchor = GridBagConstraints.NORTH;
			gridBagConstraints3.gridy = 2;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.weightx = 10.0;
			gridBagConstraints2.gridy = 3;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.anchor = GridBagConstraints.NORTH;
			gridBagConstraints1.gridy = 0;
			jPanel = new JPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			// rowHeights gives rows 0 to 2 minimum heights of 0, 7 and 0. Rows 0 and 1 hold no
			// component, so this leaves a 7-pixel gap above the trunk panel in row 2.
			gridBagLayout.rowHeights = new int[] { 0, 7, 0 };
			jPanel.setLayout(gridBagLayout);
			jPanel.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 1;
			gridBagConstraints5.gridx = 0;
			// The trunk panel in row 2 has no vertical weight and keeps its preferred height. The
			// button row in row 3 has weighty 1.0 and takes all the extra height.
			jPanel.add(getTrunkMibPanel(), gridBagConstraints3);
			jPanel.add(getJPanel1(), gridBagConstraints2);

		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.gridy = 0;
			gridBagConstraints8.weighty = 1.0;
			// With NORTHEAST anchoring and weighty 1.0, both buttons stay at the top right of
			// their row while the row absorbs extra height.
			gridBagConstraints8.anchor = GridBagConstraints.NORTHEAST;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints7.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints7.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getBtnRefresh(), gridBagConstraints8);
			jPanel1.add(getBtnSet(), gridBagConstraints7);
		}
		return jPanel1;
	}

	/**
	 * Lazily builds the MibPanel over the single trunkOltEnable column. setTRUCK reads this
	 * column's editor by index 0, so the order of cols must match it.
	 */
	private MibPanel getTrunkMibPanel() {
		if (trunkMibPanel == null) {
			String cols[] = { "trunkOltEnable" };
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			DefaultMibPanelModel trunkModel = new DefaultMibPanelModel(
					"IPPRODUCT-SWITCH-MIB", cols, mibsloader);
			trunkMibPanel = new MibPanel(trunkModel, mibsloader);
			trunkMibPanel.setBorder(BorderFactory.createTitledBorder(null,
					picker.getString("title.trunk"),
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", Font.BOLD, 12),
					new Color(51, 51, 51)));
		}
		return trunkMibPanel;
	}

	public void initRight() {

		// Any right other than 3 leaves Set enabled; Refresh is never restricted here.
		int right = Application.getCurrentRight();

		// 只读权限下禁用设置按钮
		getBtnSet().setEnabled(right != 3);

	}

	private JComponent getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setActionCommand(Set);
			btnSet.addActionListener(this);
			btnSet.setPreferredSize(new Dimension(80, 24));

		}
		return btnSet;
	}

	private Component getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(Refresh);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}

	/*
	 * 获取数据，poll完成数据查询。
	 */
	public void poll() {
		pollRSTP();
	}

	/**
	 * Uses the trunkMibPanel field directly; it is non-null because the constructor builds it
	 * through getJPanel. The query's return value is not kept, so ret stays empty and the success
	 * entry gets an empty first argument. Only SnmpRWException is caught.
	 */
	private void pollRSTP() {
		// 添加日志
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		try {
			trunkMibPanel.query(target, new Object[] { 0 });
			// repaint schedules the panel to redraw with the queried value.
			trunkMibPanel.repaint();
			String succ = picker.getString("log.success");
			log = String.format(log, ret, succ, ""); // 根据操作结果，调整
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// Three arguments are given for log.query, as on the success path.
			log = String.format(logpatt, e.getMessage(), "", ""); // 根据操作结果，调整
			LogListModel.operationLogModel().addLogger(log, false);
			e.printStackTrace();
		}
	}

	/**
	 * Copies the node's IP, get timeout, write community and read community into the target. A
	 * null node leaves the previous target settings, and setTRUCK does not check node, so Set
	 * would still write to that earlier host.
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

	public void setOnline(boolean on) {

	}

	/**
	 * The constant is the receiver of equals, so an event with a null command matches neither
	 * branch and throws nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		if (Set.equals(e.getActionCommand())) {
			setTRUCK();
		} else if (Refresh.equals(e.getActionCommand())) {
			poll();
		}
	}

	/**
	 * Writes the edited trunkOltEnable value to its scalar instance .0 in a one-variable set; the
	 * OID list and the value array both have length one and pair up by position.
	 */
	private void setTRUCK() {
		String trunkOltEnableoid = MibsLoader.getMibOid("trunkOltEnable",
				"IPPRODUCT-SWITCH-MIB")
				+ ".0";
		String[] oids = new String[1];
		oids[0] = trunkOltEnableoid;
		SnmpVar[] vars = new SnmpVar[1];
		// Editor 0 belongs to the only column, trunkOltEnable, so its current SNMP value is what
		// gets written.
		vars[0] = trunkMibPanel.getEditorAsMibNodeEditor(0).getSnmpValue();
		target.setObjectIDList(oids);
		try {
			target.snmpSetVariables(vars);
			String log = picker.getString("log.trunk");
			// Error code 0 logs success. Any other code logs the fail text plus a newline, without
			// the target's error string.
			if (target.getErrorCode() == 0) {
				LogListModel.operationLogModel().addLogger(
						log + picker.getString("ui.optret.success"));
			} else {
				log = log + picker.getString("ui.optret.fail") + "\n";
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (DataException e) {
			// Only DataException is caught, and it is just printed, so such a failure leaves no
			// operation-log entry.
			e.printStackTrace();
		}
	}
}
