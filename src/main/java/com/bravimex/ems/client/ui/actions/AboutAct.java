/*
 * Lazily created singleton menu action that opens a new About frame over the main frame each time
 * it fires; updateName reloads its label and tooltip from StrPicker after a language change.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.FrmAbout;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AboutAct extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static AboutAct act = null;
	private AboutAct() {
		super(StrPicker.instance().getString("ui.menu.about"));
		putValue(Action.SHORT_DESCRIPTION, StrPicker.instance().getString("ui.tip.about"));
	}
	
	/**
	 * Created on the first call and the same instance returned afterwards.
	 */
	public static AboutAct instance() {
		if ( null == act ) {
			act = new AboutAct();
		}
		
		return act;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		FrmAbout frm = new FrmAbout(MainFrame.instance());
		frm.setVisible(true);
		frm = null;
	}
	
	public void updateName(){
		putValue(Action.NAME,StrPicker.instance().getString("ui.menu.about"));
	    putValue(Action.SHORT_DESCRIPTION,StrPicker.instance().getString("ui.tip.about"));
	}
}
