/*
 * Static helpers that show information, warning, error and yes/no dialogs through JOptionPane,
 * each with its title looked up from StrPicker. Every kind comes in two forms: one parented to
 * MainFrame.instance() and one parented to a component the caller passes in.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.utils.StrPicker;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MessageDialog
{
	/**
	 * Private so that the class is used only through its static methods.
	 */
	private MessageDialog(){}
	
	/**
	 * 用文字信息框显示出来
	 * @param msg 
	 */
	public static void InfoBox(String msg) 
	{
		// JOptionPane message dialogs are modal, so each helper blocks the caller until the box is
		// closed.
		JOptionPane.showMessageDialog(MainFrame.instance(), 
									  msg, 
									  StrPicker.instance().getString("ui.title.info"),
									  JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * 用文字信息框显示出来
	 * @param dlg 
	 * @param msg 
	 */
	public static void InfoBox(Component dlg, String msg) 
	{
		JOptionPane.showMessageDialog(dlg, 
									  msg, 
									  StrPicker.instance().getString("ui.title.info"),
									  JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 用文字警告框显示出来
	 * @param msg 
	 */
	public static void WarnBox(String msg) 
	{
		JOptionPane.showMessageDialog(MainFrame.instance(), 
									  msg, 
									  StrPicker.instance().getString("ui.title.warn"),
									  JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * 用文字警告框显示出来
	 * @param dlg
	 * @param msg 
	 */
	public static void WarnBox(Component dlg, String msg) 
	{
		JOptionPane.showMessageDialog(dlg, 
									  msg, 
									  StrPicker.instance().getString("ui.title.warn"),
									  JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * (带“是”和“否”)问题框
	 * @param msg
	 * @return true 为“是”， false为“否”的选择
	 */
	public static boolean QuesBox(String msg)
	{
		int value = JOptionPane.showConfirmDialog(MainFrame.instance(),
				 							      msg,
												  StrPicker.instance().getString("ui.title.question"),
												  JOptionPane.YES_NO_OPTION, 
												  JOptionPane.QUESTION_MESSAGE);

		// Returns true only for Yes; choosing No or closing the box without a choice both give
		// false.
		return value == JOptionPane.YES_OPTION;
	}

	/**
	 * (带“是”和“否”)问题框
	 * @param msg
	 * @return true 为“是”， false为“否”的选择
	 */
	public static boolean QuesBox(Component dlg, String msg)
	{
		// Behaves like the single-argument form, but the dialog is positioned relative to the
		// given component instead of the main frame.
		int value = JOptionPane.showConfirmDialog(dlg,
				 							      msg,
												  StrPicker.instance().getString("ui.title.question"),
												  JOptionPane.YES_NO_OPTION, 
												  JOptionPane.QUESTION_MESSAGE);

		return value == JOptionPane.YES_OPTION;
	}
	
	/**
	 * 错误提示框
	 * @param msg
	 */
	public static void ErrorBox(String msg)
	{
		JOptionPane.showMessageDialog(MainFrame.instance(), 
									  msg, 
									  StrPicker.instance().getString("ui.title.err"),
									  JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * 错误提示框
	 * @param dlg
	 * @param msg
	 */
	public static void ErrorBox(Component dlg, String msg)
	{
		// The title comes from the ui.title.err string, and the box shows the error icon.
		JOptionPane.showMessageDialog(dlg, 
									  msg, 
									  StrPicker.instance().getString("ui.title.err"),
									  JOptionPane.ERROR_MESSAGE);
	}
}
