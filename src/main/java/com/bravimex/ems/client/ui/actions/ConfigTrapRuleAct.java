/*
 * Menu action that opens the trap-rule settings dialog as a modal window over the main frame. Its
 * label and tooltip come from localized string keys, so updateName must be called after a language
 * change to refresh them. instance() hands out one shared copy, created on first use.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.FrmTrapRulesSet;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ConfigTrapRuleAct extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	private static ConfigTrapRuleAct act = null;
	
	private static final StrPicker picker = StrPicker.instance();

	/**
	 * 
	 * 构造函数 
	 */
	public ConfigTrapRuleAct() {
		super(picker.getString("ui.menu.configtraprule"), getIcon());
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_T);		
        putValue(Action.SHORT_DESCRIPTION, picker.getString("ui.tip.configtraprule"));
	}

	/**
	 * Looks the icon up on the classpath; when the image is absent the action is built with no
	 * icon instead of failing.
	 */
	private static Icon getIcon() {
		URL url = ConfigTrapRuleAct.class.getResource("/com/bravimex/ems/client/ui/actions/icon/trapconfig.gif");
		return (null == url) ? null : new ImageIcon(url);
	}

	/**
	 *
	 *
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		FrmTrapRulesSet frm = new FrmTrapRulesSet(MainFrame.instance(), true);
		// Because the dialog is modal, setVisible blocks here until the user closes it.
		frm.setModal(true);
		frm.setVisible(true);
		frm = null;
	}
	
	public static ConfigTrapRuleAct instance() {
		if(null == act){
			act = new ConfigTrapRuleAct();
		}
		return act;
	}
	
	public void updateName() {
		putValue(Action.NAME, StrPicker.instance().getString("ui.menu.configtraprule"));
		putValue(Action.SHORT_DESCRIPTION, picker.getString("ui.tip.configtraprule"));
	}


}
