/*
 * Asks for a database address in a small modal dialog and records whether the user confirmed it.
 * The OK action rejects blank input with an error box and leaves the dialog open; otherwise it
 * sets ok and disposes the dialog. Cancel clears ok and disposes. Because the dialog is modal,
 * code that shows it can read isOk once it closes.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.utils.StrPicker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FrmAlterDB extends JDialog
{
	private static final long		serialVersionUID	= 1L;
	
	private JPanel					jPanel				= null;
	private JLabel					lblDBIp				= null;
	private JTextField				txtDBIp				= null;
	private JPanel					pnlBottom			= null;
	private JButton					btnOk				= null;
	private JButton					btnNo				= null;
	
	/**
	 * String lookup for the title, the label, the button names and the error text.
	 */
	private StrPicker				picker				= StrPicker.instance();
	
	/**
	 * Starts false and becomes true only when OK is pressed with non-blank text; closing the
	 * window from its frame runs neither action and leaves the flag unchanged.
	 */
	private boolean					ok					= false;
	
	/**
	 * Meant to be read after the modal dialog has returned from being shown.
	 */
	public boolean isOk()
	{
		return ok;
	}
	
	public FrmAlterDB() throws HeadlessException
	{
		super();
		initialize();
	}
	
	public FrmAlterDB(Frame owner) throws HeadlessException
	{
		super(owner);
		initialize();
	}
	
	protected void initialize()
	{
		// The fixed 237x120 size is kept because resizing is turned off below.
		this.setSize(new Dimension(237, 120));
		this.setContentPane(getJPanel());
		this.setResizable(false);
		this.setModal(true);
		this.setTitle(picker.getString("ui.title.alterDB"));
		
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog on the screen; a 1920x1080 screen gives (841, 480), because the width
		// is cast to int before halving.
		this.setLocation(((int) (dimension.getWidth() - getWidth())) / 2, ((int) ((dimension.getHeight() - getHeight()))) / 2);
	}
	
	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			// Grid layout: the label sits at x 0, the text field at x 1 takes the extra width, and
			// the button panel spans both columns and takes the extra height.
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.gridwidth = 2;
			gridBagConstraints21.fill = GridBagConstraints.BOTH;
			gridBagConstraints21.weighty = 1.0;
			gridBagConstraints21.gridy = 3;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.insets = new java.awt.Insets(2, 2, 2, 2);
			gridBagConstraints11.weightx = 1.0D;
			gridBagConstraints11.gridx = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 0;
			lblDBIp = new JLabel();
			lblDBIp.setText(picker.getString("ui.label.dbip"));
			lblDBIp.setVerticalTextPosition(SwingConstants.BOTTOM);
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
			jPanel.add(lblDBIp, gridBagConstraints1);
			jPanel.add(getDBIp(), gridBagConstraints11);
			jPanel.add(getPnlBottom(), gridBagConstraints21);
		}
		return jPanel;
	}
	
	private JTextField getDBIp()
	{
		if (txtDBIp == null)
		{
			txtDBIp = new JTextField();
		}
		return txtDBIp;
	}
	
	private JPanel getPnlBottom()
	{
		if (pnlBottom == null)
		{
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = new java.awt.Insets(2, 15, 2, 2);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 15);
			gridBagConstraints2.gridy = 0;
			pnlBottom = new JPanel();
			pnlBottom.setLayout(new GridBagLayout());
			// Sets the button row's height to 35; the width of 4 does not matter because the BOTH
			// fill stretches the panel across the dialog.
			pnlBottom.setPreferredSize(new Dimension(4, 35));
			pnlBottom.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			pnlBottom.add(getBtnOk(), gridBagConstraints2);
			pnlBottom.add(getBtnNo(), gridBagConstraints3);
		}
		return pnlBottom;
	}
	
	private JButton getBtnOk()
	{
		if (btnOk == null)
		{
			btnOk = new JButton();
			btnOk.setAction(new SaveAction(picker.getString("ui.btn.ok")));
			btnOk.setPreferredSize(new Dimension(80, 24));
		}
		return btnOk;
	}
	
	private JButton getBtnNo()
	{
		if (btnNo == null)
		{
			btnNo = new JButton();
			btnNo.setAction(new CancelAction(picker.getString("ui.btn.cancel")));
			btnNo.setPreferredSize(new Dimension(80, 24));
		}
		return btnNo;
	}
	
	protected class SaveAction extends AbstractAction
	{
		private static final long	serialVersionUID	= 1L;
		
		public SaveAction()
		{
			
		}
		
		public SaveAction(String name)
		{
			super(name);
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			// The flag is cleared first so a rejected attempt never leaves an earlier true value.
			ok = false;
			
			// Trimming makes input of only spaces count as empty, so "   " is rejected.
			if (getDBIp().getText().trim().length() == 0)
			{
				MessageDialog.ErrorBox(picker.getString("error.alterdbip.fail"));
				return;
			}
			
			ok = true;
			// Disposing closes the dialog and returns control to the code that opened it modally.
			dispose();
		}
	}
	
	protected class CancelAction extends AbstractAction
	{
		private static final long	serialVersionUID	= 1L;
		
		public CancelAction()
		{
			
		}
		
		public CancelAction(String name)
		{
			super(name);
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			// Cancel always leaves ok false, whatever the text field holds.
			ok = false;
			dispose();
		}
	}
}
