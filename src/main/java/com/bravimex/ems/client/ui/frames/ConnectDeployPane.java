/*
 * A panel that shows and edits a server address, port and timeout inside a titled border.
 * initialize builds a GridBag layout: row 0 has the server label and field, then the port label
 * and field in columns 2 and 3; row 1 has the timeout label and field. Callers move values in with
 * the setters and read them back with the getters, which convert port and timeout text through
 * IntegerUtil.ParseInt. Text fields are built lazily by their getters and cached, and resetUI
 * re-applies localized border and label text after construction.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.utils.IntegerUtil;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ConnectDeployPane extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the dialog's copy this is per instance, but it comes from the same
	 * StrPicker.instance() call.
	 */
	private StrPicker picker = StrPicker.instance();
	
	private JLabel lblSrv = null;
	private JTextField txtSrv = null;
	private JLabel lblPollPort = null;
	private JTextField txtPollPort = null;
	private JLabel lblTimeout = null;
	private JTextField txtTimeout = null;
	
	/**
	 * This is the default constructor
	 */
	public ConnectDeployPane() {
		super();
		initialize();
	}
	
	/**
	 * 加载各输入框数值
	 */
	public void loadConfig() {
		// Writes fixed literal text into the server and port fields only; the timeout field keeps
		// whatever it already held.
		this.getTxtSrv().setText("127.0.01");
		this.getTxtPollPort().setText("3333");
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.weightx = 1.0;
		gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints7.gridx = 1;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints6.gridy = 1;
		lblTimeout = new JLabel();
		lblTimeout.setText(picker.getString("ui.label.timeout"));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
		// Placing the port pair in columns 2 and 3 gives row 0 four cells, while row 1 uses only
		// columns 0 and 1.
		gridBagConstraints5.gridx = 3;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 2;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints4.gridy = 0;
		lblPollPort = new JLabel();
		lblPollPort.setText(picker.getString("ui.label.port"));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints1.gridx = 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridy = 0;
		lblSrv = new JLabel();
		lblSrv.setText(picker.getString("ui.label.pollsrv"));
		this.setLayout(new GridBagLayout());
		// This literal title is only the starting value; resetUI, called at the end of initialize,
		// replaces it with the localized title.
		this.setBorder(BorderFactory.createTitledBorder(null, "连接配置",
				TitledBorder.LEFT,
				TitledBorder.TOP, new Font("Dialog",
						Font.BOLD, 12),new Color(51, 51, 51)));
		this.setSize(new Dimension(270, 118));
		this.add(lblSrv, gridBagConstraints);
		this.add(getTxtSrv(), gridBagConstraints1);
		this.add(lblPollPort, gridBagConstraints4);
		this.add(getTxtPollPort(), gridBagConstraints5);
		this.add(lblTimeout, gridBagConstraints6);
		this.add(getTxtTimeout(), gridBagConstraints7);

		// Must come after the labels are created and the titled border is set, because resetUI
		// casts the border to TitledBorder and writes to both labels.
		resetUI();
	}

	/**
	 * Sets the border title and the server and port labels from StrPicker. The timeout label is
	 * not refreshed here and keeps the text set in initialize.
	 */
	private void resetUI() {
		((TitledBorder) this.getBorder()).setTitle(picker
				.getString("ui.title.concfg"));
		this.lblSrv.setText(picker.getString("ui.label.pollsrv"));
		this.lblPollPort.setText(picker.getString("ui.label.port"));
	}

	/**
	 * This method initializes txtSrv
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtSrv() {
		if (txtSrv == null) {
			txtSrv = new JTextField();
		}
		return txtSrv;
	}

	/**
	 * This method initializes txtPollPort
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtPollPort() {
		if (txtPollPort == null) {
			txtPollPort = new JTextField();
		}
		return txtPollPort;
	}

	/**
	 * This method initializes txtTimeout
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtTimeout() {
		if (txtTimeout == null) {
			txtTimeout = new JTextField();
		}
		return txtTimeout;
	}

	public String getServer() {
		return this.getTxtSrv().getText();
	}

	public int getServerPort() {
		// No checking is done here; the result for empty or non-numeric text is whatever
		// IntegerUtil.ParseInt returns.
		return IntegerUtil.ParseInt(this.getTxtPollPort().getText());
	}

	public int getTimeout() {
		return IntegerUtil.ParseInt(this.getTxtTimeout().getText());
	}

	public void setServer(String serverip) {
		this.getTxtSrv().setText(serverip);
	}

	/**
	 * Pairs with getServerPort: setServerPort(3333) writes "3333", which getServerPort parses back
	 * through IntegerUtil.ParseInt.
	 */
	public void setServerPort(int port) {
		this.getTxtPollPort().setText(String.valueOf(port));
	}

	public void setTimeout(int timeout) {
		this.getTxtTimeout().setText(String.valueOf(timeout));
	}
}
