package com.bravimex.ems.server.ui;

import com.bravimex.ems.server.utils.StrPicker;

import javax.swing.JOptionPane;

/**
 * <p>
 * MessageDialog class.
 * </p>
 * 
 */
public class MessageDialog
{
	/**
	 * Matches JOptionPane.YES_OPTION and NO_OPTION, so QuesBox results can be compared with these
	 * directly. A closed dialog returns JOptionPane.CLOSED_OPTION (-1), which equals neither.
	 */
	public static final int OK_OPTION = 0;
	public static final int NO_OPTION = 1;
	/**
	 * Titles are looked up each time a box opens, so a locale change applies to the next dialog
	 * shown.
	 */
	private static StrPicker picker = StrPicker.instance();

	/**
	 * <p>
	 * Launch information dialog.
	 * </p>
	 * 
	 * @param message
	 *            -- a {@link java.lang.String} to displayed in the dialog
	 */
	public static void InfoBox(String message)
	{
		// Displays an information dialog box
		JOptionPane.showMessageDialog(null, message, picker.getString("ui.title.info"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * <p>
	 * Launch warning dialog.
	 * </p>
	 * 
	 * @param message
	 *            -- a {@link java.lang.String} to displayed in the dialog
	 */
	public static void WarnBox(String message)
	{
		// Displays a warning dialog box
		JOptionPane.showMessageDialog(null, message, picker.getString("ui.title.warn"), JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * <p>
	 * Launch confirmation dialog.
	 * </p>
	 * 
	 * @param message
	 *            -- a {@link java.lang.String} to displayed in the dialog
	 * @return MessageDialog.OK_OPTION--user select OK, MessageDialog.NO_OPTION--user select NO, or
	 *         JOptionPane.CLOSED_OPTION--dialog closed.
	 */
	public static int QuesBox(String message)
	{
		// Displays a yes/no dialog box
		return JOptionPane.showConfirmDialog(null, message, picker.getString("ui.title.question"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * <p>
	 * Launch error dialog.
	 * </p>
	 * 
	 * @param message
	 *            -- a {@link java.lang.String} to displayed in the dialog
	 */
	public static void ErrorBox(String message)
	{
		// Displays an error dialog box
		JOptionPane.showMessageDialog(null, message, picker.getString("ui.title.err"), JOptionPane.ERROR_MESSAGE);
	}
}
