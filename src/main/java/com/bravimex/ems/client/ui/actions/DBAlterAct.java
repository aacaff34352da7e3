/*
 * Menu action that opens the database-alter dialog owned by the main frame. The constructor is
 * private, so callers go through instance(), which creates the single shared copy on first use;
 * updateName re-reads the label and tooltip keys after the language changes.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.FrmAlterDB;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DBAlterAct extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	private static DBAlterAct act = null;

	private static final StrPicker picker = StrPicker.instance();
	/**
	 * 
	 * 构造函数 
	 */
	private DBAlterAct() {
		super(picker.getString("ui.menu.dbalter"), getIcon());
		putValue(MNEMONIC_KEY, KeyEvent.VK_B);		
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.dbalter"));
	}

	private static Icon getIcon() {
		// The resource is looked up twice and url stays null when it is missing, so getIcon
		// returns null and the menu item shows text only.
		URL url = (null == DBAlterAct.class.getResource("/com/bravimex/ems/client/ui/actions/icon/backup.gif")) ? null : DBAlterAct.class.getResource("/com/bravimex/ems/client/ui/actions/icon/backup.gif");
		return (null == url) ? null : new ImageIcon(url);
	}
	
	public void actionPerformed(ActionEvent e) {
		FrmAlterDB dlg = new FrmAlterDB(MainFrame.instance());
		dlg.setVisible(true);
		dlg = null;
	}

	public static DBAlterAct instance(){
		if(null == act){
			act = new DBAlterAct();
		}
		return act;
	}

	public void updateName() {
		putValue(Action.NAME,StrPicker.instance().getString("ui.menu.dbalter"));
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.dbalter"));
	}
}
