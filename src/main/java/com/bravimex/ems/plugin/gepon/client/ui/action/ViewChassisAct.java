/*
 * Swing menu action that opens the OLT chassis window for the tree node it was built with. Each
 * time it fires, it builds a new FrmOltChassis owned by the main frame and shows it.
 */
package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.plugin.gepon.client.ui.classis.FrmOltChassis;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ViewChassisAct extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private OltTreeNode nd=null;
	
	public ViewChassisAct(OltTreeNode nd) {
		super(picker.getString("ui.menu.viewchassis"));
		this.nd=nd;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FrmOltChassis frm = null;
		frm =	new FrmOltChassis(nd,MainFrame.instance());
		frm.setVisible(true);
		
	}
	/**
	 * Re-reads the label from the string picker, so a menu that was already built can pick up
	 * changed strings. "Name" is the key AbstractAction uses for the menu text.
	 */
	public void updateName() {
		this.putValue("Name",picker.getString("ui.menu.viewchassis"));
	}
}
