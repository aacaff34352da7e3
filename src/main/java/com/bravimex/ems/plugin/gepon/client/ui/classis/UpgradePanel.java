/*
 * Swing panel that drives a firmware transfer and upgrade on one EPON device over SNMP, using
 * scalar objects from IPPRODUCT-SYSTEM-MIB. A tabbed configuration page collects FTP server
 * details, an optional CRC, a target type and device-id selections, and its buttons all report to
 * actionPerformed. actionPerformed sends each command to a method that sets an OID list on the
 * shared SnmpTarget, writes a matching value list, and then calls refresh to read the fields and
 * status back. setDevice must run before any SNMP action, because it is the only place that
 * assigns target and devNode. updateStatus sets the transmiting flag, and the periodic timer call
 * reads it to decide whether to poll progress. loadFile reads a local file header and can build
 * extra OLT/ONU panels through checkOnuDeviceType; download and setChksStatus use those panels
 * when they are present.
 */
package com.bravimex.ems.plugin.gepon.client.ui.classis;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.client.plugin.IUpgradePanel;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.arithmetic.CRC;
import com.bravimex.ems.utils.arithmetic.JudgeString;
import com.bravimex.ems.utils.component.CardPane;
import com.bravimex.ems.utils.component.MibNodeOptionEditor;
import com.bravimex.ems.utils.component.MibTable;
import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;
import com.bravimex.ems.utils.pool.thread.IWork;
import com.bravimex.ems.utils.pool.thread.ThreadPoolFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as the ActionListener for every button and for the target combo, so each command string
 * below must be the same constant that actionPerformed tests.
 */
@SuppressWarnings("serial")
public class UpgradePanel extends JPanel implements IUpgradePanel, ActionListener, EPonMibConstants {
	
	/**
	 * Filled with the polled percentage by timer while a transfer is running, and reset to zero by
	 * timer otherwise.
	 */
	private JProgressBar progressBar;


	private static final long 			serialVersionUID = 1L;
	/**
	 * Action command constants. actionPerformed compares them by reference with ==, so each
	 * setActionCommand call must pass the constant itself, not an equal string built elsewhere.
	 */
	private static final String 		SEL_TARGET 	= "sel target";
	private static final String 		CAL_CRC 	= "";	
	private static final String 		REFRESH 	= "refresh";
	private static final String 		DOWNLOAD 	= "download";
	private static final String 		UPLOAD 		= "upload";
	private static final String 		UPGRADE 	= "upgrade";
	private static final String 		REBOOT 		= "reboot";
	private static final String 		LOAD 	    = "load";
	/**
	 * Shared by every instance; supplies enum labels for the target combo and backs the MIB table
	 * models and the status editor.
	 */
	private static final MibsLoader mibLoader = new MibsLoader(EPonMNPicker.instance());
	private static final StrPicker 		picker 			= StrPicker.instance();  
	/**
	 * Command of the refresh button on the status tab; actionPerformed routes it to queryStatus.
	 */
	private static final String			REF_ALLSTATUS 	= "refersh All Status";
	/**
	 * Resolves MIB node names to OIDs for the ONU table walk in checkOnuDeviceType.
	 */
	private static final MibOperations 	mo				= MibOperationsFactory.createMibOptions();

	private JTabbedPane tabbed;
	// config page
	private JButton		  btnCalculate;
	private JLabel		  lblCRCValue;
	private MibNodeOptionEditor txtStatus;
	private JTextField		txtCrcValue;
	private JTextField  	txtFilename;
	private JTextField		txtPassword;
	private JTextField		txtUserName;
	private JTextField		txtIp;
	/**
	 * Slot, OLT and ONU selectors created in createConfigPane; upgrade and reboot concatenate
	 * their maps, and refresh splits operDeviceMap back into them.
	 */
	private DeviceIdPanel  slotsPnl;
    private DeviceIdPanel  oltsPnl;
    /**
     * oltsPnl1, onuPnl1 and onuPnl2 stay null until checkOnuDeviceType finds matching online ONUs,
     * which is why download, targetChange and setChksStatus test them for null.
     */
    private DeviceIdPanel  oltsPnl1;
    private DeviceIdPanel  onuPnl;
    private DeviceIdPanel onuPnl1;
    private DeviceIdPanel onuPnl2;
	private CardPane	  	crcPane;
	private CardPane	  	targetPane;
    /**
     * Assigned only in setDevice. Each SNMP method replaces its OID list before reading or
     * writing, so no method relies on the list left by an earlier call.
     */
    private SnmpTarget        		target;
    private BasicDeviceTreeNode 	devNode;    
    /**
     * Set by updateStatus when the device reports status 3, 6 or 9; timer polls progress only
     * while it is true.
     */
    private boolean 	 transmiting= false;
    private MibTable	 tblPonCard;
    private MibTable	 tblPonIf;
    /**
     * Built by createStatusPane and queried, along with the other two tables, by queryStatus.
     */
    private MibTable	 tblOnu;
    private JButton 	 btnRefreshStatus;
    /**
     * Download and upgrade start disabled. loadFile enables them after it accepts a file, and
     * actionPerformed disables both when an upgrade starts.
     */
    private JButton      btnDownload;
    private JButton      btnUpgrade;
    
    
    /**
     * Combo taken from targetPane, holding the ftpOperTarget enum labels in order; its zero-based
     * index plus one is the value written to ftpOperTarget.
     */
    private JComboBox 	cmbTarget;
    
	    
	/**
	 * Builds the configuration tab and then applies the initial target visibility.
	 */
	public UpgradePanel() {  		
		setBorder(new EmptyBorder(5, 5, 5, 5));
		
		tabbed = new JTabbedPane();
		setLayout(new BorderLayout());
		add(tabbed, BorderLayout.CENTER);
		// add config page
		createConfigPane();
		// Must follow createConfigPane, because targetChange reads targetPane and the selector
		// panels that it creates.
		targetChange();
	}
	
	/**
	 * Adds the status tab: an ONU upgrade-status table at grid row 1, with a larger vertical
	 * weight so it takes the spare height, and a button row below it.
	 */
	private void createStatusPane() {
		//add status page
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		tabbed.addTab(picker.getString("ui.title.upgradest"), null, panel, null);
		
		String[] colsonu = new String[]{"IPPRODUCT-OLT-MIB.oltportid", "", "onuUpgradeStat"};
		MibTableModel mdonu = new MibTableModel("IPPRODUCT-ONU-MIB", colsonu, mibLoader);
		tblOnu = new MibTable(mdonu);		
		GridBagConstraints gc_onu = new GridBagConstraints();
		gc_onu.gridx = 0;
		gc_onu.gridy = 1;
		gc_onu.gridwidth = 2;
		gc_onu.fill=GridBagConstraints.BOTH;
		gc_onu.weightx=1;
		gc_onu.weighty=2;
		gc_onu.insets = new Insets(2, 2, 2, 2);
		JScrollPane scrOnu = new JScrollPane();
		scrOnu.setViewportView(tblOnu);
		TitledBorder tb_onu = new TitledBorder(picker.getString("title.onuupstat"));
		CompoundBorder bd_onu = new CompoundBorder(tb_onu, new EtchedBorder());
		scrOnu.setBorder(bd_onu);
		panel.add(scrOnu, gc_onu);
		//add buttons
		createStatusBtnPane(panel);
	
		
	}
	
	/**
	 * Puts a single refresh button at grid row 2 of the status tab, under the table; its
	 * REF_ALLSTATUS command leads to queryStatus.
	 */
	private void createStatusBtnPane(JPanel panel) {
		JPanel pnl = new JPanel(new GridBagLayout());
		GridBagConstraints gc_pnl = new GridBagConstraints();
		gc_pnl.gridx = 0;
		gc_pnl.gridy = 2;
		gc_pnl.gridwidth = 2;
		gc_pnl.fill=GridBagConstraints.BOTH;
		gc_pnl.weightx=1;
		gc_pnl.insets = new Insets(2, 2, 2, 2);
		panel.add(pnl, gc_pnl);
		
		btnRefreshStatus = new JButton();
		btnRefreshStatus.setActionCommand(REF_ALLSTATUS);
		btnRefreshStatus.addActionListener(this);
		btnRefreshStatus.setText(picker.getString("ui.btn.refresh"));
		btnRefreshStatus.setPreferredSize(new Dimension(80, 24));
		GridBagConstraints gc_btn = new GridBagConstraints();
		gc_btn.gridx = 0;
		gc_btn.gridy = 0;
		gc_btn.insets = new Insets(5, 2, 5, 2);
		pnl.add(btnRefreshStatus, gc_btn);
	}
	
	/**
	 * Lays out the configuration tab in rows: row 0 holds the FTP server panel (IP, file name with
	 * a find button, user name, password), row 1 the CRC and target cards, row 3 the status and
	 * progress panel, and row 4 the command buttons.
	 */
	private void createConfigPane() {
		JPanel cfgPane = new JPanel();
		tabbed.addTab(picker.getString("ui.title.upgradecfg"), cfgPane);
		GridBagLayout gbl_cfgPane = new GridBagLayout();
		gbl_cfgPane.columnWidths = new int[]{};
		// Minimum row heights for the configuration tab's GridBagLayout.
		gbl_cfgPane.rowHeights = new int[]{0, 0, 7, 7, 7, 7, 7, 7, 7};
		cfgPane.setLayout(gbl_cfgPane);
		
		{
			JPanel panel = new JPanel();
			panel.setBorder(new TitledBorder(null, picker.getString(""), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.rowHeights = new int[]{0, 7, 7};
			gbl_panel.columnWidths = new int[]{};
			panel.setLayout(gbl_panel);
			{
				GridBagConstraints gbc_panel = new GridBagConstraints();
				gbc_panel.weighty = 0;
				gbc_panel.fill = GridBagConstraints.HORIZONTAL;
				gbc_panel.insets = new Insets(2, 2, 2, 2);
				gbc_panel.weightx = 1;
				gbc_panel.gridy = 0;
				gbc_panel.gridx = 0;
				cfgPane.add(panel, gbc_panel);
			}
			{
				JLabel lblIp = new JLabel();
				lblIp.setText(picker.getString(""));
				GridBagConstraints gbc_lblIp = new GridBagConstraints();
				gbc_lblIp.fill = GridBagConstraints.HORIZONTAL;
				gbc_lblIp.insets = new Insets(2, 2, 2, 2);
				gbc_lblIp.gridy = 0;
				gbc_lblIp.gridx = 0;
				panel.add(lblIp, gbc_lblIp);
				
			}
			{
				// FTP server address, written to ftpServerIp by upgrade, upload and download, and
				// overwritten by refresh.
				txtIp = new JTextField();
				txtIp.setPreferredSize(new Dimension(120, 20));
				GridBagConstraints gbc_txtIp = new GridBagConstraints();
				gbc_txtIp.ipadx = 120;
				gbc_txtIp.insets = new Insets(2, 2, 2, 2);
				gbc_txtIp.gridy = 0;
				gbc_txtIp.gridx = 1;
				panel.add(txtIp, gbc_txtIp);
				
			}
			{
				JLabel lblFilename = new JLabel();
				GridBagConstraints gbc_lblFilename = new GridBagConstraints();
				gbc_lblFilename.fill = GridBagConstraints.HORIZONTAL;
				gbc_lblFilename.insets = new Insets(2, 2, 2, 2);
				gbc_lblFilename.gridy = 0;
				gbc_lblFilename.gridx = 2;
				panel.add(lblFilename, gbc_lblFilename);
				lblFilename.setText(picker.getString("ui.label.filename"));
				
			}
			{
				// File name written to ftpOperFileName; loadFile, calcrc and refresh all overwrite
				// it.
				txtFilename = new JTextField();
				GridBagConstraints gbc_txtFilename = new GridBagConstraints();
				gbc_txtFilename.insets = new Insets(2, 2, 2, 2);
				gbc_txtFilename.ipadx = 120;
				gbc_txtFilename.anchor = GridBagConstraints.WEST;
				gbc_txtFilename.gridy = 0;
				gbc_txtFilename.gridx = 3;
				panel.add(txtFilename, gbc_txtFilename);
				
			}
			{
				// The find button sends LOAD, which actionPerformed routes to loadFile.
				JButton btnLoadFile = new JButton();
				btnLoadFile.setText(picker.getString("ui.btn.find"));
				btnLoadFile.setActionCommand(LOAD);
				btnLoadFile.addActionListener(this);				
				GridBagConstraints gbc_btnLoadFile = new GridBagConstraints();
				gbc_btnLoadFile.insets = new Insets(4, 4, 4, 4);
				gbc_btnLoadFile.anchor = GridBagConstraints.WEST;
				gbc_btnLoadFile.gridy = 0;
				gbc_btnLoadFile.gridx = 4;
				gbc_btnLoadFile.weightx = 1;
				panel.add(btnLoadFile, gbc_btnLoadFile);				
			}
			{
				JLabel lblUserName = new JLabel();
				lblUserName.setText(picker.getString("ui.label.username"));
				GridBagConstraints gbc_lblUserName = new GridBagConstraints();
				gbc_lblUserName.fill = GridBagConstraints.HORIZONTAL;
				gbc_lblUserName.insets = new Insets(2, 2, 2, 2);
				gbc_lblUserName.gridy = 1;
				gbc_lblUserName.gridx = 0;
				panel.add(lblUserName, gbc_lblUserName);				
			}
			{
				txtUserName = new JTextField();
				txtUserName.setPreferredSize(new Dimension(120, 20));
				GridBagConstraints gbc_txtUserName = new GridBagConstraints();
				gbc_txtUserName.ipadx = 120;
				gbc_txtUserName.insets = new Insets(2, 2, 2, 2);
				gbc_txtUserName.gridy = 1;
				gbc_txtUserName.gridx = 1;
				panel.add(txtUserName, gbc_txtUserName);				
			}
			{
				JLabel lblPassword = new JLabel();
				lblPassword.setText(picker.getString("ui.label.password"));
				GridBagConstraints gbc_lblPassword = new GridBagConstraints();
				gbc_lblPassword.fill = GridBagConstraints.HORIZONTAL;
				gbc_lblPassword.insets = new Insets(2, 2, 2, 2);
				gbc_lblPassword.gridy = 1;
				gbc_lblPassword.gridx = 2;
				panel.add(lblPassword, gbc_lblPassword);				
			}
			{
				// Password sent as ftpServerUserPasswd; refresh fills it with the value read from
				// the device.
				txtPassword = new JTextField();
				txtPassword.setPreferredSize(new Dimension(120, 20));
				GridBagConstraints gbc_txtPassword = new GridBagConstraints();
				gbc_txtPassword.ipadx = 120;
				gbc_txtPassword.anchor = GridBagConstraints.WEST;
				gbc_txtPassword.weightx = 1;
				gbc_txtPassword.insets = new Insets(2, 2, 2, 2);
				gbc_txtPassword.gridy = 1;
				gbc_txtPassword.gridx = 3;
				panel.add(txtPassword, gbc_txtPassword);				
			}
		}
		
		{
			// Card whose title checkbox controls CRC use. Toggling it calls crcCheckChange, and
			// its state is sent as dwLoadFileCrcCheck: 1 when checked, 2 when not.
			crcPane = new CardPane() {

				private static final long serialVersionUID = 1L;

				/* (non-Javadoc)
				 * @see com.bravimex.ems.utils.component.CardPane#titleChooserChange()
				 */
				@Override
				protected void titleChooserChange() {
					crcCheckChange();
				}
			};
			crcPane.setTitle("CheckCRC");
			GridBagConstraints gbc_crcPane = new GridBagConstraints();
			gbc_crcPane.ipady = 2;
			gbc_crcPane.anchor = GridBagConstraints.WEST;
			gbc_crcPane.fill = GridBagConstraints.HORIZONTAL;
			gbc_crcPane.insets = new Insets(2, 2, 2, 2);
			gbc_crcPane.gridy = 1;
			gbc_crcPane.gridx = 0;
			lblCRCValue = new JLabel();
			GridBagConstraints gbc_lblCRCValue = new GridBagConstraints();
			gbc_lblCRCValue.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblCRCValue.insets = new Insets(0, 2, 0, 2);
			gbc_lblCRCValue.gridy = 0;
			gbc_lblCRCValue.gridx = 0;
			crcPane.getContentPnl().add(lblCRCValue, gbc_lblCRCValue);
			lblCRCValue.setText(picker.getString("ui.label.crcvalue"));
			txtCrcValue = new JTextField();
			GridBagConstraints gbc_txtCrcValue = new GridBagConstraints();
			gbc_txtCrcValue.insets = new Insets(0, 2, 0, 2);
			gbc_txtCrcValue.ipadx = 120;
			gbc_txtCrcValue.gridy = 0;
			gbc_txtCrcValue.gridx = 1;
			crcPane.getContentPnl().add(txtCrcValue, gbc_txtCrcValue);
			// Sends CAL_CRC, which actionPerformed routes to calcrc to fill txtCrcValue.
			btnCalculate = new JButton();
			btnCalculate.setActionCommand(CAL_CRC);
			btnCalculate.addActionListener(this);
			GridBagConstraints gbc_btnCalculate = new GridBagConstraints();
			gbc_btnCalculate.insets = new Insets(0, 2, 0, 2);
			gbc_btnCalculate.anchor = GridBagConstraints.WEST;
			gbc_btnCalculate.weightx = 1;
			gbc_btnCalculate.gridy = 0;
			gbc_btnCalculate.gridx = 2;
			crcPane.getContentPnl().add(btnCalculate, gbc_btnCalculate);
			btnCalculate.setMargin(new Insets(2, 2, 2, 2));
			btnCalculate.setPreferredSize(new Dimension(94, 24));
			btnCalculate.setText(picker.getString("ui.btn.calcrc"));
		}
		
		
		
		{
			// Card for target selection; a change of its title chooser calls targetChange to show
			// or hide the selector panels.
			targetPane = new CardPane(2){

				private static final long serialVersionUID = 1L;

				/* (non-Javadoc)
				 * @see com.bravimex.ems.utils.component.CardPane#titleChooserChange()
				 */
				@Override
				protected void titleChooserChange() {
					targetChange();
				}
				
			};
			targetPane.setTitle(picker.getString("ui.title.target"));
			GridBagConstraints gbc_targetPane = new GridBagConstraints();
			gbc_targetPane.weightx = 1;
			gbc_targetPane.weighty = 3;
			gbc_targetPane.ipadx = 2;
			gbc_targetPane.insets = new Insets(2, 2, 2, 2);
			gbc_targetPane.fill = GridBagConstraints.BOTH;
			gbc_targetPane.gridy = 1;
			gbc_targetPane.gridx = 0;
			cfgPane.add(targetPane, gbc_targetPane);
			
			cmbTarget = targetPane.getComboBoxTitleChooser();
			// Disabled, so only code changes the selection: loadFile sets it from the file header
			// and refresh sets it from the device.
			cmbTarget.setEnabled(false);
			// The labels are added in enum order. upgrade, upload and download therefore send
			// index + 1, and refresh selects value − 1; for example, a device value of 3 selects
			// index 2.
			String[] lbls = mibLoader.getEnumeratLabelName("ftpOperTarget", "IPPRODUCT-SYSTEM-MIB");
			for (String lbl : lbls)
				cmbTarget.addItem(lbl);
			cmbTarget.setActionCommand(SEL_TARGET);
			cmbTarget.addActionListener(this);
			
			
			
			// Each selector's getDeviceIdMap result is concatenated, one char per entry, into the
			// device map string that is sent.
			slotsPnl = new DeviceIdPanel(1);
			GridBagConstraints gbc_slotsPnl = new GridBagConstraints();
			gbc_slotsPnl.fill=GridBagConstraints.BOTH;
			gbc_slotsPnl.gridy = 0;
			gbc_slotsPnl.gridx = 0;
			gbc_slotsPnl.gridwidth=1;
			slotsPnl.setTitle(picker.getString("ui.title.slot"));
			slotsPnl.getTitleChooser().setText(picker.getString("ui.btn.selectall"));
			
			oltsPnl = new DeviceIdPanel(2);
			GridBagConstraints gbc_oltsPnl = new GridBagConstraints();
			gbc_oltsPnl.fill=GridBagConstraints.BOTH;
			gbc_oltsPnl.weightx=1;
			gbc_oltsPnl.gridy = 0;
			gbc_oltsPnl.gridx = 1;
			oltsPnl.setTitle(picker.getString(""));
			oltsPnl.getTitleChooser().setText(picker.getString("ui.btn.selectall"));
			
			
			// ONU selector; refresh fills it from the 16 chars that follow the slot and OLT chars
			// of operDeviceMap.
			onuPnl = new DeviceIdPanel(64);
			GridBagConstraints gbc_onuPnl = new GridBagConstraints();
			gbc_onuPnl.fill=GridBagConstraints.BOTH;
			gbc_onuPnl.weighty=1;
			gbc_onuPnl.weightx=1;
			gbc_onuPnl.gridwidth=2;
			gbc_onuPnl.gridy = 1;
			gbc_onuPnl.gridx = 0;
			onuPnl.setTitle("");
			onuPnl.getTitleChooser().setText(picker.getString("ui.btn.selectall"));
		}
		
		{
			// Progress row: a read-only upgradeStatus display next to a label, with the progress
			// bar underneath.
			JPanel panel = new JPanel();
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[]{0, 7};
			gbl_panel.rowHeights = new int[]{7};
			panel.setLayout(gbl_panel);
			panel.setBorder(new TitledBorder(null, "Progress", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.insets = new Insets(2, 2, 2, 2);
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridy = 3;
			gbc_panel.gridx = 0;
			cfgPane.add(panel, gbc_panel);
			{
				JLabel lblUpgradeStatus = new JLabel();
				lblUpgradeStatus.setText("Status");
				GridBagConstraints gbc_lblUpgradeStatus = new GridBagConstraints();
				gbc_lblUpgradeStatus.insets = new Insets(2, 2, 2, 2);
				gbc_lblUpgradeStatus.fill = GridBagConstraints.HORIZONTAL;
				gbc_lblUpgradeStatus.gridx = 0;
				gbc_lblUpgradeStatus.gridy = 0;
				panel.add(lblUpgradeStatus, gbc_lblUpgradeStatus);
			}
			{
				// Shows the upgradeStatus enum label; updateStatus sets its value and background
				// colour.
				MibNode stmib = MibsLoader.getMibNode("upgradeStatus", "IPPRODUCT-SYSTEM-MIB");
				txtStatus = new MibNodeOptionEditor(stmib, mibLoader);
				txtStatus.setEditable(false);
				txtStatus.setPreferredSize(new Dimension(120, 20));
				GridBagConstraints gbc_textArea = new GridBagConstraints();
				gbc_textArea.insets = new Insets(2, 2, 2, 2);
				gbc_textArea.anchor = GridBagConstraints.WEST;
				gbc_textArea.weightx = 1;
				gbc_textArea.gridy = 0;
				gbc_textArea.gridx = 1;
				panel.add(txtStatus, gbc_textArea);
			}
			{
				// Spans three columns under the status field; timer sets its value and text.
				progressBar = new JProgressBar();
				GridBagConstraints gbc_progressBar = new GridBagConstraints();
				gbc_progressBar.fill = GridBagConstraints.HORIZONTAL;
				gbc_progressBar.gridwidth = 3;
				gbc_progressBar.ipadx = 200;
				gbc_progressBar.insets = new Insets(2, 2, 2, 2);
				gbc_progressBar.weightx = 0;
				gbc_progressBar.gridy = 1;
				gbc_progressBar.gridx = 0;
				panel.add(progressBar, gbc_progressBar);
				
			}
		}
		
		{
			// Row of command buttons, each routed through actionPerformed by its action command.
			JPanel panel = new JPanel();
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[]{7, 7, 7, 7};
			panel.setLayout(gbl_panel);
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.weighty = 0;
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.insets = new Insets(2, 2, 2, 2);
			gbc_panel.gridy = 4;
			gbc_panel.gridx = 0;
			cfgPane.add(panel, gbc_panel);
			
			{
				JButton btnRefresh = new JButton();
				btnRefresh.setActionCommand(REFRESH);
				btnRefresh.addActionListener(this);
				btnRefresh.setMargin(new Insets(2, 2, 2, 2));
				btnRefresh.setPreferredSize(new Dimension(80, 24));
				btnRefresh.setText(picker.getString("ui.btn.refresh"));
				GridBagConstraints gbc_btnRefresh = new GridBagConstraints();
				gbc_btnRefresh.anchor = GridBagConstraints.NORTH;
				gbc_btnRefresh.insets = new Insets(2, 5, 2, 5);
				gbc_btnRefresh.gridy = 0;
				gbc_btnRefresh.gridx = 0;
				panel.add(btnRefresh, gbc_btnRefresh);
			}					
			{
				// Disabled until loadFile accepts a file.
				btnDownload = new JButton();
				btnDownload.setEnabled(false);
				btnDownload.setActionCommand(DOWNLOAD);
				btnDownload.addActionListener(this);
				btnDownload.setPreferredSize(new Dimension(130, 24));
				btnDownload.setMargin(new Insets(2, 2, 2, 2));
				btnDownload.setText(picker.getString("ui.btn.download"));
				GridBagConstraints gbc_btnDownload = new GridBagConstraints();
				gbc_btnDownload.anchor = GridBagConstraints.NORTH;
				gbc_btnDownload.gridx = 1;
				gbc_btnDownload.gridy = 0;
				gbc_btnDownload.insets = new Insets(2, 5, 2, 5);
				panel.add(btnDownload, gbc_btnDownload);
			}
			{
				// Disabled until loadFile accepts a file; disabled again when an upgrade starts.
				btnUpgrade = new JButton();
				btnUpgrade.setActionCommand(UPGRADE);
				btnUpgrade.setEnabled(false);
				btnUpgrade.addActionListener(this);
				btnUpgrade.setPreferredSize(new Dimension(80, 24));
				btnUpgrade.setMargin(new Insets(2, 2, 2, 2));
				btnUpgrade.setText(picker.getString("ui.btn.upgrade"));
				GridBagConstraints gbc_button = new GridBagConstraints();
				gbc_button.anchor = GridBagConstraints.NORTH;
				gbc_button.insets = new Insets(2, 5, 2, 5);
				gbc_button.gridy = 0;
				gbc_button.gridx = 2;
				panel.add(btnUpgrade, gbc_button);
			}
			{
				// Reboot command, routed to reboot.
				JButton btnReboot = new JButton();
				btnReboot.setActionCommand(REBOOT);
				btnReboot.addActionListener(this);
				btnReboot.setPreferredSize(new Dimension(80, 24));
				btnReboot.setMargin(new Insets(2, 2, 2, 2));
				btnReboot.setText(picker.getString("ui.btn.reboot"));
				GridBagConstraints gbc_btnReboot = new GridBagConstraints();
				gbc_btnReboot.anchor = GridBagConstraints.NORTH;
				gbc_btnReboot.insets = new Insets(2, 5, 2, 5);
				gbc_btnReboot.gridy = 0;
				gbc_btnReboot.gridx = 3;
			}
			{
				// Upload command, routed to upload.
				JButton btnUpload = new JButton();
				btnUpload.setActionCommand(UPLOAD);
				btnUpload.addActionListener(this);
				btnUpload.setPreferredSize(new Dimension(130, 24));
				btnUpload.setMargin(new Insets(2, 2, 2, 2));
				btnUpload.setText(picker.getString("ui.btn.upload"));
				GridBagConstraints gbc_btnUpload = new GridBagConstraints();
				gbc_btnUpload.anchor = GridBagConstraints.NORTH;
				gbc_btnUpload.insets = new Insets(2, 5, 2, 5);
				gbc_btnUpload.gridy = 0;
				gbc_btnUpload.gridx = 4;
			}
		}
	}
    
	/**
	 * Shows or hides selector panels based on the combo index. The slot panel is hidden at indices
	 * 0 and 8, and oltsPnl1 and onuPnl1 are shown only at index 2. slotsPnl is still null while
	 * the combo is being filled in createConfigPane, and the extra panels are null until
	 * checkOnuDeviceType runs, hence the null checks. For example, index 2 shows the slot panel,
	 * oltsPnl1 and onuPnl1, while onuPnl2 keeps its current visibility.
	 */
	protected void targetChange() {
		JComboBox cmbTarget = targetPane.getComboBoxTitleChooser();
		int idx = cmbTarget.getSelectedIndex();
		if(slotsPnl!=null){
			slotsPnl.setVisible(idx!=0&&idx!=8);
		}
        if(oltsPnl1!=null)
			oltsPnl1.setVisible(idx==2);
        if(onuPnl1!=null){
        	onuPnl1.setVisible(idx==2);
        }
	}

	
	
	/**
	 * Enables or disables the CRC label, field and button together, following the title checkbox.
	 */
	private void crcCheckChange() {
		boolean sel = crcPane.getCheckBoxTitleChooser().isSelected();
		lblCRCValue.setEnabled(sel);
		txtCrcValue.setEnabled(sel);
		btnCalculate.setEnabled(sel);
	}

	/**
	 * Empty: values are written only through the button actions.
	 */
	public void apply() {

	}
	
	/**
	 * Matches the event's command by reference against the constants. SEL_TARGET matches no
	 * branch, so combo selections do nothing here.
	 */
	public void actionPerformed(ActionEvent e) {
		if(CAL_CRC==e.getActionCommand())
			calcrc();
		else if(REFRESH==e.getActionCommand())
			refresh();
		else if(DOWNLOAD == e.getActionCommand())
			download();
		else if(UPLOAD == e.getActionCommand())
			upload();
		else if(REBOOT == e.getActionCommand())
			reboot();
		else if(UPGRADE == e.getActionCommand())
		{	
			// Only loadFile re-enables these two buttons, so another file must be loaded before
			// the next upgrade or download.
			btnUpgrade.setEnabled(false);
			btnDownload.setEnabled(false);
			upgrade();
		}
		else if(REF_ALLSTATUS == e.getActionCommand())
			queryStatus();
		else if(LOAD == e.getActionCommand())
			loadFile();
	}

	/**
	 * Kept between calls. If the chooser is cancelled, loadFile reads the previously chosen path
	 * again.
	 */
	private String oldFilePath = "";
	/**
	 * Lets the user choose a file and reads its first three bytes. It compares them with
	 * oltAppFlag and then onuAppFlag, and any other header selects index 2 and shows a warning. In
	 * the ONU branch it skips 19 bytes, reads a 4-byte device type and asks checkOnuDeviceType for
	 * matching online ONUs, enabling download and upgrade only if some are found.
	 */
	private void loadFile(){
		boolean btnEnable = false;
		char[] imageFlag = new char[]{};
		byte[] oltAppFlag = new byte[]{};
		byte[] onuAppFlag = new byte[]{};
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		int resultFile = fc.showOpenDialog(this);
		if(resultFile == JFileChooser.APPROVE_OPTION)
		{
			oldFilePath = fc.getSelectedFile().getPath();
			txtFilename.setText(fc.getSelectedFile().getName());
		}
	
		try
		{
			File file = new File(oldFilePath);
			DataInputStream din = new DataInputStream(new FileInputStream(file));
			// buf2 holds the three header bytes; buf3 is scratch space, and the device-type read
			// reuses its first four bytes.
			byte[] buf2 = new byte[3];
			byte[] buf3 = new byte[35];
			if(din.read(buf2, 0, 3) == 3)
			{
				if(Arrays.equals(buf2, oltAppFlag))
				{
					cmbTarget.setSelectedIndex(0);
					btnDownload.setEnabled(true);
					btnUpgrade.setEnabled(true);
				}
				else if(Arrays.equals(buf2, onuAppFlag))
				{
					cmbTarget.setSelectedIndex(1);
					try
					{
						// Reads the 19 bytes between the header and the device type into buf3; the
						// next read overwrites buf3[0..3] with the type bytes.
						din.read(buf3, 0, 19);
						// Worked example: type bytes 00 00 01 02 give (0<<24)+(0<<16)+(1<<8)+2 =
						// 258. The &0xff masks keep bytes of 0x80 and above from turning negative.
						if(din.read(buf3, 0, 4) == 4)
						{
						}
						// device type is stored big-endian in the next 4 bytes
						if(!checkOnuDeviceType(((buf3[0]&0xff)<<24)
								+ ((buf3[1]&0xff)<<16)
								+ ((buf3[2]&0xff)<<8)
								+ (buf3[3]&0xff)))
						{
							// No online ONU of this type was found: warn and return, leaving
							// download and upgrade disabled.
							MessageDialog.WarnBox(picker.getString("info.upgrade.onu"));
							return;
						}
						btnEnable = true;
					}
					catch(SnmpRWException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// Header matched neither flag.
					cmbTarget.setSelectedIndex(2);
					MessageDialog.WarnBox(picker.getString("info.upgrade.errorFile"));
					return ;
				}
			}
			din.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// The ONU branch enables the buttons here, after the stream is closed; the OLT branch
		// enables them directly.
		if(btnEnable)
		{
			btnDownload.setEnabled(true);
			btnUpgrade.setEnabled(true);
		}
	}
	/**
	 * Builds two lowercase hex digits per byte. Adding 0x100 and dropping the first char keeps a
	 * leading zero: 0x0A gives 266, then "10a", then "0a", and byte −1 gives 511, then "1ff", then
	 * "ff". An empty array gives an empty result.
	 */
	public static String getHexString(byte[] b)throws Exception{  
        String result ="";  
        for (int i = 0; i < b.length; i++) {  
		  result +=Integer.toString( (b[i] & 0xff) + 0x100, 16).substring(1);      
        }  
        return result;  
    }

	/**
	 * Disables the status refresh button and queues a job on the shared thread pool. The job
	 * queries the three status tables against target in turn, logging each result separately, so
	 * one failed table does not stop the others.
	 */
	private void queryStatus() {
		btnRefreshStatus.setEnabled(false);
		IWork work = new IWork() {
			
			@Override
			public String getWorkName() {
				return "refresh upgrade status";
			}
			
			@Override
			public void process() {
				try{
					String logpatt = picker.getString("log.query");
					// The log pattern takes a result text, a success word and the device path. On
					// failure the exception message fills the first slot and the second is left
					// empty.
					String log = logpatt;
					String ret="";
					String succ = picker.getString("log.success");
					
					try{	
						MibTableModel model = tblPonCard.getModel();
						model.query(target);
						log = String.format(logpatt, ret,succ, devNode.getStringPath()+"");
						LogListModel.operationLogModel().addLogger(log, false);
					}catch(SnmpRWException e){
						log = String.format(logpatt, e.getMessage(), "",
								devNode.getStringPath()+"");
						
						LogListModel.operationLogModel().addLogger(log, false);
					}
					try{
						MibTableModel model = tblPonIf.getModel();
						model.query(target);
						log = String.format(logpatt, ret,succ, devNode.getStringPath()+"");
						LogListModel.operationLogModel().addLogger(log, false);
					}catch(SnmpRWException e){
						log = String.format(logpatt, e.getMessage(), "",
								devNode.getStringPath()+"");
						LogListModel.operationLogModel().addLogger(log, false);
					}
					try{
						MibTableModel model = tblOnu.getModel();
						model.query(target);
						log = String.format(logpatt, ret,succ, devNode.getStringPath()+"");
						LogListModel.operationLogModel().addLogger(log, false);
					}catch(SnmpRWException e){
						log = String.format(logpatt, e.getMessage(), "",
								devNode.getStringPath()+"");
						LogListModel.operationLogModel().addLogger(log, false);
					}
				}finally{
					// In finally, so the button comes back even if a query throws an unchecked
					// exception.
					btnRefreshStatus.setEnabled(true);
				}
			}
		};
		// Runs the job off the calling thread, so the button handler returns at once.
		ThreadPoolFactory.applyWork(work);
	}

	/**
	 * Writes the FTP server, file name, target (combo index + 1), CRC flag, CRC value and the
	 * literal 2 to upgradeOperation in one set request. It logs success or failure from the error
	 * code, logs a DataException as failure, and then refreshes.
	 */
	private void upgrade() {
		String[] oid = new String[]{
				MibsLoader.getMibOid("ftpServerIp", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("ftpServerUserName", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("ftpServerUserPasswd", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("ftpOperFileName", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("ftpOperTarget", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("dwLoadFileCrcCheck", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("dwLoadFileCrcValue", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("upgradeOperation", "IPPRODUCT-SYSTEM-MIB") + ".0"
		};
		
		// Values are matched to these OIDs by position, so this list and the values array must
		// keep the same order.
		target.setObjectIDList(oid);
		String crcCheck;
		// 1 when the CRC checkbox is selected, otherwise 2; refresh reverses this by selecting the
		// box only for 1.
		if(crcPane.getCheckBoxTitleChooser().isSelected()){
			crcCheck="1";
		}else{
			crcCheck="2";
		}
		char[] slotmap = slotsPnl.getDeviceIdMap();
		char[] oltmap = oltsPnl.getDeviceIdMap();
        char[] onumap = onuPnl.getDeviceIdMap();
		String idmap = String.valueOf(slotmap)+String.valueOf(oltmap)+String.valueOf(onumap);
		// Example: combo index 1 is sent as "2" for ftpOperTarget.
		String[] values = new String[]{
				txtIp.getText(),   		
				txtUserName.getText(),
				txtPassword.getText(),
				txtFilename.getText(),  
				String.valueOf(targetPane.getComboBoxTitleChooser().getSelectedIndex() + 1), 
				crcCheck,
				txtCrcValue.getText(),
				"2"
		};
		try {
			target.snmpSetList(values);
			String log;
			// A non-zero error code means the device rejected the set, even though no exception
			// was thrown.
			if (target.getErrorCode()==0) {
				log = picker.getString("log.upgrade.ok");
				log = String.format(log, devNode.getStringPath());
				LogListModel.operationLogModel().addLogger(log);				
			} else {
				log = picker.getString("log.upgrade.fail");
				log = String.format(log, devNode.getStringPath());
				LogListModel.operationLogModel().addLogger(log);	
			}
		} catch (DataException e) {
			String log = picker.getString("log.upgrade.fail");
			log = String.format(log, devNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log);
		}
		// Runs after both success and failure, so the fields and status always show what the
		// device reports.
		refresh();
		
	}

	
	/**
	 * Writes the concatenated slot, OLT and ONU maps to operDeviceMap and the literal 3 to
	 * upgradeOperation; a DataException is ignored and refresh still runs.
	 */
	private void reboot() {
		
		String[] oid = new String[]{
				MibsLoader.getMibOid("operDeviceMap", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("upgradeOperation", "IPPRODUCT-SYSTEM-MIB") + ".0",
		};
		target.setObjectIDList(oid);
		char[] slotmap = slotsPnl.getDeviceIdMap();
		char[] oltmap = oltsPnl.getDeviceIdMap();
        char[] onumap = onuPnl.getDeviceIdMap();
        // Each char of every map becomes one char of the string sent, in slot, OLT, ONU order.
        String idmap = String.valueOf(slotmap)+String.valueOf(oltmap)+String.valueOf(onumap);
		String[] values = new String[]{
				idmap,
				"3"
		};
		try {
			target.snmpSetList(values);
		} catch (DataException e) {
			
		}
		refresh();
		
	}
	
	/**
	 * Same writes as upgrade, plus operDeviceMap, with the literal 4 sent to upgradeOperation. The
	 * outcome is printed to standard output, then the method waits one second and refreshes.
	 */
	private void upload() {
		String[] oid = new String[]{
				MibsLoader.getMibOid("ftpServerIp", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("ftpServerUserName", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("ftpServerUserPasswd", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("ftpOperFileName", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("ftpOperTarget", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("dwLoadFileCrcCheck", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("dwLoadFileCrcValue", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("operDeviceMap", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("upgradeOperation", "IPPRODUCT-SYSTEM-MIB") + ".0",
		};
		target.setObjectIDList(oid);
		String crcCheck;
		if(crcPane.getCheckBoxTitleChooser().isSelected()){
			crcCheck="1";
		}else{
			crcCheck="2";
		}
		
		// The slot part is a single char with code 1, not the digit '1'.
		char[] slotmap = {1};
		char[] oltmap = oltsPnl.getDeviceIdMap();
        char[] onumap = onuPnl.getDeviceIdMap();
        String idmap = String.valueOf(slotmap)+String.valueOf(oltmap)+String.valueOf(onumap);
        byte[] imagemap = idmap.getBytes();
        String[] values = new String[]{
				txtIp.getText(),   		
				txtUserName.getText(),
				txtPassword.getText(),
				txtFilename.getText(),  
				String.valueOf(targetPane.getComboBoxTitleChooser().getSelectedIndex() + 1), 
				crcCheck,
				txtCrcValue.getText(),
				idmap,
				"4"
		};
		try {
			target.snmpSetList(values);
			if (target.getErrorCode()==0) {
				System.out.print("upload ok");
			} else {
				System.out.print("upload false");
			}
		} catch (DataException e) {
			System.out.print(e);
		}
		// Blocks the calling thread, here the Swing event thread, for one second before reading
		// back; an interrupt only ends the wait early.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		refresh();
		
	}
	/**
	 * Walks the onuDeviceType and onuOnLineStatus columns. For each row whose status is 1 and
	 * whose type equals the argument, it takes the last two sub-ids of the row OID: a
	 * second-to-last of 1 or 2 picks the list, and the last sub-id is added. For example, an OID
	 * ending .1.5 adds 5 to oltList1 and one ending .2.17 adds 17 to oltList2. Non-empty lists
	 * become new panels in targetPane; the method returns true when any panel was built, and false
	 * on an SNMP error or exception.
	 */
	private boolean checkOnuDeviceType(long type) throws SnmpRWException{
		boolean checkFlag = false;
		List<Integer> oltList1 = new ArrayList<Integer>();
		List<Integer> oltList2 = new ArrayList<Integer>();
		List<Integer> ponList = new ArrayList<Integer>();
		try{
			List<String> oidlist = new ArrayList<String>();
	        oidlist.add(mo.getMibNode("onuDeviceType").toString());
	        oidlist.add(mo.getMibNode("onuOnLineStatus").toString());
	
	        String[] oids = oidlist.toArray(new String[oidlist.size()]);
	        target.setObjectIDList(oids);
			// Each row holds one binding per OID in list order, so [i][0] is the device type and
			// [i][1] is the online status.
			SnmpVarBind[][] values = target.snmpGetAllVariableBindings();
			if(target.getErrorCode()!=0)
				return false;
			if(values!=null){
				for(int i=0; i < values.length; i++){
					// A non-numeric value throws here; the outer catch then returns false, because
					// the panels are built only after the loop.
					if((Integer.parseInt(values[i][1].getVariable().toString()) == 1)&&
							Integer.parseInt(values[i][0].getVariable().toString()) == type )
					{
						int[] intArray = values[i][0].getObjectID().toIntArray();
						if(intArray[intArray.length-2]==1)
							oltList1.add(intArray[intArray.length-1]);
						else if(intArray[intArray.length-2]==2)
							oltList2.add(intArray[intArray.length-1]);
						
					}
				}	
			}
			
			if(oltList1.size()>0){
				ponList.add(1);
				// Each successful call assigns a new panel to the field, and download and
				// setChksStatus use whichever panel was assigned last.
				onuPnl1 = new DeviceIdPanel(64,oltList1);
				GridBagConstraints gbc_onuPnl = new GridBagConstraints();
				gbc_onuPnl.fill=GridBagConstraints.BOTH;
				gbc_onuPnl.weighty=1;
				gbc_onuPnl.weightx=1;
				gbc_onuPnl.gridwidth=2;
				gbc_onuPnl.gridy = 1;
				gbc_onuPnl.gridx = 0;
				targetPane.getContentPnl().add(onuPnl1, gbc_onuPnl);
				onuPnl1.setTitle("");
				checkFlag = true;
			}
			if(oltList2.size()>0){
				ponList.add(2);
				onuPnl2 = new DeviceIdPanel(64,oltList2);
				GridBagConstraints gbc_onuPnl2 = new GridBagConstraints();
				gbc_onuPnl2.fill=GridBagConstraints.BOTH;
				gbc_onuPnl2.weighty=1;
				gbc_onuPnl2.weightx=1;
				gbc_onuPnl2.gridwidth=2;
				gbc_onuPnl2.gridy = 2;
				gbc_onuPnl2.gridx = 0;
				targetPane.getContentPnl().add(onuPnl2, gbc_onuPnl2);
				onuPnl2.setTitle("");
				checkFlag = true;
			}

			// Holds 1 and/or 2, the groups in which matching ONUs were found.
			if(ponList.size()>0){
				oltsPnl1 = new DeviceIdPanel(2,ponList);
				GridBagConstraints gbc_oltsPnl1 = new GridBagConstraints();
				gbc_oltsPnl1.fill=GridBagConstraints.BOTH;
				gbc_oltsPnl1.weightx=1;
				gbc_oltsPnl1.gridy = 0;
				gbc_oltsPnl1.gridx = 1;
				targetPane.getContentPnl().add(oltsPnl1, gbc_oltsPnl1);
				oltsPnl1.setTitle(picker.getString(""));
				checkFlag = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return checkFlag;
	}
	/**
	 * Writes the FTP fields, target, device map and the literal 1 to upgradeOperation. It logs the
	 * outcome with the selected target label and, on success, waits 10 ms and refreshes.
	 */
	private void download() {
		if(!JudgeString.isIpaddress(txtIp.getText())){
			
		}
		String[] oid = new String[]{
				MibsLoader.getMibOid("ftpServerIp", "IPPRODUCT-SYSTEM-MIB") + ".0",		//serverIp
				MibsLoader.getMibOid("ftpServerUserName", "IPPRODUCT-SYSTEM-MIB") + ".0",		//ftpserverUser
				MibsLoader.getMibOid("ftpServerUserPasswd", "IPPRODUCT-SYSTEM-MIB") + ".0",		//ftpPassword
				MibsLoader.getMibOid("ftpOperFileName", "IPPRODUCT-SYSTEM-MIB") + ".0",		//updateFile
				MibsLoader.getMibOid("ftpOperTarget", "IPPRODUCT-SYSTEM-MIB") + ".0",
				MibsLoader.getMibOid("operDeviceMap", "IPPRODUCT-SYSTEM-MIB") + ".0",		//updateMap
				MibsLoader.getMibOid("upgradeOperation", "IPPRODUCT-SYSTEM-MIB") + ".0"
		};
		target.setObjectIDList(oid);
		// device map: fixed slot byte, then OLT and ONU maps, zero-filled when a panel is absent
		char[] slotmap = {1};
		String idmap = String.valueOf(slotmap);
		if(oltsPnl1!=null){
			char[] oltmap = oltsPnl1.getDeviceIdMap();
			idmap += String.valueOf(oltmap);
		}else{
			// A new char array holds zero chars, so an absent panel adds that many NUL chars to
			// the map.
			char[] c = new char[2];
			idmap += String.valueOf(c);
		}
		
        if(onuPnl1!=null){
	        char[] onumap = onuPnl1.getDeviceIdMap();
	        idmap += String.valueOf(onumap);
        }else{
        	char[] c = new char[8];
        	idmap += String.valueOf(c);
        }
        
        if(onuPnl2!=null){
	       char[] onumap1 = onuPnl2.getDeviceIdMap();
	       idmap += String.valueOf(onumap1);
	    }else{
	    	char[] c = new char[8];
	    	idmap += String.valueOf(c);
	    }
		String[] values = new String[]{
				txtIp.getText(),   		//serverIp
				txtUserName.getText(),	//ftpserverUser
				txtPassword.getText(),	//ftpPassword
				txtFilename.getText(),  //updateFile
				String.valueOf(targetPane.getComboBoxTitleChooser().getSelectedIndex() + 1), 
				idmap,
				"1"	,
		};
		// A DataException is printed, and the error code is still checked below to pick the log
		// text.
		try {
			target.snmpSetList(values);
		} catch (DataException e) {
			System.out.println(e);
			System.out.println(target.getErrorString());
		}
		String log;
		log = picker.getString("log.olt.downloadImage");
		// The log pattern receives the selected target label.
		log = String.format(log, targetPane.getComboBoxTitleChooser().getSelectedItem().toString());
		if (target.getErrorCode()==0) {
			log += " " + picker.getString("ui.optret.success" )+ "\n";
			LogListModel.operationLogModel().addLogger(log);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			refresh();
		} else {
			log += " " + picker.getString("ui.optret.fail")+ "\n";
			LogListModel.operationLogModel().addLogger(log + target.getErrorString());
		}
		
	}
	
	/**
	 * Lets the user choose a file from the home path, shows its name and computes its CRC under a
	 * wait cursor. The CRC is shown as uppercase hex with no zero padding, so 0x0000ABCD is shown
	 * as "ABCD". A cancelled dialog changes nothing.
	 */
	private void calcrc() {
		JFileChooser dialog = new JFileChooser(FilePicker.getHomePath());
		dialog.setDialogTitle("Open");
		dialog.setDialogType(JFileChooser.OPEN_DIALOG);
		dialog.setSize(150, 200);
		if (dialog.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File selectFile = dialog.getSelectedFile();
		try {
			txtFilename.setText(selectFile.getName());
			this.revalidate();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			long crc = CRC.getFileCRCCode(selectFile);
			setCursor(Cursor.getDefaultCursor());
			txtCrcValue.setText(Long.toHexString(crc).toUpperCase());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the eight transfer scalars and fills the form: the combo gets value − 1, and the CRC
	 * box is selected when the flag is 1. operDeviceMap is split so that char 0 goes to the slots,
	 * char 1 to the OLTs and chars 2–17 to the ONUs; a map shorter than 18 chars makes arraycopy
	 * throw. The status is re-read even when the scalar read fails.
	 */
	public void refresh() {
		String[] oid = new String[]{
				MibsLoader.getMibOid("ftpServerIp", "IPPRODUCT-SYSTEM-MIB") + ".0",		//serverIp
				MibsLoader.getMibOid("ftpServerUserName", "IPPRODUCT-SYSTEM-MIB") + ".0",		//ftpserverUser
				MibsLoader.getMibOid("ftpServerUserPasswd", "IPPRODUCT-SYSTEM-MIB") + ".0",		//ftpPassword
				MibsLoader.getMibOid("ftpOperFileName", "IPPRODUCT-SYSTEM-MIB") + ".0",		//updateFile
				MibsLoader.getMibOid("ftpOperTarget", "IPPRODUCT-SYSTEM-MIB") + ".0",		//targetDevice
				MibsLoader.getMibOid("dwLoadFileCrcCheck", "IPPRODUCT-SYSTEM-MIB") + ".0",		
				MibsLoader.getMibOid("dwLoadFileCrcValue", "IPPRODUCT-SYSTEM-MIB") + ".0",			//crcValue
				MibsLoader.getMibOid("operDeviceMap", "IPPRODUCT-SYSTEM-MIB") + ".0",		//updateMap
		};
		target.setObjectIDList(oid);
		SnmpVar[] vars = target.snmpGetVariables();
		if (target.getErrorCode() == 0  && vars!=null) {
			txtIp.setText(vars[0].toString());
			txtUserName.setText(vars[1].toString());
			txtPassword.setText(vars[2].toString());
			txtFilename.setText(vars[3].toString());
			// Assumes these two variables decode to Integer; any other type throws
			// ClassCastException.
			int targetIndex = (Integer)vars[4].toValue();
			targetPane.getComboBoxTitleChooser().setSelectedIndex(targetIndex-1);
			int chkCrc = (Integer)vars[5].toValue();
			crcPane.getCheckBoxTitleChooser().setSelected(chkCrc==1);
			txtCrcValue.setText(vars[6].toString());
			char[] idmap = vars[7].toString().toCharArray();
			char[] slotmap = new char []{ idmap[0]};
	        slotsPnl.setDeviceIdMap(slotmap);
	        char[] oltmap = new char []{ idmap[1]};
	        oltsPnl.setDeviceIdMap(oltmap);
	        char[] onumap = new char [16];
	        System.arraycopy(idmap, 2, onumap, 0, 16);
	        onuPnl.setDeviceIdMap(onumap);
		}
		refreshStatus();
		
	}

	/**
	 * Reads upgradeStatus on its own and updates the display only when the read succeeds.
	 */
	protected void refreshStatus() {
		String oid = MibsLoader.getMibOid("upgradeStatus", "IPPRODUCT-SYSTEM-MIB") + ".0";
		target.setObjectID(oid);
		SnmpVar v = target.snmpGetVariable();
		if (v!=null && target.getErrorCode() == 0) {
			updateStatus(v);
		}
		
	}

	/**
	 * Shows the status and colours it: 1, 2, 4 and 7 are red, 5 and 8 green, 3 and 6 orange, and
	 * any other value keeps the previous colour. Statuses 3, 6 and 9 set transmiting, so 9, for
	 * example, leaves the colour as it was but starts progress polling.
	 */
	protected void updateStatus(SnmpVar v) {
		txtStatus.setSnmpValue(v);
		
		int st = (Integer) v.toValue();
		if (st==1 ||st==2 || st==4 || st==7)
			txtStatus.setBackground(Color.red);
		else if (st==5 || st==8)
			txtStatus.setBackground(Color.green);
		else if (st==3 || st==6)
			txtStatus.setBackground(Color.orange);
		transmiting = (st==3 || st==9 || st==6); 
		if (transmiting){
			// Turns on painting of the "NN%" text that timer writes.
			progressBar.setStringPainted(true);
			
		}
	}

	/**
	 * Points the shared target at the node's IP, with its set timeout and read and write
	 * communities; this must happen before any button action or refresh.
	 */
	public void setDevice(BasicDeviceTreeNode device, SnmpTarget target) {
		this.target = target;
		devNode = device;
		target.setTargetHost(devNode.getNodeInfo().getIp());
		target.setTimeout(devNode.getNodeInfo().getSetTimeout());
		target.setCommunity(devNode.getNodeInfo().getReadComm());
		target.setWriteCommunity(devNode.getNodeInfo().getWriteComm());
	}

	/* (non-Javadoc)
	 * @see com.bravimex.ems.client.plugin.IUpgradePanel#timer()
	 */
	public void timer() {
		// While transmiting, each tick reads status, progress and the two device maps. A progress
		// of 42 sets the bar to 42 and its text to "42%". updateStatus can clear the flag, so the
		// next tick resets the bar. Any exception is swallowed, so a failed poll only skips that
		// tick.
		try{
			if (transmiting){
				String[] oids = new String[] {
					MibsLoader.getMibOid("upgradeStatus", "IPPRODUCT-SYSTEM-MIB") + ".0",
					MibsLoader.getMibOid("ftpProgress", "IPPRODUCT-SYSTEM-MIB") + ".0",
					MibsLoader.getMibOid("upgradeDeviceMap", "IPPRODUCT-SYSTEM-MIB") + ".0",	
					MibsLoader.getMibOid("upgradeIngMap", "IPPRODUCT-SYSTEM-MIB") + ".0",	
					};
				target.setObjectIDList(oids);
				SnmpVar[] vars = target.snmpGetVariables();
				if (target.getErrorCode() == 0 && vars!=null) {
					int progress = (Integer)vars[1].toValue();
					progressBar.setValue(progress);
					progressBar.setString(progress+"%");
					updateStatus(vars[0]);
					//device
					char[] devicemap = vars[2].toString().toCharArray();
					char[] deviceIngmap = vars[3].toString().toCharArray();
					setChksStatus(devicemap,deviceIngmap);
				}	
			} else {
				// Not transmitting: clear the bar's value and text.
				progressBar.setValue(0);
				progressBar.setStringPainted(false);
				progressBar.setString(null);
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Colours the first 8 chars of devicemap green on onuPnl1 and the next 8 on onuPnl2. Char 1 of
	 * deviceIngmap picks the panel, code 1 for onuPnl1 and code 2 for onuPnl2, and char 2 is shown
	 * there in orange; for example, codes {x, 2, y} mark y on onuPnl2. Maps that are too short
	 * make arraycopy throw, and the timer's catch swallows it.
	 */
	private void setChksStatus(char[] devicemap,char[] deviceIngmap){		
		if(onuPnl1!=null){
			char[] onumap = new char[8];
			System.arraycopy(devicemap, 0, onumap, 0, 8);
			onuPnl1.setDeviceIdMapColor(onumap, Color.green, "");
		}
		if(onuPnl2!=null){
			char[] onumap1 = new char[8];
			System.arraycopy(devicemap, 8, onumap1, 0, 8);
			onuPnl2.setDeviceIdMapColor(onumap1, Color.green, "");
		}
		
		char[] onumap2 = new char[1];
		System.arraycopy(deviceIngmap, 2, onumap2, 0, 1);
		if(deviceIngmap[1]=='\001'&&onuPnl1!=null){
			onuPnl1.setDeviceIdMapColor2(onumap2, Color.orange, "");
		}else if(deviceIngmap[1]=='\002'&&onuPnl2!=null){
			onuPnl2.setDeviceIdMapColor2(onumap2, Color.orange, "");
		}
			
	}
	
}
