/*
 * Shows the login form, checks the entered user name and password, and opens or reopens the server
 * connection with the settings from the connection pane. It then sends the login request with an
 * MD5 digest of the password. setSysConfig must be called before onOK runs, because onOK writes
 * the pane's server, port and timeout into that config and compares it with the live connection. A
 * successful login stores the user in Application, logs it and saves the config when it changed;
 * three failed attempts close the connection and cancel the dialog. The getters create components
 * lazily, and localChange gives them their captions.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.transport.Connection;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.ILocalChange;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.utils.ConfigRW;
import com.bravimex.ems.client.utils.MD5;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.client.utils.SystemConfig;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoginDialog extends ExDialog implements ILocalChange
{
	private static final Log logger = LogFactory.getLog(LoginDialog.class);
	private static final long serialVersionUID = 1L;
	private JLabel lblKeyImage = null;
	private JLabel lblPassword = null;
	private JLabel lblUserName = null;
	private JTextField txtUserName = null;
	private JPasswordField pwfPassword = null;
	private JPanel panSolepiece = null;
	private JToggleButton btnAdvance = null;
	private JButton btnOK = null;
	private JButton btnCancel = null;
	private ConnectDeployPane deployPane = null;
	
	/**
	 * Counts failed login attempts for the life of this dialog; nothing resets it, and reaching 3
	 * ends the dialog.
	 */
	private int iRetry = 0;
	/**
	 * Connection settings supplied through setSysConfig; onOK edits this object in place with the
	 * pane's values.
	 */
	private SystemConfig sysConfig = null;
	private Connection conn = Connection.instance();
	private StrPicker picker = StrPicker.instance();
	/**
	 * @throws HeadlessException
	 */
	public LoginDialog() throws HeadlessException 
	{
		super();
		initialize();
	}

	protected void initialize() 
	{
		// Runs first so that the getters create the buttons and labels and give them their
		// captions before they are placed in the grid.
		localChange();

		setSize(320, 162);
		setResizable(false);

		setContentPane(getPanSolepiece());
		// Builds a four-column grid: the key image sits in column 0 across rows 0 and 1, labels go
		// in column 1 and fields across columns 2 and 3. Row 2 holds the buttons, and the hidden
		// connection pane spans all four columns on row 3. The one constraints object is reused,
		// so each placement must reset any height, width or fill changed for the one before it.
		getPanSolepiece().setLayout(new GridBagLayout());
		GridBagConstraints gbc1 = new GridBagConstraints();

		Dimension dimEdt = new Dimension(170, 22);
		Dimension dimBtn = new Dimension(75, 26);
			
		//全位于一个holepiecePanel上
		gbc1.insets = new Insets(2,2,2,2);	//缩小组件间水平和垂直间隙
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		gbc1.gridheight = 2; //占2格
		getPanSolepiece().add(getLblKeyImage(), gbc1);
		
		//第一行
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.gridheight = 1; //还原高度
		gbc1.gridx = 1;
		getPanSolepiece().add(getLblUserName(), gbc1);
		
		gbc1.gridx = 2;
		gbc1.gridwidth = 2;    //占2格		
		getTxtUserName().setPreferredSize(dimEdt);
		getPanSolepiece().add(getTxtUserName(), gbc1);
		
		//第二行
		gbc1.gridx = 1;
		gbc1.gridy = 1;
		gbc1.gridwidth = 1;    //还原成1格
		getPanSolepiece().add(getLblPassword(), gbc1);
		
		gbc1.gridx = 2;
		gbc1.gridwidth = 2;
		getPanSolepiece().setPreferredSize(dimEdt);
		getPanSolepiece().add(getPwfPassword(), gbc1);
		
		//第三行
		gbc1.gridx = 0;
		gbc1.gridy = 2;
		gbc1.gridwidth = 2;
		gbc1.fill = GridBagConstraints.NONE;
		getBtnAdvance().setPreferredSize(dimBtn);
		getPanSolepiece().add(getBtnAdvance(), gbc1);
		
		gbc1.gridx = 2;
		gbc1.gridy = 2;		
		gbc1.gridwidth = 1;
		getBtnOK().setPreferredSize(dimBtn);
		getPanSolepiece().add(getBtnOK(), gbc1);
		
		gbc1.gridx = 3;
		getBtnCancel().setPreferredSize(dimBtn);
		getPanSolepiece().add(getBtnCancel(), gbc1);
		
		//第四行
		gbc1.gridx = 0;
		gbc1.gridy = 3;		
		gbc1.gridwidth = 4;
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		getPanSolepiece().add(getDeployPane(), gbc1);		
	}
	
	/**
	 * This method initializes lblUserName	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblUserName() 
	{
		if (lblUserName == null) 
		{
			lblUserName = new JLabel();
			lblUserName.setLabelFor(getTxtUserName());
		}
		return lblUserName;
	}
	
	/**
	 * This method initializes panSolepiece	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanSolepiece() 
	{
		if (panSolepiece == null) 
		{
			panSolepiece = new JPanel();
		}
		return panSolepiece;
	}

	/**
	 * This method initializes lblKeyImage	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblKeyImage() 
	{
		if (lblKeyImage == null) 
		{
			lblKeyImage = new JLabel();
			// The image is looked up relative to this class's package; getResource returns null
			// when key.gif is not found there.
			URL url = getClass().getResource("key.gif"); 
			lblKeyImage.setIcon(new ImageIcon(url));	
			lblKeyImage.setBorder(new EmptyBorder(5,5,5,5));
		}
		return lblKeyImage;
	}


	/**
	 * This method initializes lblPassword	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblPassword() 
	{
		if (null == lblPassword) 
		{
			lblPassword = new JLabel();
			lblPassword.setLabelFor(getPwfPassword());
		}
		return lblPassword;
	}


	/**
	 * This method initializes pwfPassword	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getPwfPassword() 
	{
		if (null == pwfPassword) 
		{
			pwfPassword = new JPasswordField();
			pwfPassword.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e) 
				{
					// Key char 10 is the line feed that Enter produces, so Enter in the password
					// field runs the same action the OK button is wired to, with a null event.
					if (e.getKeyChar() == 10)
					{
						getAction_ok().actionPerformed(null);
					}
				}
			});
		}
		return pwfPassword;
	}
	

	/**
	 * This method initializes txtUserName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtUserName() 
	{
		if (null == txtUserName) 
		{
			txtUserName = new JTextField();
			txtUserName.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e) 
				{
					if (e.getKeyChar() == 10)
					{
						// Enter in the user name field only moves focus to the password field; it
						// does not submit.
						getPwfPassword().grabFocus();
					}
				}
			});
		}
		return txtUserName;
	}
	
	/**
	 * This method initializes btnCancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnCancel() 
	{
		if (null == btnCancel) 
		{
			btnCancel = new JButton();
			btnCancel.setMargin(new Insets(2,2,2,2));
			btnCancel.addActionListener(getAction_cancel());
		}
		return btnCancel;
	}
	

	/**
	 * This method initializes btnOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnOK() 
	{
		if (null == btnOK) 
		{
			btnOK = new JButton();
			btnOK.setMargin(new Insets(0,0,0,0));
			btnOK.addActionListener(getAction_ok());
		}
		return btnOK;
	}
	
	
	/**
	 * This method initializes btnAdvance	
	 * 	
	 * @return javax.swing.JToggleButton	
	 */
	private JToggleButton getBtnAdvance() 
	{
		if (null == btnAdvance) 
		{
			btnAdvance = new JToggleButton();
			btnAdvance.setMargin(new Insets(2,2,2,2));
			
			btnAdvance.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent arg0) 
				{
					// onAdvance toggles the pane first, so the arrow follows the new visibility:
					// << while the pane is open and >> while it is closed.
					onAdvance();
					if (getDeployPane().isVisible())
						btnAdvance.setText(picker.getString("ui.btn.advancecfg")+ "<<");
					else
						btnAdvance.setText(picker.getString("ui.btn.advancecfg")+ ">>");
				}
			});
		}
		return btnAdvance;
	}


	@Override
	public void localChange()
	{
		// Reads every caption from the picker again on each call, so it can run again to refresh
		// the texts; the advance button always gets >> here.
		getBtnAdvance().setText(picker.getString("ui.btn.advancecfg")+ ">>");
		getBtnOK().setText(picker.getString("ui.btn.ok"));
		getBtnCancel().setText(picker.getString("ui.btn.cancel"));
		getLblUserName().setText(picker.getString("ui.label.username"));
		getLblPassword().setText(picker.getString("ui.label.password"));
		setTitle(picker.getString("ui.title.login"));
	}
	
	
	// 取消就直接退出
	@Override
	public void onCancel() 
	{
		super.onCancel()	;
	}

	/**
	 * 登录
	 */
	@Override
	public boolean onOK() 
	{
		// The user name is checked after trimming, so spaces alone count as empty, but the
		// password is checked untrimmed. A failed check shows a hint, focuses the field and
		// returns false before the connection is touched.
		if (getTxtUserName().getText().trim().equals(""))
		{
			MessageDialog.InfoBox(this, picker.getString("ui.hint.usrneed"));
			getTxtUserName().requestFocus();
			return false;
		}
		
		if (getPwfPassword().getPassword().length == 0)
		{
			MessageDialog.InfoBox(this, picker.getString("ui.hint.pwdneed"));
			getPwfPassword().requestFocus();
			return false;
		}

		//读取界面上的连接参数
		System.out.println(getDeployPane().getServer());
		// Copies the pane's values into sysConfig, which must already have been set through
		// setSysConfig.
		sysConfig.setServerip(getDeployPane().getServer());
		sysConfig.setPort(getDeployPane().getServerPort());
		sysConfig.setTimeout(getDeployPane().getTimeout());
		//如果参数变化则断开原来的连接
		if (!conn.deployEquals(sysConfig))
		{	
			// Settings that differ from the connection's force a disconnect, so the link check
			// below reconnects with the new values.
			conn.disconnect();
		}
		//如果连接不可用，则重新连接
		if (!conn.isLink())
		{	
			// A failed connect shows an error box and returns false without counting as a login
			// attempt.
			if (!conn.connectTo())
				//出错处理
			{
				MessageDialog.ErrorBox(this, picker.getString("ui.hint.con2srverr"));
				return false;
			}
		}
		
		//登录交互
		String pwd = String.valueOf(getPwfPassword().getPassword());
		ExUserInfo ret = 
			ProtocolAdapt.login(getTxtUserName().getText(), 
								MD5.Create().getMD5ofStr(pwd));
		
		// The result is stored before it is checked; the null test below reads it back from
		// Application to decide whether the login failed.
		Application.setCurrentUser(ret);///////////登录信息设置
		//登录失败处理
		if (null == Application.getCurrentUser())
		{
			// The first and second failures show the error and return false; on the third, iRetry
			// reaches 3, the connection is closed and the cancel action runs without an error box.
			iRetry++;
			String log = String.format(picker.getString("info.session.logine"),
									   getTxtUserName().getText());
			logger.info(log);
			
			if (iRetry >= 3)
			{	
				conn.disconnect();
				getAction_cancel().actionPerformed(null);
			}
			else
				MessageDialog.ErrorBox(this, log);
			
			return false;
		}
		
		//添加日志
		String log = String.format(picker.getString("info.session.login"),
								   Application.getCurrentUser().getAccount());
		logger.info(log);
		
		LogListModel.operationLogModel().
			addLogger(picker.getString("info.session.loginsys"));
		
		//保存参数
		if (!Application.getSysConfig().equals(sysConfig))
		{
			Application.setSysConfig(sysConfig);
			ConfigRW.write(sysConfig);
		}
		
		// Returns the inherited result only after the user, the logs and the config have been
		// handled.
		return super.onOK();
	}

	/**
	 * 显示/隐藏配置界面
	 */
	public void onAdvance() 
	{
		// Toggles the connection pane and switches the dialog between 325x245 with the pane shown
		// and 325x162 without it, then lays the dialog out again.
		getDeployPane().setVisible(!getDeployPane().isVisible());
		if (getDeployPane().isVisible())
			setSize(325, 245);
		else
			setSize(325, 162);
		
		getDeployPane().setSize(getSize());
		
		doLayout();
	}

	/**
	 * This method initializes deployPane	
	 * 	
	 * @return com.bravimex.ems.client.ui.frames.ConnectDeployPane	
	 */
	private ConnectDeployPane getDeployPane() 
	{
		if (null == deployPane) 
		{
			deployPane = new ConnectDeployPane();
			deployPane.setVisible(false);
		}
		return deployPane;
	}

	/**
	 * @return the sysConfig
	 */
	public SystemConfig getSysConfig() 
	{
		return sysConfig;
	}

	/**
	 * @param sysConfig the sysConfig to set
	 */
	public void setSysConfig(SystemConfig sysConfig)
	{
		// Keeps the given config and copies its server, port and timeout into the pane, so the
		// form starts from these values; a null argument throws here.
		this.sysConfig = sysConfig;
		getDeployPane().setServer(sysConfig.getServerip());
		getDeployPane().setServerPort(sysConfig.getPort());
		getDeployPane().setTimeout(sysConfig.getTimeout());
	}

}
