/*
 * Shows and changes the enable setting of one POTS port on an ONU's IAD over SNMP. The form has a
 * POTS selector and an enable column, and the selector offers only the first potsNum enumeration
 * labels, a count read from a static field shared by every instance. setNode points the SnmpTarget
 * at the ONU's OLT and, on first use, builds the widget tree, so setPotsNum must be called before
 * that. Choosing another POTS or pressing Refresh calls poll, which queries the row indexed by
 * slot, port, ONU and POTS; Set writes that same row.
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

@SuppressWarnings("serial")
public class ONUIADPotsEnablePanel extends JPanel implements   IPoll,
        ActionListener{

    // 注册唯一识别号
    private static final long serialVersionUID = 1L;

    private static final StrPicker picker = StrPicker.instance();

    /**
     * Action command strings matched in actionPerformed to route the two buttons.
     */
    private static final String ONURefresh = "refresh";

    private static final String ONUSet = "Set";

    /**
     * Built in initialize; setNode fills in host, timeout and communities before any query can
     * run.
     */
    private SnmpTarget target = null; // SNMP目标

    private JScrollPane jScrollPane = null;

    private JPanel jPanel = null;

    private JPanel jPanel1 = null;

    private JButton btnRefresh = null;

    private JButton btnSet = null;

    /**
     * Created lazily through getJScrollPane when setNode first adds the panel. poll and the set
     * path run only after setNode has set onuNode, so the table exists by then.
     */
    private MibPanel potsTable = null;
    
    private ONUTreeNode onuNode=null;

    private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
    
    /**
     * Static, so a value set through any instance is seen by all. Each instance reads it once,
     * when getPotsTable builds the selector.
     */
    private static String  potsNum="0";
    
    /**
     * @return the potsNum
     */
    public String getPotsNum() {
        return potsNum;
    }

    /**
     * @param potsNumber the potsNum to set
     */
    public void setPotsNum(String potsNumber) {
        // Changing the count has no effect on a selector that is already built.
        potsNum = potsNumber;
    }

    /**
     * This is the default constructor
     */
    public ONUIADPotsEnablePanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        // Only the border and the SNMP target are set up here; the form itself is added later in
        // setNode.
        this.setLayout(new BorderLayout());
        this.setSize(new Dimension(362, 262));
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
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
            jPanel.setBorder(BorderFactory
                    .createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
            jPanel.setLayout(new BorderLayout());
            // The form sits in NORTH so it keeps its preferred height, and the button strip in
            // CENTER takes the remaining space.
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
            jScrollPane
                    .setBorder(javax.swing.BorderFactory
                            .createTitledBorder(null, picker.getString("title.IADPotsEnable"),
                                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                                    javax.swing.border.TitledBorder.DEFAULT_POSITION,
                                    new Font("Dialog", Font.BOLD, 12),
                                    new Color(51, 51, 51)));
            jScrollPane.setViewportView(getPotsTable());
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
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            gridBagConstraints11.insets = new Insets(10, 10, 0, 0);
            gridBagConstraints11.anchor = GridBagConstraints.NORTHEAST;
            gridBagConstraints11.gridx = 0;            
            gridBagConstraints11.gridy = 0;
            gridBagConstraints11.weighty = 1.0D;
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();

            gridBagConstraints10.anchor = GridBagConstraints.NORTHEAST;
            gridBagConstraints10.gridx = 1;
            gridBagConstraints10.insets = new Insets(10, 10,0, 10);
            gridBagConstraints10.gridy = 0;
            jPanel1 = new JPanel();
            jPanel1.setLayout(new GridBagLayout());
            jPanel1.add(getBtnRefresh(), gridBagConstraints11);
            jPanel1.add(getBtnSet(), gridBagConstraints10);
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
            btnSet.setText(picker.getString("ui.btn.set"));
            btnSet.setActionCommand(ONUSet);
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
            btnRefresh.setText(picker.getString("ui.btn.refresh"));
            btnRefresh.setActionCommand(ONURefresh);
            btnRefresh.addActionListener(this);
            btnRefresh.setPreferredSize(new Dimension(88, 24));           
            btnRefresh.setMargin(new Insets(2, 2, 2, 2));            
        }
        return btnRefresh;
    }

   /**
    * 
    *  This method initializes potsTable
    *
    *  @return com.pl.ems.utils.component.MibPanel
    */
    private MibPanel getPotsTable() {
        if (potsTable == null) {
            String[] cols = new String[] { "onuIADPotsId", "onuIADPotsEnable"

            };

            DefaultMibPanelModel md = new DefaultMibPanelModel(
                    "IPPROUDUCT-ONU-MIB", cols, mibsloader);
            potsTable = new MibPanel(md, mibsloader);
            
            // potsNum must parse as an int, or NumberFormatException is thrown, and the
            // enumeration label list must hold at least that many entries. For example, with
            // potsNum "2" and labels for four ports, the selector offers only the first two
            // labels; with "0" it offers none.
            Integer potsNumber=Integer.parseInt(getPotsNum());
            MibNodeEditor potsEditor= ((MibNodeEditor) potsTable
                    .getEditorByName("onuIADPotsId"));
            potsEditor.setEnabled(true);
            // 只保留前potsNum个Pots选项
            String lbls[] = mibsloader.getLocalizationEnumeratLabelName(potsEditor.getMibNode());
            String pots[] = new String[potsNumber];
            for (int i = 0; i < potsNumber; i++){
                pots[i]= lbls[i];
            }
            potsEditor.updateRange(pots);
            // Picking another POTS in the selector re-queries that POTS's row at once; changes to
            // the enable column do not trigger a query.
            potsTable.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(
                        final java.awt.event.ActionEvent e) {
                    if ("onuIADPotsId".equals(e.getActionCommand())) {
                        poll();
                    }
                }
            });
        }
        return potsTable;
    }

    /**
     * 
     * 本方法通过SNMP查询当前ONU所选Pots的使能参数
     * <p>
     */
    public void poll() {

        // onuNode and the table are set on the same setNode call, so once onuNode is non-null the
        // table can be read.
        if (onuNode == null)
            return;

        int slot = onuNode.getSlotID();
        int ifidx = onuNode.getPortID();
        int onuid = onuNode.getNodeInfo().getIndex();

        // The chosen POTS value becomes the fourth part of the row index and is also shown in the
        // log path.
        Object onuPots = ((MibNodeEditor) potsTable.getEditorByName(
                "onuIADPotsId")).getSnmpValue().toValue();
        String logpatt= picker.getString("log.query");
        String log=logpatt; 
        String ret="";
        String succ= picker.getString("log.success");
        try {
            // The string returned by query fills the result slot of the log.query pattern,
            // followed by the success text and the ONU path with the POTS value appended.
            ret = (String) potsTable.query(target, new Object[] { slot, ifidx,
                    onuid, onuPots });

            log= String.format(log, ret, succ,onuNode.getStringPath()+"->Pots" + String.valueOf(onuPots));
   
            LogListModel.operationLogModel().addLogger(log,false);
            
        } catch (SnmpRWException e) {
  
            // On failure the error message replaces the result and the status slot stays empty.
            log= String.format(logpatt, e.getMessage(), "", onuNode.getStringPath()+"->Pots" + String.valueOf(onuPots));
            LogListModel.operationLogModel().addLogger(log,false);
        }

        // The Set button state is refreshed from the user's right after every query, whether the
        // query succeeded or not; right 3 disables it, since initRight does nothing here.
        int right = Application.getCurrentRight();
        getBtnSet().setEnabled(right != 3);
    }

    
    public void setNode(BasicDeviceTreeNode node) {

        // Non-ONU nodes are ignored, so the previous ONU and target settings remain.
        if (node instanceof ONUTreeNode) {

            onuNode = (ONUTreeNode) node;
            if (onuNode != null) {

                // The OLT node info is taken straight from the ONU node and supplies address,
                // timeout and communities.
                TopNodeInfo devInfo = onuNode.getOlt()
                        .getNodeInfo();

                target.setTargetHost(devInfo.getIp());
                target.setTimeout(devInfo.getGetTimeout());
                target.setWriteCommunity(devInfo.getWriteComm());
                target.setCommunity(devInfo.getReadComm());
                // getJPanel builds the panel only once, so later calls add the same panel to
                // CENTER again.
                add(getJPanel(), BorderLayout.CENTER);
            }
        }
    }

  
    public void initRight() {

    }

    public void setOnline(boolean online) {

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (ONUSet.equals(e.getActionCommand())) {
            setONUIADParamCfg();
        } else if (ONURefresh.equals(e.getActionCommand())) {
            this.poll();
        }
    }

    /**
     * 需先指定Node，将所选Pots的使能参数写入设备；
     * <p>
     */
    private void setONUIADParamCfg() {

        // Without a chosen ONU there is no row to write.
        if (onuNode == null)
            return;

        int slot = onuNode.getSlotID();
        int ifidx = onuNode.getPortID();
        int onuid = onuNode.getNodeInfo().getIndex();

        Object onupots = ((MibNodeEditor) potsTable.getEditorByName(
                "onuIADPotsId")).getSnmpValue().toValue();

        String logpatt= picker.getString("log.set");
        String log=logpatt; 

        String ret=null;
        try {
            // Writes the form's row selected by slot, port, ONU and POTS. A null result is not
            // logged.
            ret = (String) potsTable.set(target, new Object[] {slot, ifidx,
                    onuid, onupots });  
            if(null!=ret){
                // The path part of the log line uses the string form of the POTS selector editor.
                log= String.format(log, ret,  picker.getString("log.success"),
                        onuNode.getStringPath()+"->"+   
                        potsTable.getEditorByName("onuIADPotsId")  );
                LogListModel.operationLogModel().addLogger(log);  
            }
        } catch (SnmpRWException e) {
        
            // On failure the log.set pattern receives the error message, the fail text and the
            // same path.
            LogListModel
                    .operationLogModel()
                    .addLogger(
                            String.format(
                                    log, 
                                    e.getMessage(), 
                                    picker.getString("log.fail"),
                                    onuNode.getStringPath() + "->"
                                            + potsTable
                                                    .getEditorByName("onuIADPotsId")));
           
        }
    }

}
