/*
 * Dialog that collects a new user's name, password, permission level and timeout in a two-column
 * label/field grid inside the ExDialog work space. Both constructors run initialize, which builds
 * the panel once through lazy getters, so every field exists before a caller reads it. onOK checks
 * the name, the password and the timeout in that order and stops at the first failure. The caller
 * then reads the values back through the package-private getters and getPermissionCode.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.bravimex.ems.client.ui.frames.ExDialog;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 添加用户
 */
public class FrmAddUser extends ExDialog {
	private static final long			serialVersionUID	= 1L;
	private static final StrPicker		picker				= StrPicker.instance();
	/**
	 * Combo entries. Their order fixes the permission codes, because getPermissionCode returns the
	 * selected position: guest is 0, user is 1 and admin is 2. Reordering this array changes the
	 * code each name maps to.
	 */
	private static String[]				rights				= new String[] { "guest", "user", "admin" };
	
	private JPanel			mainPanel			= null;
	private JLabel			jLabel1				= null;
	private JTextField		userName			= null;
	private JLabel			jLabel2				= null;
	private JTextField		pwd					= null;
	private JLabel			jLabel3				= null;
	private JComboBox		permission			= null;
	private JLabel			jLabel4				= null;
	private JTextField		timeout				= null;
	
	public FrmAddUser(Dialog owner) throws HeadlessException {
		super(owner);
		initialize();
	}
	
	public FrmAddUser() {
		initialize();
	}
	
	private void initialize(){
		// Fixed pixel size for the four rows of label and field.
		this.setSize(new java.awt.Dimension(344,222));
		this.addWorkSpacePane(getMainPanel());
	}
	
	private JPanel getMainPanel(){
		if (mainPanel == null) {
			// The constraints are built out of row order. The grid places username in row 1,
			// password in row 2, permission in row 3 and timeout in row 4, with labels in column 0
			// and fields in column 1. Only the field column gets weightx 1, so widening the dialog
			// widens the fields while the labels keep their preferred width.
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints4.gridy = 4;
			gridBagConstraints4.weightx = 1;
			gridBagConstraints4.insets = new java.awt.Insets(2,2,0,2);
			gridBagConstraints4.gridx = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints3.gridy = 4;
			gridBagConstraints3.insets = new java.awt.Insets(2,2,0,2);
			gridBagConstraints3.gridx = 0;
			jLabel4 = new JLabel();
			jLabel4.setText(picker.getString("ui.btn.timeout"));
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints31.gridx = 1;
			gridBagConstraints31.gridy = 3;
			gridBagConstraints31.insets = new java.awt.Insets(2,2,2,2);
			gridBagConstraints31.weightx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new java.awt.Insets(2,2,2,2);
			gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 3;
			jLabel3 = new JLabel();
			jLabel3.setText(picker.getString("ui.btn.permission"));
			GridBagConstraints gridBagConstraintsPwd = new GridBagConstraints();
			gridBagConstraintsPwd.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraintsPwd.gridx = 1;
			gridBagConstraintsPwd.gridy = 2;
			gridBagConstraintsPwd.insets = new java.awt.Insets(2,2,2,2);
			gridBagConstraintsPwd.weightx = 1;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints11.insets = new java.awt.Insets(2,2,2,2);
			gridBagConstraints11.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(picker.getString("ui.btn.pwd"));
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new java.awt.Insets(2,2,2,2);
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints1.gridx = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.insets = new java.awt.Insets(2,2,2,2);
			gridBagConstraints.weightx = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(picker.getString("ui.btn.username"));
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			mainPanel.add(jLabel1, gridBagConstraints1);
			mainPanel.add(getUserName(), gridBagConstraints);
			mainPanel.add(jLabel2, gridBagConstraints11);
			mainPanel.add(getPwd(), gridBagConstraintsPwd);
			// Add order does not matter here, since each component's cell comes from its own
			// gridx/gridy.
			mainPanel.add(getPermission(), gridBagConstraints31);
			mainPanel.add(jLabel4, gridBagConstraints3);
			mainPanel.add(jLabel3, gridBagConstraints2);
			mainPanel.add(getTimeout(), gridBagConstraints4);
		}
		return mainPanel;		
	}
	
	JTextField getUserName(){
		if (null == userName) {
			userName = new JTextField();
		}
		return userName;
	}
	
	JTextField getPwd(){
		if (null == pwd) {
			pwd = new JTextField();
		}
		return pwd;
	}
	
	JComboBox getPermission(){
		if (null == permission) {
			permission = new JComboBox(rights);
		}
		return permission;
	}
	
	/**
	 * Returns the selected index as text, for example "2" when admin is picked, or "-1" if nothing
	 * is selected. A combo built from a non-empty array starts on its first item, so this gives
	 * "0" until the user changes it. It reads the field directly, so getMainPanel must have built
	 * the combo first, and both constructors do that.
	 */
	String getPermissionCode(){
		int idx = permission.getSelectedIndex();
		return idx + "";
	}
	
	JTextField getTimeout(){
		if (null == timeout) {
			timeout = new JTextField();
		}
		return timeout;
	}
	
	public boolean onOK(){
		// The && short-circuits, so only the first failing check runs its message and focus side
		// effects, and later fields stay unchecked until that one passes.
		if (checkusername() && checkpwd() && checktimeout()) {
			return true;
		}else{
			return false;
		}
	}

	private boolean checktimeout() {
		// Passes any trimmed text that Integer.valueOf can parse. For example, " 30 " and "-5"
		// pass, while "", "3.5" and "3000000000" (outside int range) fail. A failure here shows no
		// message and moves no focus.
		String timeout = getTimeout().getText().trim();
		
		try {
			Integer.valueOf(timeout);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private boolean checkpwd() {
		boolean ret = true;
		// The check looks at trimmed text, so a password of only spaces counts as empty. getPwd
		// still returns the field with its untrimmed text.
		String pwd = getPwd().getText().trim();
		
		if (pwd.equals("")) {
			MessageDialog.ErrorBox(this, picker.getString("error.usermanage.emptypwd"));
			getPwd().grabFocus();
			ret = false;
		}
		return ret;
	}

	private boolean checkusername() {
		boolean ret = true;
		// Same empty check as checkpwd: on blank or all-space input it shows an error box, moves
		// focus to this field and returns false.
		String usernm = getUserName().getText().trim();
		
		if (usernm.equals("")) {
			MessageDialog.ErrorBox(this, picker.getString("error.usermanage.emptypwd"));
			getUserName().grabFocus();
			ret = false;
		}
		return ret;
	}

}
