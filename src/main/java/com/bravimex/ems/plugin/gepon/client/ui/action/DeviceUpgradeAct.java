/*
 * Menu action that builds a new upgrade window over the main frame each time it fires. Its label
 * comes from the localized string picker.
 */
package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.bravimex.ems.client.ui.actions.EMSAction;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DeviceUpgradeAct extends AbstractAction implements EMSAction {
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private String parent = "";
	
	public DeviceUpgradeAct() {
		super(picker.getString("ui.menu.upgrade"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FrmUpgrade frm = new FrmUpgrade(MainFrame.instance());
		frm.setVisible(true);
		frm = null;
	}

	public void updateName() {
		// Re-reads the same key used at construction, so the label follows the picker's current
		// strings.
		putValue(Action.NAME, picker.getString("ui.menu.upgrade"));
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	@Override
	public void setRight(int right) {
		// An access right of 3 disables the action; every other value enables it.
		setEnabled(right != 3);
	}

}
