/*
 * Shows and edits the egress rate settings of one ONU port over SNMP. setNode must come first: it
 * stores the ONU node, points the shared SnmpTarget at the OLT's address and communities, and adds
 * the UI, whose MibPanel is built lazily at that point. Picking a port in the MibPanel or pressing
 * Refresh runs poll, which queries the row indexed by slot, PON port, ONU index and ONU port; Set
 * writes the edited row back through setONUPortInfo. Both report to the operation log, and
 * updateControl keeps the CIR and PIR editors enabled only while egress is enabled.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ONUPortEgressPanel extends JPanel implements IPoll, ActionListener, EPonMibConstants {
    private static final long serialVersionUID = 1L;
    private static final StrPicker picker = StrPicker.instance();
    private static final String set = "set";//$NON-NLS-1$
    private static final String refresh = "refresh";//$NON-NLS-1$
    private SnmpTarget target = null;
    private JScrollPane jScrollPane = null;
    private JPanel jPanel = null;
    private JPanel jPanel1 = null;
    private JButton btnSet = null;
    private JButton btnRefresh = null;
    private MibPanel portTable = null;
    private ONUTreeNode onuNode = null;
    /**
     * Static, so every panel instance shares one loader; it backs the table model, the MibPanel
     * and the localized label lookups.
     */
    private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

    public ONUPortEgressPanel() {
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

        // Host, timeout and communities are left unset here and filled in by setNode; poll and
        // setONUPortInfo return early while no node is stored, so the target is not used before
        // then.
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
            jScrollPane.setBorder(BorderFactory.createTitledBorder(null,
                    picker.getString("ui.title.portegress"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(
                            "Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$
            // Creating the MibPanel calls updatePortRange, which reads onuNode, so this must not
            // run before a node is stored; it is first reached through getJPanel from setNode,
            // after onuNode is assigned.
            jScrollPane.setViewportView(getPortTable());
        }
        return jScrollPane;
    }

    /**
     * This method initializes jPanel1
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if (jPanel1 == null) {
            // Refresh sits in column 0 anchored east and Set in column 1 anchored west, each with
            // a 20 pixel inset toward the other, so the pair stays centred with a gap between
            // them.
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

    /**
     * This method initializes btnSet
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnSet() {
        if (btnSet == null) {
            btnSet = new JButton();
            btnSet.setText(picker.getString("ui.btn.set"));//$NON-NLS-1$
            btnSet.setActionCommand(set);
            btnSet.addActionListener(this);
            btnSet.setPreferredSize(new Dimension(80, 24));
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
            btnRefresh.setText(picker.getString("ui.btn.refresh"));//$NON-NLS-1$
            btnRefresh.setActionCommand(refresh);
            btnRefresh.addActionListener(this);
            btnRefresh.setPreferredSize(new Dimension(80, 24));
        }
        return btnRefresh;
    }

    /**
     * This method initializes portTable
     * 
     * @return MibPanel
     */
    private MibPanel getPortTable() {
        if (portTable == null) {
            // MIB node names of the columns; onuportid is the port chooser and the last index
            // value of each query and set, the other three are the editable egress values.
            String[] cols = { "onuportid", "egressenable", "egresscir", "egresspir" };
            DefaultMibPanelModel md = new DefaultMibPanelModel("IPPRODUCT-ONU-MIB", cols, mibsloader);
            portTable = new MibPanel(md, mibsloader);
            updatePortRange();
            // Choosing another port re-reads that port's row and then refreshes editor enabling;
            // changing the enable value only toggles the CIR and PIR editors.
            portTable.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if ("onuportid".equals(e.getActionCommand())) {
                        poll();
                        updateControl();
                    } else if ("egressenable".equals(e.getActionCommand())) {
                        updateControl();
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
        // Looks up the card UI registered for the ONU's type and parses its port count string, so
        // a non-numeric value throws NumberFormatException.
        EponCardUI cardui = (EponCardUI) DeviceUIDataManager.getDeviceUI(onuNode.getType());
        CardData dt = (CardData) cardui.getDeviceData();
        Integer portnumber = Integer.parseInt(dt.getPortnumber());
        MibNodeEditor porteditor = (MibNodeEditor) (portTable.getEditorByName("onuportid"));
        porteditor.setEnabled(true);
        // Keeps the first portnumber enumeration labels, e.g. a port count of 4 keeps labels 0 to
        // 3; the MIB enumeration needs at least that many labels.
        String[] lbls = mibsloader.getLocalizationEnumeratLabelName(porteditor.getMibNode());
        String[] ports = new String[portnumber.intValue()];
        for (int i = 0; i < portnumber.intValue(); i++) {
            ports[i] = lbls[i];
        }
        porteditor.updateRange(ports);
    }

    /**
     * Compares the editor's shown text with the localized "enable" label, so it depends on both
     * using the same localization.
     */
    private boolean isEgressEnable() {
        MibNodeEditor edt = (MibNodeEditor) portTable.getEditorByName("egressenable");
        return mibsloader.getLocalizationMibName("enable", "IPPRODUCT-ONU-MIB").equals(edt.toString());
    }

    /**
     * Reads the enable editor's current text, so it reflects unsaved edits as well as polled
     * values.
     */
    public void updateControl() {
        boolean isEgressEnable = isEgressEnable();
        MibNodeEditor edtCir = (MibNodeEditor) portTable.getEditorByName("egresscir");
        MibNodeEditor edtPir = (MibNodeEditor) portTable.getEditorByName("egresspir");
        edtCir.setEnabled(isEgressEnable);
        edtPir.setEnabled(isEgressEnable);
    }

    @Override
    public void poll() {
        if (onuNode == null) {
            return;
        }
        // Slot, PON port, ONU index and the chosen ONU port make up the row index and are passed
        // to query in this order.
        int slot = onuNode.getSlotID();
        int ifidx = onuNode.getPortID();
        int onuid = onuNode.getNodeInfo().getIndex();
        Object onuport = ((MibNodeEditor) (portTable.getEditorByName("onuportid"))).getSnmpValue().toValue();
        // The log pattern takes three values: the result text, a status word and the node path
        // with the port.
        String logpatt = picker.getString("log.query");
        String log = logpatt;
        String ret = "";
        String succ = picker.getString("log.success");
        try {
            ret = portTable.query(target, new Object[] { slot, ifidx, onuid, onuport });
            log = String.format(log, ret, succ, onuNode.getStringPath() + "->Port" + String.valueOf(onuport));
            LogListModel.operationLogModel().addLogger(log, false);
        } catch (SnmpRWException e) {
            // On failure the exception message fills the result slot and the status slot is left
            // empty.
            log = String.format(logpatt, e.getMessage(), "", onuNode.getStringPath() + "->Port" + String.valueOf(onuport));
            LogListModel.operationLogModel().addLogger(log, false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.bravimex.ems.plugin.gepon.client.ui.IPoll#setNode(com.bravimex.ems
     * .client.ui.top.BasicDeviceTreeNode)
     */
    @Override
    public void setNode(BasicDeviceTreeNode node) {
        if (node instanceof ONUTreeNode) {
            this.onuNode = (ONUTreeNode) node;
            if (this.onuNode != null) {
                // Requests go to the OLT that hosts the ONU, using its IP, timeout and read and
                // write communities.
                TopNodeInfo devInfo = onuNode.getOlt().getNodeInfo();
                target.setTargetHost(devInfo.getIp());
                target.setTimeout(devInfo.getGetTimeout());
                target.setWriteCommunity(devInfo.getWriteComm());
                target.setCommunity(devInfo.getReadComm());
                // On the first call portTable is still null and getJPanel below builds it, running
                // updatePortRange; on later calls the range is refreshed here for the new ONU's
                // card type.
                if (portTable != null) {
                    updatePortRange();
                }
                this.add(getJPanel(), BorderLayout.CENTER);
            }
        }
    }

    @Override
    public void initRight() {
        // Right level 3 disables Set; every other level enables it.
        int right = Application.getCurrentRight();
        getBtnSet().setEnabled(right == 3 ? false : true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Thread.sleep is static, so each branch pauses the calling thread, here the Swing event
        // thread, for one second before acting; the created Thread object is never started.
        if (set.equals(e.getActionCommand())) {
            try {
                Thread theard = new Thread();
                theard.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // After the write, enabling is reapplied from the enable value now shown.
            setONUPortInfo();
            updateControl();
        } else if (refresh.equals(e.getActionCommand())) {
            try {
                Thread theard = new Thread();
                theard.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            poll();
        }
    }

    /**
     * Writes the edited row for the currently chosen port, with the same index order as poll.
     */
    private void setONUPortInfo() {
        if (onuNode == null) {
            return;
        }
        int slot = onuNode.getSlotID();
        int ifidx = onuNode.getPortID();
        int onuid = onuNode.getNodeInfo().getIndex();
        Object onuport = ((MibNodeEditor) (portTable.getEditorByName("onuportid"))).getSnmpValue().toValue();
        String logpatt = picker.getString("log.set");
        String log = logpatt;
        String ret = null;
        try {
            ret = portTable.set(target, new Object[] { slot, ifidx, onuid, onuport });
            // A null result writes no log entry; the path here uses the port editor's shown text
            // rather than the raw port value used by poll.
            if (null != ret) {
                log = String.format(log, ret, picker.getString("log.success"),
                        onuNode.getStringPath() + "->" + portTable.getEditorByName("onuportid"));
                LogListModel.operationLogModel().addLogger(log);
            }
        } catch (SnmpRWException e) {
            // Failures are logged with the exception message and the localized fail status.
            LogListModel.operationLogModel().addLogger(
                    String.format(log, e.getMessage(), picker.getString("log.fail"),
                            onuNode.getStringPath() + "->" + portTable.getEditorByName("onuportid")));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.bravimex.ems.plugin.gepon.client.ui.IPoll#setOnline(boolean)
     */
    @Override
    public void setOnline(boolean online) {
        // Unlike initRight, this also requires the device to be online before Set is enabled;
        // Refresh is left as it is.
        int right = Application.getCurrentRight();
        getBtnSet().setEnabled(online && right != 3);

    }
}
