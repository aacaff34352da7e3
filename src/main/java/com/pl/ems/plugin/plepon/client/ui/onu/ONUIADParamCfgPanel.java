/*
 * Shows an ONU's IAD settings as a form of eleven MIB columns, reads them from the device over
 * SNMP and writes the writable ones back. The constructor builds one SnmpTarget and the whole
 * widget tree. setNode must then supply an ONUTreeNode, which points the target at the OLT holding
 * that ONU and fixes the row index used by poll and by the set path. The Refresh and Set buttons
 * route through actionPerformed to poll and setONUIADParamCfg, and their results are added to the
 * operation log. Changing the IAD mode editor re-enables only the fields that mode uses.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PonCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.MibPanelModel;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 本类是一个显示ONU IAD参数的看板，通过SNMP查询和设置参数，并呈现到GUI中
 * (参见各类方法的功能和作用)； <br>
 * 
 */

public class ONUIADParamCfgPanel extends JPanel implements IPoll,
        ActionListener {

    // 注册唯一识别号
    private static final long serialVersionUID = 1L;

    /**
     * Action command strings that actionPerformed compares against to tell the Set button from the
     * Refresh button.
     */
    private static final String ONUSet = "Set";

    private static final String ONURefresh = "Refresh";

    /**
     * Static, so one instance serves every panel; initialize hands it to each panel's SnmpTarget.
     */
    private static final MibOperations mibs = MibOperationsFactory
            .createMibOptions();

    private static final StrPicker picker = StrPicker.instance();
    
    private JPanel jPanel = null;

    private MibPanel mibPanel = null;

    private JPanel jPanel1 = null;

    private JButton btnSet = null;

    private JButton btnRefresh = null;

    /**
     * Set only by setNode; while it is null, poll returns at once and nothing is queried.
     */
    private ONUTreeNode onuNode = null; // ONU树状节点

    private JLabel lblONUTrip = null;

    /**
     * Built once in initialize. setNode later fills in host, timeout and both communities, so
     * queries and sets depend on setNode having run.
     */
    private SnmpTarget target = null; // SNMP目标

    /**
     * Node info of the OLT above the current ONU, kept from the last setNode call; it supplies the
     * SNMP address, timeout and communities.
     */
    private TopNodeInfo devInfo = null;

    /**
     * Static and shared by all instances; passed to both the form model and the MibPanel so they
     * work from the same MIB definitions.
     */
    private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
    
    private static final Log logger = LogFactory
            .getLog(ONUIADParamCfgPanel.class);

    /**
     * This is the default constructor
     */
    public ONUIADParamCfgPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        // Target settings that do not depend on the device are fixed here; the per-device address
        // and credentials come later in setNode.
        target = new SnmpTarget();
        target.setAuthProtocol(20);
        target.setLoadFromCompiledMibs(true);
        target.setMibOperations(mibs);
        target.setSnmpVersion(1);

        this.setLayout(new BorderLayout());
        this.setSize(new Dimension(536, 265));

        this.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.add(getJPanel(), BorderLayout.CENTER);
        // initRight sets the Set button from the user's current right; getJPanel has already built
        // that button by this point.
        initRight();
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        // Built once. The MIB form sits at gridy 0, a status label at gridy 1, and the button
        // strip at gridy 2, which takes the extra vertical space through weighty 1.
        if (jPanel == null) {
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.gridy = 1;

            lblONUTrip = new JLabel();
            lblONUTrip.setVisible(true);

            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.weighty = 1.0D;
            gridBagConstraints1.weightx = 10.0D;
            gridBagConstraints1.gridy = 2;

            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.anchor = GridBagConstraints.NORTH;
            gridBagConstraints.gridy = 0;

            jPanel = new JPanel();
            jPanel.setLayout(new GridBagLayout());
            jPanel.setBorder(javax.swing.BorderFactory
                    .createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));

            jPanel.add(getMibPanel(), gridBagConstraints);
            jPanel.add(lblONUTrip, gridBagConstraints2);
            jPanel.add(getJPanel1(), gridBagConstraints1);

        }
        return jPanel;
    }

    /**
     * This method initializes mibPanel
     * 
     * @return com.pl.ems.utils.component.MibPanel
     */
    private MibPanel getMibPanel() {
        if (mibPanel == null) {
            // This order fixes the column index i used by the model, by checkInput and by the set
            // loop; updateControl looks editors up by these same names.
            String[] cols = new String[] { "onuIADMode", "onuIADIpAddr",
                    "onuIADNetMask", "onuIADDefaultGw", "onuIADPppoeMode",
                    "onuIADPppoeUsrnm", "onuIADPppoePw", "onuIADTagMode",
                    "onuIADVoiceCVlan", "onuIADVoiceSVlan",
                    "onuIADVoicePriority" };

            DefaultMibPanelModel md = new DefaultMibPanelModel(
                    "IPPRODUCT-ONU-MIB", cols, mibsloader);
            mibPanel = new MibPanel(md, mibsloader);
            mibPanel
                    .setBorder(BorderFactory.createTitledBorder(null, picker
                            .getString("title.IADParamCfg"),
                            0,
                            0, new Font("Dialog",
                                    Font.BOLD, 12), new Color(51, 51, 51)));
            
            // Only an event from the onuIADMode editor rechecks which fields are editable; events
            // from the other columns are ignored.
            mibPanel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(
                        final java.awt.event.ActionEvent e) {
                    if ("onuIADMode".equals(e.getActionCommand())) {
                        updateControl();
                    }
                }
            });
        }
        return mibPanel;
    }

    /**
     * First disables every mode-dependent field, then enables fields by the mode editor's text.
     * "static" enables IP address, mask and gateway, and "pppoe" enables user name and password;
     * any other text leaves all of them disabled. PPPoE mode and voice SVLAN stay disabled in
     * every case.
     */
    private void updateControl() {

        MibNodeEditor edtIADIpAddr = (MibNodeEditor) mibPanel.getEditorByName(
                "onuIADIpAddr");
        MibNodeEditor edtIADNetMask = (MibNodeEditor) mibPanel
                .getEditorByName("onuIADNetMask");
        MibNodeEditor edtIADDefaultGw = (MibNodeEditor) mibPanel
                .getEditorByName("onuIADDefaultGw");

        MibNodeEditor edtPppoeMode = (MibNodeEditor) mibPanel
                .getEditorByName("onuIADPppoeMode");

        MibNodeEditor edtPppoeUsrnm = (MibNodeEditor) mibPanel.getEditorByName(
                "onuIADPppoeUsrnm");
        MibNodeEditor edtPppoePw = (MibNodeEditor) mibPanel.getEditorByName(
                "onuIADPppoePw");
        MibNodeEditor edtIADMode = (MibNodeEditor) mibPanel.getEditorByName(
                "onuIADMode");
        MibNodeEditor onuIADVoiceSVlan = (MibNodeEditor) mibPanel
                .getEditorByName("onuIADVoiceSVlan");

        edtIADIpAddr.setEnabled(false);
        edtIADNetMask.setEnabled(false);
        edtIADDefaultGw.setEnabled(false);
        edtPppoeMode.setEnabled(false);
        edtPppoeUsrnm.setEnabled(false);
        edtPppoePw.setEnabled(false);

        onuIADVoiceSVlan.setEnabled(false);

        if (edtIADMode.toString().equals("static")) {
            edtIADIpAddr.setEnabled(true);
            edtIADNetMask.setEnabled(true);
            edtIADDefaultGw.setEnabled(true);
        } else if (edtIADMode.toString().equals("pppoe")) {
            edtPppoeUsrnm.setEnabled(true);
            edtPppoePw.setEnabled(true);
        }
    }

    /**
     * This method initializes jPanel1
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        // Refresh sits at column 0 and Set at column 1, both anchored to the top right; weighty on
        // Refresh pushes the pair to the top of the strip.
        if (jPanel1 == null) {
            GridBagConstraints gb1 = new GridBagConstraints();
            gb1.insets = new Insets(10, 10, 0, 0);
            gb1.gridx = 0;
            gb1.gridy = 0;
            gb1.weighty = 1.0;
            gb1.anchor = GridBagConstraints.NORTHEAST;

            GridBagConstraints gb2 = new GridBagConstraints();

            gb2.gridx = 1;
            gb2.insets = new Insets(10, 10, 0, 10);
            gb2.anchor = GridBagConstraints.NORTHEAST;
            gb2.gridy = 0;
            
            jPanel1 = new JPanel();
            jPanel1.setLayout(new GridBagLayout());
            jPanel1.add(getBtnRefresh(), gb1);
            jPanel1.add(getBtnSet(), gb2);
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

    @Override
    public void poll() {

        // With no ONU chosen there is no row index to query, so the call does nothing.
        if (onuNode == null)
            return;
        
        String logpatt= picker.getString("log.query");
        String log=logpatt; 
        String ret="";
        try {
            
            // Slot, PON port and ONU index together form the table row index that mibPanel.query
            // uses for every column.
            int slot = onuNode.getSlotID();
            int ponif = onuNode.getPortID();
            int onuid = onuNode.getNodeInfo().getIndex();
            String succ= picker.getString("log.success");            
            mibPanel.query(target, new Object[]{slot, ponif, onuid});

            // The log.query pattern takes three values: a result text, a status text and the ONU's
            // tree path. On this path they are ret, the success text and the path.
            log= String.format(log, ret, succ,onuNode.getStringPath());
   
            LogListModel.operationLogModel().addLogger(log,false);
            
        } catch (SnmpRWException e) {
  
            // On failure the error message takes the result slot and the status slot is left
            // empty, so the same pattern serves both outcomes.
            log= String.format(logpatt, e.getMessage(), "", onuNode.getStringPath());
            LogListModel.operationLogModel().addLogger(log,false);
            e.printStackTrace();
        }
    }

    // 表列的OID后缀为：PON卡索引-1 . PON口索引 . ONU索引
    private String getNodeOID(final BasicDeviceTreeNode nd, final MibNode node) {

        // Walks up the tree: nd is the ONU, its parent is the PON port and its grandparent is the
        // PON card. For example, with card index 3, port index 2 and ONU index 5, a column OID
        // becomes OID + ".2.2.5". A node that is not a table column yields null.
        String ret = null;

        if (node.isTableColumn()) {

            ret = node.getNumberedOIDString();

            String ponCardIndex = String.valueOf(((BasicTopTreeNode) nd
                    .getParent().getParent()).getNodeInfo().getIndex() - 1);
            
            String ponPortIndex = String
                    .valueOf(((BasicDeviceTreeNode) nd.getParent()).getNodeInfo().getIndex());
            String onuIndex = String.valueOf(nd.getNodeInfo().getIndex());

            ret = ret + "." + ponCardIndex + "." + ponPortIndex + "." + onuIndex;
        }
        
        return ret;
    }

    @Override
    public void setNode(BasicDeviceTreeNode node) {

        // Only ONU nodes are accepted; any other node type leaves the previous ONU and target
        // settings in place.
        if (node instanceof ONUTreeNode) {         

            this.onuNode = (ONUTreeNode) node;
            if (null!=node)
            {
                // The OLT is reached through the grandparent, which must be a PonCardTreeNode or
                // the cast throws. Its node info supplies the address, timeout and both
                // communities.
                devInfo = ((PonCardTreeNode)this.onuNode.getParent().getParent()).
                        getOlt().getNodeInfo();
                
                
               target.setTargetHost(devInfo.getIp());
               target.setTimeout(devInfo.getGetTimeout());
               target.setWriteCommunity(devInfo.getWriteComm());
               target.setCommunity(devInfo.getReadComm());
            }
        }
    }

    @Override
    public void setOnline(boolean online) {
    }

    @Override
    public void initRight() {
        // The Set button is disabled when the current right equals 3; Refresh stays available for
        // every right.
        int right = Application.getCurrentRight();
        getBtnSet().setEnabled(right != 3);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Set runs validation and then an SNMP SET; Refresh simply repeats poll.
        if (ONUSet.equals(e.getActionCommand())) {
            setONUIADParamCfg();
        } else if (ONURefresh.equals(e.getActionCommand())) {
           this.poll();
        }
    }

    private boolean checkInput(){
        
        // setModelValue runs before any value is read, so the check sees the model after that
        // update. The loop stops at the first writable column whose value is null, names it in an
        // error box and moves focus to its editor. Read-only columns may be null.
        this.getMibPanel().setModelValue();
        MibPanelModel md = this.getMibPanel().getModel();
        int cols=md.getMibNodes().size();
       
        for(int i=0;i<cols;i++){
            SnmpVar v = md.getValue(i);
            MibNode nd = md.getMibNodes().get(i);
            if (null==v&&nd.isWriteable()){
               String ifo = picker.getString("ui.err.paraneeded");
               ifo = String.format(ifo,  this.getMibPanel().getModel().getLabel(i));
               MessageDialog.ErrorBox(this, ifo);
               this.getMibPanel().getEditor(i).grabFocus();
               return false;
               }
            
        }
  
        return true;
      
    }
    private void setONUIADParamCfg() {
        // Nothing is sent when a writable field is empty; checkInput has already shown the error.
        if (!checkInput()){
            return;
       }
        mibPanel.setModelValue();
        List nodes = mibPanel.getModel().getMibNodes();
        List setOIDlist = new ArrayList();
        List varlist = new ArrayList();
        StringBuffer varlog = new StringBuffer();
        varlog.append("(");
        // Builds parallel lists in column order, one OID and one value for each writable column,
        // so index k of both lists refers to the same column. The log text pairs each label with
        // the editor's text, except the PPPoE password, which is masked as asterisks.
        for (int i = 0; i < nodes.size(); i++) {

            if (((MibNode) nodes.get(i)).isWriteable()) {
                setOIDlist.add(getNodeOID(onuNode, (MibNode) nodes.get(i)));
                varlist.add(mibPanel.getModel().getValue(i));
               
                varlog.append(mibPanel.getModel().getLabel(i)).append(":");
                varlog.append("onuIADPppoePw".equals(((MibNode) nodes.get(i)).getLabel())
                        ? "******" : mibPanel.getEditor(i).toString()).append(";");
            }
        }
        varlog.append(")");
        String[] oids = (String[]) setOIDlist.toArray(new String[setOIDlist
                .size()]);
        // The OIDs set on the target are matched to vars by position in the SET that follows.
        target.setObjectIDList(oids);
        SnmpVar[] vars = (SnmpVar[]) varlist
                .toArray(new SnmpVar[varlist.size()]);
        try {

            SnmpVar[] retvars = target.snmpSetVariables(vars);
            BasicDeviceTreeNode port = (BasicDeviceTreeNode)onuNode.getParent();
            BasicDeviceTreeNode poncard = (BasicDeviceTreeNode)port.getParent();
            BasicDeviceTreeNode olt = (BasicDeviceTreeNode)poncard.getParent();
            
           String log=picker.getString("log.onu.basicset");
           log=String.format(log, olt.getName(),poncard.getName(),port.getName(),onuNode.getName());
              
           // retvars holds one value for each writable column only, so vidx walks it separately
           // from i. With writable columns 0, 3 and 5, retvars[0], [1] and [2] go back to those
           // three columns.
           if (target.getErrorCode() == 0) {
            int vidx = 0;
            for(int i=0;i<nodes.size();i++){
                if (((MibNode) nodes.get(i)).isWriteable()){
                    ((DefaultMibPanelModel) mibPanel.getModel()).setValue(i, retvars[vidx++]);
                } 
            }
            LogListModel.operationLogModel()
            .addLogger(log+picker.getString("ui.optret.success")+varlog.toString());
                            
           }else{
               
               // On a nonzero error code the model keeps the values just entered, and only a fail
               // line is logged, without the value list.
               log=log+picker.getString("ui.optret.fail")+"\n";
               LogListModel.operationLogModel()
               .addLogger(log);
            
           }
            
        } catch (DataException e) {
            // A DataException shows a dialog and is not written to the operation log.
            MessageDialog.QuesBox(this,"DataException");
            e.printStackTrace();
        }
    }
}
