/*
 * Each firing builds a fresh FrmPonIf window over the main frame for the stored node. The label
 * key is read at construction and again by updateName, so the label follows the picker's current
 * strings.
 */
package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.plugin.gepon.client.ui.ponIf.FrmPonIf;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Opens the PON port window for the port node given at construction.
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
		// A new window is made on every call, so firing twice opens two windows for the same port.
		FrmPonIf frm = new FrmPonIf(MainFrame.instance(), portNode);
		frm.setVisible(true);
	}
	
	public void updateName() {
		putValue(Action.NAME, picker.getString("ui.menu.portprop"));
	}

}
