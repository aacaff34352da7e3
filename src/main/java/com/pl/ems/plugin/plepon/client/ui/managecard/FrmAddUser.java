/*
 * Builds a dialog form for entering one user record on a control card: a numeric ID, a name, a
 * password, a permission level picked from three names, and a timeout. Both constructors call
 * initialize, which sizes the dialog and gives the lazily built grid panel to the inherited
 * workspace. The field getters create each component on first use, so the panel and the check
 * methods share the same instances. onOK runs the checks in a fixed order and passes only if all
 * succeed, and getPermissionCode turns the combo selection into the code string callers read.
 */
package com.pl.ems.plugin.plepon.client.ui.managecard;

import com.pl.ems.client.ui.frames.ExDialog;
import com.pl.ems.client.ui.frames.MessageDialog;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 控制卡配置用户窗体.
 */
public class FrmAddUser extends ExDialog
{
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** StrPicker实例 */
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * The order of this array fixes the combo indices that getPermissionCode maps to codes, so
	 * reordering it changes which code each name produces.
	 */
	private static String[] rights = { "guest", "manager", "admin" };

	private JPanel mainPanel = null;

	private JLabel jLabel = null;

	private JTextField userID = null;

	private JLabel jLabel1 = null;

	private JTextField userName = null;

	private JLabel jLabel2 = null;

	private JTextField pwd = null;

	private JLabel jLabel3 = null;

	private JComboBox permission = null;

	private JLabel jLabel4 = null;

	private JTextField timeout = null;

	/**
	 * @param owner
	 * @throws java.awt.HeadlessException
	 */
	public FrmAddUser(Dialog owner) throws HeadlessException
	{
		super(owner);
		// The layout is built only after the owner has been handed to the superclass.
		initialize();
	}

	public FrmAddUser()
	{
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		this.setSize(new Dimension(344, 222));
		// Building the panel here also creates every field, so later calls such as getPermission
		// return the components the user actually sees.
		this.addWorkSpacePane(getMainPanel());
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel()
	{
		// Built once, and later calls return the cached panel. Rows 0 to 4 each hold a label in
		// column 0 and a field in column 1. Only the column 1 constraints set weightx to 1.0, so
		// the fields take all extra width while the labels keep their preferred size.
		if (mainPanel == null)
		{
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.BOTH;
			gridBagConstraints7.gridy = 4;
			gridBagConstraints7.weightx = 1.0D;
			// The last row has a zero bottom inset, while every other row uses 2 on all sides.
			gridBagConstraints7.insets = new Insets(2, 2, 0, 2);
			gridBagConstraints7.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.insets = new Insets(2, 2, 0, 2);
			gridBagConstraints.gridx = 0;
			jLabel4 = new JLabel();
			jLabel4.setText(picker.getString("ui.btn.timeout"));
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.gridy = 3;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints6.weightx = 1.0D;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 3;
			jLabel3 = new JLabel();
			jLabel3.setText(picker.getString("ui.btn.permission"));
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.weightx = 1.0D;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(picker.getString("ui.btn.pwd"));
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridx = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.weightx = 1.0D;
			jLabel1 = new JLabel();
			jLabel1.setText(picker.getString("ui.btn.username"));
			GridBagConstraints gc1 = new GridBagConstraints();
			gc1.gridx = 0;
			gc1.fill = GridBagConstraints.BOTH;
			gc1.insets = new Insets(2, 2, 2, 2);
			gc1.gridy = 0;
			GridBagConstraints gc = new GridBagConstraints();
			gc.fill = GridBagConstraints.BOTH;
			gc.gridx = 1;
			gc.gridy = 0;
			gc.insets = new Insets(2, 2, 2, 2);
			gc.weightx = 1.0D;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.btn.userid"));
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			// GridBagLayout places components by gridx and gridy, not by add order, so jLabel3
			// still lands in row 3 although jLabel4 is added before it.
			mainPanel.add(jLabel, gc1);
			mainPanel.add(getUserID(), gc);
			mainPanel.add(jLabel1, gridBagConstraints2);
			mainPanel.add(getUserName(), gridBagConstraints1);
			mainPanel.add(jLabel2, gridBagConstraints3);
			mainPanel.add(getPwd(), gridBagConstraints4);
			mainPanel.add(getPermission(), gridBagConstraints6);
			mainPanel.add(jLabel4, gridBagConstraints);
			mainPanel.add(jLabel3, gridBagConstraints5);
			mainPanel.add(getTimeout(), gridBagConstraints7);
		}
		return mainPanel;
	}

	/**
	 * This method initializes userID
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getUserID()
	{
		// The first call, made from getMainPanel, creates the field. Later calls from checkID
		// return that same instance, so its text is what the user typed.
		if (userID == null)
		{
			userID = new JTextField();
		}
		return userID;
	}

	/**
	 * This method initializes userName
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getUserName()
	{
		if (userName == null)
		{
			userName = new JTextField();
		}
		return userName;
	}

	/**
	 * This method initializes pwd
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getPwd()
	{
		if (pwd == null)
		{
			pwd = new JTextField();
		}
		return pwd;
	}

	/**
	 * This method initializes permission
	 * 
	 * @return javax.swing.JComboBox
	 */
	JComboBox getPermission()
	{
		if (permission == null)
		{
			// The items come from the shared rights array, so index 0 is the first name.
			permission = new JComboBox(rights);
		}
		return permission;
	}

	String getPermissionCode()
	{
		// Reads the field directly instead of calling getPermission, so it relies on initialize
		// having built the panel. For example, choosing "manager" gives index 1, which returns
		// "32". An index of -1 (no selection) falls to the last branch and returns "16", the same
		// as index 0.
		int idx = this.permission.getSelectedIndex();
		if (idx == 0)
			return "16";
		else if (idx == 1)
			return "32";
		else if (idx == 2)
			return "64";
		else
			return "16";
	}

	/**
	 * This method initializes timeout
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTimeout()
	{
		if (timeout == null)
		{
			timeout = new JTextField();
		}
		return timeout;
	}

	@Override
	public boolean onOK()
	{
		// Because && short-circuits, only the first failing check runs. An empty ID shows one
		// error box, and the name, password and timeout are then never examined.
		if (checkID() && checkusername() && checkpwd() && checktimeout())
			return true;
		return false;
	}

	private boolean checktimeout()
	{
		// The trimmed text must parse as a decimal int. Empty text, or a value outside int range
		// such as "3000000000", throws and returns false. This failure raises no message box and
		// moves no focus.
		String timeout = getTimeout().getText().trim();
		try
		{
			// The parsed value is discarded; only whether parsing succeeds matters.
			Integer.valueOf(timeout);
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	private boolean checkpwd()
	{
		boolean ret = true;
		String userid = getPwd().getText().trim();
		// Because of the trim, input made only of spaces counts as empty.
		if (userid.equals(""))
		{
			MessageDialog.ErrorBox(this, picker.getString("error.usermanage.emptypwd"));
			// Focus goes back to the failing field so the user can retype it at once.
			getPwd().grabFocus();
			ret = false;
		}
		return ret;
	}

	private boolean checkusername()
	{
		boolean ret = true;
		String userid = getUserName().getText().trim();
		if (userid.equals(""))
		{
			MessageDialog.ErrorBox(this, picker.getString("error.usermanage.emptypwd"));
			getUserName().grabFocus();
			ret = false;
		}
		return ret;
	}

	private boolean checkID()
	{
		boolean ret = true;
		String userid = getUserID().getText().trim();
		// An empty ID is reported before the numeric test. A value such as "12a" reaches the
		// parse, fails there, and returns false from the catch without moving focus.
		if (userid.equals(""))
		{
			MessageDialog.ErrorBox(this, picker.getString("error.usermanage.emptypwd"));
			getUserID().grabFocus();
			ret = false;
		}
		else
		{
			try
			{
				// Used only for validation. A signed value such as "-5" also passes, because
				// Integer.valueOf accepts a leading sign.
				Integer.valueOf(userid);
			}
			catch (Exception e)
			{
				MessageDialog.ErrorBox(this, picker.getString("error.usermanage.errorid"));
				return false;
			}
		}
		return ret;
	}
}
