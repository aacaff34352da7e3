/*
 * A Swing panel that shows an IGMP switch, a route-port choice among 26 ports, a read-only group
 * count and, only when enabled, read-only group address and group port rows, with Apply and
 * Refresh buttons below. Three state fields (enable, igmpGroupCount, igmpPort) are read while the
 * components are built, and panel and setPanel cache what was built. Apply reads the two combos,
 * rewrites the state fields, drops both caches and rebuilds the whole panel through initialize, so
 * the layout grows or shrinks with the enable choice.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class IGMPConfigViewPanel extends JPanel  implements ActionListener{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Number of entries in portCombo, labelled "1" to "26"; igmpPort is a zero-based index into
	 * them, so valid ports are 0 to 25.
	 */
	private static final int PORTCOUNT = 26;
	private static final String MACADD=" 01-00-5E-00-00-01";
	private StrPicker picker = null;
	
	/**
	 * Slots 3 and 4 here, and slots 1 and 2 of text, are filled only when enable is true at build
	 * time and stay null otherwise.
	 */
	private JLabel[] label = new JLabel[5];
	private JTextField[] text = new JTextField[3];
	private JComboBox portCombo = null;
	private JComboBox igmpcombo = null;
	private JButton apply = null;
	private JButton refresh = null;
	
	private JPanel panel = null;
	private JPanel setPanel = null;
	
	/**
	 * These three fields drive the build in getSetPanel, so they must hold their final values
	 * before initialize runs.
	 */
	private int igmpGroupCount = 0;
	private int igmpPort = 0;
	private boolean enable = false;
	
	/**
	 * Leaves the defaults: disabled, zero groups and port index 0, which gives the shorter layout
	 * without the address and port rows.
	 */
	public IGMPConfigViewPanel(){
		super();
		initialize();
	}
	/**
	 * The fields are assigned before initialize because the build reads them; an igmpport outside
	 * -1 to 25 makes portCombo.setSelectedIndex throw IllegalArgumentException.
	 */
	public IGMPConfigViewPanel(boolean enable,int count,int igmpport){
		this.enable = enable;
		this.igmpGroupCount = count;
		this.igmpPort = igmpport;
		initialize();
	}
	/**
	 * The layout passed here is replaced, because initialize always sets a horizontal BoxLayout on
	 * this panel.
	 */
	public IGMPConfigViewPanel(LayoutManager layout) {
		super(layout);
		initialize();
	}

	public IGMPConfigViewPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}

	public IGMPConfigViewPanel(LayoutManager layout,boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
	}
	/**
	 * Centres the titled panel horizontally with glue on each side; actionPerformed calls it again
	 * after removeAll, so it must only add children and never assume it runs once.
	 */
	private void initialize(){
		picker = StrPicker.instance();
		this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		this.add(Box.createHorizontalGlue());
		this.add(getPanel());
		this.add(Box.createHorizontalGlue());
	}
	/**
	 * Built once and cached until actionPerformed nulls it; the maximum height is 230 when enabled
	 * and 160 when disabled, leaving room for the two extra rows.
	 */
	private JPanel getPanel(){
		if(panel==null){
			panel = new JPanel();
			panel.setBorder(BorderFactory.createTitledBorder(null, picker.getString("ui.label.igmpconfig"), TitledBorder.DEFAULT_JUSTIFICATION,
		            TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
			panel.add(Box.createVerticalGlue());
			panel.add(getSetPanel());
			panel.add(Box.createRigidArea(new Dimension(0, 10)));
			panel.add(Box.createVerticalGlue());
			if(this.enable)
				panel.setMaximumSize(new Dimension(290,230));
			else
				panel.setMaximumSize(new Dimension(290,160));
		}
		return panel;
	}
	/**
	 * Lays out a two-column grid, labels in column 0 and controls in column 1: rows 0 to 2 always,
	 * rows 3 and 4 only when enabled, and the buttons in row 5, where the skipped rows take no
	 * height.
	 */
	private JPanel getSetPanel(){
		if(setPanel==null){
			setPanel = new JPanel();
			setPanel.setBorder(BorderFactory.createTitledBorder(null, null, TitledBorder.DEFAULT_JUSTIFICATION,
		            TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			label[0] = new JLabel(picker.getString("ui.label.igmpswitch"));
			setPanel.setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.insets = new Insets(2,2,2,2);
			constraints.weighty = 1.0;
			constraints.weightx = 1.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			setPanel.add(label[0],constraints);
			
			igmpcombo = new JComboBox();
			igmpcombo.addItem("Disable");
			igmpcombo.addItem("Enable");
			// Index 1 is "Enable", the same text actionPerformed compares against, ignoring case,
			// when Apply is pressed.
			if(enable)
				igmpcombo.setSelectedIndex(1);
			
			constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 0;
			constraints.insets = new Insets(2,2,2,2);
			constraints.weighty = 1.0;
			constraints.weightx = 1.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			setPanel.add(igmpcombo,constraints);
			
			label[1] = new JLabel(picker.getString("ui.label.igmproute"));
			constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.insets = new Insets(2,2,2,2);
			constraints.weighty = 1.0;
			constraints.weightx = 1.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			setPanel.add(label[1],constraints);
			
			portCombo = new JComboBox();
			for(int i=1;i<=PORTCOUNT;i++){
				portCombo.addItem(String.valueOf(i));
			}
			// The index is zero-based while the items are one-based, so igmpPort 0 shows "1" and
			// igmpPort 25 shows "26".
			portCombo.setSelectedIndex(igmpPort);
			constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 1;
			constraints.insets = new Insets(2,2,2,2);
			constraints.weighty = 1.0;
			constraints.weightx = 1.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			setPanel.add(portCombo,constraints);
			
			label[2] = new JLabel(picker.getString("ui.label.igmpgroup"));
			constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 2;
			constraints.insets = new Insets(2,2,2,2);
			constraints.weighty = 1.0;
			constraints.weightx = 1.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			setPanel.add(label[2],constraints);
			
			text[0] = new JTextField();
			// Shown read-only; it changes only through the Apply rebuild, which sets 1 when
			// enabling and 0 when disabling.
			text[0].setText(String.valueOf(igmpGroupCount));
			text[0].setEditable(false);
			text[0].setPreferredSize(new Dimension(120,25));
			constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 2;
			constraints.insets = new Insets(2,2,2,2);
			constraints.weighty = 1.0;
			constraints.weightx = 1.0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			setPanel.add(text[0],constraints);
			
			if(enable){
				label[3] =  new JLabel(picker.getString("ui.label.igmpgroupadd"));
				constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 3;
				constraints.insets = new Insets(2,2,2,2);
				constraints.weighty = 1.0;
				constraints.weightx = 1.0;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.NORTHWEST;
				setPanel.add(label[3],constraints);
				
				text[1] = new JTextField();
				text[1].setText(MACADD);
				constraints = new GridBagConstraints();
				text[1].setEditable(false);
				text[1].setPreferredSize(new Dimension(120,25));
				constraints.gridx = 1;
				constraints.gridy = 3;
				constraints.insets = new Insets(2,2,2,2);
				constraints.weighty = 1.0;
				constraints.weightx = 1.0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.NORTHWEST;
				setPanel.add(text[1],constraints);
				
				label[4] =  new JLabel(picker.getString("ui.label.igmpgroupport"));
				constraints = new GridBagConstraints();
				constraints.gridx = 0;
				constraints.gridy = 4;
				constraints.insets = new Insets(2,2,2,2);
				constraints.weighty = 1.0;
				constraints.weightx = 1.0;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.NORTHWEST;
				setPanel.add(label[4],constraints);
				
				text[2] = new JTextField();
				// Shows the port one-based to match the combo labels: igmpPort 4 is displayed as
				// "5".
				text[2].setText(String.valueOf(igmpPort+1));
				text[2].setEditable(false);
				text[2].setPreferredSize(new Dimension(120,25));
				constraints = new GridBagConstraints();
				constraints.gridx = 1;
				constraints.gridy = 4;
				constraints.insets = new Insets(2,2,2,2);
				constraints.weighty = 1.0;
				constraints.weightx = 1.0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.NORTHWEST;
				setPanel.add(text[2],constraints);
			}
			
			apply = new JButton(picker.getString("ui.button.apply"));
			apply.addActionListener(this);
			constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 5;
			constraints.insets = new Insets(2,2,2,2);
			constraints.weighty = 1.0;
			// Column 0 takes the largest weightx in that column, here 3.0 against 1.0, so it gets
			// three quarters of any extra width; the EAST anchor keeps Apply next to Refresh.
			constraints.weightx = 3.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor = GridBagConstraints.EAST;
			setPanel.add(apply,constraints);
			
			refresh = new JButton(picker.getString("ui.button.refresh"));
			constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 5;
			constraints.insets = new Insets(2,2,2,2);
			constraints.weighty = 1.0;
			constraints.weightx = 1.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor = GridBagConstraints.CENTER;
			setPanel.add(refresh,constraints);
			
			// Fixed at 280 wide to fit inside the outer panel's 290 maximum; 200 tall when the two
			// extra rows are present, 130 without them.
			if(enable){
				setPanel.setMaximumSize(new Dimension(280,200));
				setPanel.setMinimumSize(new Dimension(280,200));
				setPanel.setPreferredSize(new Dimension(280,200));
			}
			else{
				setPanel.setMaximumSize(new Dimension(280,130));
				setPanel.setMinimumSize(new Dimension(280,130));
				setPanel.setPreferredSize(new Dimension(280,130));
			}
		}
		return setPanel;
	}
	/**
	 * These setters only store the value: the components already built keep their old text and
	 * selection, and the next Apply overwrites the fields from the combos.
	 */
	public void setIGMPPort(int id){
		this.igmpPort = id;
	}
	public void setIGMPGroupCount(int count){
		this.igmpGroupCount = count;
	}
	public void setEnable(boolean enable){
		this.enable = enable;
	}
	public int getIGMPPort(){
		return igmpPort;
	}
	public int getIGMPGroupCount(){
		return igmpGroupCount;
	}
	public boolean getEnable(){
		return this.enable;
	}
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object obj = evt.getSource();
		if(obj==apply){
			// Never null here, because both combos get their items at build time and the first
			// item added is selected by default.
			String tmp = igmpcombo.getSelectedItem().toString();
			if(tmp.equalsIgnoreCase("enable")){
				this.enable = true;
				igmpGroupCount = 1;
				igmpPort = portCombo.getSelectedIndex();
				// Both caches must be cleared, or getPanel and getSetPanel would hand back the old
				// components still laid out for the previous enable state.
				panel = null;
				setPanel = null;
				// Removes the old glue and panel first, so the children added again by initialize
				// do not appear twice.
				this.removeAll();
				this.initialize();
				// Reinstalls this panel's UI delegate, which revalidates and repaints it so the
				// rebuilt rows and the new sizes show.
				this.updateUI();
			}
			else{
				enable = false;
				igmpGroupCount = 0;
				igmpPort = 0;
				panel = null;
				setPanel = null;
				this.removeAll();
				this.initialize();
				this.updateUI();
			}
		}
	}
}
