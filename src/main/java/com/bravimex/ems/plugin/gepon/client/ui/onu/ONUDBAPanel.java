/*
 * Swing panel that reads and writes DBA bandwidth settings of one ONU over SNMP. An editable
 * MibTable holds per-ONU rate and burst columns from IPPRODUCT-ONU-MIB, and a MibPanel below it
 * shows upstream and downstream DBA values from IPPRODUCT-OLT-MIB next to Refresh and Set buttons.
 * setNode must run before any query: it copies the OLT's address, timeout and communities into the
 * panel's single SnmpTarget, which every query and set then shares. Refresh calls poll, Set calls
 * setONUDBAInfo, and each result or SNMP error goes to the operation log.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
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
import com.bravimex.ems.utils.component.MibTable;
import com.bravimex.ems.utils.component.MibTableModel;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

public class ONUDBAPanel extends JPanel implements IPoll,
		ActionListener, EPonMibConstants {
	private static final String ONURefresh = "Refresh";
	private static final String ONUSet = "Set";
	/**
	 * Static, so every panel instance uses the same MibOperations, and the target is wired to it
	 * in initialize.
	 */
	private static final MibOperations mibs = MibOperationsFactory
			.createMibOptions();
	private static final StrPicker picker = StrPicker.instance();

	private JPanel bottomPanel = null;
	private MibPanel mibPanel = null;
	private JPanel buttonPanel = null;
	private JButton btnRefresh = null;
	private JButton btnSet = null;

	/**
	 * Stays null until setNode receives an ONUTreeNode; poll returns without doing anything while
	 * it is null.
	 */
	private ONUTreeNode onuNode = null;
	private SnmpTarget target = null;
	private TopNodeInfo devInfo = null;

	private JScrollPane scrollPane = null;
	private MibTable mibTable;

	public ONUDBAPanel() {
		super();

		initialize();

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// One SnmpTarget per panel; setNode later fills in host, timeout and communities before it
		// is used.
		this.target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);

		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(536, 265));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Building the scroll pane and bottom panel here creates mibTable and mibPanel, which poll
		// and setONUDBAInfo read as fields directly rather than through their getters.
		this.add(getSp(), BorderLayout.CENTER);
		this.add(getJPanel(), BorderLayout.SOUTH);
		// Runs after the buttons exist, so the Set button starts with the right enabled state.
		initRight();
	}

	private JScrollPane getSp() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(null, picker
							.getString("ui.title.dba"), 0, 0, new Font(
							"Dialog", Font.BOLD, 12), new Color(51, 51, 51)),
					BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			scrollPane.setViewportView(getMibTable());
		}

		return scrollPane;
	}

	private JPanel getJPanel() {
		// The MibPanel sits in row 0 and the button row in row 2; only the button row has vertical
		// weight, so it takes any spare height.
		if (bottomPanel == null) {
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.weighty = 1.0;
			gridBagConstraints4.weightx = 10.0;
			gridBagConstraints4.gridy = 2;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.anchor = GridBagConstraints.NORTH;
			gridBagConstraints2.gridy = 0;
			bottomPanel = new JPanel();
			bottomPanel.setLayout(new GridBagLayout());

			bottomPanel.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			bottomPanel.add(getMibPanel(), gridBagConstraints2);
			bottomPanel.add(getJPanel1(), gridBagConstraints4);

		}
		return bottomPanel;
	}

	private MibPanel getMibPanel() {
		if (mibPanel == null) {
			// Values from the OLT MIB, queried per PON port rather than per ONU.
			String[] cols = { "upstreamdbaleft", "downstreamdbaleft" };
			MibsLoader mibLoader = new MibsLoader(EPonMNPicker.instance());
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-OLT-MIB", cols,
					mibLoader);
			mibPanel = new MibPanel(md, mibLoader);
			mibPanel.setBorder(BorderFactory.createTitledBorder(null, picker
					.getString("title.DBAInfo"), 0, 0, new Font("Dialog",
					Font.BOLD, 12), new Color(51, 51, 51)));
		}
		return mibPanel;
	}

	private MibTable getMibTable() {
		if (mibTable == null) {
			// Per-ONU columns; the table is editable so edited cells can be written back by the
			// Set button.
			String[] cols = { "updbaminrate", "updbamaxrate", "upburstsize",
					"downdbaminrate", "downdbamaxrate", "downburstsize" };
			MibsLoader mibLoader = new MibsLoader(EPonMNPicker.instance());
			MibTableModel md = new DBAPortTableModel("IPPRODUCT-ONU-MIB", cols, mibLoader);
			mibTable = new MibTable(md);
			mibTable.setEditable(true);
			mibTable.setRowHeight(mibTable.getRowHeight() + 4);
		}
		return mibTable;
	}

	/**
	 * Adds nothing to MibTableModel; it only passes the module name, columns and loader through.
	 */
	public class DBAPortTableModel extends MibTableModel {

		public DBAPortTableModel(String model, String[] cols, MibsLoader mibLoader) {
			super(model, cols, mibLoader);
		}

	}

	/**
	 * This method initializes the button panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (buttonPanel == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(10, 10, 0, 0);
			// Set goes in column 1, to the right of Refresh in column 0.
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.weighty = 1.0D;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weighty = 1.0D;
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.add(getBtnRefresh(), gridBagConstraints1);
			buttonPanel.add(getBtnSet(), gridBagConstraints3);
		}
		return buttonPanel;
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
			btnRefresh.setPreferredSize(new Dimension(88, 24));
			btnRefresh.setMargin(new Insets(2, 2, 2, 2));
		}
		return btnRefresh;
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
			btnSet.setPreferredSize(new Dimension(88, 24));
			btnSet.setMargin(new Insets(2, 2, 2, 2));
		}
		return btnSet;
	}

	@Override
	public void poll() {
		if (null == onuNode)
			return;

		int i = 0;
		// The pattern takes three values in order: the query result, a status text and the node's
		// path.
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			MibTableModel md = mibTable.getModel();
			int slot = onuNode.getSlotID();
			int ponif = onuNode.getPortID();
			int onuid = onuNode.getNodeInfo().getIndex();
			// The table is indexed by slot, PON port and ONU index, e.g. slot 2, port 1, ONU 5
			// gives {2, 1, 5}; the panel below uses only {2, 1}.
			ret = md.query(target, new Object[] { slot, ponif, onuid });
			mibPanel.query(target, new Object[] { slot, ponif });
			log = String.format(log, ret, succ, onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// On failure the exception message takes the result position and the status is left
			// empty.
			log = String.format(logpatt, e.getMessage(), "",
					onuNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
			e.printStackTrace();
		}
	}

	@Override
	public void setOnline(boolean online) {
	}

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// Nodes of any other type are ignored, so the previous ONU and target settings stay in
		// place.
		if (node instanceof ONUTreeNode) {
			this.onuNode = (ONUTreeNode) node;
			if (null != node) {
				// The ONU's grandparent must be a PonCardTreeNode; its OLT supplies the device
				// info, otherwise the cast throws ClassCastException.
				this.devInfo = ((PonCardTreeNode) this.onuNode.getParent()
						.getParent()).getOlt().getNodeInfo();
				this.target.setTargetHost(devInfo.getIp());
				this.target.setTimeout(devInfo.getGetTimeout());
				this.target.setWriteCommunity(devInfo.getWriteComm());
				// Reads use the read community and sets use the write community, both taken from
				// the OLT's record.
				this.target.setCommunity(devInfo.getReadComm());
			}
		}
	}

	@Override
	public void initRight() {
		int right = Application.getCurrentRight();
		// right level 3 is read-only
		getBtnSet().setEnabled(right != 3);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events are told apart by the action commands given to the two buttons.
		if (ONURefresh.equals(e.getActionCommand())) {
			poll();
		} else if (ONUSet.equals(e.getActionCommand())) {
			setONUDBAInfo();
		}
	}

	private void setONUDBAInfo() {
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String[] ret = null;
		MibTableModel md = this.mibTable.getModel();
		try {
			// Writes the table's current values; each returned line is logged as a success, and a
			// null or empty result logs nothing.
			ret = md.set(target);
			if (null != ret && ret.length > 0) {
				for (String l : ret) {
					log = String.format(logpatt, l, picker.getString("log.success"), onuNode.getStringPath());
					LogListModel.operationLogModel().addLogger(log);
				}
			}
		} catch (SnmpRWException e) {
			// If set throws, log still holds the unformatted pattern, so it is filled with the
			// error message, the fail text and the node path.
			LogListModel.operationLogModel().addLogger(
					String.format(log, e.getMessage(),
							picker.getString("log.fail"),
							onuNode.getStringPath()));
		}
	}
}
