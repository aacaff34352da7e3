package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Holds a port node; performing the action currently does nothing.
 */
public class PortPortAct extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	
	private PortTreeNode portNode;
	
	public PortPortAct(PortTreeNode portNode) {
		super(picker.getString("ui.menu.portprop"));
		this.portNode = portNode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
	
	public void updateName() {
		putValue(Action.NAME, picker.getString("ui.menu.portprop"));
	}

}
