/*
 * Opens the user management dialog modally over the main frame, as a shared action with a label,
 * mnemonic, tooltip and icon.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.FrmUsrManager;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 显示用户管理对话框
 * 
 */
public class UserManageAct extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Created on the first instance() call; the constructor is private.
	 */
	private static UserManageAct act = null;
	private static final StrPicker picker = StrPicker.instance();

	private UserManageAct() {
		super(picker.getString("ui.menu.usrmanage"), getIcon());
		putValue(MNEMONIC_KEY, KeyEvent.VK_U);
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.usrmanage"));
	}

	private static Icon getIcon() {
		URL url = AddDeviceAct.class
				.getResource("/com/bravimex/ems/client/ui/actions/icon/usermgr.gif");
		// A missing icon resource gives a null icon.
		return null == url ? null : new ImageIcon(url);
	}

	public static UserManageAct instance() {
		if (null == act) {
			act = new UserManageAct();
		}
		return act;
	}
	/**
	 * 显示用户管理对话框
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		FrmUsrManager frm = new FrmUsrManager(MainFrame.instance());
		// Modal, so setVisible blocks until user management closes.
		frm.setModal(true);
		frm.setVisible(true);
		// Each action builds a new dialog, so no state is kept between uses.
		frm = null;
	}

	public void updateName() {
		// NAME and tooltip are refreshed so a language change shows in the menu.
		putValue(NAME, StrPicker.instance().getString("ui.menu.usrmanage"));
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.usrmanage"));
	}
}
