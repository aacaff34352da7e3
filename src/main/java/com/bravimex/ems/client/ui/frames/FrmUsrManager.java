/*
 * Shows a dialog for listing, adding, deleting and editing user records, with a user table on top,
 * a toolbar of three actions, and a form below that is filled by clicking a table row. Each action
 * checks the form through isInputOk, builds a bean with getUserInfo, calls DBManager, and on
 * success updates the table model and writes a line to the operation log. Construction runs
 * initialize, which creates the actions before the lazy getters build the buttons bound to them,
 * then loads users and applies the current user's right to the controls. The role combo box uses
 * one model, filled from the role list on first use.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.usr.UserTableModel;
import com.bravimex.ems.client.utils.MD5;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.RoleInfo;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.resource.FilePicker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Every component field starts null and is built once by its getter, so other code reaches
 * components through those getters.
 */
public class FrmUsrManager extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jPanel = null;

	private JToolBar jtoolbar = null;

	private JButton jbtnSave = null;

	private JButton jbtnAdd = null;

	private JButton jbtnDel = null;

	/* 动作 */
	private AddUserAction addAct = null;

	/**
	 * The three actions hold the enabled state, and each toolbar button follows its action through
	 * a property listener registered in the button's getter.
	 */
	private DelUserAction delAct = null;

	private ModifyAction saveAct = null;

	/* 用户列表 */
	private JTable usrTable = null;

	/**
	 * Created together with the table in getUsrTable; loadData and all three actions read and
	 * write rows through it, so the table must be built before loadData runs.
	 */
	private UserTableModel md = null;

	private JScrollPane jscrTbl = null;

	/* 界面的第二个 Panel */
	private JPanel jpnlBottom = null;

	/*
	 * 以下是前两行的控件
	 */
	private JLabel lblAccount = null;

	private JTextField jtxtAccount = null;

	private JLabel lblUserName = null;

	private JTextField jTxtUserName = null;

	private JLabel jlblPwd = null; // 口令

	private JPasswordField jpwdfPassword = null;

	private JLabel jlblPwdVerify = null; // 口令校验

	private JPasswordField jpwdfPwdVerify = null;

	/*
	 * 以下是第三行的控件
	 */
	private JLabel jlblPhone = null; // 电话号码

	private JTextField jtxtPhone = null;

	private JLabel jlblRight = null; // 权限

	private JComboBox jcmbRight = null;

	/**
	 * Holds RoleInfo objects; the row click handler and getUserInfo cast its items to RoleInfo.
	 */
	private DefaultComboBoxModel rightCmbModel = null;
	
	/**
	 * Resolves display strings by key for labels, the title, error and question boxes, and log
	 * lines.
	 */
	private StrPicker picker = StrPicker.instance();

	/*
	 * 根据当前用户权限设置控件可用状态
	 */
	public void initRight() {
		// Only a current right of exactly 1 enables adding, deleting and choosing a role; any
		// other value disables all three, and the disabled actions also disable their buttons
		// through the listeners.
		final int rightFlag = Application.getCurrentRight();
		addAct.setEnabled(rightFlag == 1);
		delAct.setEnabled(rightFlag == 1);
		jcmbRight.setEnabled(rightFlag == 1);
	}

	/*
	 * 添加用户 动作
	 */
	class AddUserAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public AddUserAction() {
			// The action supplies both label and icon, and the button getter later clears the text
			// so the toolbar shows only the icon.
			super(picker.getString("ui.btn.add"), FilePicker.getImageIcon("add.gif"));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Disabled while it runs so a second click cannot start another insert; every exit
			// path turns it back on.
			setEnabled(false);
			if (!isInputOk(this)) {
				setEnabled(true);
				return;
			}
			
			// The account is looked up before inserting, with single quotes doubled in the
			// FAccount filter, so o'neil is searched as o''neil; any match stops the add with a
			// duplicate error.
			final ExUserInfo info = getUserInfo();
			ExUserInfo newInfo = null;
			/*
			 * 校验用户是否存在
			 */
			final List<ExUserInfo> lst = DBManager.listUserInfo("FAccount='" + info.getAccount().replace("'", "''") + "'", null, null);
			if (lst.size() > 0) {
				MessageDialog.ErrorBox(FrmUsrManager.this, String.format(picker.getString("error.user.dup"), info.getAccount()));
				setEnabled(true);
				return;
			}
			// A null result means the insert failed; otherwise the bean returned by
			// insertUserInfo, not the form bean, goes into the table model and the log line.
			if (null == (newInfo = DBManager.insertUserInfo(info))) {
				MessageDialog.ErrorBox(picker.getString("error.addusr.fail"));
			} else {
				md.addUser(newInfo);
				
				String log = picker.getString("log.addusr.ok");
				LogListModel.operationLogModel().addLogger(String.format(log, newInfo.getAccount()));
			}
			setEnabled(true);
		}

	}

	/*
	 * 删除用户动作
	 */
	class DelUserAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public DelUserAction() {
			super(picker.getString("ui.btn.del"), FilePicker.getImageIcon("delete.gif"));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			setEnabled(false);
			// With no selection this is -1 and the action leaves without a message.
			final int row = getUsrTable().getSelectedRow();
			if (row < 0) {
				setEnabled(true);
				return;
			}

			final ExUserInfo info = md.getUser(row);
			final ExUserInfo curUsr = Application.getCurrentUser();
			// The signed-in user's own record is refused before any database call.
			if (curUsr.getId() == info.getId()) {
				MessageDialog.ErrorBox(picker.getString("error.delusr.delself"));
				setEnabled(true);
				return;
			}
			
			//不能删除内置用户
			if (info.getId() == 1) {
				MessageDialog.ErrorBox(picker.getString("error.delusr.default"));
				setEnabled(true);
				return;
			}
			
			// The delete is filtered by FID, and only ERR_SUCCESS removes the row, using the same
			// selected index read above.
			final int ret = DBManager.deleteUser("FID=" + info.getId());

			if (ret != ErrorCode.ERR_SUCCESS) {
				MessageDialog.ErrorBox(picker.getString("error.delusr.fail"));
				setEnabled(true);
			} else {
				md.delete(row);

				String log = picker.getString("log.delusr.ok");
				log = String.format(log, info.getName());
				LogListModel.operationLogModel().addLogger(log);
			}
			setEnabled(true);

		}

	}

	/*
	 * 修改用户信息动作
	 */
	class ModifyAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public ModifyAction() {
			super(picker.getString("ui.btn.save"), FilePicker.getImageIcon("save_edit.gif"));
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Unlike add, nothing is disabled until the selection and input checks pass, so an
			// early return leaves the action enabled.
			final int row = getUsrTable().getSelectedRow();
			if (row < 0) {
				return;
			}
			if (!isInputOk(this)) {
				return;
			}

			setEnabled(false);
			final ExUserInfo info = getUserInfo();
			final ExUserInfo selUsr = md.getUser(row);
			// The bean built from the form has no id of its own; copying the selected row's id is
			// what tells updateUser which record to change.
			info.setId(selUsr.getId());
			final int ret = DBManager.updateUser(info);
			if (ErrorCode.ERR_SUCCESS != ret) {
				MessageDialog.ErrorBox(picker.getString("error.modusr.fail"));
			} else {
				// The table row is replaced with the form bean, including the password value
				// getUserInfo produced.
				md.updateUser(row, info);

				String log = picker.getString("log.modusr.ok");
				log = String.format(log, info.getName());
				LogListModel.operationLogModel().addLogger(log);
			}
			setEnabled(true);
		}

	}

	public FrmUsrManager(final Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * Order matters: the actions must exist before getJPanel builds buttons that bind to them and
	 * add listeners to them, and the table model created inside getJPanel must exist before
	 * loadData fills it.
	 */
	private void initialize() {
		setSize(new Dimension(569, 407));
		addAct = new AddUserAction();
		delAct = new DelUserAction();
		saveAct = new ModifyAction();
		final int arg = Application.getCurrentRight();
		// Calling the getter here builds the combo and fetches the role list before the layout is
		// assembled; initRight applies the same rule again at the end.
		getJcmbRight().setEnabled(arg == 1);

		setContentPane(getJPanel());
		setTitle(picker.getString("ui.title.usermanage"));

		loadData();
		final Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog; on a 1920 by 1080 screen with the 569 by 407 size set above, the
		// origin is (675, 336).
		setLocation((int) (dimension.getWidth() - this.getWidth()) / 2, (int) (dimension.getHeight() - this.getHeight()) / 2);

		initRight();
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJtoolbar(), BorderLayout.NORTH);
			jPanel.add(getJscrTbl(), BorderLayout.CENTER);
			jPanel.add(getJpnlBottom(), BorderLayout.SOUTH);
		}
		return jPanel;
	}

	/**
	 * This method initializes usrTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getUsrTable() {
		if (null == usrTable) {
			md = new UserTableModel();
			usrTable = new JTable(md);
			usrTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					// Clicking a row copies its account, name and telephone into the form; both
					// password fields keep whatever they held.
					final int row = usrTable.getSelectedRow();
					final ExUserInfo info = md.getUser(row);
					if (null != info) {
						getJtxtAccount().setText(info.getAccount());
						getJTxtUserName().setText(info.getName());
						getJtxtPhone().setText(info.getTelephone());

						// Searches the role model for the entry whose id equals the user's role;
						// if none matches, i ends at the model size and the combo keeps its
						// previous selection.
						int i = 0;
						for (i = 0; i < getRightCmbModel().getSize(); i++) {
							final RoleInfo role = (RoleInfo) getRightCmbModel().getElementAt(i);
							if (role.getId() == info.getRole())
								break;
						}
						if (i < getRightCmbModel().getSize())
							getJcmbRight().setSelectedIndex(i);
					}
				}
			});
		}

		return usrTable;
	}

	/**
	 * This method initializes jtoolbar toolbar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJtoolbar() {
		if (jtoolbar == null) {
			jtoolbar = new JToolBar();
			jtoolbar.setPreferredSize(new Dimension(18, 28));
			jtoolbar.add(getJbtnAdd());
			jtoolbar.add(getJbtnDel());
			jtoolbar.add(getJbtnSave());
		}
		return jtoolbar;
	}

	/**
	 * This method initializes jbtnSave
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbtnSave() {
		if (jbtnSave == null) {
			jbtnSave = new JButton();
			jbtnSave.setAction(saveAct);
			// Clearing the text after setAction keeps the action's icon but drops the label it
			// supplied.
			jbtnSave.setText("");
			// Copies the action's enabled flag to the button whenever that property changes.
			saveAct.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(final PropertyChangeEvent e) {
					if (e.getPropertyName().equals("enabled"))
						jbtnSave.setEnabled(saveAct.isEnabled());
				}
			});
		}
		return jbtnSave;
	}

	/**
	 * This method initializes jbtnAdd
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbtnAdd() {
		if (jbtnAdd == null) {
			jbtnAdd = new JButton();
			jbtnAdd.setAction(addAct);
			jbtnAdd.setText("");
			addAct.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(final PropertyChangeEvent e) {
					if (e.getPropertyName().equals("enabled"))
						jbtnAdd.setEnabled(addAct.isEnabled());
				}
			});
		}
		return jbtnAdd;
	}

	/**
	 * This method initializes jbtnDel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbtnDel() {
		if (jbtnDel == null) {
			jbtnDel = new JButton();
			jbtnDel.setAction(delAct);
			jbtnDel.setText("");
			delAct.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(final PropertyChangeEvent e) {
					if (e.getPropertyName().equals("enabled"))
						jbtnDel.setEnabled(delAct.isEnabled());
				}
			});
		}
		return jbtnDel;
	}

	/**
	 * This method initializes jscrTbl
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJscrTbl() {
		if (jscrTbl == null) {
			jscrTbl = new JScrollPane();
			jscrTbl.setViewportView(getUsrTable());
		}
		return jscrTbl;
	}

	/**
	 * This method initializes jpnlBottom
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpnlBottom() {
		// Lays out a four-column grid over three rows: account and user name, then password and
		// confirmation, then phone and role. Labels sit in columns 0 and 2, fields in columns 1
		// and 3 with weightx 1.0 and a 40-pixel right inset, so extra width goes to the fields and
		// each field keeps a gap before the next label.
		if (jpnlBottom == null) {
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 2;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 40);
			gridBagConstraints6.gridx = 3;
			GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
			gridBagConstraints51.gridx = 2;
			gridBagConstraints51.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints51.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints51.gridy = 2;
			jlblRight = new JLabel();
			jlblRight.setText(picker.getString("ui.label.right"));
			GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
			gridBagConstraints41.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints41.gridy = 2;
			gridBagConstraints41.weightx = 1.0;
			gridBagConstraints41.insets = new Insets(2, 2, 2, 40);
			gridBagConstraints41.gridx = 1;
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridx = 0;
			gridBagConstraints31.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints31.gridy = 2;
			jlblPhone = new JLabel();
			jlblPhone.setText(picker.getString("ui.label.phone"));
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridy = 1;
			gridBagConstraints21.weightx = 1.0;
			gridBagConstraints21.insets = new Insets(2, 2, 2, 40);
			gridBagConstraints21.gridx = 3;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 2;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 1;
			jlblPwdVerify = new JLabel();
			jlblPwdVerify.setText(picker.getString("ui.label.pwdverify"));
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridy = 1;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 40);
			gridBagConstraints5.gridx = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 1;
			jlblPwd = new JLabel();
			jlblPwd.setText(picker.getString("ui.label.password"));
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 40);
			gridBagConstraints3.gridx = 3;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 0;
			lblUserName = new JLabel();
			lblUserName.setText(picker.getString("ui.label.username"));
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 40);
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			lblAccount = new JLabel();
			lblAccount.setText(picker.getString("ui.label.account"));
			jpnlBottom = new JPanel();
			jpnlBottom.setLayout(new GridBagLayout());
			// In the SOUTH slot BorderLayout keeps the preferred height of 100 and stretches the
			// width, so the width given here has no effect.
			jpnlBottom.setPreferredSize(new Dimension(10, 100));
			jpnlBottom.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 30));
			jpnlBottom.add(lblAccount, gridBagConstraints);
			jpnlBottom.add(getJtxtAccount(), gridBagConstraints1);
			jpnlBottom.add(lblUserName, gridBagConstraints2);
			jpnlBottom.add(getJTxtUserName(), gridBagConstraints3);
			jpnlBottom.add(jlblPwd, gridBagConstraints4);
			jpnlBottom.add(getJpwdfPassword(), gridBagConstraints5);
			jpnlBottom.add(jlblPwdVerify, gridBagConstraints11);
			jpnlBottom.add(getJpwdfPwdVerify(), gridBagConstraints21);
			jpnlBottom.add(jlblPhone, gridBagConstraints31);
			jpnlBottom.add(getJtxtPhone(), gridBagConstraints41);
			jpnlBottom.add(jlblRight, gridBagConstraints51);
			jpnlBottom.add(getJcmbRight(), gridBagConstraints6);
		}
		return jpnlBottom;
	}

	/**
	 * This method initializes jtxtAccount
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJtxtAccount() {
		if (jtxtAccount == null) {
			jtxtAccount = new JTextField();
		}
		return jtxtAccount;
	}

	/**
	 * This method initializes jTxtUserName
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTxtUserName() {
		if (jTxtUserName == null) {
			jTxtUserName = new JTextField();
		}
		return jTxtUserName;
	}

	/**
	 * This method initializes jpwdfPassword
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJpwdfPassword() {
		if (jpwdfPassword == null) {
			jpwdfPassword = new JPasswordField();
		}
		return jpwdfPassword;
	}

	/**
	 * This method initializes jpwdfPwdVerify
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJpwdfPwdVerify() {
		if (jpwdfPwdVerify == null) {
			jpwdfPwdVerify = new JPasswordField();
		}
		return jpwdfPwdVerify;
	}

	/**
	 * This method initializes jtxtPhone
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJtxtPhone() {
		if (jtxtPhone == null) {
			jtxtPhone = new JTextField();
		}
		return jtxtPhone;
	}

	/**
	 * This method initializes jcmbRight
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJcmbRight() {
		if (jcmbRight == null) {
			jcmbRight = new JComboBox();
			jcmbRight.setPreferredSize(new Dimension(31, 22));
			jcmbRight.setModel(getRightCmbModel());

			// Rights 1, 2 and 3 preselect the role at index 0, 1 and 2; any other value keeps the
			// model's own selection, which for a non-empty list built from an array is the first
			// role.
			switch (Application.getCurrentRight()) {
				case 1:
					jcmbRight.setSelectedIndex(0);
					break;

				case 2:
					jcmbRight.setSelectedIndex(1);
					break;

				case 3:
					jcmbRight.setSelectedIndex(2);
					break;
			}
		}
		return jcmbRight;
	}

	/*
	 * 加载数据
	 */
	private void loadData() {
		List<ExUserInfo> dt = null;

		// 根据当前登入用户的权限 加载相应的用户
		final ExUserInfo curUsr = Application.getCurrentUser();
		// Without a signed-in user the table stays empty.
		if (null == curUsr)
			return;
		// A right of 1 lists every user with an empty filter; any other right lists only the
		// signed-in user's own row by FID.
		if (curUsr.getRight() == 1) {
			dt = DBManager.listUserInfo("", null, null);
		} else
			dt = DBManager.listUserInfo("FID=" + curUsr.getId(), null, null);
		md.setUsers(dt);

	}

	/*
	 * 由界面输入构造用户信息
	 */
	private ExUserInfo getUserInfo() {
		// Builds a bean with no id from the form fields; the save action sets the id afterwards.
		final ExUserInfo ret = new ExUserInfo();
		ret.setAccount(getJtxtAccount().getText());
		ret.setName(getJTxtUserName().getText());
		ret.setTelephone(getJtxtPhone().getText());

		// The typed password goes through getMD5ofStr and only that result is stored on the bean,
		// never the typed characters.
		final MD5 md5 = MD5.Create();
		final String pwd = md5.getMD5ofStr(String.valueOf(getJpwdfPassword().getPassword()));
		ret.setPassword(pwd);

		// Role fields are copied only when a role is selected; both actions call this only after
		// isInputOk has rejected a null selection.
		final RoleInfo role = (RoleInfo) getJcmbRight().getSelectedItem();
		if (null != role) {
			ret.setRight(role.getRight());
			ret.setRoleName(role.getName());
			ret.setComment(role.getComment());
			ret.setRole(role.getId());
		}
		return ret;
	}

	/*
	 * 输入是否正确
	 */
	private boolean isInputOk(final AbstractAction act) {
		// Add needs a non-blank account; a blank one returns false without showing any message.
		if (act instanceof AddUserAction) {
			// --校验用户名
			final String name = getJtxtAccount().getText();
			if (name.trim().equals(""))
				return false;
		}

		else if (act instanceof ModifyAction) {
			// On save the account may not change: the user is asked, and confirming puts the
			// selected row's account back in the field so the update keeps it, while declining
			// cancels the save.
			String account = getJtxtAccount().getText();
			final int row = usrTable.getSelectedRow();
			final ExUserInfo info = md.getUser(row);
			if (!info.getAccount().equals(account)) {
				if (!MessageDialog.QuesBox(picker.getString("ques.usr.accountnomod"))) {
					return false;
				} else {
					getJtxtAccount().setText(info.getAccount());
				}
			}
		}

		// Both actions then need a non-empty password equal to its confirmation, so every save
		// also sends a password for the record.
		final String pwd = String.valueOf(getJpwdfPassword().getPassword());
		final String pwdVerify = String.valueOf(getJpwdfPwdVerify().getPassword());

		// 口令是否为空
		if ("".equals(pwd)) {
			MessageDialog.ErrorBox(picker.getString("error.pwd.pwdempty"));
			return false;
		}

		// 校验口令的一致性
		if (!pwd.equals(pwdVerify)) {
			MessageDialog.ErrorBox(picker.getString("error.pwd.pwdnequal"));
			return false;
		}

		// A role must be selected; the combo has no selection when the role list came back empty.
		if (null == getJcmbRight().getSelectedItem()) {
			MessageDialog.ErrorBox(picker.getString("error.pwd.pwdnequal"));
			return false;
		}

		return true;
	}

	
	private DefaultComboBoxModel getRightCmbModel() {
		if (rightCmbModel == null) {
			 // Roles are fetched once with no filter and kept for the dialog's lifetime, so roles
			 // added later appear only in a newly created dialog.
			 List<RoleInfo> roles = DBManager.listRoleInfo(null, null, null ) ;
			 rightCmbModel = new DefaultComboBoxModel(roles.toArray());
		}
		return rightCmbModel;
	}
	
}
