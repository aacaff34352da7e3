/*
 * Shows and edits the settings of one port on a selected ONU through an SNMP-backed MibPanel
 * table. setNode binds the ONU, points the shared SnmpTarget at the parent OLT's address and
 * communities, and builds the panel on first use; building the panel creates the table and limits
 * its port chooser to the card's port count. poll reads and setONUPortInfo writes the table row
 * indexed by slot, port ID, ONU index and chosen port, and each logs the outcome to the operation
 * log. updateControl and the table's own listener keep the auto-negotiation restart and
 * flow-control editors in step with link and admin state. setNode must run before the panel is
 * built, since building the table reads the bound ONU.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EponCardUI;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.plugin.utils.client.ui.DeviceUIDataManager;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.CardData;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibPanel;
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
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ONUPortInfoPane extends JPanel implements IPoll, ActionListener,
		EPonMibConstants {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared source of localized titles, button labels and log patterns.
	 */
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * Action commands that actionPerformed uses to tell the Set and Refresh buttons apart.
	 */
	private static final String set = "set";
	private static final String refresh = "refresh";

	/**
	 * Given fixed protocol settings in initialize; setNode later fills in host, timeout and
	 * communities, and both poll and setONUPortInfo send through it.
	 */
	private SnmpTarget target = null;
	private JScrollPane jScrollPane = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	/**
	 * Built lazily by getPortTable and null until setNode first adds the panel, so methods that
	 * read editors from it need setNode to have run.
	 */
	private MibPanel portTable = null;

	/**
	 * ONU bound by setNode; poll and setONUPortInfo return early while it is null, but
	 * updatePortRange dereferences it without a check.
	 */
	private ONUTreeNode onuNode = null;

	/**
	 * One loader shared by every instance, used both by the table model and for localized label
	 * lookups.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker
			.instance());

	/**
	 * This is the default constructor
	 */
	public ONUPortInfoPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(362, 262));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Only protocol settings are fixed here; the host, timeout and communities come from
		// setNode.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Builds the table (north) above the button row (center); because getJScrollPane creates
		// the table, the first call needs onuNode to be set.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			jPanel.add(getJScrollPane(), BorderLayout.NORTH);
			jPanel.add(getJPanel1(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBorder(BorderFactory.createTitledBorder(
					null, picker.getString("ui.title.portstatus"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
			jScrollPane.setViewportView(getPortTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jPanel1	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		// Refresh goes in column 0 anchored east and Set in column 1 anchored west, each with a
		// 20-pixel inner gap, so the two buttons sit side by side around the middle.
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = new Insets(2, 20, 2, 2);
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 20);
			gridBagConstraints2.anchor = GridBagConstraints.EAST;
			gridBagConstraints2.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setPreferredSize(new Dimension(100, 40));
			jPanel1.add(getBtnRefresh(), gridBagConstraints2);
			jPanel1.add(getBtnSet(), gridBagConstraints3);
		}
		return jPanel1;
	}

	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setActionCommand(ONUPortInfoPane.set);
			// Both buttons report to this panel's actionPerformed, which separates them by action
			// command.
			btnSet.addActionListener(this);
			btnSet.setPreferredSize(new Dimension(80, 24));
		}
		return btnSet;
	}
	
	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(ONUPortInfoPane.refresh);
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}
	
	private MibPanel getPortTable() {
		if (portTable == null) {
			// These are object names in IPPRODUCT-ONU-MIB, and the editors are later fetched by
			// the same strings through getEditorByName, so a name changed here must change there
			// too.
			String[] cols = new String[] { "onuportid", "linkstatus",
					"phyenable", "uniPortdescription", "antoNegenable",
					"restartautoNeg", "flowcontrol" };
			DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-ONU-MIB",
					cols, mibsloader);
			portTable = new MibPanel(md, mibsloader);
			// On the first bind the port range is set here, because setNode skips updatePortRange
			// while portTable is still null.
			updatePortRange();
			portTable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Choosing another port reloads that port's row first, so updateControl then
					// judges link and admin state from fresh values.
					if ("onuportid".equals(e.getActionCommand())) {
						poll();
						updateControl();
					} else if ("phyenable".equals(e.getActionCommand()) ) {
						updateControl();
					} else if ("antoNegenable".equals(e.getActionCommand())) {
						updateControl();
					}
					MibNodeEditor edtflow = (MibNodeEditor) portTable
							.getEditorByName("flowcontrol");
					// After any table event, when auto-negotiation is not enabled the flow-control
					// combo is forced to its second entry; the cast requires that editor to be a
					// JComboBox.
					if (!isAuto()) {
                        JComboBox cmb = (JComboBox)edtflow;
						cmb.setSelectedIndex(1);
					}
				}
			});
		}
		return portTable;
	}

	/**
	 * Sets the port chooser's range from the current ONU's card type.
	 */
	private void updatePortRange() {
		// Looks up the card UI registered for the ONU's type; the casts require it to be an
		// EponCardUI whose data is CardData.
		EponCardUI cardui = (EponCardUI) DeviceUIDataManager
				.getDeviceUI(onuNode.getType());
		CardData dt = (CardData) cardui.getDeviceData();
		// The port count is parsed from text, so a non-numeric value throws
		// NumberFormatException.
		Integer portnumber = Integer.parseInt(dt.getPortnumber());
		MibNodeEditor porteditor = (MibNodeEditor) portTable
				.getEditorByName("onuportid");
		porteditor.setEnabled(true);
		
		// limit the port choices to the number of ports on this card
		String[] lbls = mibsloader.getLocalizationEnumeratLabelName(porteditor.getMibNode());
		
		// Keeps only the first portnumber enumeration labels, so the label list must hold at least
		// that many; a port count of 4 leaves the first four labels selectable, and 0 leaves an
		// empty range.
		String[] ports = new String[portnumber];
		for (int i = 0; i < portnumber; i++) {
			ports[i] = lbls[i];
		}
		porteditor.updateRange(ports);
	}
	/**
	 * True only when the linkstatus value's string form is exactly "1"; any other value counts as
	 * link down.
	 */
	private boolean isLinkup(){
		MibNodeEditor edt = (MibNodeEditor) portTable
				.getEditorByName("linkstatus");
        return "1".equals(edt.getSnmpValue().toString());
	}
	/**
	 * It reads the editor, not the device, so its answer follows whatever the table currently
	 * holds.
	 */
	private boolean isAdminable(){
		MibNodeEditor edt = (MibNodeEditor) portTable
				.getEditorByName("phyenable");
		// The editor's displayed text is compared against the localized "enable" label, so both
		// must come from the same localization.
		return mibsloader.getLocalizationMibName("enable", "IPPRODUCT-ONU-MIB").equals(edt.toString());
	}
    /**
     * Same test as isAdminable, applied to antoNegenable; the table listener uses it to decide
     * whether flow control is forced.
     */
    private  boolean isAuto(){
    	MibNodeEditor edt = (MibNodeEditor) portTable
				.getEditorByName("antoNegenable");
		return mibsloader.getLocalizationMibName("enable", "IPPRODUCT-ONU-MIB").equals(edt.toString());
	}
    /**
     * Restarting auto-negotiation and changing flow control are allowed only when the link is up
     * and the port is enabled; for example, linkstatus 1 with phyenable not showing "enable" greys
     * out both editors.
     */
    public void updateControl(){
    	MibNodeEditor  edtauto = (MibNodeEditor) portTable
				.getEditorByName("restartautoNeg");
    	edtauto.setEnabled(isLinkup() && isAdminable());
		
		MibNodeEditor  edtflow = (MibNodeEditor) portTable
				.getEditorByName("flowcontrol");
		edtflow.setEnabled(isLinkup() && isAdminable());
    }

	/**
	 * Loads the chosen port's row into the table and logs the outcome without returning it; the
	 * index is slot, port ID, ONU index and selected port, in that order.
	 */
	public void poll() {
		if (onuNode == null) {
			return;
		}
		int slot = onuNode.getSlotID();
		int ifidx = onuNode.getPortID();
		int onuid = onuNode.getNodeInfo().getIndex();
		// The chosen port's raw SNMP value, not its label, becomes the last index part and also
		// names the port in the log line.
		Object onuport = ((MibNodeEditor) portTable.getEditorByName("onuportid"))
				.getSnmpValue().toValue();

		String logpatt = picker.getString("log.query");
		String ret = "", succ = picker.getString("log.success");
        String log = logpatt;

		try {
			ret = portTable.query(target, new Object[] { slot, ifidx, onuid,
					onuport });
            // The pattern takes three arguments: the query result, a status word, and the node
            // path with "->Port" and the port value appended.
            log = String.format(log, ret, succ, onuNode.getStringPath() + "->"
					+ "Port" + String.valueOf(onuport));
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// On failure the exception message fills the result slot and the status slot is left
			// empty; the error is logged, not rethrown.
			log = String.format(logpatt , e.getMessage(), "", onuNode.getStringPath() + "->"
                            + "Port" + String.valueOf(onuport));
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}

	public void setNode(BasicDeviceTreeNode Node) {
		// Non-ONU nodes, including null, are ignored, leaving any previous binding in place.
		if (Node instanceof ONUTreeNode) {
			this.onuNode = (ONUTreeNode) Node;
			if (onuNode != null) {
				// Requests go to the parent OLT, using its address, timeout and read and write
				// communities; the ONU itself is named only through the table index.
				TopNodeInfo devInfo = onuNode.getOlt()
						.getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());
				// Rebinding keeps the cached table but reloads the port range for the new ONU.
				if (portTable != null) {
					updatePortRange();
				}
				// On the first bind this builds the whole panel, and with it the table and its
				// port range; on later binds the existing panel is placed in the center again.
				add(getJPanel(), BorderLayout.CENTER);
			}
		}
	}

	/**
	 * Enables Set for every right level except 3; unlike setOnline it does not look at the online
	 * state.
	 */
	public void initRight() {
        int right = Application.getCurrentRight();
		getBtnSet().setEnabled(right != 3);
	}

	public void actionPerformed(ActionEvent e) {
		if (ONUPortInfoPane.set.equals(e.getActionCommand())) {
            // Waits 1000 ms on the current thread before writing; an interrupt is only printed and
            // the write still goes ahead.
            try {
                (new Thread()).sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            setONUPortInfo();
            // Re-evaluates editor enablement after the write, from the values the table now holds.
            updateControl();
		} else if (ONUPortInfoPane.refresh.equals(e.getActionCommand())) {
            // Refresh waits the same second before reloading the row.
            try {
                (new Thread()).sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            poll();
        }
	}

	/**
	 * Writes the table's current values for the chosen port, using the same four-part index as
	 * poll.
	 */
	private void setONUPortInfo() {
		if (onuNode == null) {
			return;
		}
		int slot = onuNode.getSlotID();
		int ifidx = onuNode.getPortID();
		int onuid = onuNode.getNodeInfo().getIndex();
		Object onuport = ((MibNodeEditor)portTable.getEditorByName("onuportid")).getSnmpValue().toValue();

		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String ret = null;

		try {
			ret = portTable.set(target, new Object[]{slot, ifidx, onuid, onuport});
			// A null result means nothing is logged; only a non-null result produces a success
			// entry.
			if(null != ret){
				// Here the port part of the path is the editor's string form rather than "Port"
				// plus its value as in poll.
				log = String.format(log, ret, picker.getString("log.success"), onuNode.getStringPath() + "->"
						+ portTable.getEditorByName("onuportid"));
                LogListModel.operationLogModel().addLogger(log);
			}
		} catch (SnmpRWException e) {
			// A failure is logged with the localized fail word and not rethrown.
			LogListModel.operationLogModel().addLogger(String.format(log, e.getMessage(), picker.getString("log.fail"),
					onuNode.getStringPath() + "->" + portTable.getEditorByName("onuportid")));
        }
	}
	/**
	 * Set is enabled only when the ONU is online and the current right level is not 3; Refresh is
	 * left as it is.
	 */
	public void setOnline(boolean online) {
		int right = Application.getCurrentRight();
		getBtnSet().setEnabled(online && right != 3);
	}

}
