/*
 * Collects a begin and end MAC address and a blacklist or whitelist choice in a dialog, and checks
 * both addresses against the syntax of the given MIB nodes before OK is accepted. onOK runs the
 * index, begin and end checks in that order and stops at the first failure. Each failed address
 * check shows an error box. Callers then read the addresses back in dash form through
 * getBeginMac/getEndMac, or through the Idx getters, along with getIndex and getAttr. Widgets are
 * created lazily by their getters, and initialize must run before getAttr, which reads cmbAttr
 * directly.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.frames.ExDialog;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.arithmetic.JudgeString;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class addMacArrayDialog extends ExDialog {

	private static final long		serialVersionUID	= 1L;
	private JPanel					MainPane			= null;
	private JLabel					jLabel				= null;
	private JTextField				jbeginMAC			= null;
	private JLabel					jLabel1				= null;
	private JTextField				jendMAC				= null;
	private static final StrPicker	picker				= StrPicker.instance();
	/**
	 * checkMac uses this node's syntax type to confirm that the begin address converts to an SNMP
	 * value; endMACNode does the same for the end address.
	 */
	private com.adventnet.snmp.mibs.MibNode			beginMACNode		= null;
	private com.adventnet.snmp.mibs.MibNode			endMACNode			= null;
	private JLabel					jLabel2				= null;
	private JTextField				jindexField			= null;
	private JLabel lblAttr;
	private JComboBox cmbAttr;

	/**
	 * This is the default constructor
	 */
	public addMacArrayDialog() {
		super();
		initialize();
	}

	/**
	 * index must not be null. An empty string keeps the field's default "1" and leaves it enabled;
	 * any other value replaces the default and disables the field.
	 */
	public addMacArrayDialog(Frame owner, boolean modal, MibNode beginNode, MibNode endNode, String begintxt,
			String endtxt, String index) throws HeadlessException {
		super(owner, modal);
		beginMACNode = beginNode;
		endMACNode = endNode;
		initialize();
		getJbeginMAC().setText(begintxt);
		getJendMAC().setText(endtxt);

		if (!index.equals("")) {
			this.getJindexField().setText(index);
			this.getJindexField().setEnabled(false);
		}
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(new Dimension(327, 190));
		addWorkSpacePane(getMainPane());
	}

	/**
	 * This method initializes MainPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPane() {
		// Builds the grid once. Row 0 holds the hidden index label and field, row 1 the begin
		// address, row 2 the end address and row 3 the list attribute combo. Labels sit in column
		// 0 and inputs in column 1, where weightx 1.0 gives the fields the spare width.
		if (MainPane == null) {
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
						gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
						gridBagConstraints23.insets = new Insets(2, 2, 2, 2);
						gridBagConstraints23.gridx = 1;
						gridBagConstraints23.gridy = 3;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
						gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
						gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
						gridBagConstraints22.gridx = 0;
						gridBagConstraints22.gridy = 3;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
						gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
						gridBagConstraints21.insets = new Insets(2, 2, 2, 2);
						gridBagConstraints21.gridx = 0;
						gridBagConstraints21.gridy = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
						gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
						gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
						gridBagConstraints11.gridx = 1;
						gridBagConstraints11.gridy = 0;
						gridBagConstraints11.weightx = 1.0D;
			jLabel2 = new JLabel();
						jLabel2.setText(picker.getString("ui.btn.index"));
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
						gridBagConstraints3.gridx = 0;
						gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
						gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
						gridBagConstraints3.gridy = 2;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
						gridBagConstraints2.gridx = 0;
						gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
						gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
						gridBagConstraints2.gridy = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
						gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
						gridBagConstraints1.gridx = 1;
						gridBagConstraints1.gridy = 2;
						gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
						gridBagConstraints1.weightx = 1.0D;
			jLabel1 = new JLabel();
						jLabel1.setText(picker.getString("ui.label.endMAC"));
						jLabel1.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
						gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
						gridBagConstraints.gridx = 1;
						gridBagConstraints.gridy = 1;
						gridBagConstraints.insets = new Insets(2, 2, 2, 2);
						gridBagConstraints.weightx = 1.0D;
			jLabel = new JLabel();
						jLabel.setText(picker.getString("ui.label.beginMAC"));
			MainPane = new JPanel();
						MainPane.setLayout(new GridBagLayout());
						MainPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
						MainPane.add(jLabel, gridBagConstraints2);
						MainPane.add(getJbeginMAC(), gridBagConstraints);
						MainPane.add(jLabel1, gridBagConstraints3);
						MainPane.add(getJendMAC(), gridBagConstraints1);
						MainPane.add(jLabel2, gridBagConstraints21);
						// The index field is hidden too (in getJindexField), so the index can come
						// only from the constructor or from its default.
						jLabel2.setVisible(false);
						MainPane.add(getJindexField(), gridBagConstraints11);
						 lblAttr = new JLabel();
						lblAttr.setText(picker.getString("ui.label.blackattr"));
						MainPane.add(lblAttr, gridBagConstraints22);
						MainPane.add(getCmbAttr(), gridBagConstraints23);
		}
		return MainPane;
	}

	/**
	 * This method initializes jbeginMAC
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJbeginMAC() {
		if (jbeginMAC == null) {
			jbeginMAC = new JTextField();
		}
		return jbeginMAC;
	}

	/**
	 * This method initializes jendMAC
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJendMAC() {
		if (jendMAC == null) {
			jendMAC = new JTextField();
		}
		return jendMAC;
	}

	@Override
	public boolean onOK() {
		// The end check compares against the begin text, so it runs only after the begin address
		// has passed. A non-numeric index fails without any message, because onIndexOK shows none.
		boolean ret = false;
		if (onIndexOK() && onBeginOK()) {
			if (onEndOK()) {
				ret = true;
			}
		}
		return ret;
	}

	private boolean onIndexOK() {
		try {
			// Only checks that the trimmed text parses as an int; the parsed value is discarded.
			Integer.valueOf(getJindexField().getText().trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private boolean onEndOK() {
		String txt = getJendMAC().getText().trim();
		String begtxt = getJbeginMAC().getText().trim();
		// "0" is accepted as the end address with no format or order check.
		if (txt.equals("0")) {
			return true;
		}

		if (txt.equals("")) {
			MessageDialog.ErrorBox(this, picker.getString("error.inputemptymacerror"));
			return false;
		}
		if (!checkMac(txt, endMACNode)) {
			MessageDialog.ErrorBox(this, picker.getString("error.endmacerror"));
			return false;
		}

		// Compares the trimmed texts as strings, ignoring case, not as numbers. For begin
		// "00-30-88-00-00-05" and end "00-30-88-00-00-0A", the first difference is '5' against
		// 'a', so begin sorts lower and the pair passes.
		if (begtxt.compareToIgnoreCase(txt) > 0) {
			MessageDialog.ErrorBox(this, picker.getString("error.endmacerror"));
			return false;
		}
		return true;

	}

	/**
	 * Accepts groups split on "-", groups split on ":", or exactly 12 characters cut into pairs;
	 * other text is rejected at once. For "00:30:88:00:00:0a", the groups parse as hex to 0x00,
	 * 0x30, 0x88, 0x00, 0x00 and 0x0A. Each becomes one char of a 6-char string, which
	 * SnmpVar.createVariable must accept for the node's syntax type.
	 */
	private boolean checkMac(String txt, MibNode node) {
		String[] mac;
		if (txt.contains("-")) {
			mac = txt.split("-");
		} else if (txt.contains(":")) {
			mac = txt.split(":");
		} else if (txt.length() == 12) {
			mac = new String[6];
			for (int i = 0; i < 6; i++) {
				mac[i] = txt.substring(i * 2, i * 2 + 2);
			}
		} else {
			return false;
		}

		int b;
		int idx = 0;
		char mc[] = new char[6];
		// Fewer than six groups, a group that is not hex, or a null node raises an exception here,
		// which becomes false instead of propagating.
		try {
			for (int cur = 0; cur < 6; cur++) {
				b = Integer.parseInt(mac[idx++], 16);
				mc[cur] = (char) (b < 0 ? (256 + b) : b);
			}
			if (null == SnmpVar.createVariable(String.valueOf(mc), node.getSyntax().getType())) {
				return false;
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * The begin address has no "0" shortcut. Empty text fails inside checkMac and shows the
	 * general input error.
	 */
	private boolean onBeginOK() {
		if (!checkMac(getJbeginMAC().getText().trim(), beginMACNode)) {
			MessageDialog.ErrorBox(this, picker.getString("error.inputmacerror"));
			return false;
		}
		return true;
	}

	/**
	 * Text that already has a dash is returned unchanged, and colons are swapped for dashes. For
	 * 12 characters, each pair is followed by a dash and the final dash is cut off. Any other
	 * text, including "0", gives "".
	 */
	public String getBeginMac() {
		// 00:30:88:00:00:00 or 003088000000 -> 00-30-88-00-00-00
		String txt = getJbeginMAC().getText().trim();
		if (txt.contains("-")) {
			return txt;
		} else if (txt.contains(":")) {
			return txt.replace(':', '-');
		} else if (txt.length() == 12) {
			String ret = "";
			for (int i = 0; i < 6; i++) {
				ret = ret + txt.substring(i * 2, i * 2 + 2) + '-';
			}
			return ret.substring(0, ret.length() - 1);
		} else {
			return "";
		}
	}

	/**
	 * Conversion is left to JudgeString.string2Mac on the trimmed text.
	 */
	public String getBeginMACIdx() {
		String txt = getJbeginMAC().getText().trim();
		return JudgeString.string2Mac(txt);
	}

	/**
	 * Same conversion as getBeginMac; an end value of "0", which onEndOK accepts, comes back as
	 * "".
	 */
	public String getEndMac() {
		String txt = getJendMAC().getText().trim();
		if (txt.contains("-")) {
			return txt;
		} else if (txt.contains(":")) {
			return txt.replace(':', '-');
		} else if (txt.length() == 12) {
			String ret = "";
			for (int i = 0; i < 6; i++) {
				ret = ret + txt.substring(i * 2, i * 2 + 2) + '-';
			}
			return ret.substring(0, ret.length() - 1);
		} else {
			return "";
		}
	}

	public String getEndMACIdx() {
		String txt = getJendMAC().getText().trim();
		return JudgeString.string2Mac(txt);
	}

	/**
	 * This method initializes JTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJindexField() {
		// Created hidden with "1" as the default, so onIndexOK passes when the constructor
		// received an empty index.
		if (jindexField == null) {
			jindexField = new JTextField();
			jindexField.setVisible(false);
			jindexField.setText("1");
		}
		return jindexField;
	}

	public String getIndex() {
		return getJindexField().getText().trim();
	}

	/**
	 * Blacklist is entry 0 and whitelist entry 1; getAttr depends on this order.
	 */
	private JComboBox getCmbAttr() {
		if (null == cmbAttr) {
			String black = picker.getString("lbl.blacklist");
			String white = picker.getString("lbl.whitelist");
			String[] lst = new String[] { black, white };
			cmbAttr = new JComboBox<String>(lst);
		}
		return cmbAttr;
	}

	public String getAttr() {
		// Turns the 0-based selection into a 1-based string: blacklist gives "1" and whitelist
		// gives "2".
		return (cmbAttr.getSelectedIndex() + 1) + "";
	}
}
