/*
 * Builds a dialog with two rows of spinners. Each row holds a label, a 0-to-7 spinner, a second
 * label and a 1-to-4095 spinner. Its layout, ranges and title key match the two-level dialog
 * alongside it, but its labels use keys without the multi prefix. initialize builds the panel
 * once, and callers then read the four public spinner fields directly.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class FrmAddVlanTag extends ExDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jVlanTagPanel = null;	
	
	private JLabel lblCVLANTag = null;
	/**
	 * These public spinners are null until initialize has built the panel, which both constructors
	 * do before returning.
	 */
	public JSpinner spiCCos = null;
	private JLabel lblCVid = null;
	public JSpinner spiCVid = null;
	
	private JLabel lblSVLANTag = null;
	public JSpinner spiSCos = null;
	private JLabel lblSVid = null;
	public JSpinner spiSVid = null;
	
	/**
	 * Initialized at its declaration, so the title and label lookups in initialize can use it.
	 */
	private StrPicker picker = StrPicker.instance();

	public FrmAddVlanTag(Frame owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
		initialize();
	}
	
	/**
	 * This is the default constructor
	 */
	public FrmAddVlanTag() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.addWorkSpacePane(getjVlanTagPanel());
		this.setTitle(picker.getString("ui.title.addVlanTag"));
		// Sets the size after the panel is added, giving 380 by 150, taller than the single-row
		// dialog's 120 so both rows fit.
		this.setSize(new Dimension(380, 150));
		this.addKeyListener(new KeyAdapter() { 
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter is not handled
				}
			}
		});
	}

	/**
	 * Places the C label and spinners on row 0 and the S pair on row 1, four columns each. weightx
	 * 1.0 on columns 1 and 3 lets only the spinners grow. The panel is built on the first call and
	 * reused afterwards.
	 */
	private JPanel getjVlanTagPanel() {
		if (jVlanTagPanel == null) {
			jVlanTagPanel = new JPanel();
			jVlanTagPanel.setLayout(new GridBagLayout());
			jVlanTagPanel.setSize(new Dimension(167, 91));
			lblCVLANTag = new JLabel();
			lblCVLANTag.setText(picker.getString("ui.label.cvlantag"));
			jVlanTagPanel.add(lblCVLANTag, new GridBagConstraints(0, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
					0));
			spiCCos = createSpiCCos();
			jVlanTagPanel.add(spiCCos, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(2, 2, 2, 2), 0, 0));
			
			lblCVid = new JLabel();
			lblCVid.setText(picker.getString("ui.label.cvid"));
			jVlanTagPanel.add(lblCVid, new GridBagConstraints(2, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
					0));
			spiCVid = createSpiCVid();
			jVlanTagPanel.add(spiCVid, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(2, 2, 2, 2), 0, 0));
			
			lblSVLANTag = new JLabel();
			lblSVLANTag.setText(picker.getString("ui.label.svlantag"));
			jVlanTagPanel.add(lblSVLANTag, new GridBagConstraints(0, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
					0));
			spiSCos = createSpiSCos();
			jVlanTagPanel.add(spiSCos, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(2, 2, 2, 2), 0, 0));
			
			lblSVid = new JLabel();
			lblSVid.setText(picker.getString("ui.label.svid"));
			jVlanTagPanel.add(lblSVid, new GridBagConstraints(2, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
					0));
			spiSVid = createSpiSVid();
			jVlanTagPanel.add(spiSVid, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(2, 2, 2, 2), 0, 0));
			
		}
		return jVlanTagPanel;
	}
	
	private JSpinner createSpiCCos() {
		// Starts at 0 and steps by 1 within 0..7.
		SpinnerNumberModel md = new SpinnerNumberModel(0, 0, 7, 1);
		return new JSpinner(md);
	}
	
	private JSpinner createSpiCVid() {
		// Starts at 1 within 1..4095, so 0 cannot be reached with the arrows.
		SpinnerNumberModel md = new SpinnerNumberModel(1, 1, 4095, 1);
		return new JSpinner(md);
	}

	private JSpinner createSpiSCos() {
		// Uses the same 0..7 range and default of 0 as the C row.
		SpinnerNumberModel md = new SpinnerNumberModel(0, 0, 7, 1);
		return new JSpinner(md);
	}
	
	private JSpinner createSpiSVid() {
		// Uses the same 1..4095 range and default of 1 as the C row.
		SpinnerNumberModel md = new SpinnerNumberModel(1, 1, 4095, 1);
		return new JSpinner(md);
	}
}
