/*
 * Performance-menu action that passes its event to the core client's shared MonitorAction, so this
 * plugin's entry opens the same monitor. Its parent is fixed, and it ignores setParent calls and
 * access rights.
 */
package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.bravimex.ems.client.ui.actions.EMSAction;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class MonitorAction extends AbstractAction implements EMSAction {
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	public MonitorAction() {
		super(picker.getString("ui.title.pfmonitor"));
	}

	@Override
	public String getParent() {
		// Fixed menu group; setParent cannot change it.
		return "performance";
	}

	@Override
	public void setParent(String parent) {}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The monitor panel is shown inside the EMS monitor window, which hands it the device.
		com.bravimex.ems.client.ui.actions.MonitorAction.instance().actionPerformed(e);
	}

	@Override
	public void setRight(int right) {}

	@Override
	public void updateName() {
		putValue(Action.NAME, picker.getString("ui.title.pfmonitor"));
	}

}
