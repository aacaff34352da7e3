/*
 * Shows and edits the ONU authentication entries of one PON interface on an OLT card over SNMP.
 * setNode must run first: it binds the shared SnmpTarget to the device, stores the port node and
 * shows the port selector. poll, add and delete all build their OIDs and table index from the port
 * node's slot ID and the current PON id. After each write the table is re-queried for the same
 * slot and PON id, so the view follows the device. The buttons and the port combo box send their
 * events back into this panel.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.arithmetic.JudgeString;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * <p>Title: PonIfOnuAuthPanel</p>
 *
 */
public class PonIfOnuAuthPanel extends JPanel implements IPoll, ActionListener, EPonMibConstants{

	private static final long serialVersionUID = 1L;

	/**
	 * Supplies the localized UI and log texts looked up by key throughout the panel.
	 */
	private static final StrPicker picker = StrPicker.instance();

    /**
     * Used only by poll to resolve the numbered OID of the authmode node.
     */
    private static final MibOperations mibs = MibOperationsFactory.createMibOptions();

    /**
     * Passed to the table model so it can resolve the MIB columns it shows.
     */
    private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

    /**
     * The three command strings are given to the buttons and compared again in actionPerformed.
     */
    private final static String REFRESH = "refresh";

    private final static String ADD = "add";

    private final static String DEL = "deletes";

    /**
     * Null until setNode receives a PortTreeNode; poll, add and delete read its slot ID and path,
     * so they need setNode first.
     */
    private PortTreeNode portTreeNode = null;

    private SnmpTarget target = null;

    /**
     * Kept from getUpPanel so setNode can place the port combo box in column 1 of the top row.
     */
    private GridBagConstraints gridBagConstraints111 = null;

    private JPanel upPanel = null;

    private JLabel jPonIfLabel = null;

    private JLabel lblPonIf = null;

    private JScrollPane sp = null;

    private MibTable mibTable = null;

    private JPanel jPanel = null;

    private JPanel jPanel1 = null;

    private JButton btnAdd = null;

    private JButton btnDel = null;

    private JButton btnRefresh = null;

    private JComboBox comboPort = null;
    
    

    public int getPonIfId() {
		return ponIfId;
	}

	public void setPonIfId(int ponIfId) {
		this.ponIfId = ponIfId;
	}

  	/**
  	 * PON interface number used as the second index part after the slot, for example slot 2 and
  	 * PON 1 give index prefix 2.1.
  	 */
  	private int ponIfId = 1;
    
    /**
     * Filled by poll from the device's authmode value; it keeps its old value when the get returns
     * nothing or an error.
     */
    private int authMode = 0;
    
    public int getAuthMode() {
		return authMode;
	}

	public void setAuthMode(int authMode) {
		this.authMode = authMode;
	}

	public PonIfOnuAuthPanel() {
        super();
        initialize();
    }

    /**
     * Builds the top, centre and bottom areas before the SNMP target exists; host, timeout and
     * communities are still unset here and are filled in by setNode.
     */
    private void initialize() {
        this.setLayout(new BorderLayout());
        this.setSize(new Dimension(606, 422));
        this.setBorder(BorderFactory
                .createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5,
                        5), BorderFactory.createEtchedBorder(1)));
        this.add(getUpPanel(), BorderLayout.NORTH);
        this.add(getSp(), BorderLayout.CENTER);
        this.add(getJPanel(), BorderLayout.SOUTH);
        target = new SnmpTarget();
        target.setAuthProtocol(20);
        target.setLoadFromCompiledMibs(true);
        target.setMibOperations(MibsLoader.getMibs());
        target.setSnmpVersion(1);
    }

    @Override
    public void initRight() {
        // Access level 3 disables the add and delete buttons; refresh stays enabled. The buttons
        // already exist because the constructor built them.
        int right = Application.getCurrentRight();
        btnAdd.setEnabled(right != 3);
        btnDel.setEnabled(right != 3);
    }

    @Override
    public void poll() {
        // With slot 3 and PON id 1 this yields the authmode OID followed by ".3.1".
        String oid = mibs.getMibNode("authmode").getNumberedOIDString() + "." + portTreeNode.getSlotID() + "."
                + getPonIfId();
        target.setObjectID(oid);
        SnmpVar var = target.snmpGetVariable();
        // The auth mode is stored only if a value came back and the target reports error code 0;
        // the value is cast straight to Integer.
        if (null != var && var.toValue() != null && target.getErrorCode() == 0) {
            setAuthMode((Integer) var.toValue());
        }
        MibTableModel md = mibTable.getModel();
        String logpatt = picker.getString("log.query");
        String log = logpatt;
        String ret = "";
        try {
            // Fills the table with the rows whose index starts with slot and PON id.
            md.query(target, new Object[] { portTreeNode.getSlotID(), getPonIfId() });
            String succ = picker.getString("log.success");
            // On success the pattern gets an empty first argument and the success text; the
            // failure branch instead passes the error message and an empty second argument.
            log = String.format(log, ret, succ, portTreeNode.getStringPath());
            LogListModel.operationLogModel().addLogger(log, false);
        } catch (SnmpRWException e) {
            log = String.format(logpatt, e.getMessage(), "", portTreeNode.getStringPath());
            LogListModel.operationLogModel().addLogger(log, false);
        }

    }

    @Override
    public void setNode(BasicDeviceTreeNode node) {
        // Nodes of any other type are ignored, which leaves the target and the port node as they
        // were.
        if (node instanceof PortTreeNode) {
            portTreeNode = (PortTreeNode)node;
            if (node != null) {
                TopNodeInfo devInfo = portTreeNode.getOlt().getNodeInfo();
                target.setTargetHost(devInfo.getIp());
                target.setTimeout(devInfo.getGetTimeout());
                target.setWriteCommunity(devInfo.getWriteComm());
                target.setCommunity(devInfo.getReadComm());
                // The combo box is created only once, so repeated calls add the same component at
                // the same spot.
                upPanel.add(getComboPort(), gridBagConstraints111);
                // Port ID 2 selects index 1; when the combo fires its listener, that index becomes
                // PON id 2 and a poll runs.
                getComboPort().setSelectedIndex(portTreeNode.getPortID() - 1);
            }
        }
    }

    @Override
    public void setOnline(boolean online) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Matches by reference against the same constants the buttons were given in their
        // setActionCommand calls.
        if (REFRESH == e.getActionCommand()) {
            poll();
        } else if (ADD == e.getActionCommand()) {
            add();
        } else if (DEL == e.getActionCommand()) {
            delete();
        }
    }

    private void add() {
        String logpatt = picker.getString("log.addauth");
        String logstr = logpatt;
        int ponportid = getPonIfId();
        // The new entry's index is slot, PON id and a trailing 0; for example slot 2 and PON 1
        // give "2.1.0".
        String index = portTreeNode.getSlotID() + "." + ponportid + ".0";
        FrmAddAuth dlg = new FrmAddAuth(MainFrame.instance(), true);
        dlg.setVisible(true);
        dlg.txtMacAddr.grabFocus();
        // Only an OK result writes anything; on cancel the method ends without a log entry.
        if (dlg.getModelResult() == JOptionPane.OK_OPTION) {
	            // The typed MAC text is converted by string2Mac before it is encoded with the MIB
	            // column's syntax.
	            String macAddr = JudgeString.string2Mac(dlg.txtMacAddr
	                                 .getText().trim());
	            String loid = dlg.txtLoid.getText().trim();
	            String pwd = dlg.txtPwd.getText().trim();
	            try { 
	            	{
	                // The four OIDs and the four values below must stay in the same order, because
	                // they are paired by position in one set request.
	                final String[] oids = new String[4];
	                oids[0] = MibsLoader.getMibOid("macaddr", "IPPRODUCT-OLT-MIB") + "."
	                        + index;
	                oids[1] = MibsLoader.getMibOid("loidstring", "IPPRODUCT-OLT-MIB") + "."
	                        + index;
	                oids[2] = MibsLoader.getMibOid("passwordstring", "IPPRODUCT-OLT-MIB")
	                        + "." + index;
	                oids[3] = MibsLoader.getMibOid("loidmacrowstatus", "IPPRODUCT-OLT-MIB")
	                        + "." + index;
	                try {	    
		                SnmpVar vars[] = new SnmpVar[4];
		                vars[0] = SnmpVar.createVariable(macAddr, MibsLoader.getMibNode(
		                        "macaddr", "IPPRODUCT-OLT-MIB").getSyntax().getType());
		                vars[1] = SnmpVar.createVariable(loid, MibsLoader.getMibNode(
		                        "loidstring", "IPPRODUCT-OLT-MIB").getSyntax().getType());
		                vars[2] = SnmpVar.createVariable(pwd, MibsLoader.getMibNode(
		                        "passwordstring", "IPPRODUCT-OLT-MIB").getSyntax().getType());
		                // The row-status column is written in the same request as the data
		                // columns, with the value 4.
		                vars[3] = SnmpVar.createVariable("4", MibsLoader.getMibNode(
		                        "loidmacrowstatus", "IPPRODUCT-OLT-MIB").getSyntax().getType());
		                target.setObjectIDList(oids);
		                target.snmpSetVariables(vars);
		                // The table refresh and the success log, which carries a count of 1,
		                // happen only when the device reports error code 0; otherwise nothing is
		                // logged.
		                if (target.getErrorCode() == 0) {
		                    MibTableModel md = mibTable.getModel();
		                    try {
		                        // A failed refresh is ignored, so the success log is still
		                        // written.
		                        md.query(target, new Object[] { portTreeNode.getSlotID(), ponportid });
		                    } catch (SnmpRWException e) {
		                       
		                    }
		                    logstr = String.format(logstr, Integer.valueOf(1), picker
		                            .getString("log.success"), portTreeNode
		                            .getStringPath());
		                    LogListModel.operationLogModel().addLogger(logstr);
		                }
	               } catch (SnmpException e) {
	                e.printStackTrace();
	               }
	            }
	        } catch (DataException e) {
                e.printStackTrace();
               } 
        }
    }

    private void delete() {
        // With no rows selected the method returns at once and does not refresh the table.
        int rows[] = mibTable.getSelectedRows();
        if (rows == null || rows.length == 0) {
            return;
        }
        for (int row : rows) {
            int ponportid = getPonIfId();
            // Column 0 holds the loidmacindex, so slot 2, PON 1 and index 5 give "2.1.5".
            String id = portTreeNode.getSlotID() + "." + ponportid + "."
                    + mibTable.getModel().getValueAt(row, 0).toString();
            String oid = MibsLoader.getMibOid("loidmacrowstatus", "IPPRODUCT-OLT-MIB")
                    + "." + id;
            target.setObjectID(oid);
            try { // delete(6)
                // Each row gets its own set request; a DataException on one row is ignored and the
                // loop goes on with the next row.
                target.snmpSet("6");
            } catch (DataException e) {
               
            }
        }
        // Refreshes once after all rows were handled, whether their sets worked or not.
        MibTableModel md = mibTable.getModel();
        try {
            int ponportid = getPonIfId();
            md.query(target, new Object[] { portTreeNode.getSlotID(), ponportid });
        } catch (SnmpRWException e) {
            
        }
    }

    /**
     * This method initializes upPanel 
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getUpPanel() {
        if (upPanel == null) {
            // Column 0 holds the caption and column 2 an empty label that takes the spare width.
            // Column 1 is kept free for the combo box, which setNode adds later.
            GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
            gridBagConstraints21.gridx = 0;
            gridBagConstraints21.insets = new Insets(5, 2, 5, 5);
            gridBagConstraints21.weightx = 0;
            gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints21.gridy = 0;
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints11.gridx = 1;
            gridBagConstraints11.gridy = 0;
            gridBagConstraints11.insets = new Insets(5, 2, 5, 5);
            gridBagConstraints11.weightx = 0.6;
            lblPonIf = new JLabel();
            lblPonIf.setText(picker.getString("ui.button.onuponif"));
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 2;
            gridBagConstraints6.weightx = 1.0D;
            gridBagConstraints6.fill = GridBagConstraints.BOTH;
            gridBagConstraints6.gridy = 0;
            jPonIfLabel = new JLabel();
            jPonIfLabel.setText("");
            upPanel = new JPanel();
            upPanel.setLayout(new GridBagLayout());
            upPanel.add(jPonIfLabel, gridBagConstraints6);
            upPanel.add(lblPonIf, gridBagConstraints21);
            gridBagConstraints111 = gridBagConstraints11;
        }
        return upPanel;
    }

    /**
     * This method initializes sp	
     * 	
     * @return javax.swing.JScrollPane	
     */
    private JScrollPane getSp() {
        if (sp == null) {
            sp = new JScrollPane();
            sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                    .createTitledBorder(null, picker.getString("ui.title.onuauth"),
                            TitledBorder.DEFAULT_JUSTIFICATION,
                            TitledBorder.DEFAULT_POSITION, new Font("Dialog",
                                    Font.BOLD, 12), new Color(51, 51, 51)),
                    BorderFactory.createEtchedBorder(1)));
            // The scroll pane wraps the table created by getMibTable.
            sp.setViewportView(getMibTable());
        }
        return sp;
    }

    /**
     * Creates the ONU authentication table.
     *   
     * @return mibTable	
     */
    private MibTable getMibTable() {
        if (null == mibTable) {
            // The first column, loidmacindex, is what delete reads to build each row's OID suffix.
            String[] cols = { "loidmacindex", "macaddr", "loidstring", "passwordstring", };
            MibTableModel md = new MibTableModel("IPPRODUCT-OLT-MIB",
                    cols, mibsloader);
            mibTable = new MibTable(md);
            // Cells are read-only, so entries can change only through add and delete. Row
            // selection lets delete work on several rows at once.
            mibTable.setEditable(false);
            mibTable.setRowSelectionAllowed(true);
        }
        return mibTable;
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
            // The bottom area is 80 pixels high, and the 40-pixel button row sits at its bottom
            // edge.
            jPanel.setPreferredSize(new Dimension(0, 80));
            jPanel.add(getJPanel1(), java.awt.BorderLayout.SOUTH);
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
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 2;
            gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
            gridBagConstraints2.gridy = 0;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 1;
            gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
            gridBagConstraints1.gridy = 0;
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.insets = new Insets(0, 0, 0, 5);
            gridBagConstraints.gridy = 0;
            jPanel1 = new JPanel();
            jPanel1.setLayout(new GridBagLayout());
            jPanel1.setPreferredSize(new Dimension(0, 40));
            // Buttons appear left to right as refresh, add and delete.
            jPanel1.add(getBtnRefresh(), gridBagConstraints);
            jPanel1.add(getBtnAdd(), gridBagConstraints1);
            jPanel1.add(getBtnDel(), gridBagConstraints2);
        }
        return jPanel1;
    }

    /**
     * This method initializes btnAdd	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnAdd() {
        if (btnAdd == null) {
            btnAdd = new JButton();
            btnAdd.setText(picker.getString("ui.btn.add"));
            btnAdd.setPreferredSize(new Dimension(84, 24));
            btnAdd.setActionCommand(ADD);
            btnAdd.addActionListener(this);
        }
        return btnAdd;
    }

    /**
     * This method initializes btnDel	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnDel() {
        if (btnDel == null) {
            btnDel = new JButton();
            btnDel.setText(picker.getString("ui.btn.del"));
            btnDel.setPreferredSize(new Dimension(84, 24));
            btnDel.setActionCommand(DEL);
            btnDel.addActionListener(this);
        }
        return btnDel;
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
            btnRefresh.setPreferredSize(new Dimension(84, 24));
            btnRefresh.setActionCommand(REFRESH);
            btnRefresh.addActionListener(this);
        }
        return btnRefresh;
    }

    /**
     * The combo box lists two entries, and entry i is stored as PON id i + 1.
     */
    private JComboBox getComboPort() {
        if (comboPort == null) {
            //得到Pon ID号项
            String[] ponifid =  new String[2];
            for (int i = 0; i < 2 ; i++)
            {
            	ponifid[i] = "Pon Port " + i;
            }           
            comboPort = new JComboBox(ponifid);
            comboPort.setMaximumRowCount(8);
            comboPort.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	// The stored id is set before poll runs, so poll queries the newly chosen
                	// interface.
                	setPonIfId( getComboPort().getSelectedIndex() + 1);
                    poll();
                }
            });
        }
        return comboPort;
    }

}
