/*
 * Builds a Swing page for one OLT PON port from three SNMP-backed panels. The first holds the port
 * settings (oltportenable, onuP2P) and is addressed by the selected port node's slot and index.
 * The other two hold LLID and ONU counts for PON1 and PON2 at fixed indexes {1,1} and {1,2}.
 * setNode must first be given a PortTreeNode: it points the shared SnmpTarget at that node's OLT,
 * and poll and the set methods read portTreeNode. poll reads all three panels and records the
 * current onuP2P choice, while the Set button writes the three panels in turn and then polls
 * again, logging each result to the operation log.
 */
package com.pl.ems.plugin.plepon.client.ui.poncard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.pl.ems.client.ui.Application;
import com.pl.ems.client.ui.logger.LogListModel;
import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.plugin.plepon.client.ui.IPoll;
import com.pl.ems.plugin.plepon.client.ui.top.PortTreeNode;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.plugin.plepon.nl.EPonMNPicker;
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.utils.component.DefaultMibPanelModel;
import com.pl.ems.utils.component.MibNodeEditor;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * 端口基本信息页面
 */
public class PonIfBasicInfoPane extends JPanel implements IPoll, EPonMibConstants, ActionListener {

    /**
     * Action commands for the buttons; actionPerformed acts only on Set and Refresh, so the hidden
     * reset, default and save buttons carry commands that nothing in this class handles.
     */
    private static final String Set = "set";

    private static final String Refresh = "refresh";

    private static final String Reset = "reset"; // 重置

    private static final String Scan = "scan"; // 扫描

    private static final String DEFAUTL = "default"; // 默认

    private static final String Save = "save"; // 保存配置

    private static final long serialVersionUID = 1L;

    /**
     * Looks up by key the button labels, panel titles and log patterns used below.
     */
    private static final StrPicker picker = StrPicker.instance();

    /**
     * One static loader shared by the panel models of every instance; all three
     * DefaultMibPanelModels read their MIB nodes through it.
     */
    private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

    private MibPanel basicInfoPane = null;

    private MibPanel pon1InfoPane = null;

    private MibPanel pon2InfoPane = null;

    private JPanel jPanel = null;

    private JPanel jDisplayPanel = null;

    private JButton btnSet = null;

    private JButton btnRefresh = null;

    private PortTreeNode portTreeNode = null;

    /**
     * Built once in initialize and shared by every query and set; setNode fills in host, timeout
     * and communities, so it has no device until a port node is given.
     */
    private SnmpTarget target = null;

    private JButton btnResetIf = null;

    private JButton btnDefault = null;

    private JButton saveBtn = null;

    /**
     * True when the user picks an onuP2P value that differs from oldOnuP2P, false again when they
     * pick the baseline back; both buttons clear it.
     */
    private boolean setOnuP2PFlag = false;  // 设置onuP2P的标志

    /**
     * Baseline onuP2P value: poll stores the value just read from the device, and Set and Refresh
     * reset it to "".
     */
    private String oldOnuP2P = ""; // 原来的ONUP2P

    /**
     * The onuP2P editor of basicInfoPane, kept as a combo so its selections can be watched against
     * oldOnuP2P.
     */
    private JComboBox onup2p = null; // 设置ONUP2P的combo

    /**
     * This is the default constructor
     */
    public PonIfBasicInfoPane() {
        super();
        // Builds the whole component tree eagerly, so all panels, the combo and the buttons exist
        // before setNode, initRight or poll can run.
        initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = -1;
        gbc.gridy = -1;
        gbc.weightx = 1;
        gbc.gridwidth = 3;

        // The single target used for every get and set here; it resolves MIB objects from the
        // compiled MIBs that MibsLoader.getMibs supplies.
        target = new SnmpTarget();
        target.setAuthProtocol(20);
        target.setLoadFromCompiledMibs(true);
        target.setMibOperations(MibsLoader.getMibs());
        target.setSnmpVersion(1);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridy = 0;

        // The panels go at the top and the buttons at the bottom, all inside a 5-pixel empty
        // margin wrapped around an etched line.
        this.setLayout(new BorderLayout());
        this.setSize(new Dimension(462, 297));
        this.add(getJDisplayPanel(), BorderLayout.NORTH);
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
        this.add(getJPanel(), BorderLayout.SOUTH);
    }

    /**
     * This method initializes jDisplayPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJDisplayPanel() {
        // Built once; the basic panel takes row 0 and stretches only horizontally, while the PON1
        // and PON2 panels in rows 1 and 2 share all extra space through their weights of 1.
        if (jDisplayPanel == null) {
            GridBagConstraints Pon2info = new GridBagConstraints();
            Pon2info.gridx = 0;
            Pon2info.weightx = 1.0;
            Pon2info.weighty = 1.0;
            Pon2info.fill = GridBagConstraints.BOTH;
            Pon2info.gridy = 2;
            GridBagConstraints Pon1info = new GridBagConstraints();
            Pon1info.fill = GridBagConstraints.BOTH;
            Pon1info.gridy = 1;
            Pon1info.weightx = 1.0;
            Pon1info.weighty = 1.0;
            Pon1info.gridx = 0;
            GridBagConstraints basicinfo = new GridBagConstraints();
            basicinfo.fill = GridBagConstraints.HORIZONTAL;
            basicinfo.gridy = 0;
            basicinfo.weightx = 1.0;
            basicinfo.gridwidth = 2;
            basicinfo.gridx = 0;
            jDisplayPanel = new JPanel();
            jDisplayPanel.setLayout(new GridBagLayout());
            jDisplayPanel.add(getBasicInfoPane(), basicinfo);
            jDisplayPanel.add(getPon1InfoPane(), Pon1info);
            jDisplayPanel.add(getPon2InfoPane(), Pon2info);
        }
        return jDisplayPanel;
    }

    /**
     * This method initializes basicInfoPane
     * 
     * @return com.pl.ems.utils.component.MibPanel
     */
    private MibPanel getBasicInfoPane() {
        if (basicInfoPane == null) {
            // Column 0 is the port enable state, which both the action listener below and poll
            // read to decide which editors are editable.
            String[] cols = { "oltportenable", "onuP2P" };
            DefaultMibPanelModel ifInfoModel = new DefaultMibPanelModel("IPPRODUCT-OLT-MIB", cols, mibsloader);
            basicInfoPane = new BasicInfoPanel(ifInfoModel,false);
            basicInfoPane.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.ifbasecfg"),
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
            basicInfoPane.addActionListener(new ActionListener(){

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only the port enable editor matters here. Its integer SnmpVar is turned into
                    // the MIB enum label: if the label is "disable", onuP2P and both
                    // maxPermitLLIDNumber editors become editable, and any other label, or a null
                    // value, locks them.
                    if("oltportenable".equals(e.getActionCommand())){
                        MibNodeEditor edt = (MibNodeEditor)e.getSource();
                        SnmpVar v = edt.getSnmpValue();
                        MibNode node = edt.getMibNode();
                        String val = v == null ? null : node.getSyntax().getLabel(Integer.valueOf(v.toValue().toString()));
                        boolean enable = (v!=null&&"disable".equals(val))? true:false;
                        basicInfoPane.getEditorByName("onuP2P").setEnabled(enable);
                        pon1InfoPane.getEditorByName("maxPermitLLIDNumber").setEnabled(enable);
                        pon2InfoPane.getEditorByName("maxPermitLLIDNumber").setEnabled(enable);
                    }
                }
            });
            // The cast requires the onuP2P editor to be a JComboBox; getEditorByName must return
            // one for this column.
            onup2p = (JComboBox)basicInfoPane.getEditorByName("onuP2P");
            // 监听ONUP2P设置
            onup2p.addItemListener(new ItemListener(){
                // Counts SELECTED events. While i is 0 neither branch runs, and i is never reset,
                // so only the combo's very first selection is ignored. After that, with baseline
                // "a", picking "b" sets the flag and picking "a" again clears it.
                int i = 0;
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if(e.getStateChange()==ItemEvent.SELECTED){
                        if(!oldOnuP2P.equals((String)onup2p.getSelectedItem())&& i>=1){
                            setOnuP2PFlag = true;
                        } else if(oldOnuP2P.equals((String)onup2p.getSelectedItem())&& i>=1){
                            setOnuP2PFlag = false;
                        }
                        i++;
                    }
                }});
        }
        return basicInfoPane;
    }

    private MibPanel getPon1InfoPane() {
        if (pon1InfoPane == null) {
            // Same three columns as PON2; the two panels differ only in title and in the index
            // pair that poll and setPon1CfgInfo/setPon2CfgInfo pass.
            String[] cols = { "maxPermitLLIDNumber", "registeredLLIDNumber", "registeredOnuNumber" };//配置信息列表
            DefaultMibPanelModel ifInfoModel = new DefaultMibPanelModel("IPPRODUCT-OLT-MIB", cols, mibsloader);//信息面板模式
            pon1InfoPane = new BasicInfoPanel(ifInfoModel);//基本信息面板
            pon1InfoPane.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.ifPon1cfg"),
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
        }
        return pon1InfoPane;
    }

    /**
     * This method initializes pon2InfoPane
     * 
     * @return com.pl.ems.utils.component.MibPanel
     */
    private MibPanel getPon2InfoPane() {
        if (pon2InfoPane == null) {
            String[] cols = { "maxPermitLLIDNumber", "registeredLLIDNumber", "registeredOnuNumber" };
            DefaultMibPanelModel ifInfoModel = new DefaultMibPanelModel("IPPRODUCT-OLT-MIB", cols, mibsloader);
            pon2InfoPane = new BasicInfoPanel(ifInfoModel);
            pon2InfoPane.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.ifPon2cfg"),
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
        }
        return pon2InfoPane;
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            // Buttons sit in row 1: Refresh in column 0, Set in 1, Default in 3, and both Reset
            // and Save in 4; the last three are hidden.
            GridBagConstraints saveConfig = new GridBagConstraints();
            saveConfig.gridx = 4;
            saveConfig.insets = new Insets(2, 5, 2, 5);
            saveConfig.gridy = 1;
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 3;
            gridBagConstraints5.anchor = GridBagConstraints.NORTH;
            gridBagConstraints5.insets = new Insets(2, 5, 2, 5);
            gridBagConstraints5.gridy = 1;
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.anchor = GridBagConstraints.NORTH;
            gridBagConstraints2.insets = new Insets(2, 5, 2, 5);
            gridBagConstraints2.gridy = 1;
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 4;
            gridBagConstraints6.anchor = GridBagConstraints.NORTH;
            gridBagConstraints6.insets = new Insets(2, 5, 2, 5);
            gridBagConstraints6.weighty = 1.0;
            gridBagConstraints6.gridy = 1;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.anchor = GridBagConstraints.NORTH;
            gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
            gridBagConstraints1.gridy = 1;
            jPanel = new JPanel();
            jPanel.setLayout(new GridBagLayout());
            jPanel.add(getBtnSet(), gridBagConstraints2);
            jPanel.add(getBtnRefresh(), gridBagConstraints1);
            jPanel.add(getBtnResetIf(), gridBagConstraints6);
            jPanel.add(getBtnDefault(), gridBagConstraints5);
            jPanel.add(getSaveBtn(), saveConfig);
        }
        return jPanel;
    }

    /**
     * This method initializes btnSet
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnSet() {
        if (btnSet == null) {
            btnSet = new JButton();
            // The command is the Set constant itself, and actionPerformed compares it with ==
            // against that same constant.
            btnSet.setActionCommand(Set);
            btnSet.setText(picker.getString("ui.btn.set"));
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
            btnRefresh.setActionCommand(Refresh);
            btnRefresh.setText(picker.getString("ui.btn.refresh"));
            btnRefresh.addActionListener(this);
            btnRefresh.setPreferredSize(new Dimension(80, 24));
        }
        return btnRefresh;
    }

    /* (non-Javadoc)
     * @see com.pl.ems.plugin.plepon.client.ui.IPoll#poll()
     */
    @Override
    public void poll() {
        int slot = 1;
        int ifidx1 = 1;
        int ifidx2 = 2;
        // Log patterns take three arguments: result text, status and the port's tree path. On
        // success here the result is empty; on failure it carries the exception message and the
        // status is empty.
        String logpatt = picker.getString("log.query");
        String log = logpatt;
        String ret = "";
        String succ = picker.getString("log.success");
        try {
            // Index {1, 1} is fixed for PON1, and {1, 2} for PON2, whatever port node was set.
            // The basic pane is read at the node's slot and index, as its set path uses.
            basicInfoPane.query(target, new Object[] { ((BasicDeviceTreeNode)portTreeNode.getParent()).getNodeInfo().getIndex()-1, portTreeNode.getNodeInfo().getIndex() });
            pon1InfoPane.query(target, new Object[] { 1, 1 });
            pon2InfoPane.query(target, new Object[] { 1, 2 });
            // After the queries, column 0 (oltportenable) is read back from the model and mapped
            // to its label in the same way as in the editor's listener.
            MibPanelModel model = basicInfoPane.getModel();
            SnmpVar v = model.getValue(0);
            MibNode node = model.getMibNode(0);
            String val = v == null ? null : node.getSyntax().getLabel(Integer.valueOf(v.toValue().toString()));
            basicInfoPane.repaint();
            // Records the value just read as the baseline that the combo listener compares
            // against; this needs the combo to hold a selected item after the query.
            oldOnuP2P = onup2p.getSelectedItem().toString();
            // maxPermitLLIDNumber is enabled only when the port is disabled
            boolean enable = (v!=null&&"disable".equals(val))? true:false;
            pon1InfoPane.getEditorByName("maxPermitLLIDNumber").setEnabled(enable);
            pon2InfoPane.getEditorByName("maxPermitLLIDNumber").setEnabled(enable);
            log = String.format(log, ret, succ, portTreeNode.getStringPath());
            LogListModel.operationLogModel().addLogger(log, false);
        } catch (SnmpRWException e) {
            log = String.format(logpatt, e.getMessage(), "", portTreeNode.getStringPath());
            LogListModel.operationLogModel().addLogger(log, false);
        }
    }

    /* (non-Javadoc)
     * @see com.pl.ems.plugin.plepon.client.ui.IPoll#setNode(com.pl.ems.client.ui.top.BasicDeviceTreeNode)
     */
    @Override
    public void setNode(BasicDeviceTreeNode node) {
        // Nodes of other types are ignored, leaving the previous port and target settings in
        // place. The connection details come from the port's OLT: the read community is used for
        // queries and the write community for sets.
        if(node instanceof PortTreeNode){
            portTreeNode = (PortTreeNode)node;
            if(node != null){
                TopNodeInfo devInfo = portTreeNode.getOlt().getNodeInfo();
                target.setTargetHost(devInfo.getIp());
                target.setTimeout(devInfo.getGetTimeout());
                target.setWriteCommunity(devInfo.getWriteComm());
                target.setCommunity(devInfo.getReadComm());
            }
        }
    }

    /* (non-Javadoc)
     * @see com.pl.ems.plugin.plepon.client.ui.IPoll#initRight()
     */
    @Override
    public void initRight() {
        // A right value of 3 disables Set, Reset and Default, and any other value enables them;
        // Refresh and Save are left as they are.
        int right = Application.getCurrentRight();
        getBtnSet().setEnabled(right != 3);
        getBtnResetIf().setEnabled(right != 3);
        getBtnDefault().setEnabled(right != 3);
    }

    /**
     * set port to device
     */
    private void setPonIfBasicInfo(){
        // Slot is the parent node's index minus one. For example, a parent with index 2 and a port
        // with index 3 gives {1, 3}, the same pair that poll reads the basic panel with.
        int slot = ((BasicDeviceTreeNode)portTreeNode.getParent()).getNodeInfo().getIndex()-1;
        int ifidx = portTreeNode.getNodeInfo().getIndex();
        String logpatt = picker.getString("log.set");
        String log = logpatt;
        String ret = null;
        try {
            ret = basicInfoPane.set(target, new Object[]{slot,ifidx});//指定新配置信息，向设备发送SNMP的设置命令
            // A null result means nothing is logged. A non-null text is logged with the success
            // status, while an exception is logged with the fail status and is not rethrown.
            if(null != ret){
                log = String.format(log, ret, picker.getString("log.success"), portTreeNode.getStringPath());
                LogListModel.operationLogModel().addLogger(log);//开始记新的log
            }
        } catch (SnmpRWException e) {//有异常发生
            LogListModel.operationLogModel().addLogger(String.format(log, e.getMessage(), picker.getString("log.fail"),portTreeNode.getStringPath()));
        }
    }

    /**
     * Pon1 Configation info
     */
    private void setPon1CfgInfo(){
        int slot =1;
        int ifidx = 1;
        String logpatt = picker.getString("log.set");
        String log = logpatt;
        String ret = null;
        try {
            // Always written at {1,1}, whatever port is selected, although the log line uses the
            // selected port's path.
            ret = pon1InfoPane.set(target, new Object[]{1,1});
            if(null != ret){
                log = String.format(log, ret, picker.getString("log.success"), portTreeNode.getStringPath());//成功操作日志
                LogListModel.operationLogModel().addLogger(log);
            }
        } catch (SnmpRWException e) {
            LogListModel.operationLogModel().addLogger(String.format(log, e.getMessage(), picker.getString("log.fail"),portTreeNode.getStringPath()));
        }
    }

    /**
     * Pon2 Configation info
     */
    private void setPon2CfgInfo(){
        int slot =1;
        int ifidx = 2;
        String logpatt = picker.getString("log.set");//set成功与否的详细信息
        String log = logpatt;
        String ret = null;
        try {
            // Always written at {1,2}; like the other set methods, it catches its own failure so
            // the remaining writes in actionPerformed still run.
            ret = pon2InfoPane.set(target, new Object[]{1,2});//2端口
            if(null != ret){
                log = String.format(log, ret, picker.getString("log.success"), portTreeNode.getStringPath());
                LogListModel.operationLogModel().addLogger(log);
            }
        } catch (SnmpRWException e) {
            LogListModel.operationLogModel().addLogger(String.format(log, e.getMessage(), picker.getString("log.fail"),portTreeNode.getStringPath()));
        }
    }

    /**
     * button handle
     */
    @Override
    public void actionPerformed(ActionEvent e) {//定义按钮的响应动作
        // The three writes run one after another, and each logs its own result. poll then re-reads
        // the device, so the panels show what was actually applied.
        if(Set == e.getActionCommand()) {//判断是否为设置按钮
            setPonIfBasicInfo(); // pon口基本信息
            setPon1CfgInfo();    // pon1配置信息
            setPon2CfgInfo();    // pon2配置信息

            poll();              // 刷新
            if(setOnuP2PFlag){
            } 
            // Runs after poll, so the baseline that poll just stored is replaced with "" and the
            // flag is cleared.
            setOnuP2PFlag = false;
            oldOnuP2P = "";
        } else if(Refresh == e.getActionCommand()) { //判断是否为刷新
            // Cleared before poll this time, so the baseline that poll records stays in place
            // afterwards.
            setOnuP2PFlag = false;
            oldOnuP2P = "";
            poll();
        }
    }

    /**
     * This method initializes btnResetIf
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnResetIf() {
        if (btnResetIf == null) {
            btnResetIf = new JButton();
            btnResetIf.setPreferredSize(new Dimension(80, 24));
            btnResetIf.setText(picker.getString("ui.btn.reset"));
            btnResetIf.setActionCommand(Reset);
            btnResetIf.addActionListener(this);
            btnResetIf.setMnemonic(KeyEvent.VK_UNDEFINED);
            // Hidden, and its Reset command is not handled by actionPerformed, so it has no effect
            // even if it is shown.
            btnResetIf.setVisible(false);
        }
        return btnResetIf;
    }

    /* (non-Javadoc)
     * @see com.pl.ems.plugin.plepon.client.ui.IPoll#setOnline(boolean)
     */
    @Override
    public void setOnline(boolean isOnline) {
    }

    /**
     * This method initializes btnDefault
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnDefault() {
        if (btnDefault == null) {
            btnDefault = new JButton();
            btnDefault.setActionCommand(DEFAUTL);
            btnDefault.setText(picker.getString("ui.btn.def"));
            btnDefault.addActionListener(this);
            btnDefault.setPreferredSize(new Dimension(80, 24));
            // Hidden; initRight still toggles its enabled state, but actionPerformed ignores its
            // command.
            btnDefault.setVisible(false);
        }
        return btnDefault;
    }

    /**
     * This method initializes saveBtn
     * 
     * @return javax.swing.JButton
     */
    private JButton getSaveBtn() {
        if (saveBtn == null) {
            saveBtn = new JButton();
            saveBtn.setText(picker.getString("ui.btn.saveconfig"));
            saveBtn.setActionCommand(Save);
            saveBtn.addActionListener(this);
            saveBtn.setPreferredSize(new Dimension(86, 24));
            // Hidden; its Save command is not handled by actionPerformed.
            saveBtn.setVisible(false);
        }
        return saveBtn;
    }

}
