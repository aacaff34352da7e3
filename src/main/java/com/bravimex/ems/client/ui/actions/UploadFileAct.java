/*
 * Opens the image dialog for setting device icons, as a shared action with text and no icon.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.ImageDialog;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * 上传设备图标。 弹出ImageDialog对话框实现设备图标设置功能
 * 
 */
public class UploadFileAct extends AbstractAction implements
		EMSAbstractAction {

	private static final long serialVersionUID = 1L;

	private static UploadFileAct act = null;

	/**
	 * Created on the first call; the private constructor makes this the only way to get the
	 * action.
	 */
	public static UploadFileAct instance() {
		if (null == act)
			act = new UploadFileAct();
		return act;
	}

	private UploadFileAct() {
		// No icon is passed, so menus show only the text.
		super(StrPicker.instance().getString("ui.menu.upload"));
		putValue(MNEMONIC_KEY, KeyEvent.VK_P);
		putValue(SHORT_DESCRIPTION, StrPicker.instance()
				.getString("ui.tip.upload"));
	}

	/**
	 * 显示ImageDialog对话框
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A new dialog is built on each action; modality depends on ImageDialog, since it is not
		// set here.
		ImageDialog dlg = new ImageDialog(MainFrame.instance());
		dlg.setVisible(true);
		dlg = null;
	}

	@Override
	public void updateName() {
		// The label and tooltip are re-read so they follow the current language.
		putValue(NAME, StrPicker.instance().getString("ui.menu.upload"));
		putValue(SHORT_DESCRIPTION,
				StrPicker.instance().getString("ui.tip.upload"));
	}
}
