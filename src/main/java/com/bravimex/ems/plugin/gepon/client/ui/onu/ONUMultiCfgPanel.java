/*
 * Swing panel that reads and writes one ONU port's multicast settings over SNMP: a maximum group
 * count, a strip-mode record holding up to eight multicast/IPTV VLAN tag pairs, and a list of up
 * to 64 multicast PVIDs. setNode binds the panel to an ONU tree node, points the single SnmpTarget
 * at that node's OLT and places the port combo. poll reads the three MIB objects into the spinner
 * and the two table models. Add and Delete edit a local model, encode the whole record, write it
 * back, then poll again after half a second. Every OID is built from the bound node, so setNode
 * must run before any poll or button action.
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
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class ONUMultiCfgPanel extends JPanel implements IPoll, ActionListener,
		EPonMibConstants
{
	private static final Logger logger = Logger
			.getLogger(ONUMultiCfgPanel.class);

	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * Shared by every instance; used to look up the MIB nodes by name ("maxgroup", "stripdata",
	 * "muticastvlandata", "onuportid") and attached to each panel's SnmpTarget.
	 */
	private static final MibOperations mo = MibOperationsFactory
			.createMibOptions();
	/**
	 * Converts between the localized enumeration labels of the onuportid node and their MIB names,
	 * in both directions, for the port combo.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(
			EPonMNPicker.instance());	

	private JButton jBtnRefresh = null;

	private JButton jBtnSet = null;
	/**
	 * Action commands routed by actionPerformed; each button sets one of these and registers this
	 * panel as its listener.
	 */
	private static final String Refresh = "Refresh";
	private static final String Set = "Set";
	/**
	 * current ONU Node
	 */
	private ONUTreeNode onunode = null;
	/**
	 * current ONU PortID
	 */
	private String ONUPortID = "1";

	/**
	 * One target serves every get and set in this panel, so each caller sets the object ID right
	 * before its SNMP call; an older OID would otherwise be reused.
	 */
	private SnmpTarget target = null;

	/**
	 * Constraints for column 1 of the up panel, kept from getUpPanel so setNode can place the port
	 * combo there once the ONU type is known.
	 */
	private GridBagConstraints gridBagConstraints111 = null;

	private JPanel jDisplayPanel = null;
	private JPanel upPanel = null;
	private JLabel jLabel = null;

	private JLabel lblOnuPort = null;
	private JPanel jBtnPanel = null;
	private JComboBox comboPort = null;

	/**
	 * Commands for the Add/Delete pair under the strip table (1) and the multicast PVID table (2).
	 */
	private static final String Add1 = "Add1";
	private static final String Delete1 = "Delete1";
	private static final String Add2 = "Add2";
	private static final String Delete2 = "Delete2";
	
	private JLabel lblMaxGroup = null;
	private JSpinner spiMaxGroup = null;
	/**
	 * The selected index doubles as the strip mode byte: 0 Not Strip, 1 Strip, 2 Switch.
	 */
	private JComboBox comboMulticastStripMode;
	private JButton jBtnAdd1 = null;
	private JButton jBtnAdd2 = null; 
	private JButton jBtnDel1 = null;
	private JButton jBtnDel2 = null; 
	/**
	 * Model behind the strip table; it also carries the mode, row count and the two tag lists that
	 * encode() packs into one SNMP value.
	 */
	private ONUMultiStripData multiStripData = new ONUMultiStripData();	
	private JTable igmpPortCfgTable1;
	/**
	 * Model behind the PVID table; its row count and PVID list are encoded the same way as one
	 * SNMP value.
	 */
	private ONUMultiVlanData multiVlanData = new ONUMultiVlanData();
	private JTable igmpPortCfgTable2;
	private JPanel jMainPanel = null;
	private JPanel jMaxGroupPanel = null;
	private JPanel jIGMPPanel = null;
	private JPanel jIGMPPanel1 = null;
	private JPanel jIGMPPanel2 = null;	
	private JPanel jIGMPTablePanel1 = null;
	private JPanel jIGMPTablePanel2 = null;
	private JScrollPane scrollPane1 = null; 
	private JScrollPane scrollPane2 = null; 

	public ONUMultiCfgPanel()
	{
		super();
		initialize();
	}

	/**
	 * Builds the SNMP target and the whole component tree; host, communities and timeout are left
	 * unset here and filled in by setNode.
	 */
	private void initialize()
	{
		target = new SnmpTarget();
		target.setSnmpVersion(1);
		target.setMibOperations(mo);
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);

		setLayout(new BorderLayout());
		setSize(new Dimension(655, 504));
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
		// Building the display panel creates the strip table panel and the Add/Delete buttons that
		// fucSetVisible touches below, so it has to come first or that call would hit null fields.
		add(getJDisplayPanel(), BorderLayout.CENTER);
		add(getJBtnPanel(), BorderLayout.SOUTH);
		// Starts the visibility in line with the model's initial strip mode, before any poll has
		// run.
		fucSetVisible(multiStripData.getMulticastStripMode());
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));

	}

	/**
	 * A right value of 3 disables the five editing buttons; Refresh keeps its state, and setOnline
	 * later combines the same right check with the online flag.
	 */
	@Override
	public void initRight()
	{
		final int right = Application.getCurrentRight();
		jBtnAdd1.setEnabled(right != 3);
		jBtnAdd2.setEnabled(right != 3);
		jBtnDel1.setEnabled(right != 3);
		jBtnDel2.setEnabled(right != 3);
		jBtnSet.setEnabled(right != 3);

	}

	/**
	 * Row 0 holds the port selector with no vertical weight, row 1 holds the main panel with
	 * weighty 1, so all extra height on resize goes to the tables.
	 */
	private JPanel getJDisplayPanel()
	{
		if (jDisplayPanel == null)
		{
			final GridBagConstraints gridBagConstraintsU = new GridBagConstraints();
			gridBagConstraintsU.gridx = 0;
			gridBagConstraintsU.fill = GridBagConstraints.BOTH;
			gridBagConstraintsU.insets = new Insets(2, 2, 2, 2);
			gridBagConstraintsU.gridy = 0;
			final GridBagConstraints gridBagConstraintsM = new GridBagConstraints();
			gridBagConstraintsM.anchor = GridBagConstraints.SOUTHWEST;
			gridBagConstraintsM.gridx = 0;
			gridBagConstraintsM.fill = GridBagConstraints.BOTH;
			gridBagConstraintsM.weightx = 1.0D;
			gridBagConstraintsM.weighty = 1.0D;
			gridBagConstraintsM.gridy = 1;

			jDisplayPanel = new JPanel();
			jDisplayPanel.setLayout(new GridBagLayout());
			jDisplayPanel.add(getUpPanel(), gridBagConstraintsU);
			jDisplayPanel.add(getJMainPanel(), gridBagConstraintsM);
		}

		return jDisplayPanel;
	}
	
	private JPanel getJMainPanel()
	{
		if (jMainPanel == null)
		{
			
			jMainPanel = new JPanel();
			jMainPanel.setLayout(new BorderLayout());	
			jMainPanel.add(getJMaxGroupPanel(), BorderLayout.NORTH);
			jMainPanel.add(getJIGMPPanel(), BorderLayout.CENTER);
		}
		return jMainPanel;
	}
	
	/**
	 * One row: label, spinner with weightx 0.5, and an empty filler label with weightx 1 that
	 * takes the remaining width so the controls stay left.
	 */
	private JPanel getJMaxGroupPanel()
	{
		if (jMaxGroupPanel == null)
		{
			jMaxGroupPanel = new JPanel();
			jMaxGroupPanel.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(5, 2, 5, 5);
			jMaxGroupPanel.add(getLblMaxGroup(), gridBagConstraints);
			final GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
			gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_1.weightx = 0.5;
			gridBagConstraints_1.gridx = 1;
			gridBagConstraints_1.gridy = 0;
			gridBagConstraints_1.insets = new Insets(5, 2, 5, 5);
			final GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 2;
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText("");
			// A fresh spinner whose bounds 0..64 match the range that checkInput enforces before a
			// write.
			spiMaxGroup = createSpiMaxGroup();
			jMaxGroupPanel.add(spiMaxGroup, gridBagConstraints_1);
			jMaxGroupPanel.add(jLabel, gridBagConstraints6);
		}
		return jMaxGroupPanel;
	}
	protected JLabel getLblMaxGroup()
	{
		if (lblMaxGroup == null)
		{
			lblMaxGroup = new JLabel();
			lblMaxGroup.setText(picker.getString("ui.lbl.maxGroup"));
		}
		return lblMaxGroup;
	}

	private JSpinner createSpiMaxGroup()
	{
		// Starts at 0, allows 0 to 64, steps by 1.
		final SpinnerNumberModel md = new SpinnerNumberModel(0, 0, 64, 1);
		return new JSpinner(md);
	}

	/**
	 * The two halves share extra width by weightx 1.3 and 0.7, so the strip panel gets 1.3 / (1.3
	 * + 0.7) = 65% and the PVID panel 35%.
	 */
	private JPanel getJIGMPPanel()
	{
		if (jIGMPPanel == null)
		{
			final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.insets = new Insets(10, 7, 10, 10);
			gridBagConstraints1.weightx = 1.3D;
			final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.weighty = 1.0D;
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.insets = new Insets(10, 10, 10, 7);
			gridBagConstraints2.weightx = 0.7D;
			jIGMPPanel = new JPanel();
			jIGMPPanel.setLayout(new GridBagLayout());
			jIGMPPanel.add(getJIGMPPanel1(), gridBagConstraints1);
			jIGMPPanel.add(getJIGMPPanel2(), gridBagConstraints2);
		}
		return jIGMPPanel;
	}

	/**
	 * Three rows: the strip mode combo at row 0, the strip table panel at row 1 (hidden unless the
	 * mode is Switch), and Add/Delete at row 2.
	 */
	private JPanel getJIGMPPanel1()
	{
		if (jIGMPPanel1 == null)
		{
			jIGMPPanel1 = new JPanel();
			final GridBagLayout gridBagLayout = new GridBagLayout();
			jIGMPPanel1.setLayout(gridBagLayout);
			jIGMPPanel1.setBorder(BorderFactory.createTitledBorder((Border)null, picker.getString("ui.title.multicastconfig"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_JUSTIFICATION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));			
			final JPanel panel = new JPanel();
			final GridBagLayout gridBagLayout_1 = new GridBagLayout();
			gridBagLayout_1.rowHeights = new int[]
			{ 0, 7 };
			gridBagLayout_1.columnWidths = new int[]
			{ 0, 7, 7, 7 };
			panel.setLayout(gridBagLayout_1);	
			GridBagConstraints gridBagConstraints_0 = new GridBagConstraints();
			gridBagConstraints_0.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_0.anchor = GridBagConstraints.NORTH;
			gridBagConstraints_0.fill = GridBagConstraints.BOTH;
			gridBagConstraints_0.weightx = 1.0;
			gridBagConstraints_0.gridy = 0;
			gridBagConstraints_0.gridx = 0;
			final JLabel lblVLANMode = new JLabel();
			lblVLANMode.setText(picker.getString("ui.label.multicaststripmode"));
			final GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
			gridBagConstraints_1.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_1.fill = GridBagConstraints.BOTH;
			gridBagConstraints_1.gridy = 0;
			gridBagConstraints_1.gridx = 0;
			panel.add(lblVLANMode, gridBagConstraints_1);
			final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
			gridBagConstraints_2.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_2.fill = GridBagConstraints.BOTH;
			gridBagConstraints_2.gridy = 0;
			gridBagConstraints_2.gridx = 1;
			gridBagConstraints_2.weightx = 1.0D;
			panel.add(getcomboMulticastStripMode(), gridBagConstraints_2);
			jIGMPPanel1.add(panel, gridBagConstraints_0);
			jIGMPTablePanel1 = new JPanel();
			jIGMPTablePanel1.setLayout(new GridBagLayout());
			final GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
			gridBagConstraints_3.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_3.fill = GridBagConstraints.BOTH;
			gridBagConstraints_3.weighty = 1.0D;
			gridBagConstraints_3.gridy = 1;
			gridBagConstraints_3.gridx = 0;
			gridBagConstraints_3.weightx = 1.0D;
			jIGMPPanel1.add(jIGMPTablePanel1, gridBagConstraints_3);
			scrollPane1 = new JScrollPane();
			final GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
			gridBagConstraints_4.weighty = 1.0D;
			gridBagConstraints_4.weightx = 1.0D;
			gridBagConstraints_4.fill = GridBagConstraints.BOTH;
			gridBagConstraints_4.gridy = 1;
			gridBagConstraints_4.gridx = 1;
			// ipady 18 adds 18 pixels to the scroll pane's minimum height so a few rows stay
			// visible in a tight layout.
			gridBagConstraints_4.ipady = 18;
			gridBagConstraints_4.insets = new Insets(2, 2, 2, 2);
			jIGMPTablePanel1.add(scrollPane1, gridBagConstraints_4);	

			final JPanel BtnPanel = new JPanel();
			BtnPanel.setLayout(gridBagLayout_1);
			GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
			gridBagConstraints_7.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_7.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints_7.fill = GridBagConstraints.BOTH;
			gridBagConstraints_7.weightx = 1.0;
			gridBagConstraints_7.gridy = 2;
			gridBagConstraints_7.gridx = 0;
			final GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
			gridBagConstraints_5.gridy = 0;
			gridBagConstraints_5.gridx = 0;
			gridBagConstraints_5.insets = new Insets(5, 5, 5, 5);
			final GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
			gridBagConstraints_6.gridy = 0;
			gridBagConstraints_6.gridx = 1;
			gridBagConstraints_6.insets = new Insets(5, 5, 5, 5);			
			BtnPanel.add(getJBtnAdd1(), gridBagConstraints_5);
			BtnPanel.add(getJBtnDel1(), gridBagConstraints_6);
			jIGMPPanel1.add(BtnPanel, gridBagConstraints_7);
			
			// The table reads its rows straight from multiStripData, which the add, delete and
			// poll paths all change.
			igmpPortCfgTable1 = new JTable(multiStripData);
			scrollPane1.setViewportView(igmpPortCfgTable1);
		}	
		return jIGMPPanel1;
	}
	/**
	 * Unlike the strip panel, this one has no mode selector and is never hidden: the PVID table
	 * sits at row 0 and its Add/Delete pair at row 1.
	 */
	private JPanel getJIGMPPanel2()
	{
		if (jIGMPPanel2 == null)
		{
			jIGMPPanel2 = new JPanel();
			final GridBagLayout gridBagLayout = new GridBagLayout();
			gridBagLayout.rowHeights = new int[]
			{ 0, 7, 7, 7 };
			jIGMPPanel2.setLayout(gridBagLayout);
			jIGMPPanel2.setBorder(BorderFactory.createTitledBorder(null, picker.getString("ui.title.multicastpvid"),
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_JUSTIFICATION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
			final JPanel panel = new JPanel();
			final GridBagLayout gridBagLayout_1 = new GridBagLayout();
			gridBagLayout_1.rowHeights = new int[]
			{ 0, 7 };
			gridBagLayout_1.columnWidths = new int[]
			{ 0, 7, 7, 7 };
			panel.setLayout(gridBagLayout_1);

			GridBagConstraints gridBagConstraints_0 = new GridBagConstraints();
			gridBagConstraints_0.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints_0.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints_0.fill = GridBagConstraints.BOTH;
			gridBagConstraints_0.weightx = 1.0;
			gridBagConstraints_0.gridy = 1;
			gridBagConstraints_0.gridx = 0;			
			jIGMPTablePanel2 = new JPanel();
			jIGMPTablePanel2.setLayout(new GridBagLayout());
			final GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();	
			gridBagConstraints_1.insets = new Insets(5, 5, 5, 5);	
			gridBagConstraints_1.anchor = GridBagConstraints.NORTH;		
			gridBagConstraints_1.fill = GridBagConstraints.BOTH;
			gridBagConstraints_1.weighty = 1.0D;
			gridBagConstraints_1.weightx = 1.0D;
			gridBagConstraints_1.gridy = 0;
			gridBagConstraints_1.gridx = 0;
			jIGMPPanel2.add(jIGMPTablePanel2, gridBagConstraints_1);

			scrollPane2 = new JScrollPane();
			final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
			gridBagConstraints_2.weighty = 1.0D;
			gridBagConstraints_2.weightx = 1.0D;
			gridBagConstraints_2.anchor = GridBagConstraints.NORTH;
			gridBagConstraints_2.fill = GridBagConstraints.BOTH;
			gridBagConstraints_2.gridy = 0;
			gridBagConstraints_2.gridx = 1;
			// ipady 22 gives this scroll pane 22 extra pixels of minimum height.
			gridBagConstraints_2.ipady = 22;
			gridBagConstraints_2.insets = new Insets(2, 2, 2, 2);
			jIGMPTablePanel2.add(scrollPane2, gridBagConstraints_2);

			GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
			gridBagConstraints_5.gridy = 0;
			gridBagConstraints_5.gridx = 0;
			gridBagConstraints_5.insets = new Insets(5, 5, 5, 5);
			final GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();			
			gridBagConstraints_6.gridy = 0;
			gridBagConstraints_6.gridx = 1;
			gridBagConstraints_6.insets = new Insets(5, 5, 5, 5);			
			panel.add(getJBtnAdd2(), gridBagConstraints_5);
			panel.add(getJBtnDel2(), gridBagConstraints_6);
			jIGMPPanel2.add(panel, gridBagConstraints_0);
			igmpPortCfgTable2 = new JTable(multiVlanData);
			scrollPane2.setViewportView(igmpPortCfgTable2);
		}
		return jIGMPPanel2;
	}
	
	private JButton getJBtnAdd1()
	{
		if (jBtnAdd1 == null)
		{
			jBtnAdd1 = new JButton();
			jBtnAdd1.setPreferredSize(new Dimension(80, 24));
			jBtnAdd1.setText(picker.getString("ui.btn.add"));
			jBtnAdd1.setActionCommand(Add1);
			jBtnAdd1.addActionListener(this);
		}
		return jBtnAdd1;
	}
	private JButton getJBtnDel1()
	{
		if (jBtnDel1 == null)
		{
			jBtnDel1 = new JButton();
			jBtnDel1.setPreferredSize(new Dimension(80, 24));
			jBtnDel1.setText(picker.getString("ui.btn.del"));
			jBtnDel1.addActionListener(this);
			jBtnDel1.setActionCommand(Delete1);
		}
		return jBtnDel1;
	}
	private JButton getJBtnAdd2()
	{
		if (jBtnAdd2 == null)
		{
			jBtnAdd2 = new JButton();
			jBtnAdd2.setPreferredSize(new Dimension(80, 24));
			jBtnAdd2.setText(picker.getString("ui.btn.add"));
			jBtnAdd2.setActionCommand(Add2);
			jBtnAdd2.addActionListener(this);
		}
		return jBtnAdd2;
	}
	private JButton getJBtnDel2()
	{
		if (jBtnDel2 == null)
		{
			jBtnDel2 = new JButton();
			jBtnDel2.setPreferredSize(new Dimension(80, 24));
			jBtnDel2.setText(picker.getString("ui.btn.del"));
			jBtnDel2.addActionListener(this);
			jBtnDel2.setActionCommand(Delete2);
		}
		return jBtnDel2;
	}
		
	/**
	 * Bottom bar with Refresh, which polls, and Set, which writes max group and strip data.
	 */
	private JPanel getJBtnPanel()
	{
		if (jBtnPanel == null)
		{
			final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(5, 20, 5, 20);
			gridBagConstraints1.gridy = 0;
			final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new Insets(5, 20, 5, 20);
			gridBagConstraints2.gridy = 0;
			this.jBtnPanel = new JPanel();
			this.jBtnPanel.setLayout(new GridBagLayout());

			this.jBtnPanel.add(getJBtnRefresh(), gridBagConstraints1);
			this.jBtnPanel.add(getJBtnSet(), gridBagConstraints2);

		}
		return this.jBtnPanel;
	}

	/**
	 * Holds only the port label and a filler; the port combo is added later by setNode because its
	 * entries depend on the bound ONU's card type.
	 */
	private JPanel getUpPanel()
	{
		if (upPanel == null)
		{
			final GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.insets = new Insets(5, 2, 5, 5);
			gridBagConstraints21.weightx = 0.0D;
			gridBagConstraints21.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridy = 0;
			final GridBagConstraints gridBagConstraints11 = new GridBagConstraints();

			gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.insets = new Insets(5, 2, 5, 5);
			gridBagConstraints11.weightx = 0.6D;
			lblOnuPort = new JLabel();
			lblOnuPort.setText(picker.getString("ui.button.onuportnum"));
			final GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 2;
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText("");
			upPanel = new JPanel();
			upPanel.setLayout(new GridBagLayout());
			upPanel.add(jLabel, gridBagConstraints6);
			upPanel.add(lblOnuPort, gridBagConstraints21);
			gridBagConstraints111 = gridBagConstraints11;
		}
		return upPanel;
	}

	private JButton getJBtnRefresh()
	{
		if (jBtnRefresh == null)
		{
			jBtnRefresh = new JButton();
			jBtnRefresh.setPreferredSize(new Dimension(88, 24));
			jBtnRefresh.setMargin(new Insets(2, 2, 2, 2));
			jBtnRefresh.setText(picker.getString("ui.btn.refresh"));
			jBtnRefresh.setActionCommand(Refresh);

			jBtnRefresh.addActionListener(this);
		}
		return jBtnRefresh;
	}

	private JButton getJBtnSet()
	{
		if (jBtnSet == null)
		{
			jBtnSet = new JButton();
			jBtnSet.setPreferredSize(new Dimension(80, 24));
			jBtnSet.setText(picker.getString("ui.btn.set"));
			jBtnSet.setActionCommand(Set);
			jBtnSet.addActionListener(this);
		}
		return jBtnSet;
	}

	
	/**
	 * The order of the three items fixes the index-to-mode mapping that setStripData writes and
	 * pollStripData restores; reordering them would change the values sent to the device.
	 */
	private JComboBox getcomboMulticastStripMode()
	{
		
		if (comboMulticastStripMode == null)
		{
			comboMulticastStripMode = new JComboBox();
			comboMulticastStripMode.addItem("Not Strip");
			comboMulticastStripMode.addItem("Strip");
			comboMulticastStripMode.addItem("Switch");
		}
		// The listener runs on each selection change, including the ones pollStripData makes, so
		// polling also updates the strip panel's visibility.
		comboMulticastStripMode.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				hidJMulticastStripPanel(e.getItem().toString());
			}
	
		});
		return comboMulticastStripMode;
	}
	
	/**
	 * Maps the combo text to the mode number with the same 0/1/2 order as the combo items; text
	 * matching none of them gives 0.
	 */
	private void hidJMulticastStripPanel(String str)
	{
		int multicaststripmode = 0;
		if(str.equals("Not Strip"))
		{
			multicaststripmode = 0;
		}
		else if(str.equals("Strip"))
		{
			multicaststripmode = 1;
		}
		else if(str.equals("Switch"))
		{
			multicaststripmode = 2;
		}
		fucSetVisible(multicaststripmode);			
	}
	/**
	 * Hides the strip table and its buttons first, then shows them only for mode 2 (Switch); the
	 * PVID Add button is re-evaluated in every mode.
	 */
	private void fucSetVisible(int multicaststripmode)
	{
		jIGMPTablePanel1.setVisible(false);
		jBtnAdd1.setVisible(false);
		jBtnDel1.setVisible(false);
		if(multicaststripmode == 2)//switch
		{
			jIGMPTablePanel1.setVisible(true);	
			jBtnAdd1.setVisible(true);
			// Add stays enabled only below 8 strip rows: with 7 rows it is enabled, with 8 it is
			// disabled.
			jBtnAdd1.setEnabled(multiStripData.getRowCount() < 8);
			jBtnDel1.setVisible(true);	
		}
		// Same cap logic for the PVID list at 64 rows.
		jBtnAdd2.setEnabled(multiVlanData.getRowCount() < 64);		
	}
	
	/**
	 * Accepts 0..64 inclusive; outside that an error dialog shows with the max-group label filled
	 * into the message and the write is skipped.
	 */
	protected boolean checkInput(final int iMaxGroup)
	{
		if ((iMaxGroup < 0) || (iMaxGroup > 64))
		{
			String msg = picker.getString("error.onuMulticast.inputpara");
			MessageDialog.ErrorBox(this, String.format(msg,picker.getString("ui.lbl.maxGroup")));		
			return false;
		}
		return true;
	}
	/**
	 * Two independent writes: an invalid max group returns early from setMaxGroup, but
	 * setStripData still runs.
	 */
	protected void setMultiCfg()
	{
		setMaxGroup();
		setStripData();
	}	
	private void setMaxGroup()
	{
		// The spinner value goes through its string form to an int; the spinner model keeps it an
		// integer.
		int iMaxGroup = Integer.valueOf(spiMaxGroup.getValue()
				.toString());	
		if (!checkInput(iMaxGroup) )		
		{
			return;
		}

		// getTableNodeOID returns null when the node is not a table column, so this path needs
		// "maxgroup" to be a column.
		final MibNode mibNode = mo.getMibNode("maxgroup");
		final String oid = getTableNodeOID(onunode, mibNode);
		// Builds a "(label:value;)" suffix that is appended to the success entry in the operation
		// log.
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");	
		varlog.append(this.lblMaxGroup.getText() + ":" + iMaxGroup + ";");		
		varlog.append(")");

		final TopNodeInfo devInfo = this.onunode.getOlt().getNodeInfo();
		this.target.setObjectID(oid);
		try
		{
			// The value is passed as a decimal string and converted to the type the MIB syntax of
			// the node declares.
			this.target.snmpSetVariable(SnmpVar.createVariable(iMaxGroup
					+ "", mibNode.getSyntax().getType()));

			// Walks ONU, PON port, PON card and OLT up the tree only to name them in the log; the
			// casts depend on that four-level tree shape.
			BasicDeviceTreeNode port = (BasicDeviceTreeNode) this.onunode.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode)port.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode)poncard.getParent();
			// Error code 0 means the set succeeded and goes to the operation log; any other code
			// shows a dialog and a debug line with the OLT's IP.
			if (0 == this.target.getErrorCode())
			{
				String log = picker.getString("log.onu.igmpportcfgsetok");
				log = String.format(log,olt.getName() ,poncard.getName(),port.getName(), this.onunode.getName());
				LogListModel.operationLogModel().addLogger(log+varlog.toString());
			}
			else
			{
				String log = picker.getString("error.onuigmpportcfg.paramset");
				MessageDialog.ErrorBox(this, log
						+ "\n" + this.target.getErrorString());
				logger.debug(log + " IP:" + devInfo.getIp() 
						+ "(err:"
						+ this.target.getErrorString() + ")");
			}
		} catch (DataException e)
		{
			e.printStackTrace();
		} catch (SnmpException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the whole strip record as one value after storing the combo's current index as its
	 * mode, so the device gets the tag pairs together with the chosen mode.
	 */
	private void setStripData()
	{
		int index = comboMulticastStripMode.getSelectedIndex();
		multiStripData.setMulticastStripMode((byte)index);
		final MibNode mibNode = mo.getMibNode("stripdata");
		final String oid = getTableNodeOID(onunode, mibNode);
		this.target.setObjectID(oid);
		// encode() packs mode, row count and tag lists; the result is turned into a string and
		// converted by the MIB syntax type.
		String s = String.valueOf(multiStripData.encode());
		StringBuffer varlog = new StringBuffer();
		varlog.append("(");	
		varlog.append("multiStripData:" + s + ";");		
		varlog.append(")");

		final TopNodeInfo devInfo = this.onunode.getOlt().getNodeInfo();
		try
		{
			this.target.snmpSetVariable(SnmpVar.createVariable(s, mibNode.getSyntax().getType()));

			BasicDeviceTreeNode port = (BasicDeviceTreeNode) this.onunode.getParent();
			BasicDeviceTreeNode poncard = (BasicDeviceTreeNode)port.getParent();
			BasicDeviceTreeNode olt = (BasicDeviceTreeNode)poncard.getParent();
			if (0 == this.target.getErrorCode())
			{
				String log = picker.getString("log.onu.igmpportcfgsetok");
				log = String.format(log,olt.getName() ,poncard.getName(),port.getName(), this.onunode.getName());
				LogListModel.operationLogModel().addLogger(log+varlog.toString());
			}
			else
			{
				String log = picker.getString("error.onuigmpportcfg.paramset");
				MessageDialog.ErrorBox(this, log
						+ "\n" + this.target.getErrorString());
				logger.debug(log + " IP:" + devInfo.getIp() 
						+ "(err:"
						+ this.target.getErrorString() + ")");
			}
		} catch (DataException e)
		{
			e.printStackTrace();
		} catch (SnmpException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the three objects in a fixed order, each setting the target's OID first; Refresh, a
	 * port change and every add or delete all end up here.
	 */
	@Override
	public void poll()
	{
		pollMaxGroup();
		pollStripData();
		pollVlanData();
	}
	
	private void pollMaxGroup()
	{
		final MibNode node = mo.getMibNode("maxgroup");
		final String oid = getTableNodeOID(onunode, node);
		target.setObjectID(oid);
		final SnmpVar var = target.snmpGetVariable();
		// A null result or a non-zero error code leaves the spinner at its previous value.
		if (null != var && target.getErrorCode() == 0)
		{
			spiMaxGroup.setValue(var.toValue());
		}
	}
	
	private void pollStripData()
	{
		final MibNode node = mo.getMibNode("stripdata");
		final String oid = getTableNodeOID(onunode, node);
		target.setObjectID(oid);
		final SnmpVar var = target.snmpGetVariable();
		if (null != var && target.getErrorCode() == 0)
		{
			// The combo follows the device's mode only when decode reports success; changing it
			// fires the item listener and so updates the panel visibility.
			if(multiStripData.decode(var))
			{				
				comboMulticastStripMode.setSelectedIndex(multiStripData.getMulticastStripMode());				
			}
		}
	}
	
	private void pollVlanData()
	{
		
		final MibNode node = mo.getMibNode("muticastvlandata");
		final String oid = getTableNodeOID(onunode, node);
		target.setObjectID(oid);
		final SnmpVar var = target.snmpGetVariable();
		if (null != var && target.getErrorCode() == 0)
		{
			// The PVID table model is refreshed from the reply; decode's return value is not used
			// here.
			multiVlanData.decode(var);
		}
	}	
	/**
	 * Appends slot, PON port, ONU index and the selected ONU port to the column OID; e.g. column
	 * OID C with slot 3, port 2, ONU index 5 and port "1" gives C.3.2.5.1. Non-column nodes give
	 * null.
	 */
	private String getTableNodeOID(final ONUTreeNode onunode,
			final MibNode node)
	{
		String ret = null;
		if (node.isTableColumn())
		{
			ret = node.getNumberedOIDString();
			final String ponSlotID = String.valueOf(onunode.getSlotID());
			final String ponIfID = String.valueOf(onunode.getPortID());
			final String onuID = String.valueOf(onunode.getNodeInfo()
					.getIndex());
			ret += "." + ponSlotID + "." + ponIfID + "." + onuID + "."
					+ ONUPortID;
		}
		return ret;
	}

	@Override
	public void setNode(BasicDeviceTreeNode node)
	{
		// Casts without a type check; a null node clears the binding and skips the target setup
		// below.
		this.onunode = (ONUTreeNode) node;
		if (null != node)
		{
			// Read and write communities, timeout and host all come from the OLT's node info,
			// since the SNMP agent addressed is the OLT's.
			final TopNodeInfo info = this.onunode.getOlt().getNodeInfo();
			this.target.setCommunity(info.getReadComm());
			this.target.setWriteCommunity(info.getWriteComm());
			this.target.setTimeout(info.getGetTimeout());
			this.target.setTargetHost(info.getIp());

			// Rebinding keeps the cached combo but reloads the port list for the new ONU, and its
			// first port is selected again, as when the combo is built.
			if (this.comboPort != null)
			{
				this.comboPort.setModel(new DefaultComboBoxModel(getPortLabels()));
				this.ONUPortID = "1";
			}
			// Container.add first removes the combo from its current parent, so repeated binding
			// leaves a single combo in the up panel; getComboPort needs onunode already set
			// because it reads the ONU type.
			this.upPanel.add(getComboPort(), gridBagConstraints111);
		}
	}

	/**
	 * Each of the six buttons is enabled only when the device is online and the right is not 3;
	 * Refresh is included here, unlike initRight.
	 */
	@Override
	public void setOnline(boolean online)
	{
		final int right = Application.getCurrentRight();
		this.getJBtnRefresh().setEnabled(
				online && (right != 3));
		this.getJBtnAdd1().setEnabled(
				online && (right != 3));
		this.getJBtnDel1().setEnabled(
				online && (right != 3));
		this.getJBtnAdd2().setEnabled(
				online && (right != 3));
		this.getJBtnDel2().setEnabled(
				online && (right != 3));
		this.getJBtnSet().setEnabled(
				online && (right != 3));
	}

	/**
	 * Dispatches on the action command; Add handlers re-check the row caps afterwards because the
	 * add may have filled the table.
	 */
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		if (Refresh.equals(e.getActionCommand()))
		{
			poll();
		}		
		else if (Delete1.equals(e.getActionCommand()))
		{
			deleteRow1();
		}
		else if (Add1.equals(e.getActionCommand()))
		{
			addRow1();
			// After an add, Add1 is disabled once the strip table reaches 8 rows.
			jBtnAdd1.setEnabled(multiStripData.getRowCount() < 8);
		}
		else if (Delete2.equals(e.getActionCommand()))
		{
			deleteRow2();
		}
		else if (Add2.equals(e.getActionCommand()))
		{
			addRow2();	
			// Same re-check for the PVID table at 64 rows.
			jBtnAdd2.setEnabled(multiVlanData.getRowCount() < 64);
		}
		else if (Set.equals(e.getActionCommand()))
		{
			setMultiCfg();
		}
	}
	/**
	 * Loops on a fresh dialog until the user cancels, enters valid values, the table is full, or
	 * the device answers; returns true only when the write succeeded and the read-back ran.
	 */
	private boolean addRow1()
	{
		boolean ret = false;
		int index = comboMulticastStripMode.getSelectedIndex();
		
		for (; true;)
		{
			final FrmAddMultiVlan dlg = new FrmAddMultiVlan(MainFrame
					.instance(), true);
			dlg.setVisible(true);
			dlg.spiCCos.grabFocus();
			// A result of 0 is the confirm path; any other result ends the loop without changes.
			if (0 == dlg.getModelResult())
			{
				try
				{
					MibNode mibNode = null;
					String oid = null;
					int iCos = 0;
					int iVid = 0;
					int multicastVLANTag = 0;
					int iptvVLANTag = 0;
					try
					{
						
						mibNode = mo.getMibNode("stripdata");
						oid = getTableNodeOID(onunode, mibNode);
						target.setObjectID(oid);

						iCos = Integer.valueOf(dlg.spiCCos.getValue()
								.toString());
						iVid = Integer.valueOf(dlg.spiCVid.getValue()
								.toString());	
						// Packs priority into the top three bits and VID into the low twelve: cos
						// 5, vid 100 gives 5 * 8192 + 100 = 41060.
						multicastVLANTag = iCos * 8192 + iVid;
						if ((iCos < 0) || (iCos > 7) || (iVid < 1)
								|| (iVid > 4095))
						{
							MessageDialog.ErrorBox(this, picker
									.getString("error.onuIGMP.inputpara"));
							// Out-of-range input shows an error and continues the loop, so a new
							// dialog opens for another try.
							continue;
						}

						iCos = Integer.valueOf(dlg.spiSCos.getValue()
								.toString());
						iVid = Integer.valueOf(dlg.spiSVid.getValue()
								.toString());	
						iptvVLANTag = iCos * 8192 + iVid;
						if ((iCos < 0) || (iCos > 7) || (iVid < 1)
								|| (iVid > 4095))
						{
							MessageDialog.ErrorBox(this, picker
									.getString("error.onuIGMP.inputpara"));
							continue;
						}
					} catch (Exception e)
					{
						MessageDialog.ErrorBox(this, picker
								.getString("error.onuvlan.vlanID"));
						continue;
					}
					// A full table (8 rows) ends the loop without a device write and returns
					// false.
					if (multiStripData.getRowCount() < 8)
					{							
						// Row count goes up by one and both tags are appended in the same order,
						// keeping the two lists aligned by index for encode and delete.
						multiStripData.setRowNum((byte)(multiStripData.getRowNum() + 1));
						multiStripData.setMulticastStripMode((byte)index);
						multiStripData.getMulticastVLANTag().add(multiStripData.setShort(multicastVLANTag));
						multiStripData.getIptvVLANTag().add(multiStripData.setShort(iptvVLANTag));
					}
					else
					{
						break;
					}

					final TopNodeInfo devInfo = onunode.getOlt().getNodeInfo();
					// The whole updated record is sent, not just the new pair, so the device's
					// list is replaced by the local one.
					String s = String.valueOf(multiStripData.encode());
					target.snmpSetVariable(SnmpVar.createVariable(s, mibNode.getSyntax().getType()));
					BasicDeviceTreeNode port = (BasicDeviceTreeNode) onunode.getParent();
					BasicDeviceTreeNode poncard = (BasicDeviceTreeNode)port.getParent();
					BasicDeviceTreeNode olt = (BasicDeviceTreeNode)poncard.getParent();
					if (0 != target.getErrorCode())
					{
						if (logger.isDebugEnabled())
						{
							logger.debug("add ONU Multicast Strip fail,ip:"
									+ devInfo.getIp() + "(err:"
									+ target.getErrorString() + ")");
						}
						// On a device error the row is taken back out of the local model.
						multiStripData.setRowNum((byte)(multiStripData.getRowNum() - 1));
						// Removing the last element of each list undoes exactly the pair appended
						// above, keeping both lists aligned.
						multiStripData.getMulticastVLANTag().remove(multiStripData.getMulticastVLANTag().size() - 1);
						multiStripData.getIptvVLANTag().remove(multiStripData.getIptvVLANTag().size() - 1);
						MessageDialog.ErrorBox(this, picker.getString("error.onuigmpportcfg.paramset")
								+ "\n" + target.getErrorString());
						break;
					}
					else
					{					
						// The success log includes the selected port label from the combo.
						String log = picker.getString("log.onu.addigmpswitchvlanok");
						log = String.format(log,olt.getName() ,poncard.getName(),port.getName(),
								onunode.getName(),getComboPort().getSelectedItem().toString());
						LogListModel.operationLogModel().addLogger(log.toString());
					}
					// Waits half a second before reading back, then polls so the tables show what
					// the device now holds.
					Thread.sleep(500);
					poll();
					ret = true;
					break;
				} catch (final DataException e)
				{
					e.printStackTrace();
					break;
				} catch (InterruptedException e)
				{
					e.printStackTrace();
					break;
				} catch (SnmpException e)
				{
					e.printStackTrace();
					break;
				}
			} else
			{
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Needs a selection; otherwise an error dialog shows and nothing is sent.
	 */
	private void deleteRow1()
	{
		if (this.igmpPortCfgTable1.getSelectedRowCount() == 0)
		{
			MessageDialog.ErrorBox(picker.getString("error.novlanselect"));
		}
		else
		{
			
			MibNode mibNode = mo.getMibNode("stripdata");
			int[] rowselectedindices = this.igmpPortCfgTable1.getSelectedRows();
			int len = rowselectedindices.length;
			short[] arrcVLANTag = new short[len];
				
			for(int i=0; i < len; i++)
			{
				// Rebuilds each selected row's tag from the table text: the cos digit is read at
				// offset 4 and the VID from offset 11 on, so this depends on the column 0 format
				// of the strip model.
				String sMulticastPvid = multiStripData.getValueAt(rowselectedindices[i],0).toString().trim();
				int iCos = Integer.valueOf((sMulticastPvid.substring(4, 5)));
				int iVid = Integer.valueOf((sMulticastPvid.substring(11)));
				arrcVLANTag[i] = multiStripData.setShort(iCos * 8192 + iVid);
			}
			// Tags are all collected before any removal, because removing a row would shift the
			// positions of later selected rows.
			for(int j=0; j < len; j++)
			{
				// indexOf finds the first matching tag, so each selected row removes one entry;
				// both lists lose the same index to stay aligned.
				int vlanIndex = multiStripData.getMulticastVLANTag().indexOf(arrcVLANTag[j]);
				if(-1 != vlanIndex)
				{
					multiStripData.setRowNum((byte)(multiStripData.getRowNum() - 1));
					multiStripData.getMulticastVLANTag().remove(vlanIndex);
					multiStripData.getIptvVLANTag().remove(vlanIndex);
				}
			}
			
			// A delete may drop the table below 8 rows, so Add1 can become enabled again.
			jBtnAdd1.setEnabled(multiStripData.getRowCount() < 8);
			String oid = getTableNodeOID(onunode, mibNode);
			target.setObjectID(oid);
			String s = String.valueOf(multiStripData.encode());
			try
			{
				target.snmpSetVariable(SnmpVar.createVariable(s, mibNode.getSyntax()	.getType()));
				final TopNodeInfo devInfo = this.onunode.getOlt().getNodeInfo();
				BasicDeviceTreeNode port = (BasicDeviceTreeNode) onunode.getParent();
				BasicDeviceTreeNode poncard = (BasicDeviceTreeNode)port.getParent();
				BasicDeviceTreeNode olt = (BasicDeviceTreeNode)poncard.getParent();
				// A device error here is only written to the debug log; no dialog is shown, unlike
				// the add path.
				if (target.getErrorCode() != 0)
				{
					if (logger.isDebugEnabled())
					{
						logger.debug("delete ONU Multicast Strip fail,ip:"
								+ devInfo.getIp() + "(err:"
								+ target.getErrorString() + ")");
					}
				}
				else
				{
					String log = picker.getString("log.onu.vlandelete");
					log = String.format(log,olt.getName() ,poncard.getName(),port.getName(), 
							onunode.getName(),getComboPort().getSelectedItem().toString());
					LogListModel.operationLogModel().addLogger(log.toString());
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				Thread.sleep(500);
				
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// Polls after the pause whether or not the set succeeded, so the tables are read back
			// from the device either way.
			poll();
		}
		
	}
	
	/**
	 * Same dialog loop as addRow1, but for a single multicast PVID per entry and a cap of 64 rows.
	 */
	private boolean addRow2()
	{
		boolean ret = false;

		for (; true;)
		{
			final FrmAddIGMPMulticastPvid dlg = new FrmAddIGMPMulticastPvid(MainFrame.instance(), true);
			dlg.setVisible(true);
			dlg.spiMulticastCos.grabFocus();
			if (0 == dlg.getModelResult())
			{
				try
				{
					MibNode mibNode = null;
					String oid = null;
					int iCos = 0;
					int iVid = 0;
					int multicastPvid = 0;
					try
					{						
						mibNode = mo.getMibNode("muticastvlandata");
						oid = getTableNodeOID(onunode, mibNode);
						target.setObjectID(oid);
						iCos = Integer.valueOf(dlg.spiMulticastCos.getValue()
								.toString());
						iVid = Integer.valueOf(dlg.spiMulticastVid.getValue()
								.toString());					
						if ((iCos < 0) || (iCos > 7) || (iVid < 1)
								|| (iVid > 4095))
						{
							MessageDialog.ErrorBox(this, picker
									.getString("error.onuIGMP.inputpara"));
							continue;
						}
					} catch (Exception e)
					{
						MessageDialog.ErrorBox(this, picker
								.getString("error.onuvlan.vlanID"));
						continue;
					}
					// Same packing as the strip tags: cos 3, vid 10 gives 3 * 8192 + 10 = 24586.
					multicastPvid = iCos * 8192 + iVid;
					// A full table (64 rows) ends the loop without a write and returns false.
					if (multiVlanData.getRowCount() < 64)
					{							
						multiVlanData.setRowNum((byte)(multiVlanData.getRowNum() + 1));
						multiVlanData.getMulticastPvid().add(multiVlanData.setShort(multicastPvid));
					}
					else
					{
						break;
					}

					final TopNodeInfo devInfo = onunode.getOlt().getNodeInfo();
					String s = String.valueOf(multiVlanData.encode());
					target.snmpSetVariable(SnmpVar.createVariable(s, mibNode.getSyntax().getType()));
					BasicDeviceTreeNode port = (BasicDeviceTreeNode) onunode.getParent();
					BasicDeviceTreeNode poncard = (BasicDeviceTreeNode)port.getParent();
					BasicDeviceTreeNode olt = (BasicDeviceTreeNode)poncard.getParent();
					if (0 != target.getErrorCode())
					{
						if (logger.isDebugEnabled())
						{
							logger.debug("add ONU Multicast Vlan fail,ip:"
									+ devInfo.getIp() + "(err:"
									+ target.getErrorString() + ")");
						}
						// Undoes the append of the failed entry so the local list matches what was
						// last sent successfully.
						multiVlanData.setRowNum((byte)(multiVlanData.getRowNum() - 1));
						multiVlanData.getMulticastPvid().remove(multiVlanData.getMulticastPvid().size() - 1);
						MessageDialog.ErrorBox(this, picker.getString("error.onuigmpportcfg.paramset")
								+ "\n" + target.getErrorString());
						break;
					}
					else
					{					
						String log = picker.getString("log.onu.addigmpmulticastvlanok");
						
						log= String.format(log,olt.getName() ,poncard.getName(),port.getName(),
								onunode.getName(),getComboPort().getSelectedItem().toString());
						LogListModel.operationLogModel().addLogger(log.toString());
					}
					Thread.sleep(500);
					poll();
					ret = true;
					break;
				} catch (final DataException e)
				{
					e.printStackTrace();
					break;
				} catch (InterruptedException e)
				{
					e.printStackTrace();
					break;
				} catch (SnmpException e)
				{
					e.printStackTrace();
					break;
				}
			} else
			{
				break;
			}
		}
		return ret;
	}

	/**
	 * Mirrors deleteRow1 for the PVID table, with only one list to keep in step with the row
	 * count.
	 */
	private void deleteRow2()
	{
		if (this.igmpPortCfgTable2.getSelectedRowCount() == 0)
		{
			MessageDialog.ErrorBox(picker.getString("error.novlanselect"));
		}
		else
		{
			
			MibNode mibNode = mo.getMibNode("muticastvlandata");
			int[] rowselectedindices = this.igmpPortCfgTable2.getSelectedRows();
			int len = rowselectedindices.length;
			short[] arrcPvid = new short[len];
			for(int i=0; i < len; i++)
			{
				// Parses cos at offset 4 and VID from offset 11 of the PVID model's column 0 text,
				// then repacks them to match the stored values.
				String sMulticastPvid = multiVlanData.getValueAt(rowselectedindices[i],0).toString().trim();
				int iCos = Integer.valueOf((sMulticastPvid.substring(4, 5)));
				int iVid = Integer.valueOf((sMulticastPvid.substring(11)));
				arrcPvid[i] = multiVlanData.setShort(iCos * 8192 + iVid);
			}
			for(int j=0; j < len; j++)
			{
				int vlanIndex = multiVlanData.getMulticastPvid().indexOf(arrcPvid[j]);
				if(-1 != vlanIndex)
				{
					multiVlanData.setRowNum((byte)(multiVlanData.getRowNum() - 1));
					multiVlanData.getMulticastPvid().remove(vlanIndex);					
				}
			}
			// After a delete the PVID table may be below 64 rows again.
			jBtnAdd2.setEnabled(multiVlanData.getRowCount() < 64);
			String oid = getTableNodeOID(onunode, mibNode);
			target.setObjectID(oid);
			String s = String.valueOf(multiVlanData.encode());
			try
			{
				target.snmpSetVariable(SnmpVar.createVariable(s, mibNode.getSyntax()	.getType()));
				final TopNodeInfo devInfo = this.onunode.getOlt().getNodeInfo();
				BasicDeviceTreeNode port = (BasicDeviceTreeNode) onunode.getParent();
				BasicDeviceTreeNode poncard = (BasicDeviceTreeNode)port.getParent();
				BasicDeviceTreeNode olt = (BasicDeviceTreeNode)poncard.getParent();
				if (target.getErrorCode() != 0)
				{
					if (logger.isDebugEnabled())
					{
						logger.debug("delete ONU Multicast Vlan fail,ip:"
								+ devInfo.getIp() + "(err:"
								+ target.getErrorString() + ")");
					}
				}
				else
				{
					String log = picker.getString("log.onu.vlandelete");
					log = String.format(log,olt.getName() ,poncard.getName(),port.getName(), 
							onunode.getName(),getComboPort().getSelectedItem().toString());
					LogListModel.operationLogModel().addLogger(log.toString());
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				Thread.sleep(500);
				
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			poll();
		}
		
	}

	/**
	 * Built once with the labels for the currently bound ONU; setNode swaps the model on later
	 * bindings.
	 */
	private JComboBox getComboPort()
	{
		if (comboPort == null)
		{
			comboPort = new JComboBox(getPortLabels());

			// Shows up to 48 entries before the drop-down list scrolls.
			comboPort.setMaximumRowCount(48);
			comboPort.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Turns the localized label back into the enumeration name, then into its
					// integer through the MIB syntax, and stores that as the last OID component.
					final MibNode onuport = mo.getMibNode("onuportid");
					String sellabel = mibsloader.getLocalizationEnumeratLabel(
							getComboPort().getSelectedItem().toString(),
							onuport);

					ONUPortID = String.valueOf(onuport.getSyntax().getInt(
							sellabel));
					// Every port change re-reads all three objects for the newly selected port.
					poll();

				}
			});
		}

		return comboPort;
	}

	/**
	 * The localized labels of the current ONU's ports, as many as its card type has.
	 */
	private String[] getPortLabels()
	{
		final MibNode onuport = mo.getMibNode("onuportid");
		String[] lbls = mibsloader
				.getLocalizationEnumeratLabelName(onuport);

		final EponCardUI cardui = (EponCardUI) DeviceUIDataManager
				.getDeviceUI(onunode.getType());
		final CardData dt = (CardData) cardui.getDeviceData();
		// Keeps the first N enumeration labels in their MIB order, where N is the card's port
		// count parsed from a string; a count of "4" yields the first four labels.
		Integer portnumber = Integer.parseInt(dt.getPortnumber());

		String[] portid = new String[portnumber];
		for (int i = 0; i < portnumber; i++)
		{
			portid[i] = lbls[i];
		}
		return portid;
	}
}
