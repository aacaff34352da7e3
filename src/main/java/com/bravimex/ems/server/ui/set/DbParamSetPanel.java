/*
 * Lets the operator view and edit the database connection settings: a host, and the maxidle,
 * maxactive and maxwait values. The constructor builds a nested layout of labels, text fields and
 * two buttons, then calls poll once to fill the fields from the server configuration held by
 * Bootstrap. Refresh calls poll again and replaces whatever is in the fields. Set validates all
 * four fields, wraps the host in a full JDBC URL and writes the four values into the config file
 * under "database-connection", then reports success or shows the exception text. The text fields
 * are created lazily by the panel builders, so they must exist before poll runs.
 */
package com.bravimex.ems.server.ui.set;

import com.bravimex.ems.server.startup.Bootstrap;
import com.bravimex.ems.server.ui.IPoll;
import com.bravimex.ems.server.ui.MessageDialog;
import com.bravimex.ems.server.utils.ResourceFactory;
import com.bravimex.ems.server.utils.StrPicker;
import com.bravimex.ems.server.utils.XMLOpt;
import com.bravimex.ems.server.xmlreader.ServerConfigReader;
import com.bravimex.ems.utils.arithmetic.JudgeString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * <p>
 * Show Database connection paramaters, can edit any parameter.
 * </p>
 * 
 */
public class DbParamSetPanel extends JPanel implements IPoll, ActionListener
{
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();

	private JLabel lblUrl = null;
	private JTextField txtUrl = null;
	private JLabel lblMaxidle = null;
	private JTextField txtMaxidle = null;
	private JLabel lblMaxactive = null;
	private JTextField txtMaxactive = null;
	private JLabel lblMaxwait = null;
	private JTextField txtMaxwait = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JPanel mainPanel = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;

	/**
	 * Static, so every instance of this panel shares the single Bootstrap created by the first
	 * call to getDBInfo.
	 */
	private static Bootstrap bootstrap;

	/**
	 * <p>
	 * Constructor for DbParamSetPanel.java.
	 * </p>
	 * 
	 */
	public DbParamSetPanel()
	{
		super();
		initialize();
	}

	private void initialize()
	{
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints5.weighty = 1.0;
		gridBagConstraints5.gridx = 0;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints4.weighty = 1.0;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.gridy = 1;
		this.setSize(new Dimension(576, 426));
		// Setting the minimum to the current size keeps the panel from shrinking below 576x426 in
		// layouts that honour minimum sizes.
		this.setMinimumSize(this.getSize());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// This call creates jPanel1, mainPanel and, through them, all four text fields. It has to
		// run before poll below, which writes into those fields.
		this.add(getJPanel1(), gridBagConstraints5);

		// init panel data
		poll();
	}

	private JLabel getJLabelUrl()
	{
		if (lblUrl == null)
		{
			lblUrl = new JLabel();
			lblUrl.setText(picker.getString("ui.label.url"));
		}
		return lblUrl;
	}

	private JTextField getJTextFieldUrl()
	{
		if (txtUrl == null)
		{
			txtUrl = new JTextField();
		}
		return txtUrl;
	}

	private JLabel getJLabelMaxidle()
	{
		if (lblMaxidle == null)
		{
			lblMaxidle = new JLabel();
			lblMaxidle.setText(picker.getString("ui.label.maxidle"));
		}
		return lblMaxidle;
	}

	private JTextField getJTextFieldMaxidle()
	{
		if (txtMaxidle == null)
		{
			txtMaxidle = new JTextField();
		}
		return txtMaxidle;
	}

	private JLabel getJLabelMaxactive()
	{
		if (lblMaxactive == null)
		{
			lblMaxactive = new JLabel();
			lblMaxactive.setText(picker.getString("ui.label.maxactive"));
		}
		return lblMaxactive;
	}

	private JTextField getJTextFieldMaxactive()
	{
		if (txtMaxactive == null)
		{
			txtMaxactive = new JTextField();
		}
		return txtMaxactive;
	}

	private JLabel getJLabelMaxwait()
	{
		if (lblMaxwait == null)
		{
			lblMaxwait = new JLabel();
			lblMaxwait.setText(picker.getString("ui.label.maxwait"));
		}
		return lblMaxwait;
	}

	private JTextField getJTextFieldMaxwait()
	{
		if (txtMaxwait == null)
		{
			txtMaxwait = new JTextField();
		}
		return txtMaxwait;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1()
	{
		if (jPanel1 == null)
		{
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.fill = GridBagConstraints.BOTH;
			gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints12.weighty = 1.0;
			gridBagConstraints12.anchor = GridBagConstraints.NORTH;
			gridBagConstraints12.gridy = 2;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			// The field grid goes at the top of the border layout and the button row takes the
			// remaining centre area.
			jPanel1.add(getMainPanel(), BorderLayout.NORTH);
			jPanel1.add(getJPanel2());
		}
		return jPanel1;
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel()
	{
		if (mainPanel == null)
		{
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			// A two-row, four-column grid of label and field pairs: row 0 holds URL and max idle,
			// and row 1 holds max active and max wait. Every cell has weightx 1, so extra width is
			// shared equally across the columns.
			mainPanel.setPreferredSize(new Dimension(150, 60));
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridx = 2;
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.weightx = 1.0D;
			gridBagConstraints8.fill = GridBagConstraints.BOTH;
			gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints8.gridx = 3;
			gridBagConstraints8.gridy = 0;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.weightx = 1.0D;
			gridBagConstraints7.fill = GridBagConstraints.BOTH;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.gridy = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.gridy = 1;
			GridBagConstraints gridBagConstraints3x = new GridBagConstraints();
			gridBagConstraints3x.weightx = 1.0D;
			gridBagConstraints3x.fill = GridBagConstraints.BOTH;
			gridBagConstraints3x.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3x.gridx = 2;
			gridBagConstraints3x.gridy = 1;
			GridBagConstraints gridBagConstraints70 = new GridBagConstraints();
			gridBagConstraints70.weightx = 1.0D;
			gridBagConstraints70.fill = GridBagConstraints.BOTH;
			gridBagConstraints70.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints70.gridx = 3;
			gridBagConstraints70.gridy = 1;
			mainPanel.add(getJLabelUrl(), gridBagConstraints1);
			mainPanel.add(getJTextFieldUrl(), gridBagConstraints2);
			mainPanel.add(getJLabelMaxidle(), gridBagConstraints3);
			mainPanel.add(getJTextFieldMaxidle(), gridBagConstraints8);
			mainPanel.add(getJLabelMaxactive(), gridBagConstraints7);
			mainPanel.add(getJTextFieldMaxactive(), gridBagConstraints6);
			mainPanel.add(getJLabelMaxwait(), gridBagConstraints3x);
			mainPanel.add(getJTextFieldMaxwait(), gridBagConstraints70);
		}
		return mainPanel;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2()
	{
		if (jPanel2 == null)
		{
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 10);
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.insets = new Insets(2, 10, 2, 10);
			gridBagConstraints10.fill = GridBagConstraints.BOTH;
			gridBagConstraints10.gridy = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setPreferredSize(new Dimension(150, 30));
			// Refresh sits in column 0 and Set in column 1, separated by the 10-pixel insets on
			// their facing sides.
			jPanel2.add(getBtnRefresh(), gridBagConstraints11);
			jPanel2.add(getBtnSet(), gridBagConstraints10);
		}
		return jPanel2;
	}

	/**
	 * This method initializes btnSet
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSet()
	{
		if (btnSet == null)
		{
			// JButton set
			btnSet = new JButton();
			btnSet.setPreferredSize(new Dimension(80, 24));
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.addActionListener(new java.awt.event.ActionListener()
			{
				// The fields are checked in the order url, maxidle, maxactive, maxwait. The first
				// one that fails shows its own error box and returns, so nothing is written unless
				// all four pass.
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Check url field
					if (!JudgeString.isIpaddress(txtUrl.getText()))
					{
						MessageDialog.ErrorBox(picker.getString("err.dbParam.url"));
						return;
					}
					// The three pool values must pass JudgeString.isNum before they are stored as
					// text.
					if (!JudgeString.isNum(txtMaxidle.getText()))
					{
						MessageDialog.ErrorBox(picker.getString("err.dbParam.maxidle"));
						return;
					}
					if (!JudgeString.isNum(txtMaxactive.getText()))
					{
						MessageDialog.ErrorBox(picker.getString("err.dbParam.maxactive"));
						return;
					}
					if (!JudgeString.isNum(txtMaxwait.getText()))
					{
						MessageDialog.ErrorBox(picker.getString("err.dbParam.maxwait"));
						return;
					}

					// Write into config file.
					String url = ResourceFactory.getConfigPath() + ServerConfigReader.cfgfile;
					try
					{
						String newurl = "jdbc:mysql://" + txtUrl.getText() + ":3306/bravimex_epondb?autoReconnect=true&useUnicode=true&characterEncoding=utf8";
						// Each value goes into its own element under "database-connection" in the
						// config file, and the typed text is stored exactly as entered.
						XMLOpt.updateXml2(url, "database-connection", "url", newurl);
						XMLOpt.updateXml2(url, "database-connection", "maxidle", txtMaxidle.getText());
						XMLOpt.updateXml2(url, "database-connection", "maxactive", txtMaxactive.getText());
						XMLOpt.updateXml2(url, "database-connection", "maxwait", txtMaxwait.getText());
					}
					catch (Exception e1)
					{
						// On any exception the message is shown and the handler returns, so the
						// success prompt appears only when all four writes complete.
						e1.printStackTrace();
						MessageDialog.ErrorBox(e1.toString());
						return;
					}

					// Tip set successed.
					MessageDialog.WarnBox(picker.getString("warning.dbParam.success"));
				}
			});
		}
		return btnSet;
	}

	/**
	 * <p>
	 * This method initializes btnRefresh
	 * </p>
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRefresh()
	{
		if (null == btnRefresh)
		{
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setPreferredSize(new Dimension(80, 24));
			// Reload the parameters when refresh is clicked
			btnRefresh.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Re-reading discards any edits that were typed but not yet set.
					poll();
				}
			});
		}
		return btnRefresh;
	}

	/**
	 * {@inheritDoc}
	 */
	public void initRight()
	{}

	/**
	 * {@inheritDoc}
	 */
	public void poll()
	{
		// Polling does nothing beyond reloading the four fields from the configuration.
		getDBInfo();
	}

	/**
	 * <p>
	 * Load the database connection parameters into the text fields.
	 * </p>
	 * 
	 */
	private void getDBInfo()
	{
		if (bootstrap == null)
		{
			// Created only once and then reused; the values below come from the static
			// Bootstrap.getSrvCfg().
			bootstrap = new Bootstrap();
		}
		// The url field shows only the server name, not the full JDBC URL, which is why the Set
		// handler rebuilds the URL around it.
		txtUrl.setText(Bootstrap.getSrvCfg().getDbCfg().getServerName());
		// The numeric settings are turned into text with String.valueOf, so they read back in a
		// form isNum can check again on Set.
		txtMaxidle.setText(String.valueOf(Bootstrap.getSrvCfg().getDbCfg().getMaxidle()));
		txtMaxactive.setText(String.valueOf(Bootstrap.getSrvCfg().getDbCfg().getMaxactive()));
		txtMaxwait.setText(String.valueOf(Bootstrap.getSrvCfg().getDbCfg().getMaxwait()));
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e)
	{}
}
