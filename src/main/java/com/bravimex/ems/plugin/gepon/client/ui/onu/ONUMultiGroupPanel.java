/*
 * Swing panel that shows the multicast group entries of one ONU in a table and reloads them on
 * demand. setNode must come first: it stores the ONU and points the SNMP target at the ONU's
 * parent OLT using that OLT's address, communities and timeout. poll, run by the Refresh button
 * through actionPerformed, builds the ONU's instance OID, fetches a single variable and passes it
 * to the ONUMultiGroupData model. The JTable shares that model, so the model's change event
 * redraws it, and setOnline controls whether the button can be used.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class ONUMultiGroupPanel extends JPanel implements IPoll,
		ActionListener, EPonMibConstants {

	private static final Logger logger = Logger
			.getLogger(ONUMultiGroupPanel.class);

	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Shared by every panel instance; poll looks up the MIB node by name through it, and each
	 * panel's SNMP target uses it as well.
	 */
	private static final MibOperations mo = MibOperationsFactory
			.createMibOptions();

	/**
	 * Action command that actionPerformed compares against to pick out the Refresh button's
	 * events.
	 */
	private static final String Refresh = "Refresh";

	private JTable dataTable;

	private JPanel jDisplayPanel = null;

	private JPanel jBtnPanel = null;

	private JPanel jData = null;

	private JPanel infoPanel = null;

	private JScrollPane scrollPane = null;

	private JButton jBtnRefresh = null;

	private ONUTreeNode onunode = null;

	private SnmpTarget target = null;

	/**
	 * Single model instance reused on every poll. The table built in getJData holds the same
	 * reference, so decoding into it updates the display without replacing the model.
	 */
	private ONUMultiGroupData strData = new ONUMultiGroupData();

	public ONUMultiGroupPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// These target settings do not depend on the device; host, communities and timeout are
		// filled in later by setNode.
		this.target = new SnmpTarget();
		this.target.setSnmpVersion(1);
		this.target.setMibOperations(mo);
		this.target.setAuthProtocol(20);
		this.target.setLoadFromCompiledMibs(true);
		this.setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(655, 504));
		this.setBorder(javax.swing.BorderFactory.createCompoundBorder(
				javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5),
				javax.swing.BorderFactory.createEtchedBorder(
						javax.swing.border.EtchedBorder.LOWERED)));
		this.add(getJDisplayPanel(), java.awt.BorderLayout.CENTER);
		this.add(getJBtnPanel(), java.awt.BorderLayout.SOUTH);
		this.setBorder(javax.swing.BorderFactory.createCompoundBorder(
				javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5),
				javax.swing.BorderFactory.createEtchedBorder(
						javax.swing.border.EtchedBorder.LOWERED)));
	}

	@Override
	public void initRight() {
	}

	/**
	 * This method initializes jDisplayPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDisplayPanel() {
		// Each lazy getter builds its component on the first call and returns the cached one
		// afterwards, so calling it again never adds a second copy.
		if (jDisplayPanel == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.anchor = java.awt.GridBagConstraints.SOUTHWEST;
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.weighty = 1.0D;
			gridBagConstraints3.gridy = 0;
			jDisplayPanel = new JPanel();
			jDisplayPanel.setLayout(new GridBagLayout());
			jDisplayPanel.add(getJData(), gridBagConstraints3);
		}
		return jDisplayPanel;
	}

	/**
	 * This method initializes jBtnPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJBtnPanel() {
		if (jBtnPanel == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.insets = new Insets(5, 20, 5, 20);
			gridBagConstraints11.gridy = 0;
			jBtnPanel = new JPanel();
			jBtnPanel.setLayout(new GridBagLayout());
			jBtnPanel.add(getJBtnRefresh(), gridBagConstraints11);
		}
		return jBtnPanel;
	}

	/**
	 * This method initializes jData
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJData() {
		// Builds the titled group box that holds the scrolled table.
		if (jData == null) {
			jData = new JPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			gridBagLayout.rowHeights = new int[] { 0, 7, 7, 7 };
			jData.setLayout(gridBagLayout);
			jData.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
					picker.getString("ui.title.onumultigroup"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
					new java.awt.Color(51, 51, 51)));
			JPanel onutypePanel = new JPanel();
			GridBagLayout onutypeLayout = new GridBagLayout();
			onutypeLayout.rowHeights = new int[] { 0, 7 };
			onutypeLayout.columnWidths = new int[] { 0, 7, 7, 7 };
			onutypePanel.setLayout(onutypeLayout);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.gridx = 0;

			infoPanel = new JPanel();
			infoPanel.setLayout(new GridBagLayout());
			GridBagConstraints infoConstraints = new GridBagConstraints();
			infoConstraints.insets = new Insets(5, 5, 5, 5);
			infoConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
			infoConstraints.fill = java.awt.GridBagConstraints.BOTH;
			infoConstraints.weighty = 1.0D;
			infoConstraints.gridy = 0;
			infoConstraints.weightx = 1.0D;
			infoConstraints.gridx = 0;
			jData.add(infoPanel, infoConstraints);

			scrollPane = new JScrollPane();
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.weighty = 1.0;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;

			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.ipady = 18;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);

			infoPanel.add(scrollPane, gridBagConstraints4);

			// The table is bound to strData, so its row count, column count and headers all come
			// from the model.
			dataTable = new JTable(strData);
			scrollPane.setViewportView(dataTable);

			jData.add(onutypePanel, gridBagConstraints2);

		}
		return jData;
	}

	/**
	 * This method initializes jBtnRefresh
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnRefresh() {
		if (jBtnRefresh == null) {
			jBtnRefresh = new JButton();
			jBtnRefresh.setPreferredSize(new java.awt.Dimension(88, 24));
			jBtnRefresh.setMargin(new java.awt.Insets(2, 2, 2, 2));
			jBtnRefresh.setText(picker.getString("ui.btn.refresh"));
			jBtnRefresh.setActionCommand(Refresh);
			// The panel itself handles the click, through actionPerformed.
			jBtnRefresh.addActionListener(this);
		}
		return jBtnRefresh;
	}

	protected boolean checkInput() {
		return true;
	}

	/**
	 * Requires an earlier setNode with a non-null node, because the OID and the logged address are
	 * both taken from onunode.
	 */
	@Override
	public void poll() {
		// 获取ONU组播组信息
		MibNode node = mo.getMibNode("ctcmuticastgroup");
		// Instance OID of the group column for this ONU, built from its slot, port and index.
		String oid = this.getTableNodeOID(onunode, node);
		this.target.setObjectID(oid);
		// The device info is used only in the failure log message.
		TopNodeInfo devInfo = this.onunode.getOlt().getNodeInfo();
		// Synchronous get on the caller's thread. When the button triggers it, the Swing event
		// thread waits here until a reply or the timeout.
		SnmpVar var = this.target.snmpGetVariable();
		// On a null reply or a non-zero error code the model is not touched, so the table keeps
		// its last decoded data.
		if (null == var || this.target.getErrorCode() != 0) {
			if (logger.isDebugEnabled()) {
				logger.debug("poll ONU multi group fail,ip:" + devInfo.getIp()
						+ "(err:" + this.target.getErrorString() + ")");
			}
			return;
		}
		// A value of two bytes or fewer still empties the table, because decode clears the model
		// before it checks the length.
		if (!this.strData.decode(var)) {
			return;
		}
	}

	/**
	 * Appends slot, PON port and ONU index to the column's numbered OID, e.g. slot 1, port 2 and
	 * index 5 give <column OID>.1.2.5. Returns null when the node is not a table column.
	 */
	private String getTableNodeOID(ONUTreeNode onunode, MibNode node) {
		String ret = null;
		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
			String ponSlotID = String.valueOf(onunode.getSlotID());
			String ponIfID = String.valueOf(onunode.getPortID());
			String onuID = String.valueOf(onunode.getNodeInfo().getIndex());
			ret = ret + "." + ponSlotID + "." + ponIfID + "." + onuID;
		}
		return ret;
	}

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// The cast requires an ONUTreeNode. A null node clears the stored ONU but leaves the
		// target with its previous settings.
		this.onunode = (ONUTreeNode) node;
		if (null != node) {
			// SNMP settings come from the OLT that owns the ONU, not from the ONU itself.
			TopNodeInfo info = this.onunode.getOlt().getNodeInfo();
			this.target.setCommunity(info.getReadComm());
			this.target.setWriteCommunity(info.getWriteComm());
			this.target.setTimeout(info.getGetTimeout());
			this.target.setTargetHost(info.getIp());
		}

	}

	@Override
	public void setOnline(boolean online) {
		int right = Application.getCurrentRight();

		// Refresh can be clicked only while the device is online and the current right is not 3.
		this.getJBtnRefresh().setEnabled(online && right != 3);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (Refresh.equals(e.getActionCommand())) {
			this.poll();
		}
	}

}
