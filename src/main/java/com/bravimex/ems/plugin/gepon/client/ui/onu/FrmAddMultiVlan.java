/*
 * Builds a dialog with two rows of spinners. Each row holds a label, a 0-to-7 spinner, a second
 * label and a 1-to-4095 spinner. initialize builds the panel once, which assigns all four public
 * spinner fields, so callers read the chosen values directly from spiCCos, spiCVid, spiSCos and
 * spiSVid. Label text comes from the shared StrPicker under the multi-prefixed keys.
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

/**
 * 添加两级VLAN
 *
 */
public class FrmAddMultiVlan extends ExDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jVlanTagPanel = null;	
	
	private JLabel lblCVLANTag = null;
	/**
	 * All four public spinners stay null until getjVlanTagPanel runs from initialize.
	 */
	public JSpinner spiCCos = null;
	private JLabel lblCVid = null;
	public JSpinner spiCVid = null;
	
	private JLabel lblSVLANTag = null;
	public JSpinner spiSCos = null;
	private JLabel lblSVid = null;
	public JSpinner spiSVid = null;
	
	/**
	 * Initialized at its declaration, so it is ready before the constructor body calls initialize.
	 */
	private StrPicker picker = StrPicker.instance();

	public FrmAddMultiVlan(Frame owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
		initialize();
	}

	/**
	 * This is the default constructor
	 */
	public FrmAddMultiVlan() {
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
	 * Lays out a grid of two rows and four columns, with the C pair on row 0 and the S pair on row
	 * 1. Only the spinner columns 1 and 3 carry weightx 1.0, so extra width is shared between them
	 * and the labels keep their preferred size.
	 */
	private JPanel getjVlanTagPanel() {
		if (jVlanTagPanel == null) {
			jVlanTagPanel = new JPanel();
			jVlanTagPanel.setLayout(new GridBagLayout());
			jVlanTagPanel.setSize(new Dimension(167, 91));
			lblCVLANTag = new JLabel();
			lblCVLANTag.setText(picker.getString("ui.label.multicvlantag"));
			jVlanTagPanel.add(lblCVLANTag, new GridBagConstraints(0, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
					0));
			spiCCos = createSpiCCos();
			jVlanTagPanel.add(spiCCos, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(2, 2, 2, 2), 0, 0));
			
			lblCVid = new JLabel();
			lblCVid.setText(picker.getString("ui.label.multicvid"));
			jVlanTagPanel.add(lblCVid, new GridBagConstraints(2, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
					0));
			spiCVid = createSpiCVid();
			jVlanTagPanel.add(spiCVid, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(2, 2, 2, 2), 0, 0));
			
			lblSVLANTag = new JLabel();
			lblSVLANTag.setText(picker.getString("ui.label.multisvlantag"));
			jVlanTagPanel.add(lblSVLANTag, new GridBagConstraints(0, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
					0));
			spiSCos = createSpiSCos();
			jVlanTagPanel.add(spiSCos, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(2, 2, 2, 2), 0, 0));
			
			lblSVid = new JLabel();
			lblSVid.setText(picker.getString("ui.label.multisvid"));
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
		// Starts at 1 within 1..4095, so 0 cannot be chosen with the arrows.
		SpinnerNumberModel md = new SpinnerNumberModel(1, 1, 4095, 1);
		return new JSpinner(md);
	}

	/**
	 * Has the same 0..7 range and default as the C row so both rows accept the same values.
	 */
	private JSpinner createSpiSCos() {
		SpinnerNumberModel md = new SpinnerNumberModel(0, 0, 7, 1);
		return new JSpinner(md);
	}
	
	/**
	 * Has the same 1..4095 range and default of 1 as the C row's second spinner.
	 */
	private JSpinner createSpiSVid() {
		SpinnerNumberModel md = new SpinnerNumberModel(1, 1, 4095, 1);
		return new JSpinner(md);
	}
}
