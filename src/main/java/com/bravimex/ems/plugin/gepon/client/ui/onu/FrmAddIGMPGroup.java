/*
 * Builds a dialog that collects a dotted address in a text field and a choice of four port
 * checkboxes. Both constructors fetch the shared StrPicker before calling initialize, because
 * initialize and every lazy getter read label text through it. initialize adds the panel from
 * getJAddPanel, which creates the label, text field and checkbox panel the first time it is
 * called. onOK checks the typed address before it passes control to the parent class. Callers can
 * grey out ports first with setJPortEnabled, then read the results through getJTextIGMPAddr and
 * getPortValue.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.bravimex.ems.client.ui.frames.ExDialog;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FrmAddIGMPGroup extends ExDialog {
	private static final long serialVersionUID = 1L;

    /**
     * Must be assigned before initialize runs, since every getter calls picker.getString; each
     * constructor sets it first.
     */
    private StrPicker picker = null;
    
    private JPanel jAddPanel = null;

	private JLabel jLabel = null;

	private JTextField jTextIGMPAddr = null;

	private JLabel jPortMapLabel = null;

	private JPanel jPortMapPanel = null;

	private JCheckBox jPort1 = null;

	private JCheckBox jPort2 = null;

	private JCheckBox jPort3 = null;

	private JCheckBox jPort4 = null;

	public FrmAddIGMPGroup(Frame owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
        picker = StrPicker.instance();
		initialize();
	}
	
	/**
	 * This is the default constructor
	 */
	public FrmAddIGMPGroup() {
        picker = StrPicker.instance();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.addWorkSpacePane(getJAddPanel());
		// Forces modality on, so the modal argument given to the two-argument constructor does not
		// last past construction.
		this.setModal(true);
		this.setTitle(picker.getString("ui.title.addONUIGMP"));
		this.setResizable(false);
	}
	
	/**
	 * Lays out a two-column grid: row 0 holds the address label and text field, row 1 the port-map
	 * label and the checkbox panel. The panel is built on the first call and the same instance is
	 * returned afterwards.
	 */
	private JPanel getJAddPanel() {
		if (jAddPanel == null) {
			/******** Port Map ***********/
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;

			gridBagConstraints4.gridy = 1;

			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints3.gridy = 1;
			jPortMapLabel = new JLabel();
			jPortMapLabel.setText(picker.getString("ui.lable.portmap"));
			/*******  IGMP Addr  **********/
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.gridx = 0;
			
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.insets = new Insets(5, 0, 5, 5);
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.gridy = 0;
			// Only the text field has weightx 1.0, so any extra dialog width goes to its column
			// and the labels keep their preferred width.
			gridBagConstraints6.weightx = 1.0;
			
			jAddPanel = new JPanel();
			jAddPanel.setLayout(new GridBagLayout());
			jAddPanel.setSize(new Dimension(278, 118));
			jAddPanel.add(getJLabel(), gridBagConstraints5);
			jAddPanel.add(getJTextIGMPAddr(), gridBagConstraints6);
			jAddPanel.add(jPortMapLabel, gridBagConstraints3);
			jAddPanel.add(getJPortMapPanel(), gridBagConstraints4);
		}
		return jAddPanel;
	}
	private JLabel getJLabel() {
		if (jLabel == null) {
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.label.igmpaddr"));
		}
		return jLabel;
	}
	/**
	 * This method initializes jTextIGMPAddr	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	public JTextField getJTextIGMPAddr() {
		if (jTextIGMPAddr == null) {
			jTextIGMPAddr = new JTextField();
		}
		return jTextIGMPAddr;
	}
	/**
	 * This method initializes jPortMapPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPortMapPanel() {
		if (jPortMapPanel == null) {
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 3;
			gridBagConstraints7.gridy = 0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 2;
			gridBagConstraints6.gridy = 0;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.gridy = 0;
			jPortMapPanel = new JPanel();
			jPortMapPanel.setLayout(new GridBagLayout());
			jPortMapPanel.add(getJPort1(), gridBagConstraints4);
			jPortMapPanel.add(getJPort2(), gridBagConstraints5);
			jPortMapPanel.add(getJPort3(), gridBagConstraints6);
			jPortMapPanel.add(getJPort4(), gridBagConstraints7);
		}
		return jPortMapPanel;
	}
	/**
	 * This method initializes jPort1	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJPort1() {
		if (jPort1 == null) {
			jPort1 = new JCheckBox();
			jPort1.setText(picker.getString("ui.label.port1"));
		}
		return jPort1;
	}
	/**
	 * This method initializes jPort2	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJPort2() {
		if (jPort2 == null) {
			jPort2 = new JCheckBox();
			jPort2.setText(picker.getString("ui.label.port2"));
		}
		return jPort2;
	}
	/**
	 * This method initializes jPort3	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJPort3() {
		if (jPort3 == null) {
			jPort3 = new JCheckBox();
			jPort3.setText(picker.getString("ui.label.port3"));
		}
		return jPort3;
	}
	/**
	 * This method initializes jPort4	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJPort4() {
		if (jPort4 == null) {
			jPort4 = new JCheckBox();
			jPort4.setText(picker.getString("ui.label.port4"));
		}
		return jPort4;
	}
	
	@Override
	public boolean onOK() {
		/** 检验是不是ip地址 **/
		String ip = getJTextIGMPAddr().getText().trim();
		
		if (ip.equals("")) {
			MessageDialog.ErrorBox(this, picker.getString("error.onuIGMP.addrerror"));
			this.getJTextIGMPAddr().grabFocus();
			return false;
		}
		
		// Counting dots is a quick shape check that needs exactly three: "224.1.1" (two) and
		// "224.1.1.1.1" (four) both fail here before any parsing.
		int dots = 0;
		char[] ipchar = ip.toCharArray();
		for (int i = 0; i < ipchar.length; i++) {
			if (ipchar[i] == '.') {
				dots++;
			}
		}
		
		if (dots != 3) {
			MessageDialog.ErrorBox(this, picker.getString("error.onuIGMP.addrerror"));
			this.getJTextIGMPAddr().grabFocus();
			return false;
		}
		
		try {
			InetAddress inetIP = InetAddress.getByName(ip);
			if (null == inetIP) {
				MessageDialog.ErrorBox(this, picker.getString("error.onuIGMP.addrerror"));
				this.getJTextIGMPAddr().grabFocus();
				return false;
			}
		} catch (UnknownHostException e) {
			MessageDialog.ErrorBox(this, picker.getString("error.onuIGMP.addrerror"));
			this.getJTextIGMPAddr().grabFocus();
			return false;
		}
		 
		// Reached only when every check passes. Each failure above shows the same error text, puts
		// focus back in the address field and returns false without calling super.onOK().
		return super.onOK();
	}
	
	/**
	 * Packs the checkbox states into a bit mask, with port 1 in bit 0 through port 4 in bit 3.
	 * With ports 1 and 3 checked the result is 1 | 4 = 5; with none checked it is 0.
	 */
	public int getPortValue() {
		int ret = 0;
		
		if (getJPort1().isSelected()) {
			ret |= 1;
		}
		if (getJPort2().isSelected()) {
			ret |= 2;
		}
		if (getJPort3().isSelected()) {
			ret |= 4;
		}
		if (getJPort4().isSelected()) {
			ret |= 8;
		}
		return ret;
	}
	
	/**
	 * Expects at least four entries, one per port in order; a shorter array throws
	 * ArrayIndexOutOfBoundsException. An entry of 0 disables that checkbox, and any other value
	 * leaves it as it is rather than re-enabling it. For {1, 0, 1, 0}, ports 2 and 4 become
	 * disabled.
	 */
	public void setJPortEnabled(int [] port) {
		if (port[0] == 0) {
			this.getJPort1().setEnabled(false);
		}
		if (port[1] == 0) {
			this.getJPort2().setEnabled(false);
		}
		if (port[2] == 0) {
			this.getJPort3().setEnabled(false);
		}
		if(port[3] == 0) {
			this.getJPort4().setEnabled(false);
		}
	}
	
}
