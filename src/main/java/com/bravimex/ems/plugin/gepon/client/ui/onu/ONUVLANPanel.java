/*
 * Provides a Swing panel that reads and writes one ONU port's VLAN configuration over SNMP. The
 * poll method GETs a single encoded value, decodes it into ONUVLANData and ONUVLANTrunkData, and
 * fills the mode combo box, priority and VID spinners and the two tag tables. Each edit (set, add
 * row, delete row) changes the shared ONUVLANData, encodes all of it and SETs it back. Most edits
 * then poll again to show what the device now holds. setNode must run before any SNMP call,
 * because it binds the target to the ONU's OLT and picks the port that forms the last OID index.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.frames.MessageDialog;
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
import com.bravimex.ems.resource.MibOperationsFactory;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Acts as the poll target, the listener for its own buttons, and a holder of the EPON MIB
 * constants.
 */
public class ONUVLANPanel extends JPanel implements IPoll,ActionListener,
EPonMibConstants{
	private static final Logger logger = Logger.getLogger(ONUVLANPanel.class);
	private static final long serialVersionUID = 1L;
	/**字符路径解释器 */
	private static final StrPicker picker = StrPicker.instance();
	/** OidName 翻译对象 */
	private final static MibOperations mo = MibOperationsFactory
			.createMibOptions();
	/** 标号管理器 */
	private final static MibsLoader mibsloader = new MibsLoader(EPonMNPicker
			.instance());
	//刷新
	private static final String Refresh="Refresh";
	//设置
	private static final String Set="Set";
	private JButton jBtnRefresh = null;
	private JButton jBtnSet = null;
	/**
	 * The ONU being edited; null until setNode supplies one, and every SNMP path dereferences it.
	 */
	private ONUTreeNode onunode=null;
	/**
	 * Last index of every OID built by getTableNodeOID; it starts at "1" and changes when a port
	 * is picked in comboPort.
	 */
	private String ONUPortID="1";
	/**
	 * The one SNMP session shared by all reads and writes; each call sets its object ID just
	 * before the GET or SET, so the order of those two steps matters.
	 */
	private SnmpTarget target = null;
	/**
	 * Grid cell reserved for the port combo box, saved when the up panel is built and used later
	 * by setNode.
	 */
	private GridBagConstraints comboPortConstraints = null;
	//main display panel
	private JPanel jDisplayPanel = null;
	private JPanel upPanel = null;
	private JLabel jLabel = null;
	private JLabel lblOnuPort=null;
	private JPanel jBtnPanel = null;
	private JComboBox comboPort=null;
	//增加
	private static final String Add1= "Add1";
	//删除
	private static final String Delete1 = "Delete1";
	//增加
	private static final String Add2= "Add2";
	//删除
	private static final String Delete2 = "Delete2";
	
	/**
	 * Items are, in index order, Transparent, Tag, Translate and Trunk; index 3 maps to device
	 * mode 4 and the other indexes map to themselves.
	 */
	private JComboBox comboVlanMode;
	private JButton jBtnAdd1 = null;
	private JButton jBtnDel1 = null;
	private JButton jBtnAdd2 = null;
	private JButton jBtnDel2 = null;
	//1:1 vlan table
	private ONUVLANData  vlanDatas = new ONUVLANData();
	//N:1 vlan table
	private ONUVLANTrunkData  vlanTrunkDatas = new ONUVLANTrunkData();
		
	private JPanel jMainPanel = null;
	private JPanel jVlanPanel = null;
	private JPanel jVlanPanel1 = null;
	private JPanel jVlanTablePanel1 = null;
	private JScrollPane scrollPane1 = null;
	private JTable vlanTable1;
	private JPanel jVlanTablePanel2 = null;
	private JScrollPane scrollPane2 = null;
	private JTable vlanTable2;
	private JLabel lblPri = null;
	public  JSpinner spiPri = null; //填入Pri
	private JLabel lblVid = null;
	public  JSpinner spiVid = null; //填入VLAN id
	
	/**
	 * This is the default constructor
	 */
	public ONUVLANPanel() {
		super();
		// Builds the whole component tree at once, because fucSetVisible and the button getters
		// expect those fields to be non-null.
		initialize();
		
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Connection settings that don't depend on the device; host, communities and timeout are
		// filled in later by setNode.
		target = new SnmpTarget();
		target.setSnmpVersion(1);
		target.setMibOperations(mo);
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(655, 504));
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
		// The display panel must be built before fucSetVisible runs, since that method
		// dereferences the table panels, buttons and spinners it creates.
		add(getJDisplayPanel(), BorderLayout.CENTER);
		add(getJBtnPanel(), BorderLayout.SOUTH);
		fucSetVisible(vlanDatas.getVlanMode());
		this.setBorder(BorderFactory
				.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 5, 5, 5), BorderFactory
						.createEtchedBorder(EtchedBorder.LOWERED)));
	}
	
	@Override
	public void initRight() {
		// The add, delete and set buttons stay enabled for any right level except 3.
		int right = Application.getCurrentRight();
		jBtnAdd1.setEnabled(right != 3);
		jBtnDel1.setEnabled(right != 3);
		jBtnAdd2.setEnabled(right != 3);
		jBtnDel2.setEnabled(right != 3);
		jBtnSet.setEnabled(right != 3);
	}
	
	/**
	 * This method initializes jDisplayPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJDisplayPanel() {
		// Row 0 holds the port selector strip; row 1 holds the VLAN area, which gets all extra
		// width and height through its weights of 1.0.
		if (null == jDisplayPanel) {
			GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
			gridBagConstraints_1.gridx = 0;
			gridBagConstraints_1.fill = GridBagConstraints.BOTH;
			gridBagConstraints_1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints_1.gridy = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.anchor = GridBagConstraints.SOUTHWEST;
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.weighty = 1.0D;
			gridBagConstraints3.gridy = 1;
			jDisplayPanel = new JPanel();
			jDisplayPanel.setLayout(new GridBagLayout());
			jDisplayPanel.add(getUpPanel(), gridBagConstraints_1);
			jDisplayPanel.add(getJMainPanel(), gridBagConstraints3);
		}
		return jDisplayPanel;
	}
	/**
	 * This method initializes jMainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJMainPanel() {
		if (null == jMainPanel) {
			jMainPanel = new JPanel();
			jMainPanel.setLayout(new BorderLayout());
			jMainPanel.add(getJIGMPPanel(), BorderLayout.CENTER);
		}
		return jMainPanel;
	}
	/**
	 * This method initializes jVlanPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJIGMPPanel() {
		if (null == jVlanPanel) {
			GridBagConstraints gridBagConstraints_V = new GridBagConstraints();
			gridBagConstraints_V.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints_V.fill = GridBagConstraints.BOTH;
			gridBagConstraints_V.weighty = 1.0D;
			gridBagConstraints_V.gridx = 0;
			gridBagConstraints_V.gridy = 0;
			gridBagConstraints_V.insets = new Insets(10, 7, 10, 10);
			gridBagConstraints_V.weightx = 1.0D;
			jVlanPanel = new JPanel();
			jVlanPanel.setLayout(new GridBagLayout());
			jVlanPanel.add(getJVlanPanel1(), gridBagConstraints_V);
		}
		return jVlanPanel;
	}
	/**
	 * This method initializes jVlanPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJVlanPanel1() {
		if (null == jVlanPanel1) {
			jVlanPanel1 = new JPanel();
			GridBagLayout gridBagLayout_1 = new GridBagLayout();
			jVlanPanel1.setLayout(gridBagLayout_1);
			// The group title comes from the localized string table, in bold 12-point Dialog type.
			jVlanPanel1.setBorder(BorderFactory.createTitledBorder(null, picker
					.getString("ui.title.vlanconfig"),
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", 1, 12), new Color(51, 51, 51)));
			// Row 0 holds the mode label and combo box; row 1 holds the Pri and Vid label-spinner
			// pairs in columns 0 to 3.
			JPanel panelCond = new JPanel();
			GridBagLayout gridBagLayout_Cond = new GridBagLayout();
			gridBagLayout_Cond.rowHeights= new int [] {0, 7};
			gridBagLayout_Cond.columnWidths = new int [] {0, 7, 7, 7};
			panelCond.setLayout(gridBagLayout_Cond);			

			GridBagConstraints gridBagConstraints_Cond = new GridBagConstraints();
			gridBagConstraints_Cond.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_Cond.anchor = GridBagConstraints.NORTH;
			gridBagConstraints_Cond.fill = GridBagConstraints.BOTH;
			gridBagConstraints_Cond.weightx = 1.0D;
			gridBagConstraints_Cond.gridy = 0;
			gridBagConstraints_Cond.gridx = 0;

			JLabel lblVLANMode = new JLabel();
			lblVLANMode.setText(picker.getString("ui.label.vlanmode"));
			GridBagConstraints gridBagConstraints_cond1 = new GridBagConstraints();
			gridBagConstraints_cond1.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_cond1.fill = GridBagConstraints.BOTH;
			gridBagConstraints_cond1.gridy = 0;
			gridBagConstraints_cond1.gridx = 0;
			panelCond.add(lblVLANMode, gridBagConstraints_cond1);

			GridBagConstraints gridBagConstraints_cond2 = new GridBagConstraints();
			gridBagConstraints_cond2.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_cond2.fill = GridBagConstraints.BOTH;
			gridBagConstraints_cond2.gridy = 0;
			gridBagConstraints_cond2.gridx = 1;
			gridBagConstraints_cond2.weightx = 1.0D;
			panelCond.add(getcomboVlanMode(), gridBagConstraints_cond2);
			
			lblPri = new JLabel();
			lblPri.setText("Pri");
			GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
			gridBagConstraints_3.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_3.fill = GridBagConstraints.BOTH;
			gridBagConstraints_3.gridy = 1;
			gridBagConstraints_3.gridx = 0;
			panelCond.add(lblPri, gridBagConstraints_3);
			
			spiPri = createSpiPri();
			GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
			gridBagConstraints_4.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_4.fill = GridBagConstraints.BOTH;
			gridBagConstraints_4.gridy = 1;
			gridBagConstraints_4.gridx = 1;
			gridBagConstraints_4.weightx = 1.0D;
			panelCond.add(spiPri, gridBagConstraints_4);
			
			lblVid = new JLabel();
			lblVid.setText("Vid");
			GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
			gridBagConstraints_5.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_5.fill = GridBagConstraints.BOTH;
			gridBagConstraints_5.gridy = 1;
			gridBagConstraints_5.gridx = 2;
			panelCond.add(lblVid, gridBagConstraints_5);
			
			spiVid = createSpiVid();
			GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
			gridBagConstraints_6.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_6.fill = GridBagConstraints.BOTH;
			gridBagConstraints_6.gridy = 1;
			gridBagConstraints_6.gridx = 3;
			gridBagConstraints_6.weightx = 1.0D;
			panelCond.add(spiVid, gridBagConstraints_6);
			
			jVlanPanel1.add(panelCond, gridBagConstraints_Cond);
			
			// Panel for the 1:1 table in row 2 of the VLAN group; fucSetVisible shows it only in
			// mode 2.
			jVlanTablePanel1 = new JPanel();
			jVlanTablePanel1.setLayout(new GridBagLayout());
			// This constraint object is reused for the second table panel; GridBagLayout keeps its
			// own copy on each add, so the reuse is harmless.
			GridBagConstraints gridBagConstraints_table = new GridBagConstraints();
			gridBagConstraints_table.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_table.fill = GridBagConstraints.BOTH;
			gridBagConstraints_table.weighty = 1.0D;
			gridBagConstraints_table.gridy = 2;
			gridBagConstraints_table.gridx = 0;
			gridBagConstraints_table.weightx = 1.0D;
			jVlanPanel1.add(jVlanTablePanel1, gridBagConstraints_table);
			scrollPane1 = new JScrollPane();

			// Sits in column 2, row 1 of the table panel; ipady adds 18 pixels to the scroll
			// pane's minimum height.
			GridBagConstraints gridBagConstraints_scroll = new GridBagConstraints();
			gridBagConstraints_scroll.weighty = 1.0D;
			gridBagConstraints_scroll.weightx = 1.0D;
			gridBagConstraints_scroll.fill = GridBagConstraints.BOTH;
			gridBagConstraints_scroll.gridy = 1;
			gridBagConstraints_scroll.gridx = 2;
			gridBagConstraints_scroll.ipady = 18;
			gridBagConstraints_scroll.insets = new Insets(2, 2, 2, 2);
			jVlanTablePanel1.add(scrollPane1, gridBagConstraints_scroll);
			
			// the button panels share the condition panel's layout
			JPanel panelBtn1 = new JPanel();
			panelBtn1.setLayout(gridBagLayout_Cond);
			GridBagConstraints gridBagConstraints_Btn1 = new GridBagConstraints();
			gridBagConstraints_Btn1.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_Btn1.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints_Btn1.fill = GridBagConstraints.BOTH;
			gridBagConstraints_Btn1.weightx = 1.0D;
			gridBagConstraints_Btn1.gridy = 3;
			gridBagConstraints_Btn1.gridx = 0;
			
			GridBagConstraints gridBagConstraints_Btn1_1 = new GridBagConstraints();
			gridBagConstraints_Btn1_1.gridy = 0;
			gridBagConstraints_Btn1_1.gridx = 0;
			gridBagConstraints_Btn1_1.insets = new Insets(5, 5, 5, 5);			
			GridBagConstraints gridBagConstraints_Btn1_2 = new GridBagConstraints();
			gridBagConstraints_Btn1_2.gridy = 0;
			gridBagConstraints_Btn1_2.gridx = 1;
			gridBagConstraints_Btn1_2.insets = new Insets(5, 5, 5, 5);		
			panelBtn1.add(getJBtnAdd1(), gridBagConstraints_Btn1_1);
			panelBtn1.add(getJBtnDel1(), gridBagConstraints_Btn1_2);			
			jVlanPanel1.add(panelBtn1, gridBagConstraints_Btn1);
			
			// The table reads its rows straight from vlanDatas, so changes to that model show up
			// here.
			vlanTable1 = new JTable(vlanDatas);
			scrollPane1.setViewportView(vlanTable1);			
			jVlanTablePanel2 = new JPanel();
			jVlanTablePanel2.setLayout(new GridBagLayout());
			// Uses the same row-2 cell as the 1:1 table panel; the two overlap, and fucSetVisible
			// keeps at most one of them visible.
			jVlanPanel1.add(jVlanTablePanel2, gridBagConstraints_table);
			scrollPane2 = new JScrollPane();
			jVlanTablePanel2.add(scrollPane2, gridBagConstraints_scroll);
			
			JPanel panelBtn2 = new JPanel();
			panelBtn2.setLayout(gridBagLayout_Cond);
			GridBagConstraints gridBagConstraints_Btn2 = new GridBagConstraints();
			gridBagConstraints_Btn2.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_Btn2.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints_Btn2.fill = GridBagConstraints.BOTH;
			gridBagConstraints_Btn2.weightx = 1.0D;
			gridBagConstraints_Btn2.gridy = 4;
			gridBagConstraints_Btn2.gridx = 0;
			
			
			panelBtn2.add(getJBtnAdd2(), gridBagConstraints_Btn1_1);
			panelBtn2.add(getJBtnDel2(), gridBagConstraints_Btn1_2);
			jVlanPanel1.add(panelBtn2, gridBagConstraints_Btn2);
			// The trunk table shows vlanTrunkDatas, which poll refills. The add and delete
			// handlers for this table edit the trunk tag list inside vlanDatas instead.
			vlanTable2 = new JTable(vlanTrunkDatas);
			scrollPane2.setViewportView(vlanTable2);
			
		}
		return jVlanPanel1;
	}
	/**
	 * This method initializes jBtnAdd1
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnAdd1() {
		if (null == jBtnAdd1) {
			jBtnAdd1 = new JButton();
			jBtnAdd1.setPreferredSize(new Dimension(80, 24));
			jBtnAdd1.setText(picker
					.getString("ui.btn.add"));
			// actionPerformed tells the four table buttons apart by these command strings, not by
			// the button objects.
			jBtnAdd1.setActionCommand(Add1);
			jBtnAdd1.addActionListener(this);
		}
		return jBtnAdd1;
	}
	/**
	 * This method initializes jBtnDel1
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnDel1() {
		if (null == jBtnDel1) {
			jBtnDel1 = new JButton();
			jBtnDel1.setPreferredSize(new Dimension(80, 24));
			jBtnDel1.setText(picker
					.getString("ui.btn.del"));
			jBtnDel1.addActionListener(this);
			jBtnDel1.setActionCommand(Delete1);
		}
		return jBtnDel1;
	}
	/**
	 * This method initializes jBtnAdd2
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnAdd2() {
		if (null == jBtnAdd2) {
			jBtnAdd2 = new JButton();
			jBtnAdd2.setPreferredSize(new Dimension(80, 24));
			jBtnAdd2.setText(picker
					.getString("ui.btn.add"));
			jBtnAdd2.setActionCommand(Add2);
			jBtnAdd2.addActionListener(this);
		}
		return jBtnAdd2;
	}
	/**
	 * This method initializes jBtnDel2
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnDel2() {
		if (null == jBtnDel2) {
			jBtnDel2 = new JButton();
			jBtnDel2.setPreferredSize(new Dimension(80, 24));
			jBtnDel2.setText(picker
					.getString("ui.btn.del"));
			jBtnDel2.addActionListener(this);
			jBtnDel2.setActionCommand(Delete2);
		}
		return jBtnDel2;
	}

	/**
	 * This method initializes jBtnPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJBtnPanel() {
		// Refresh and Set sit side by side in one row, with 20-pixel gaps on the left and right.
		if (null == jBtnPanel) {
			GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
			gridBagConstraints_2.gridx = 0;
			gridBagConstraints_2.insets = new Insets(5, 20, 5, 20);
			gridBagConstraints_2.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new Insets(5, 20, 5, 20);
			gridBagConstraints2.gridy = 0;
			jBtnPanel = new JPanel();
			jBtnPanel.setLayout(new GridBagLayout());
			jBtnPanel.add(getJBtnRefresh(), gridBagConstraints_2);
			jBtnPanel.add(getJBtnSet(), gridBagConstraints2);
		}
		return jBtnPanel;
	}
	
	/**
	 * This method initializes upPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getUpPanel() {
		if (null == upPanel) {
			GridBagConstraints gb_lblOnuPort = new GridBagConstraints();
			gb_lblOnuPort.gridx = 0;
			gb_lblOnuPort.insets = new Insets(5, 2, 5, 5);
			gb_lblOnuPort.weightx = 0.0D;
			gb_lblOnuPort.fill = GridBagConstraints.HORIZONTAL;
			gb_lblOnuPort.gridy = 0;
			
			GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
			gridBagConstraints_3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_3.gridx = 1;
			gridBagConstraints_3.gridy = 0;
			gridBagConstraints_3.insets = new Insets(5, 2, 5, 5);
			gridBagConstraints_3.weightx = 0.6D;
			
			// Labels the port combo box that setNode later places in column 1.
			lblOnuPort = new JLabel();
			lblOnuPort.setText(picker.getString("ui.button.onuportnum"));
			
			GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
			gridBagConstraints_4.gridx = 2;
			gridBagConstraints_4.weightx = 1.0D;
			gridBagConstraints_4.fill = GridBagConstraints.BOTH;
			gridBagConstraints_4.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText("");
			upPanel = new JPanel();
			upPanel.setLayout(new GridBagLayout());
			// The empty label in column 2 takes the spare width (weightx 1.0), which pushes the
			// port label and combo box to the left.
			upPanel.add(jLabel, gridBagConstraints_4);
			upPanel.add(lblOnuPort, gb_lblOnuPort);
			// the port combo box is added in setNode, once the node is known
			this.comboPortConstraints = gridBagConstraints_3;
		}
		return upPanel;
	}
	/**
	 * This method initializes jBtnRefresh
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnRefresh() {
		// A Refresh click goes through actionPerformed to poll.
		if (null == jBtnRefresh) {
			jBtnRefresh = new JButton();
			jBtnRefresh.setPreferredSize(new Dimension(88, 24));
			jBtnRefresh.setMargin(new Insets(2, 2, 2, 2));
			jBtnRefresh.setText(picker
					.getString("ui.btn.refresh"));
			jBtnRefresh.setActionCommand(Refresh);
			jBtnRefresh.addActionListener(this);
		}
		return jBtnRefresh;
	}
	
	/**
	 * This method initializes jBtnSet
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnSet() {
		if (null == jBtnSet) {
			jBtnSet = new JButton();
			jBtnSet.setPreferredSize(new Dimension(80, 24));
			jBtnSet.setText(picker.getString("ui.btn.set"));
			jBtnSet.setActionCommand(Set);
			jBtnSet.addActionListener(this);
		}
		return jBtnSet;
	}
	/**
	 * This method initializes comboVlanMode
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getcomboVlanMode() {
		if (null == comboVlanMode) {
			comboVlanMode = new JComboBox();
			comboVlanMode.addItem("Transparent");
			comboVlanMode.addItem("Tag");
			comboVlanMode.addItem("Translate");
			comboVlanMode.addItem("Trunk");
			
		}
		// The listener is registered outside the null check, so it is added on every call to this
		// getter. A selection change sends a DESELECTED event for the old item and then a SELECTED
		// event for the new one; both go through the mapping, so the new item's layout is the one
		// left showing.
		comboVlanMode.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				hidJMulticastStripPanel(e.getItem().toString());
			}
		});
		return comboVlanMode;
	}
	
	private JSpinner createSpiPri() {
		// Priority runs 0 to 7, matching the 3 bits that poll takes from the PVID.
		SpinnerNumberModel md = new SpinnerNumberModel(0, 0, 7, 1);
		return new JSpinner(md);
	}
	
	private JSpinner createSpiVid() {
		// VID runs 1 to 4095, the range that fits in the 12 bits poll masks with 0xFFF.
		SpinnerNumberModel md = new SpinnerNumberModel(1, 1, 4095, 1);
		return new JSpinner(md);
	}
	/**
	 * Maps the selected mode name to its VLAN mode value and updates visibility.
	 * @param mode
	 */
	private void hidJMulticastStripPanel(String mode) {
		// A mode string that matches none of the four names falls back to 0, which hides
		// everything mode-specific. Trunk maps to 4, not 3.
		int vlanMode = 0;
		if (mode.equals("Transparent")) {
			vlanMode = 0;
		} else if (mode.equals("Tag")) {
			vlanMode = 1;
		} else if (mode.equals("Translate")) {
			vlanMode = 2;
		} else if (mode.equals("Trunk")) {
			vlanMode = 4;
		}
		fucSetVisible(vlanMode);
	}
	private void fucSetVisible(int vlanMode) {	
		// Every mode-specific control is hidden first, so only the branch for the current mode
		// turns anything back on.
		jVlanTablePanel1.setVisible(false);
		jVlanTablePanel2.setVisible(false);
		jBtnAdd1.setVisible(false);
		jBtnDel1.setVisible(false);
		jBtnAdd2.setVisible(false);
		jBtnDel2.setVisible(false);
		// Pri and Vid are shown in every mode except 0; for example, mode 1 (Tag) shows only these
		// and no table.
		lblPri.setVisible(vlanMode !=0 );
		spiPri.setVisible(vlanMode !=0 );
		lblVid.setVisible(vlanMode !=0 );
		spiVid.setVisible(vlanMode !=0 );
		
		// Translate (2) shows the 1:1 table. Its Add button is enabled only while fewer than 8
		// rows exist; for example, 8 rows disables it.
		if (vlanMode == 2) {			
			jVlanTablePanel1.setVisible(true);
			jBtnAdd1.setVisible(true);
			jBtnAdd1.setEnabled(vlanDatas.getRowCount()<8);
			jBtnDel1.setVisible(true);
		}
		else if (vlanMode == 4) {
			// Trunk (4) shows the trunk table and its buttons. Add is gated on the same 8-row
			// count read from vlanDatas.
			jVlanTablePanel2.setVisible(true);
			jBtnAdd2.setVisible(true);
			jBtnAdd2.setEnabled(vlanDatas.getRowCount()<8);
			jBtnDel2.setVisible(true);
		}
	}

	protected   boolean checkInput ( int iMaxGroup )
	{         
		return true;
   	}
	
	/**
	 * Set Vlan Config
	 */
	private void setVlanCfg() {
		// The combo index becomes the device mode, with index 3 sent as 4; for example, Trunk at
		// index 3 writes mode 4.
		int index = comboVlanMode.getSelectedIndex();
		vlanDatas.setVlanMode((byte) (index==3? 4:index));
		int iCos= Integer.valueOf(spiPri.getValue().toString());
		int iVid = Integer.valueOf(spiVid.getValue().toString());
		// Priority goes into bits 13 to 15 and the VID into the low bits. For example, Pri 5 and
		// Vid 100 give 5*8192+100 = 41060, which is stored as a short.
		int pvid = iCos*8192+iVid;
		// On bad input, a dialog is shown and nothing is sent; the mode assigned above stays in
		// vlanDatas.
		if(iCos < 0 || iCos > 7 || iVid <1 || iVid >4095){
			MessageDialog.ErrorBox(this, picker.getString("error.onuVlan.inputpara"));
			return;
		}
		else{
			vlanDatas.setPvid((short) pvid);
		}
		// The whole VLAN configuration travels as one value of the "vlandata" column, indexed by
		// slot, PON port, ONU index and ONU port.
		MibNode mibNode = mo.getMibNode("vlandata");
		String oid = getTableNodeOID(onunode,mibNode);
		target.setObjectID(oid);
		// The encoded model is sent as a string, converted to the MIB node's syntax type by
		// createVariable.
		String s = String.valueOf(vlanDatas.encode());
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");
		varlog.append("vlanDatas:" + s + ";");
		varlog.append(")");
		TopNodeInfo devInfo = onunode.getOlt()
				.getNodeInfo();
		try {
			target.snmpSetVariable(SnmpVar.createVariable(s, mibNode
					.getSyntax().getType()));
			// The tree is climbed as ONU, then PON port, then PON card, then OLT, to get the names
			// for the operation log.
			BasicDeviceTreeNode port = ((BasicDeviceTreeNode) onunode.getParent());
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
			// Error code 0 means the SET succeeded; the success log records the encoded value that
			// was sent.
			if (0 == target.getErrorCode()) {
				String log = picker
						.getString("log.onu.igmpportcfgsetok");
				log = String.format(log, olt.getName(), poncard
						.getName(), port.getName(), onunode.getName());
				LogListModel.operationLogModel().addLogger(
						log + varlog.toString());
			} else {
				// On failure, the user sees the SNMP error text and the OLT's IP address goes to
				// the debug log.
				String log = picker
						.getString("error.onuigmpportcfg.paramset");
				MessageDialog.ErrorBox(this, log + "\n"
						+ target.getErrorString());
				logger.debug(log + " IP:" + devInfo.getIp()
						+ "(err:"
						+ target.getErrorString() + ")");
			}
		} catch (DataException e) {
			e.printStackTrace();
		} catch (SnmpException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void poll() {
		// Reads the same "vlandata" value that the edit methods write, at the OID of the currently
		// selected port.
		MibNode node = mo.getMibNode("vlandata");
		String oid = getTableNodeOID(onunode,node);
		target.setObjectID(oid);
		SnmpVar var =  target.snmpGetVariable();
		// The UI is updated only when a value came back, the error code is 0, and vlanDatas
		// decoded it; otherwise the controls keep what they showed before.
		if ((null != var) && (target.getErrorCode()
				== 0)){
			if (vlanDatas.decode(var))
			{
				// Device mode 4 maps back to combo index 3; modes 0 to 2 are used as indexes
				// directly.
				comboVlanMode.setSelectedIndex(
						vlanDatas.getVlanMode()==0x04? 3:(int) vlanDatas.getVlanMode());
				// Undoes the packing in setVlanCfg: for a PVID of 41060 (stored as the short
				// -24476), shifting right 13 and masking with 7 gives 5, and masking with 0xFFF
				// gives 100.
				spiPri.setValue((vlanDatas.getPvid()>>13)&0x07);
				spiVid.setValue((vlanDatas.getPvid())&0xFFF);				
				// The trunk table model decodes the same variable, and only when the 1:1 decode
				// succeeded.
				vlanTrunkDatas.decode(var);	
			}						
		}
	}
	
	/**
	 * 得到对象的tableOID
	 * @param onunode
	 * @param node
	 * @return
	 */
	private String getTableNodeOID(ONUTreeNode onunode, MibNode node) {
		// Returns null when the node isn't a table column; callers pass that straight to
		// setObjectID.
		String ret = null;

		if (node.isTableColumn()) {
			ret = node.getNumberedOIDString();
			// get epon card slot ID
			String ponSlotID = String.valueOf(onunode.getSlotID());
			String ponIfID = String.valueOf(onunode.getPortID());
			String onuID = String.valueOf(onunode.getNodeInfo().getIndex());
			// For example, a column OID X with slot 2, PON port 3, ONU index 5 and ONUPortID "1"
			// becomes X.2.3.5.1.
			ret = ret + "." + ponSlotID + "." + ponIfID + "." + onuID +
			"." + ONUPortID;
		}
		return ret;
	}

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// A null node clears onunode and skips setup; any later poll or edit then needs a non-null
		// node again.
		onunode= (ONUTreeNode)node;
		if (null != node) {
			//初始化
			TopNodeInfo info = onunode.getOlt().getNodeInfo();
			target.setCommunity(info.getReadComm());
			target.setWriteCommunity(info.getWriteComm());
			target.setTimeout(info.getGetTimeout());
			target.setTargetHost(info.getIp());		
			// Rebinding keeps the cached combo box but reloads the port list for the new ONU, and
			// its first port is selected again, as when the combo box is built.
			if(comboPort != null){
				// The new model follows the new ONU's card type, so the number of ports can change
				// between nodes.
				comboPort.setModel(new DefaultComboBoxModel(getPortLabels()));
				ONUPortID = "1";
			}
			// Adding the combo box again puts it back in the same cell; a container removes a
			// component from its old parent before adding it.
			upPanel.add(getComboPort(), comboPortConstraints);			
		}
	}
	
	@Override
	public void setOnline(boolean online) {
		// Every button, including Refresh, is enabled only when the device is online and the right
		// level isn't 3.
		int right = Application.getCurrentRight();
		this.getJBtnRefresh().setEnabled(online && right !=3);
		this.getJBtnAdd1().setEnabled(online && right !=3);
		this.getJBtnDel1().setEnabled(online && right !=3);
		this.getJBtnAdd2().setEnabled(online && right !=3);
		this.getJBtnDel2().setEnabled(online && right !=3);
		this.getJBtnSet().setEnabled(online && right !=3);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Commands are matched against the constant strings set on each button.
		if (Refresh.equals(e.getActionCommand())) {
			poll();
		}else if (Delete1.equals(e.getActionCommand())) {
			delete1Row();

		} else if (Add1.equals(e.getActionCommand())) {
			add1Row();	
			// After an add, Add is re-enabled only while the row count stays below the limit of 8.
			jBtnAdd1.setEnabled(vlanDatas.getRowCount()<8);
		} 
		else if (Delete2.equals(e.getActionCommand())) {
			delete2Row();
		} else if (Add2.equals(e.getActionCommand())) {
			add2Row();
			jBtnAdd2.setEnabled(vlanDatas.getRowCount()<8);
		}else if (Set.equals(e.getActionCommand())) {
			setVlanCfg();
		}
	}
	/**
	 * 添加一行1:1 Vlan信息
	 */
	private boolean add1Row() {
		// Returns true only after a successful SET; cancel, a full table, bad PVID input, an SNMP
		// error or an exception all return false.
		boolean ret = false;
		int index = comboVlanMode.getSelectedIndex();
		// The loop re-opens the dialog after invalid tag input and ends only by returning.
		while (true) {
			FrmAddVlanTag dlg = new FrmAddVlanTag(MainFrame.instance(), true);
			
			dlg.setVisible(true);
			dlg.spiCCos.grabFocus();
			// A result of 0 goes on with the add; any other result returns false without touching
			// the model.
			if (dlg.getModelResult() == 0){
				try {
					MibNode mibNode = null;
					String oid = null;
					int cVLANTag = 0;
					int sVLANTag = 0;
					// Any parsing exception here shows the VLAN ID error and re-opens the dialog.
					try{					
						mibNode = mo.getMibNode("vlandata");
						oid = getTableNodeOID(onunode, mibNode);
						target.setObjectID(oid);
						int iCos = Integer.valueOf(dlg.spiCCos.getValue().toString());
						int iVid = Integer.valueOf(dlg.spiCVid.getValue().toString());
						cVLANTag = iCos*8192+iVid;
						// The customer tag packs its priority and VID the same way as the PVID;
						// for example, CoS 2 and VID 10 give 16394.
						if(iCos < 0 || iCos > 7 || iVid <1 || iVid >4095){
							MessageDialog.ErrorBox(this,
									picker.getString("error.onuVlan.inputpara"));
							continue;
						}	
						// The service tag is read from the dialog's second pair of spinners and
						// checked the same way.
						iCos = Integer.valueOf(dlg.spiSCos.getValue().toString());
						iVid = Integer.valueOf(dlg.spiSVid.getValue().toString());
						sVLANTag = iCos*8192+iVid;
						if(iCos < 0 || iCos > 7 || iVid <1 || iVid >4095){
							MessageDialog.ErrorBox(this, picker.getString("error.onuVlan.inputpara"));
							continue;
						}				
					} catch (Exception e) {
						MessageDialog.ErrorBox(this, picker.getString("error.onuvlan.vlanID"));
						continue;
					}
					// 判断是否满
					if (vlanDatas.getRowCount() < 8) {						
						// The row count, mode, PVID and the new tag pair are all changed before
						// the SET, because encode serializes the whole model.
						vlanDatas.setRowNum((byte)(vlanDatas.getRowNum()+1));
						vlanDatas.setVlanMode((byte) (index==3? 4:index));
						// The PVID comes from the panel's spinners, not the dialog, so each add
						// also rewrites the port's PVID and mode.
						int iCos = Integer.valueOf(spiPri.getValue().toString());
						int iVid = Integer.valueOf(spiVid.getValue().toString());
						int pvid = iCos*8192+iVid;
						if(iCos < 0 || iCos > 7 || iVid <1 || iVid >4095){
							MessageDialog.ErrorBox(this, picker.getString("error.onuVlan.inputpara"));
							return ret;
						}
						vlanDatas.setPvid((short) pvid);
						// The customer and service tags go to the ends of parallel lists, so the
						// same index holds both halves of a pair.
						vlanDatas.getCVLANTag().add(vlanDatas.setShort(cVLANTag));
						vlanDatas.getSVLANTag().add(vlanDatas.setShort(sVLANTag));
						
						TopNodeInfo devInfo = onunode.getOlt()
								.getNodeInfo();
						String s = String.valueOf(vlanDatas.encode());
						target.snmpSetVariable(
								SnmpVar.createVariable(s, mibNode.getSyntax().getType()));
						BasicDeviceTreeNode port = (BasicDeviceTreeNode) onunode.getParent();
						BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port.getParent();
						BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
						// On success, the result is logged with the selected port label, and the
						// panel waits 500 ms before re-reading the device.
						if (target.getErrorCode() == 0) {
							String log = picker
									.getString("log.onu.addvlanok");
							log = String.format(log, olt.getName(), poncard
									.getName(), port.getName(), onunode.getName(),
									getComboPort().getSelectedItem().toString());
							LogListModel.operationLogModel().addLogger(
									log.toString());
							Thread.sleep(500);
							poll();
							ret = true;
							return ret;
						} else {
							// On failure, the row count and the last entry of both tag lists are
							// rolled back, so the model matches what the device holds. The PVID
							// and mode changes stay.
							vlanDatas.setRowNum((byte)(vlanDatas.getRowNum()-1));
							vlanDatas.getCVLANTag().remove(vlanDatas.getCVLANTag().size()-1);
							vlanDatas.getSVLANTag().remove(vlanDatas.getSVLANTag().size()-1);
							if (logger.isDebugEnabled()) {
								logger.debug("add ONU Vlan fail,ip:"
										+ devInfo.getIp() + "(err:"
										+ target.getErrorString() + ")");
							}
							return ret;
						}
					}		
					else{
						return ret;
					}
				} catch (DataException e) {
					e.printStackTrace();
					return ret;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return ret;
				} catch (SnmpException e) {
					e.printStackTrace();
					return ret;
				}
			} else {
				return ret;
			}
		}
	}
	private void delete1Row() {
		// With nothing selected, only an error box appears and no SNMP call is made.
		if (vlanTable1.getSelectedRowCount() == 0) {
			MessageDialog.ErrorBox(picker.getString("error.novlanselect"));
		} else {				
			MibNode mibNode =  mo.getMibNode("vlandata");
			// The PVID of each selected row is rebuilt from its displayed text before anything is
			// removed, so removals can't shift the rows still to be read.
			int[] rowselectedindices = vlanTable1.getSelectedRows();
			int len = rowselectedindices.length;
			short[] arrcVLANTag = new short[len];
			for (int i = 0; i < len; i++) {
				// Relies on the table model's text layout: the priority digit is at index 4 and
				// the VID starts at index 11 of the first column.
				String sPvid = vlanDatas.getValueAt(rowselectedindices[i], 0).toString().trim();
				int iCos = Integer.valueOf(sPvid.substring(4, 5));
				int iVid = Integer.valueOf(sPvid.substring(11));
				arrcVLANTag[i] = vlanDatas.setShort(iCos*8192+iVid);
			}
			for (int j = 0; j < len; j++) {
				// The match uses the customer tag list; the service tag at the same index is
				// removed with it. A value that isn't found is skipped.
				int vlanIndex = vlanDatas.getCVLANTag().indexOf(arrcVLANTag[j]);
				if (-1 !=vlanIndex) {							
						vlanDatas.setRowNum((byte)(vlanDatas.getRowNum()-1));
						vlanDatas.getCVLANTag().remove(vlanIndex);
						vlanDatas.getSVLANTag().remove(vlanIndex);
					}					
				}
			// Deleting rows can bring the count below 8 again, which re-enables Add.
			jBtnAdd1.setEnabled(vlanDatas.getRowCount()<8);
			String oid = getTableNodeOID(onunode,mibNode);
			target.setObjectID(oid);
			// The reduced model is written even when no selected row matched, so the SET repeats
			// the current configuration.
			String s = String.valueOf(vlanDatas.encode());
			try {
				target.snmpSetVariable(SnmpVar.createVariable(s, mibNode
								.getSyntax().getType()));
				TopNodeInfo devInfo = onunode.getOlt()
						.getNodeInfo();
				BasicDeviceTreeNode port = (BasicDeviceTreeNode) onunode.getParent();
				BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port.getParent();
				BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
				// On failure, the outcome goes only to the debug log, not to a dialog.
				if (target.getErrorCode() != 0) {
					if (logger.isDebugEnabled()) {
						logger.debug("delete ONU Vlan fail,ip:"
								+ devInfo.getIp() + "(err:"
								+ target.getErrorString() + ")");
					}
				}else{
					String log = picker
							.getString("log.onu.vlandelete");
					log = String.format(log, olt.getName(), poncard
							.getName(), port.getName(), onunode.getName(),
							getComboPort().getSelectedItem().toString());
					LogListModel.operationLogModel().addLogger(
							log.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The 500 ms pause and the poll run whether the SET succeeded or not, so the table
				// always shows what the device reports.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			poll();
		}
	}
	/**
	 * 添加一行N:1 Vlan 信息
	 */
	private boolean add2Row() {
		// Works like add1Row but adds a single trunk tag to vlanDatas' trunk list; the return
		// value follows the same rules.
		boolean ret = false;
		int index = comboVlanMode.getSelectedIndex();
		while (true) {
			FrmAddVlanTrunkTag dlg = new FrmAddVlanTrunkTag(MainFrame.instance(), true);
			
			dlg.setVisible(true);
			dlg.spiTCos.grabFocus();
			if (dlg.getModelResult() == 0){
				try {
					MibNode mibNode = null;
					String oid = null;
					int tVLANTag = 0;
					try{					
						mibNode = mo.getMibNode("vlandata");
						oid = getTableNodeOID(onunode, mibNode);
						target.setObjectID(oid);
						// Only the dialog's trunk tag pair is read and checked; invalid input
						// re-opens the dialog.
						int iCos = Integer.valueOf(dlg.spiTCos.getValue().toString());
						int iVid = Integer.valueOf(dlg.spiTVid.getValue().toString());
						tVLANTag = iCos*8192+iVid;
						if(iCos < 0 || iCos > 7 || iVid <1 || iVid >4095){
							MessageDialog.ErrorBox(this,
									picker.getString("error.onuVlan.inputpara"));
							continue;
						}						
					} catch (Exception e) {
						MessageDialog.ErrorBox(this, picker.getString("error.onuvlan.vlanID"));
						continue;
					}
					// 判断是否满
					if (vlanDatas.getRowCount() < 8) {						
						// The same 8-row limit applies, counted on vlanDatas.
						vlanDatas.setRowNum((byte)(vlanDatas.getRowNum()+1));
						vlanDatas.setVlanMode((byte) (index==3? 4:index));
						int iCos = Integer.valueOf(spiPri.getValue().toString());
						int iVid = Integer.valueOf(spiVid.getValue().toString());
						int pvid = iCos*8192+iVid;
						if(iCos < 0 || iCos > 7 || iVid <1 || iVid >4095){
							MessageDialog.ErrorBox(this, picker.getString("error.onuVlan.inputpara"));
							return ret;
						}
						vlanDatas.setPvid((short) pvid);						
						// The trunk tag is appended last, which lets the failure branch remove the
						// last entry to undo it.
						vlanDatas.getTVLANTag().add(vlanDatas.setShort(tVLANTag));
						
						TopNodeInfo devInfo = onunode.getOlt()
								.getNodeInfo();
						String s = String.valueOf(vlanDatas.encode());
						target.snmpSetVariable(
								SnmpVar.createVariable(s, mibNode.getSyntax().getType()));
						BasicDeviceTreeNode port = (BasicDeviceTreeNode) onunode.getParent();
						BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port.getParent();
						BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
						if (target.getErrorCode() == 0) {
							String log = picker
									.getString("log.onu.addvlanok");
							log = String.format(log, olt.getName(), poncard
									.getName(), port.getName(), onunode.getName(),
									getComboPort().getSelectedItem().toString());
							LogListModel.operationLogModel().addLogger(
									log.toString());
							Thread.sleep(500);
							poll();
							ret = true;
							return ret;
						} else {
							// The rollback undoes the row count and the added trunk tag; the PVID
							// and mode set above stay in the model.
							vlanDatas.setRowNum((byte)(vlanDatas.getRowNum()-1));
							vlanDatas.getTVLANTag().remove(vlanDatas.getTVLANTag().size()-1);
							if (logger.isDebugEnabled()) {
								logger.debug("add ONU Vlan fail,ip:"
										+ devInfo.getIp() + "(err:"
										+ target.getErrorString() + ")");
							}
							return ret;
						}
					}		
					else{
						return ret;
					}
				} catch (DataException e) {
					e.printStackTrace();
					return ret;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return ret;
				} catch (SnmpException e) {
					e.printStackTrace();
					return ret;
				}
			} else {
				return ret;
			}
		}
	}
	private void delete2Row() {
			// With no selected row, an error box appears and nothing is sent.
			if (vlanTable2.getSelectedRowCount() == 0) {
				MessageDialog.ErrorBox(picker.getString("error.novlanselect"));
			} else {				
				MibNode mibNode =  mo.getMibNode("vlandata");
				int[] rowselectedindices = vlanTable2.getSelectedRows();
				int len = rowselectedindices.length;
				short[] arrTVLANTag = new short[len];
				for (int i = 0; i < len; i++) {
					// The same text-slicing rule as delete1Row applies, using the trunk table
					// model's first column.
					String tPvid = vlanTrunkDatas.getValueAt(rowselectedindices[i], 0).toString().trim();
					int iCos = Integer.valueOf(tPvid.substring(4, 5));
					int iVid = Integer.valueOf(tPvid.substring(11));
					arrTVLANTag[i] = vlanDatas.setShort(iCos*8192+iVid);
				}
				for (int j = 0; j < len; j++) {
					// Matching tags are removed from the trunk list inside vlanDatas, which is the
					// model that gets encoded and sent.
					int vlanIndex = vlanDatas.getTVLANTag().indexOf(arrTVLANTag[j]);
					if (-1 !=vlanIndex) {						
							vlanDatas.setRowNum((byte)(vlanDatas.getRowNum()-1));
							vlanDatas.getTVLANTag().remove(vlanIndex);
						}					
					}
				// Add is re-enabled once the vlanDatas row count drops below 8.
				jBtnAdd2.setEnabled(vlanDatas.getRowCount()<8);
				String oid = getTableNodeOID(onunode,mibNode);
				target.setObjectID(oid);
				String s = String.valueOf(vlanDatas.encode());
				try {
					target.snmpSetVariable(SnmpVar.createVariable(s, mibNode
									.getSyntax().getType()));
					TopNodeInfo devInfo = onunode.getOlt()
							.getNodeInfo();
					BasicDeviceTreeNode port = (BasicDeviceTreeNode) onunode.getParent();
					BasicDeviceTreeNode poncard = (BasicDeviceTreeNode) port.getParent();
					BasicDeviceTreeNode olt = (BasicDeviceTreeNode) poncard.getParent();
					if (target.getErrorCode() != 0) {
						if (logger.isDebugEnabled()) {
							logger.debug("delete ONU Vlan fail,ip:"
									+ devInfo.getIp() + "(err:"
									+ target.getErrorString() + ")");
						}
					}else{
						String log = picker
								.getString("log.onu.vlandelete");
						log = String.format(log, olt.getName(), poncard
								.getName(), port.getName(), onunode.getName(),
								getComboPort().getSelectedItem().toString());
						LogListModel.operationLogModel().addLogger(
								log.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				poll();
			}
	}
	private JComboBox getComboPort(){
		// The combo box is created once and reused; setNode swaps its model for later ONUs.
		if(comboPort == null){
			comboPort = new JComboBox(getPortLabels());
			// Up to 48 ports are listed before the popup needs to scroll.
			comboPort.setMaximumRowCount(48);
			comboPort.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					// The selected localized label is turned back into the enumeration's integer
					// through the "onuportid" MIB node. That integer becomes ONUPortID, and the
					// data for that port is read at once.
					MibNode onuport = mo.getMibNode("onuportid");
					String sellabel = mibsloader.getLocalizationEnumeratLabel(
							ONUVLANPanel.this.getComboPort().getSelectedItem().toString(), onuport);
					ONUVLANPanel.this.ONUPortID = String.valueOf(onuport.getSyntax().getInt(sellabel));
					ONUVLANPanel.this.poll();
				}				
			});
		}
		return comboPort;
	}	

	/**
	 * The localized labels of the current ONU's ports, as many as its card type has.
	 */
	private String[] getPortLabels(){
		// Needs onunode to be set, because the card type decides how many labels are kept.
		MibNode onuport = mo.getMibNode("onuportid");
		String[] lbls = mibsloader.getLocalizationEnumeratLabelName(onuport);
		EponCardUI cardui = (EponCardUI) DeviceUIDataManager.
		getDeviceUI(onunode.getType());
		CardData dt = (CardData)cardui.getDeviceData();
		// The port count is stored as text in the card data; a non-numeric value makes parseInt
		// throw NumberFormatException.
		Integer portnumber = Integer.parseInt(dt.getPortnumber());
		String[] portid = new String[portnumber];
		// Takes the first portnumber labels in enumeration order; for example, a count of 4 keeps
		// labels 0 to 3. The enumeration must have at least that many labels.
		for(int i =0;i<portnumber;i++){
			portid[i] = lbls[i];
		}
		return portid;
	}
}
