/*
 * A modal dialog for editing connection settings: language, server IP, port, timeout and retry
 * count. The caller fills it with showConfig(SystemConfig) and shows it, which blocks until OK or
 * Cancel disposes it. The caller then checks isOk() and, if it is true, calls getConfig() to build
 * a new SystemConfig from the fields. OK runs checkInput, which shows an error box and focuses the
 * first field that fails. Cancel only clears the flag and closes. Every widget is built lazily by
 * its getter and cached in a field, so getJPanel can assemble the layout from those getters and
 * later calls reuse the same components.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.client.utils.SystemConfig;
import com.bravimex.ems.utils.arithmetic.JudgeString;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConfigDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances; supplies localized text by key for the title, labels, button
	 * captions, error messages and language names.
	 */
	private static final StrPicker picker = StrPicker.instance();
	
	private JPanel jPanel = null;
	private JLabel lblLangue = null;
	private JComboBox cmbLangue = null;
	private JLabel lblIP = null;
	private JTextField txtIP = null;
	private JLabel lblPort = null;
	private JTextField txtPort = null;
	private JLabel lblTimeout = null;
	private JTextField txtTimeout = null;
	private JLabel lblRetry = null;
	private JTextField txtRetry = null;
	private JPanel jPanel1 = null;
	private JButton btnOk = null;
	private JButton btnNo = null;

	/**
	 * True only after OK passes checkInput; both buttons reset it, and it reads false if the
	 * dialog is closed any other way before OK succeeds.
	 */
	private boolean ok;

	/**
	 * This is the default constructor
	 */
	public ConfigDialog() throws HeadlessException {
		super();
		initialize();
	}

	/**
	 * @param owner
	 * @throws HeadlessException
	 */
	public ConfigDialog(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setTitle(picker.getString("ui.title.concfg"));
		this.setSize(new Dimension(278, 223));
		// Being modal makes showing the dialog block the caller until an action calls dispose().
		this.setModal(true);
		this.setResizable(false);
		this.setContentPane(getJPanel());
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// The difference is cast to int before the integer division. For a 1920x1080 screen and
		// the 278x223 dialog, this gives (1642/2, 857/2) = (821, 428), centring the dialog.
		this.setLocation((int) (d.getWidth() - this.getWidth()) / 2,
				(int) (d.getHeight() - this.getHeight()) / 2);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Built only on the first call; later calls return the cached panel. Rows 0 to 4 hold
		// language, IP, port, timeout and retry, with labels in column 0 and inputs in column 1.
		// Only the inputs get weightx 1, so extra width goes to them.
		if (jPanel == null) {
			// The button strip sits in row 5 spanning both columns, and weighty 1 gives it all
			// spare vertical space.
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.fill = GridBagConstraints.BOTH;
			gridBagConstraints10.gridwidth = 2;
			gridBagConstraints10.weighty = 1.0D;
			gridBagConstraints10.gridy = 5;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.gridy = 4;
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints9.gridx = 1;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridy = 4;
			lblRetry = new JLabel();
			lblRetry.setText(picker.getString("ui.label.retry"));
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 3;
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.gridx = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 3;
			lblTimeout = new JLabel();
			lblTimeout.setText(picker.getString("ui.label.timeout"));
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridy = 2;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.gridx = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.gridy = 2;
			lblPort = new JLabel();
			lblPort.setText(picker.getString("ui.label.port"));
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.gridx = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.gridy = 1;
			lblIP = new JLabel();
			lblIP.setText(picker.getString("ui.label.ip"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.gridx = 1;
			GridBagConstraints lblLangueGridBagConstraints = new GridBagConstraints();
			lblLangueGridBagConstraints.gridx = 0;
			lblLangueGridBagConstraints.insets = new Insets(2, 2, 2, 2);
			lblLangueGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			lblLangueGridBagConstraints.gridy = 0;
			lblLangue = new JLabel();
			lblLangue.setText(picker.getString("ui.label.language"));
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			jPanel.add(lblLangue, lblLangueGridBagConstraints);
			jPanel.add(getCmbLangue(), gridBagConstraints);
			jPanel.add(lblIP, gridBagConstraints1);
			jPanel.add(getTxtIP(), gridBagConstraints2);
			jPanel.add(lblPort, gridBagConstraints4);
			jPanel.add(getTxtPort(), gridBagConstraints5);
			jPanel.add(lblTimeout, gridBagConstraints6);
			jPanel.add(getTxtTimeout(), gridBagConstraints7);
			jPanel.add(lblRetry, gridBagConstraints8);
			jPanel.add(getTxtRetry(), gridBagConstraints9);
			jPanel.add(getJPanel1(), gridBagConstraints10);
		}
		return jPanel;
	}

	/**
	 * This method initializes cmbLangue
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbLangue() {
		if (cmbLangue == null) {
			cmbLangue = new JComboBox();
			cmbLangue.setPreferredSize(new Dimension(31, 22));
		}
		return cmbLangue;
	}

	/**
	 * This method initializes txtIP
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtIP() {
		if (txtIP == null) {
			txtIP = new JTextField();
		}
		return txtIP;
	}

	/**
	 * This method initializes txtPort
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtPort() {
		if (txtPort == null) {
			txtPort = new JTextField();
		}
		return txtPort;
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

	/**
	 * This method initializes txtRetry
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtRetry() {
		if (txtRetry == null) {
			txtRetry = new JTextField();
		}
		return txtRetry;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 1;
			// 15 pixels on the facing sides of the two buttons (right of OK, left of Cancel)
			// leaves a 30-pixel gap between them.
			gridBagConstraints11.insets = new Insets(2, 15, 2, 2);
			gridBagConstraints11.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 15);
			gridBagConstraints1.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			// A preferred width of 0 leaves the width to the parent's BOTH fill; only the 20-pixel
			// height is a real preference.
			jPanel1.setPreferredSize(new Dimension(0, 20));
			jPanel1.add(getBtnOk(), gridBagConstraints1);
			jPanel1.add(getBtnNo(), gridBagConstraints11);
		}
		return jPanel1;
	}

	/**
	 * This method initializes btnOk
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnOk() {
		if (btnOk == null) {
			// Caption and click handling both come from the action, so the button needs no
			// separate text or listener.
			btnOk = new JButton(new OkAction());
			btnOk.setPreferredSize(new Dimension(80, 24));
		}
		return btnOk;
	}

	/**
	 * This method initializes btnNo
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnNo() {
		if (btnNo == null) {
			btnNo = new JButton(new NoAction());
			btnNo.setPreferredSize(new Dimension(80, 24));
		}
		return btnNo;
	}

	protected class OkAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public OkAction() {
			super(picker.getString("ui.btn.ok"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Cleared before validating so that a rejected attempt never leaves a true value from
			// an earlier success.
			ok = false;
			if (checkInput()) {
				ok = true;
				// Disposing the modal dialog returns control to the code that showed it, which
				// then reads isOk().
				ConfigDialog.this.dispose();
			}
		}
	}

	protected class NoAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public NoAction() {
			super(picker.getString("ui.btn.cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ok = false;
			ConfigDialog.this.dispose();
		}
	}

	/**
	 * Appends one localized name per entry of StrPicker.suportLangue, in list order; an entry x is
	 * looked up under the key "langue." followed by x. Because of this, combo index i matches
	 * suportLangue.get(i), which getConfig relies on. The selection is set only after the items
	 * exist, since JComboBox rejects an index outside -1 to size-1. Numbers are shown with
	 * String.valueOf.
	 */
	public void showConfig(SystemConfig cfg) {
		String langue = cfg.getLangue();
		int idx = StrPicker.getLocalIndex(langue);
		Iterator<String> itr = StrPicker.suportLangue.iterator();
		while (itr.hasNext()) {
			String l = "langue." + itr.next();
			this.getCmbLangue().addItem(picker.getString(l));
		}
		this.getCmbLangue().setSelectedIndex(idx);
		this.getTxtIP().setText(cfg.getServerip());
		this.getTxtPort().setText(String.valueOf(cfg.getPort()));
		this.getTxtRetry().setText(String.valueOf(cfg.getRetrytimes()));
		this.getTxtTimeout().setText(String.valueOf(cfg.getTimeout()));
	}

	/**
	 * Returns a new object rather than changing the one passed to showConfig. The language stays
	 * unset when nothing is selected (index -1). Integer.parseInt throws NumberFormatException on
	 * non-integer text, so call this only after isOk() returns true.
	 */
	public SystemConfig getConfig() {
		SystemConfig ret = new SystemConfig();
		int idx = getCmbLangue().getSelectedIndex();
		if (idx >= 0) {
			ret.setLangue(StrPicker.suportLangue.get(idx));
		}
		ret.setServerip(getTxtIP().getText());
		ret.setPort(Integer.parseInt(getTxtPort().getText()));
		ret.setRetrytimes(Integer.parseInt(getTxtRetry().getText()));
		ret.setTimeout(Integer.parseInt(getTxtTimeout().getText()));
		return ret;
	}

	/**
	 * Checks in a fixed order (IP, port, timeout, retry) and stops at the first failure. It shows
	 * that field's localized error and moves focus there, so the user fixes one field at a time.
	 */
	private boolean checkInput() {
		if (getCmbLangue().getSelectedIndex() < 0) {

		}
		if (!JudgeString.isIpaddress(getTxtIP().getText())) {
			MessageDialog.ErrorBox(picker
					.getString("error.usercfg.iperror"));
			getTxtIP().grabFocus();
			return false;
		}
		if (!JudgeString.isNum(getTxtPort().getText())) {
			MessageDialog.ErrorBox(picker
					.getString("error.usercfg.needport"));
			getTxtPort().grabFocus();
			return false;
		}
		if (!JudgeString.isNum(getTxtTimeout().getText())) {
			MessageDialog.ErrorBox(picker
					.getString("error.usercfg.needtimeout"));
			getTxtTimeout().grabFocus();
			return false;
		}
		if (!JudgeString.isNum(getTxtRetry().getText())) {
			MessageDialog.ErrorBox(picker.getString("error.usercfg.retry"));
			getTxtRetry().grabFocus();
			return false;
		}
		return true;
	}

	/**
	 * Meaningful only after the modal dialog has closed.
	 */
	public boolean isOk() {
		return ok;
	}
}
