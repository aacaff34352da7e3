/*
 * Menu action tied to one ONU tree node. Each time it fires it builds a new ONU management window
 * over the main frame for that node. updateName reloads the label from the string picker.
 */
package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.plugin.gepon.client.ui.onu.FrmOnuMgr;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ONUAmgrAct extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private ONUTreeNode onuNode;
	
	public ONUAmgrAct(ONUTreeNode onuNode) {
		super(picker.getString("ui.menu.onumgr"));
		// The node is held for the action's lifetime, so every window this action opens shows the
		// node given here.
		this.onuNode = onuNode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FrmOnuMgr frm = new FrmOnuMgr(MainFrame.instance(), onuNode);
		frm.setVisible(true);
		frm = null;
	}
	
	public void updateName() {
		putValue(Action.NAME, picker.getString("ui.menu.onumgr"));
	}
}
