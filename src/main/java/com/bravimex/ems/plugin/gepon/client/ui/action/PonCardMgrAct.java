/*
 * Menu action tied to one PON card tree node. Each time it fires it builds a new card management
 * window over the main frame. updateName reloads the label from the string picker after its
 * strings change.
 */
package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.plugin.gepon.client.ui.poncard.FrmPonCard;
import com.bravimex.ems.plugin.gepon.client.ui.top.PonCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class PonCardMgrAct extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private PonCardTreeNode cardNode;
	
	public PonCardMgrAct(PonCardTreeNode cardNode) {
		super(picker.getString("ui.menu.poncardmgr"));
		// The card node is kept for the action's lifetime; every window it opens is built for this
		// same node.
		this.cardNode = cardNode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FrmPonCard frm = new FrmPonCard(MainFrame.instance(), cardNode);
		frm.setVisible(true);
		frm = null;
	}
	
	public void updateName() {
		putValue(Action.NAME, picker.getString("ui.menu.poncardmgr"));
	}
}
