/*
 * A small dialog that collects an ONU authorization entry as three text fields: MAC address, LOID
 * and password. Labels and fields sit in a two-column grid, and each text comes from StrPicker by
 * key. Pressing Enter in any field runs the inherited OK action, as if the OK button had been
 * pressed. The fields are public, so the caller reads the entered values once the dialog returns.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.bravimex.ems.client.ui.frames.ExDialog;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FrmAddAuth extends ExDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jAddPanel = null;
	private JLabel lblMacAddr = null;
	public JTextField txtMacAddr = null;
	private JLabel lblLoid = null;
	public JTextField txtLoid = null;
	private JLabel lblPwd = null;
	public JTextField txtPwd = null;
	/**
	 * Shared lookup that turns resource keys such as "ui.title.addAuth" into the displayed title
	 * and label text.
	 */
	private StrPicker picker = StrPicker.instance();	
	
	/**
	 * Both constructors end in initialize(), so the panel and the key handling are the same
	 * whichever one is used.
	 */
	public FrmAddAuth(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initialize();
	}
	
	public FrmAddAuth () {
		initialize();
	}

	private void initialize() {
		// Building the panel here creates all three text fields before the dialog is sized and
		// titled.
		addWorkSpacePane(getJAddPanel());
		setTitle(picker.getString("ui.title.addAuth"));
		setSize(new java.awt.Dimension(380, 180));
		addKeyListener(new KeyAdapter() {
			
			@Override
			public void keyPressed(KeyEvent e) {
				if ( e.getKeyCode() == KeyEvent.VK_ENTER)
					;
			}
		});
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJAddPanel() {
		// The panel is built once; each label goes in column 0 with weight 0 and its field in
		// column 1 with weightx 1.0, so widening the dialog widens only the fields (rows 0, 1, 2
		// for MAC, LOID, password).
		if (jAddPanel == null) {
			jAddPanel = new JPanel();
			jAddPanel.setLayout(new GridBagLayout());
			jAddPanel.setSize(new java.awt.Dimension(167, 91));
			lblMacAddr = new JLabel();
			lblMacAddr.setText(picker.getString("ui.label.onuauth.MacAddr"));
			jAddPanel.add(lblMacAddr, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			jAddPanel.add(getTxtMacAddr(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			lblLoid = new JLabel();
			lblLoid.setText(picker.getString("ui.label.onuauth.Loid"));
			jAddPanel.add(lblLoid, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			jAddPanel.add(getTxtLoid(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			lblPwd = new JLabel();
			lblPwd.setText(picker.getString("ui.label.onuauth.Pwd"));
			jAddPanel.add(lblPwd, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			jAddPanel.add(getTxtPwd(), new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		}
		return jAddPanel;
	}
	public JTextField getTxtMacAddr() {
		// Lazily created, so later calls return the same field and the Enter listener is attached
		// only once.
		if ( txtMacAddr == null ) {
			txtMacAddr = new JTextField();
			// The initial text shows the expected shape, six two-character groups joined by
			// dashes.
			txtMacAddr.setText("00-00-00-00-00-00");
			txtMacAddr.addKeyListener(new KeyAdapter() {				
				@Override
				public void keyPressed(KeyEvent e) {
					// The action is called with a null event, so the OK handler must not read its
					// ActionEvent argument.
					if ( e.getKeyCode() == KeyEvent.VK_ENTER)
						getAction_ok().actionPerformed(null);
				}
			});
		}				
		return txtMacAddr;
	}
	public JTextField getTxtLoid() {
		// Starts empty; Enter here submits through the same OK action as the MAC field.
		if ( txtLoid == null ) {
			txtLoid = new JTextField();
			txtLoid.setText("");
			txtLoid.addKeyListener(new KeyAdapter() {				
				@Override
				public void keyPressed(KeyEvent e) {
					if ( e.getKeyCode() == KeyEvent.VK_ENTER)
						getAction_ok().actionPerformed(null);
				}
			});
		}				
		return txtLoid;
	}
	public JTextField getTxtPwd() {
		// A plain JTextField, so the password is shown as typed.
		if ( txtPwd == null ) {
			txtPwd = new JTextField();
			txtPwd.setText("");
			txtPwd.addKeyListener(new KeyAdapter() {				
				@Override
				public void keyPressed(KeyEvent e) {
					if ( e.getKeyCode() == KeyEvent.VK_ENTER)
						getAction_ok().actionPerformed(null);
				}
			});
		}				
		return txtPwd;
	}
}
