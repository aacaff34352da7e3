/*
 * Modal dialog that collects an IGMP group address and a selection of four ports; each widget is
 * created lazily by its getter on first call and reused afterwards. onOK checks the address text
 * before handing over to the base dialog's OK handling. The caller reads the address through
 * getJTextIGMPAddr and the chosen ports as a bitmask from getPortValue. setJPortEnabled reads the
 * first four entries of its array to grey out checkboxes.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.pl.ems.client.ui.frames.ExDialog;
import com.pl.ems.client.ui.frames.MessageDialog;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;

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
	
	private StrPicker picker = StrPicker.instance();

	private JPanel jAddPanel = null;

	private JLabel jLabel = null;

	private JTextField jTextIGMPAddr = null;
	
	private JLabel jLabel1 = null;

	private JPanel jPortMapPanel = null;

	private JCheckBox jPort1 = null;

	private JCheckBox jPort2 = null;

	private JCheckBox jPort3 = null;

	private JCheckBox jPort4 = null;

	public FrmAddIGMPGroup(Frame owner, boolean modal) throws HeadlessException {
		super(owner,modal);
		initialize();
	}
	
	public FrmAddIGMPGroup() {
		super();
		initialize();
	}

	/**
	 * setModal(true) runs after the superclass constructor, so the dialog ends up modal even when
	 * the two-argument constructor was given false.
	 */
	private void initialize() {
		this.addWorkSpacePane(getJAddPanel());
		this.setModal(true);
		this.setTitle(picker.getString("ui.title.addONUIGMP"));
		this.setResizable(false);
	}

	/**
	 * Two-row grid: row 0 holds the address label and a text field that takes all spare width
	 * (weightx 1.0), and row 1 holds the port-map label and the checkbox strip.
	 */
	private JPanel getJAddPanel() {
		if (jAddPanel == null) {
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints4.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(picker.getString("ui.lable.portmap"));
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints6.gridy = 0;
			gridBagConstraints6.gridx = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.insets = new Insets(5, 0, 5, 5);
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0;
			jAddPanel = new JPanel();
			jAddPanel.setLayout(new GridBagLayout());
			jAddPanel.setSize(new Dimension(278, 118));
			jAddPanel.add(getJLabel(), gridBagConstraints6);
			jAddPanel.add(getJTextIGMPAddr(), gridBagConstraints2);
			jAddPanel.add(jLabel1, gridBagConstraints4);
			jAddPanel.add(getJPortMapPanel(), gridBagConstraints5);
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

	public JTextField getJTextIGMPAddr() {
		if (jTextIGMPAddr == null) {
			jTextIGMPAddr = new JTextField();
		}
		return jTextIGMPAddr;
	}

	/**
	 * Places the four checkboxes in a single row at columns 0 to 3, in port order.
	 */
	private JPanel getJPortMapPanel() {
		if (jPortMapPanel == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 3;
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.gridy = 0;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.gridy = 0;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.fill = GridBagConstraints.BOTH;
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.gridy = 0;
			jPortMapPanel = new JPanel();
			jPortMapPanel.setLayout(new GridBagLayout());
			jPortMapPanel.add(getJPort1(), gridBagConstraints7);
			jPortMapPanel.add(getJPort2(), gridBagConstraints9);
			jPortMapPanel.add(getJPort3(), gridBagConstraints8);
			jPortMapPanel.add(getJPort4(), gridBagConstraints3);
		}
		return jPortMapPanel;
	}

	private JCheckBox getJPort1() {
		if (jPort1 == null) {
			jPort1 = new JCheckBox();
			jPort1.setText(picker.getString("ui.label.port1"));
		}
		return jPort1;
	}

	private JCheckBox getJPort2() {
		if (jPort2 == null) {
			jPort2 = new JCheckBox();
			jPort2.setText(picker.getString("ui.label.port2"));
		}
		return jPort2;
	}

	private JCheckBox getJPort3() {
		if (jPort3 == null) {
			jPort3 = new JCheckBox();
			jPort3.setText(picker.getString("ui.label.port3"));
		}
		return jPort3;
	}

	private JCheckBox getJPort4() {
		if (jPort4 == null) {
			jPort4 = new JCheckBox();
			jPort4.setText(picker.getString("ui.label.port4"));
		}
		return jPort4;
	}

	@Override
	public boolean onOK() {
		// The text is trimmed so that surrounding spaces neither get past the empty check nor
		// reach the address parser.
		String ip = this.getJTextIGMPAddr().getText().trim();
		if(ip.equals("")){
			MessageDialog.ErrorBox(this, picker.getString("error.onuIGMP.addrerror"));
			this.getJTextIGMPAddr().grabFocus();
			return false;
		}
		
		// Counts '.' characters (char code 46), and exactly three are required. For example,
		// "224.1.1" has two dots and is rejected here, before any lookup.
		int j = 0;
		char[] ipchar = ip.toCharArray();
		for(int i = 0;i<ipchar.length;i++){
			if(ipchar[i] == 46)
				j++;
		}
		if(j != 3){
			MessageDialog.ErrorBox(this, picker.getString("error.onuIGMP.addrerror"));
			this.getJTextIGMPAddr().grabFocus();
			return false;
		}
		
		try {
			InetAddress inetIP = InetAddress.getByName(ip);
			if(null == inetIP){
				MessageDialog.ErrorBox(this, picker.getString("error.onuIGMP.addrerror"));
				this.getJTextIGMPAddr().grabFocus();
				return false;
			}
		} catch (UnknownHostException e) {
			MessageDialog.ErrorBox(this, picker.getString("error.onuIGMP.addrerror"));
			this.getJTextIGMPAddr().grabFocus();
			return false;
		}
			
		// All three checks have passed here, and the base class decides the final result.
		return super.onOK();
	}

	/**
	 * Ports 1 to 4 map to bits 0 to 3 (values 1, 2, 4, 8). With ports 1 and 3 checked the result
	 * is 1|4 = 5, and with none checked it is 0.
	 */
	public int getPortValue(){
		int ret = 0;
		if(this.getJPort1().isSelected())
			ret = ret|1;
		if(this.getJPort2().isSelected())
			ret = ret|2;
		if(this.getJPort3().isSelected())
			ret = ret|4;
		if(this.getJPort4().isSelected())
			ret = ret|8;
		
		return ret;
	}
	
	/**
	 * port[0] to port[3] stand for ports 1 to 4. A zero entry disables that checkbox, and a
	 * nonzero entry leaves its state unchanged, so this call never re-enables a port. An array
	 * shorter than four throws ArrayIndexOutOfBoundsException.
	 */
	public void setJPortEnabled(int[] port){
		if(port[0] ==0)
			this.getJPort1().setEnabled(false);
		if(port[1] ==0)
			this.getJPort2().setEnabled(false);
		if(port[2] ==0)
			this.getJPort3().setEnabled(false);
		if(port[3] ==0)
			this.getJPort4().setEnabled(false);
	}
}
