/*
 * Builds a titled Swing form for QoS settings: a global section with an on/off choice and one of
 * four QoS modes, a port number picker from 1 to 26, and a per-port section with a pause on/off
 * choice and a fixed, disabled priority list. The constructor runs initialize, which fetches the
 * shared StrPicker before any lazy getter runs, because every label and button caption is looked
 * up through it. getPanel stacks the three sections vertically, and each section getter builds its
 * widgets only on its first call. Callers read and write the on/off and mode selections through
 * the public accessors at the end.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class QosConfigPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Number of entries in the port-id combo box; getMidPanel fills it with "1" through "26", so
	 * the item at index 0 is port 1.
	 */
	private static final int PORTCOUNT = 26;
    /**
     * Localized string source; it must be set before any get...Panel method runs, since each of
     * them calls getString on it for captions.
     */
    private StrPicker picker=null;
	/**
	 * Lazily built containers: each getter creates its panel once and returns the same instance
	 * afterwards, so a second call adds no duplicate widgets.
	 */
	private JPanel panel = null;
	private JPanel qosSetPanel = null;
	private JPanel midPanel = null;
	private JPanel portPanel = null;
	
	/**
	 * Created inside getQosSetPanel and getPortPanel, so they stay null until those run;
	 * initialize reaches both through getPanel before the constructor returns.
	 */
	private JComboBox comboEnable=null;
	private JComboBox comboMode=null;
	private JComboBox comboPortEnable=null;
	private JComboBox comboPriority=null;
	private JComboBox comboPort=null;
	
	private JButton apply=null;
	private JButton refresh=null;
	private JButton portApply=null;
	private JButton portRefresh=null;
	
	public QosConfigPanel() {
		initialize();
	}
	private void initialize(){
		picker=StrPicker.instance();
		// Vertical glue on both sides of the content panel absorbs extra height, so the form stays
		// vertically centred in this panel.
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		this.add(Box.createVerticalGlue());
		this.add(getPanel());
		this.add(Box.createVerticalGlue());
	}
	private JPanel getPanel(){
		if(panel==null){
			panel = new JPanel();
			panel.setBorder(BorderFactory.createTitledBorder(null, picker.getString("ui.label.qosconfig"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
			panel.setSize(new Dimension(180 , 166));
			panel.add(Box.createVerticalGlue());
			// The add order fixes the on-screen order: global QoS settings, then the port picker,
			// then the per-port settings, with 10-pixel gaps between them.
			panel.add(getQosSetPanel());
			panel.add(Box.createRigidArea(new Dimension(0,10)));
			panel.add(getMidPanel());
			panel.add(Box.createRigidArea(new Dimension(0,10)));
			panel.add(getPortPanel());
			panel.add(Box.createVerticalGlue());
			// Caps how far the BoxLayout parent can stretch this panel; the sections below cap
			// themselves at 280 wide, which leaves room for the titled border inside 290.
			panel.setMaximumSize(new Dimension(290,240));
		}
		return panel;
	}	
	
	private JPanel getQosSetPanel(){
		if(qosSetPanel==null){
			qosSetPanel = new JPanel();
			// A titled border with a null title draws only the frame, grouping the rows visually.
			qosSetPanel.setBorder(BorderFactory.createTitledBorder(null, null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			qosSetPanel.setLayout(new GridBagLayout());

			
			JLabel setLabel = new JLabel(picker.getString("ui.label.qosset"));
			JLabel modeLabel = new JLabel(picker.getString("ui.label.qosmode"));
			comboEnable=new JComboBox();
			// getQosSetSelectItem returns these literal strings, and setQosSetSelectItem only
			// changes the selection for a value equal to one of them.
			comboEnable.addItem("Disable");
			comboEnable.addItem("Enable");
			comboMode=new JComboBox();
			// Four modes in a fixed order; the selected String is what getQosModeSelectItem hands
			// back.
			comboMode.addItem("802.1p Qos");
			comboMode.addItem("Port Base Qos");
			comboMode.addItem("DiffServ");
			comboMode.addItem("802.1p Tos");
			
			apply=new JButton(picker.getString("ui.button.apply"));
			refresh=new JButton(picker.getString("ui.button.refresh"));
			
			// Two columns by three rows: labels and Apply in column 0, combos and Refresh in
			// column 1. Equal weights spread the cells, and fill NONE with a WEST anchor keeps
			// each control at its preferred size and left-aligned.
			GridBagConstraints gbc1 = new GridBagConstraints();
			gbc1.gridx = 0;
			gbc1.gridy = 0;
			gbc1.insets = new Insets(2, 2, 2, 2);
			gbc1.weighty = 1.0d;
			gbc1.weightx = 1.0d;
			gbc1.fill = GridBagConstraints.NONE;
			gbc1.anchor = GridBagConstraints.WEST;
			qosSetPanel.add(setLabel, gbc1);
			
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.gridx = 1;
			gbc2.gridy = 0;
			gbc2.insets = new Insets(2, 2, 2, 2);
			gbc2.weighty = 1.0d;
			gbc2.weightx = 1.0d;
			gbc2.fill = GridBagConstraints.NONE;
			gbc2.anchor = GridBagConstraints.WEST;
			qosSetPanel.add(comboEnable, gbc2);

			GridBagConstraints gbc3 = new GridBagConstraints();
			gbc3.gridx = 0;
			gbc3.gridy = 1;
			gbc3.insets = new Insets(2, 2, 2, 2);
			gbc3.weighty = 1.0d;
			gbc3.weightx = 1.0d;
			gbc3.fill = GridBagConstraints.NONE;
			gbc3.anchor = GridBagConstraints.WEST;
			qosSetPanel.add(modeLabel, gbc3);
			
			GridBagConstraints gbc4 = new GridBagConstraints();
			gbc4.gridx = 1;
			gbc4.gridy = 1;
			gbc4.insets = new Insets(2, 2, 2, 2);
			gbc4.weighty = 1.0d;
			gbc4.weightx = 1.0d;
			gbc4.fill = GridBagConstraints.NONE;
			gbc4.anchor = GridBagConstraints.WEST;
			qosSetPanel.add(comboMode, gbc4);
			
			GridBagConstraints gbc5 = new GridBagConstraints();
			gbc5.gridx = 0;
			gbc5.gridy = 2;
			gbc5.insets = new Insets(2, 2, 2, 2);
			gbc5.weighty = 1.0d;
			gbc5.weightx = 1.0d;
			gbc5.fill = GridBagConstraints.NONE;
			gbc5.anchor = GridBagConstraints.WEST;
			qosSetPanel.add(apply, gbc5);
			
			GridBagConstraints gbc6 = new GridBagConstraints();
			gbc6.gridx = 1;
			gbc6.gridy = 2;
			gbc6.insets = new Insets(2, 2, 2, 2);
			gbc6.weighty = 1.0d;
			gbc6.weightx = 1.0d;
			gbc6.fill = GridBagConstraints.NONE;
			gbc6.anchor = GridBagConstraints.WEST;
			qosSetPanel.add(refresh, gbc6);

			qosSetPanel.setMaximumSize(new Dimension(280,100));
		}
		return qosSetPanel;
	}	
	
	private JPanel getMidPanel(){
		if(midPanel==null){
			midPanel=new JPanel();
			midPanel.setLayout(new BoxLayout(midPanel,BoxLayout.X_AXIS));
			
			JLabel label=new JLabel(picker.getString("ui.label.portid"));
			comboPort=new JComboBox();
			// With PORTCOUNT 26 the loop adds "1" through "26", so selecting index 4 yields the
			// String "5".
			for(int i=1;i<=PORTCOUNT;i++){
				comboPort.addItem(String.valueOf(i));
			}
			// Capping the combo's maximum size stops the X-axis BoxLayout from stretching it
			// across the row; the trailing glue takes the remaining width instead.
			comboPort.setMaximumSize(new Dimension(50, 25));
			midPanel.add(label);
			midPanel.add(comboPort);
			midPanel.add(Box.createHorizontalGlue());
			midPanel.setMaximumSize(new Dimension(280, 35));
		}
		return midPanel;
	}
	private JPanel getPortPanel(){
		if(portPanel==null){
			portPanel = new JPanel();
			portPanel.setBorder(BorderFactory.createTitledBorder(null, null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			portPanel.setLayout(new GridBagLayout());

			
			JLabel pauseLabel = new JLabel(picker.getString("ui.label.pause"));
			JLabel proLabel = new JLabel(picker.getString("ui.label.portpriority"));
			comboPortEnable=new JComboBox();
			comboPortEnable.addItem("Disable");
			comboPortEnable.addItem("Enable");
			comboPriority=new JComboBox();
			comboPriority.addItem("Low");
			// The priority combo offers a single fixed entry and is disabled, so the user cannot
			// change it.
			comboPriority.setEnabled(false);
			
			portApply=new JButton(picker.getString("ui.button.apply"));
			portRefresh=new JButton(picker.getString("ui.button.refresh"));
			
			// Same three-row, two-column arrangement as the global section, with pause in row 0
			// and priority in row 1.
			GridBagConstraints gbc1 = new GridBagConstraints();
			gbc1.gridx = 0;
			gbc1.gridy = 0;
			gbc1.insets = new Insets(2, 2, 2, 2);
			gbc1.weighty = 1.0d;
			gbc1.weightx = 1.0d;
			gbc1.fill = GridBagConstraints.NONE;
			gbc1.anchor = GridBagConstraints.WEST;
			portPanel.add(pauseLabel, gbc1);
			
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.gridx = 1;
			gbc2.gridy = 0;
			gbc2.insets = new Insets(2, 2, 2, 2);
			gbc2.weighty = 1.0d;
			gbc2.weightx = 1.0d;
			gbc2.fill = GridBagConstraints.NONE;
			gbc2.anchor = GridBagConstraints.WEST;
			portPanel.add(comboPortEnable, gbc2);

			GridBagConstraints gbc3 = new GridBagConstraints();
			gbc3.gridx = 0;
			gbc3.gridy = 1;
			gbc3.insets = new Insets(2, 2, 2, 2);
			gbc3.weighty = 1.0d;
			gbc3.weightx = 1.0d;
			gbc3.fill = GridBagConstraints.NONE;
			gbc3.anchor = GridBagConstraints.WEST;
			portPanel.add(proLabel, gbc3);
			
			GridBagConstraints gbc4 = new GridBagConstraints();
			gbc4.gridx = 1;
			gbc4.gridy = 1;
			gbc4.insets = new Insets(2, 2, 2, 2);
			gbc4.weighty = 1.0d;
			gbc4.weightx = 1.0d;
			gbc4.fill = GridBagConstraints.NONE;
			gbc4.anchor = GridBagConstraints.WEST;
			portPanel.add(comboPriority, gbc4);
			
			GridBagConstraints gbc5 = new GridBagConstraints();
			gbc5.gridx = 0;
			gbc5.gridy = 2;
			gbc5.insets = new Insets(2, 2, 2, 2);
			gbc5.weighty = 1.0d;
			gbc5.weightx = 1.0d;
			gbc5.fill = GridBagConstraints.NONE;
			gbc5.anchor = GridBagConstraints.WEST;
			portPanel.add(portApply, gbc5);
			
			GridBagConstraints gbc6 = new GridBagConstraints();
			gbc6.gridx = 1;
			gbc6.gridy = 2;
			gbc6.insets = new Insets(2, 2, 2, 2);
			gbc6.weighty = 1.0d;
			gbc6.weightx = 1.0d;
			gbc6.fill = GridBagConstraints.NONE;
			gbc6.anchor = GridBagConstraints.WEST;
			portPanel.add(portRefresh, gbc6);
			
			
			portPanel.setMaximumSize(new Dimension(280,100));
			
		}
		return portPanel;
	}
	
	/**
	 * The accessors rely on initialize having built the combos, which the constructor ensures;
	 * each returns the combo's current item, a String from the lists above.
	 */
	public Object getQosModeSelectItem(){
		return this.comboMode.getSelectedItem();
	}
	public Object getPortPauseSelectItem(){
		return this.comboPortEnable.getSelectedItem();
	}

	public Object getQosSetSelectItem(){
		return this.comboEnable.getSelectedItem();
	}

	/**
	 * On these non-editable combos, a value that is not in the list leaves the current selection
	 * unchanged.
	 */
	public void setQosSetSelectItem(Object item){
		this.comboEnable.setSelectedItem(item);
	}
	public void setPortPauseSelectItem(Object item){
		this.comboPortEnable.setSelectedItem(item);
	}
	public void setQosModeSelectItem(Object item){
		this.comboMode.setSelectedItem(item);
	}
}
