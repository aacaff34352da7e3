/*
 * Builds a fixed-size, always-on-top dialog with a localized title and message above an
 * indeterminate progress bar, centred on the screen. It ends nothing by itself: the code that
 * shows it must also hide it.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.utils.StrPicker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Non-modal box shown while the server restores a database backup; FrmRestoreDB hides it when
 * the RestoreDBNotify arrives.
 */
public class RestoreInfoDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private StrPicker picker = StrPicker.instance();

	public RestoreInfoDialog()
	{
		super();
		initialize();
	}

	private void initialize()
	{
		this.setTitle(picker.getString("ui.title.restoreDBFile"));
		this.setSize(new Dimension(260, 100));
		this.setResizable(false);
		// The close button does nothing, so the user cannot dismiss the box while the restore
		// runs.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setAlwaysOnTop(true);

		JLabel label = new JLabel(picker.getString("info.dbMaintain.restoring"), SwingConstants.CENTER);
		JProgressBar bar = new JProgressBar();
		// Indeterminate mode animates without a value, as no progress figure is tracked.
		bar.setIndeterminate(true);
		getContentPane().setLayout(new BorderLayout(4, 4));
		((JComponent)getContentPane()).setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(bar, BorderLayout.SOUTH);

		// Centres with the size set above, e.g. a 1920x1080 screen puts the 260x100 box at (830,
		// 490).
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((int) (dimension.getWidth() - getWidth()) / 2,
				(int) (dimension.getHeight() - getHeight()) / 2);
	}
}
