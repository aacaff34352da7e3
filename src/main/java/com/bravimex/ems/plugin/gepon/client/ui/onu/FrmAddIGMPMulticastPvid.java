/*
 * Builds a dialog with two number spinners on one row, one limited to 0 through 7 and one to 1
 * through 4095, each preceded by a label. Both constructors call initialize, which builds the
 * panel and so assigns the public spinner fields before the constructor returns. Callers read the
 * chosen values straight from those fields.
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

public class FrmAddIGMPMulticastPvid extends ExDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jMulticastPvidPanel = null;
	
	private JLabel lblMulticastPvid = null;
	/**
	 * Public, and assigned only inside getjMulticastPvidPanel, so it stays null until initialize
	 * has run.
	 */
	public JSpinner spiMulticastCos = null;
	private JLabel lblMulticastVid = null;
	public JSpinner spiMulticastVid = null;
	
	private StrPicker picker = StrPicker.instance();

	public FrmAddIGMPMulticastPvid(Frame owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
		initialize();
	}

	/**
	 * This is the default constructor
	 */
	public FrmAddIGMPMulticastPvid() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.addWorkSpacePane(getjMulticastPvidPanel());
		this.setTitle(picker.getString("ui.title.addIGMPMulticastPvid"));
		this.setSize(new Dimension(380, 120));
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
	 * Lays out one row of four grid columns: label, spinner, label, spinner. Only the spinners
	 * carry weightx 1.0, so they split any extra width equally. The panel is built once and reused
	 * on later calls.
	 */
	private JPanel getjMulticastPvidPanel() {
		if (jMulticastPvidPanel == null) {
			jMulticastPvidPanel = new JPanel();
			jMulticastPvidPanel.setLayout(new GridBagLayout());
			jMulticastPvidPanel.setSize(new Dimension(167, 91));
			lblMulticastPvid = new JLabel();
			lblMulticastPvid.setText(picker.getString("ui.label.multicastvlantag"));
			jMulticastPvidPanel.add(lblMulticastPvid, new GridBagConstraints(0, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
					0));
			spiMulticastCos = createSpiMulticastCos();
			jMulticastPvidPanel.add(spiMulticastCos, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(2, 2, 2, 2), 0, 0));
			
			lblMulticastVid = new JLabel();
			lblMulticastVid.setText(picker.getString("ui.label.vid"));
			jMulticastPvidPanel.add(lblMulticastVid, new GridBagConstraints(2, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
					0));
			spiMulticastVid = createSpiMulticastVid();
			jMulticastPvidPanel.add(spiMulticastVid, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(2, 2, 2, 2), 0, 0));
		}
		return jMulticastPvidPanel;
	}
	
	private JSpinner createSpiMulticastCos() {
		// Starts at 0 and steps by 1 within 0..7; the model holds Integer values, so getValue()
		// returns an Integer.
		SpinnerNumberModel md = new SpinnerNumberModel(0, 0, 7, 1);
		return new JSpinner(md);
	}
	
	private JSpinner createSpiMulticastVid() {
		// Starts at 1 within 1..4095, so the arrows cannot reach 0.
		SpinnerNumberModel md = new SpinnerNumberModel(1, 1, 4095, 1);
		return new JSpinner(md);
	}

}
