/*
 * Edits the SIP user account, name and password of one POTS port on an ONU's IAD over SNMP. The
 * POTS id selector is limited to the first potsNum enumeration labels when the table is first
 * built. Because of that, setPotsNum has to run before the first setNode, which adds the panel and
 * so builds the table. Choosing a POTS id, or pressing Refresh, queries the row indexed by slot,
 * PON port, ONU index and the chosen POTS id. Set writes that row back. ptcRight and potsNum are
 * static and shared by all instances.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.pl.ems.client.ui.Application;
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

public class ONUIADSipUserCfgPanel extends JPanel implements IPoll,
		ActionListener {

	private static final long serialVersionUID = 1L;

	private final static StrPicker picker = StrPicker.instance();

	/**
	 * This lowercase "refresh" only has to match the Refresh button's own action command in this
	 * class.
	 */
	private final static String ONURefresh = "refresh";

	private final static String ONUSet = "Set";

	private SnmpTarget target = null;

	private JScrollPane jScrollPane = null;

	private JPanel jPanel = null;

	private JPanel jPanel1 = null;

	private JButton btnRefresh = null;

	private JButton btnSet = null;

	private MibPanel potsTable = null;

	private ONUTreeNode onuNode = null;

	private final static MibsLoader mibsloader = new MibsLoader(EPonMNPicker
			.instance());

	/**
	 * The field is static, so it is shared by all instances. poll enables Set only when it parses
	 * to 1.
	 */
	private static String ptcRight = "-1";

	/**
	 * The value is read only once, when getPotsTable first builds the table. A later setPotsNum
	 * call does not change the selector that already exists.
	 */
	private static String potsNum = "0";

	public String getPtcRight() {
		return ptcRight;
	}

	public void setPtcRight(String protocolRight) {
		ptcRight = protocolRight;
	}

	public String getPotsNum() {
		return potsNum;
	}

	public void setPotsNum(String potsNumber) {
		potsNum = potsNumber;
	}

	public ONUIADSipUserCfgPanel() {
		super();
		initialize();
	}

	/**
	 * Only the SnmpTarget and the outer layout are set up here. The visible content is added in
	 * setNode.
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(362, 262));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			jPanel.add(getJScrollPane(), BorderLayout.NORTH);
			jPanel.add(getJPanel1(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBorder(BorderFactory.createTitledBorder(null, picker
					.getString("title.IADSipUserCfg"),
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
			jScrollPane.setViewportView(getPotsTable());
		}
		return jScrollPane;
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

	/**
	 * Builds the four-column table once and restricts the POTS id editor to a prefix of its
	 * localized enum labels. For example, potsNum "2" keeps only the first two labels.
	 * Integer.parseInt throws if potsNum is not an integer, and a count larger than the label
	 * array makes the copy loop go out of bounds.
	 */
	private MibPanel getPotsTable() {
		if (potsTable == null) {
			String[] cols = new String[] { "onuIADPotsId", "sipUserAccount",
					"sipUserName", "sipUserPasswd" };
			DefaultMibPanelModel md = new DefaultMibPanelModel(
					"IPPROUDUCT-ONU-MIB", cols, mibsloader);

			potsTable = new MibPanel(md, mibsloader);

			Integer potsNumber = Integer.parseInt(getPotsNum());
			MibNodeEditor potsEditor = (MibNodeEditor) potsTable
					.getEditorByName("onuIADPotsId");
			potsEditor.setEnabled(true);
			String[] lbls = mibsloader.getLocalizationEnumeratLabelName(potsEditor
					.getMibNode());
			String[] pots = new String[potsNumber];
			for (int i = 0; i < potsNumber; i++) {
				pots[i] = lbls[i];
			}
			potsEditor.updateRange(pots);

			// Changing the POTS id re-queries the table, so the account fields always belong to
			// the port that is selected.
			potsTable.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if ("onuIADPotsId".equals(e.getActionCommand())) {
						poll();
					}
				}

			});
		}
		return potsTable;
	}

	/**
	 * Does nothing until setNode has stored an ONU. Otherwise it queries the row for the selected
	 * POTS id and logs the outcome. It then recomputes Set's enabled state, both after a success
	 * and after an SnmpRWException.
	 */
	@Override
	public void poll() {
		if (onuNode == null) {
			return;
		}
		int slot = onuNode.getSlotID();
		int ifidx = onuNode.getPortID();
		int onuid = onuNode.getNodeInfo().getIndex();
		// The POTS id editor's current SNMP value becomes the fourth row index after slot, port
		// and ONU.
		Object onuPots = ((MibNodeEditor) potsTable
				.getEditorByName("onuIADPotsId")).getSnmpValue().toValue();

		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			ret = potsTable.query(target, new Object[] { slot, ifidx, onuid,
					onuPots });
			log = String.format(log, ret, succ, onuNode.getStringPath()
					+ "->Pots" + String.valueOf(onuPots));
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			log = String.format(logpatt, e.getMessage(), "", onuNode
					.getStringPath()
					+ "->Pots" + String.valueOf(onuPots));
			LogListModel.operationLogModel().addLogger(log, false);
		}
		
		// 刷新设置按钮权限
		int right = Application.getCurrentRight();
		// Set stays enabled only when the current right is not 3 and ptcRight is 1. parseInt
		// throws if ptcRight is not numeric.
		Integer pctNumber = Integer.parseInt(getPtcRight());
		getBtnSet().setEnabled((right != 3)
				&& (pctNumber == 1));
	}

	@Override
	public void setNode(BasicDeviceTreeNode Node) {
		if (Node instanceof ONUTreeNode) {
			onuNode = (ONUTreeNode) Node;
			if (onuNode != null) {
				TopNodeInfo devInfo = onuNode.getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());
				add(getJPanel(), BorderLayout.CENTER); // 加载面板
			}
		}
	}

	@Override
	public void setOnline(boolean online) {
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
	 * Writes the selected POTS row with the same four-part index that poll uses. No input check
	 * runs before potsTable.set.
	 */
	private void setONUIADParamCfg() {
		if (onuNode == null) {
			return;
		}

		int slot = onuNode.getSlotID();
		int ifidx = onuNode.getPortID();
		int onuid = onuNode.getNodeInfo().getIndex();
		Object onupots = ((MibNodeEditor) potsTable
				.getEditorByName("onuIADPotsId")).getSnmpValue().toValue();
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String ret = null;
		try {
			ret = potsTable.set(target, new Object[] { slot, ifidx, onuid,
					onupots });
			// A null result from set writes no log entry. A non-null result is logged as success,
			// with the tree path and the POTS id editor's text.
			if (null != ret) {
				log = String.format(log, ret, picker.getString("log.success"),
						onuNode.getStringPath()
								+ "->"
								+ potsTable
										.getEditorByName("onuIADPotsId"));
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (SnmpRWException e) {
			// On failure the exception message and the localized fail word fill the set pattern.
			LogListModel.operationLogModel().addLogger(
					String.format(log, e.getMessage(), picker
							.getString("log.fail"), onuNode.getStringPath()
							+ "->"
							+ potsTable.getEditorByName("onuIADPotsId")));
		}
	}
}
