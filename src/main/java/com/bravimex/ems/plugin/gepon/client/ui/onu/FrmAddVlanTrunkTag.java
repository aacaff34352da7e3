/*
 * Builds a small dialog with one row of four grid cells: a trunk VLAN tag label, the CoS spinner,
 * a VID label and the VID spinner. The constructor runs initialize, which adds the panel through
 * addWorkSpacePane and sets the localized title and a fixed size. Callers read the chosen values
 * from the two public spinners.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.bravimex.ems.client.ui.frames.ExDialog;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * One-row form of FrmAddVlanTag for a trunk VLAN tag: CoS 0 to 7 and VID 1 to 4095.
 */
public class FrmAddVlanTrunkTag extends ExDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jVlanTagPanel = null;

	/**
	 * Public so callers can read the chosen CoS and VID; both are created while the constructor
	 * runs initialize.
	 */
	public JSpinner spiTCos = null;
	public JSpinner spiTVid = null;

	/**
	 * Shared StrPicker that supplies the localized title and label texts by key.
	 */
	private StrPicker picker = StrPicker.instance();

	public FrmAddVlanTrunkTag(Frame owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
		initialize();
	}

	private void initialize() {
		this.addWorkSpacePane(getjVlanTagPanel());
		this.setTitle(picker.getString("ui.title.addVlanTag"));
		this.setSize(new Dimension(380, 120));
	}

	/**
	 * Builds the panel on the first call only, so the spinners are created once and later calls
	 * return the same panel.
	 */
	private JPanel getjVlanTagPanel() {
		if (jVlanTagPanel == null) {
			jVlanTagPanel = new JPanel();
			jVlanTagPanel.setLayout(new GridBagLayout());
			spiTCos = new JSpinner(new SpinnerNumberModel(0, 0, 7, 1));
			spiTVid = new JSpinner(new SpinnerNumberModel(1, 1, 4095, 1));
			// Labels sit in columns 0 and 2 with weight 0 and spinners in columns 1 and 3 with
			// weight 1, so extra width goes only to the spinners.
			jVlanTagPanel.add(new JLabel(picker.getString("ui.label.trunkvlantag")), getConstraint(0, 0.0));
			jVlanTagPanel.add(spiTCos, getConstraint(1, 1.0));
			jVlanTagPanel.add(new JLabel(picker.getString("ui.label.tvid")), getConstraint(2, 0.0));
			jVlanTagPanel.add(spiTVid, getConstraint(3, 1.0));
		}
		return jVlanTagPanel;
	}

	/**
	 * Every cell is in row 0, fills its cell both ways and has a 2-pixel inset; only the column
	 * and the horizontal weight vary.
	 */
	private GridBagConstraints getConstraint(int x, double weightx) {
		return new GridBagConstraints(x, 0, 1, 1, weightx, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0);
	}
}
