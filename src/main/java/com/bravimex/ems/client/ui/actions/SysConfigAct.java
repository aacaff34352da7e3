/*
 * Shows the system configuration dialog filled with the current SystemConfig. On OK it saves the
 * edited config, makes it current, and applies its language.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.frames.ConfigDialog;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.ConfigRW;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.client.utils.SystemConfig;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 显示系统配置对话框 
 */
public class SysConfigAct extends AbstractAction {


	private static final long serialVersionUID = 1L;

	/**
	 * Created on the first instance() call; the constructor is private.
	 */
	private static SysConfigAct act = null;	

	private SysConfigAct() {
		super(StrPicker.instance().getString("ui.menu.syscfg"), getIcon());
		putValue(MNEMONIC_KEY, KeyEvent.VK_S);
		putValue(SHORT_DESCRIPTION, StrPicker.instance().getString("ui.tip.syscfg"));
	}

	private static Icon getIcon() {
		URL url = SysConfigAct.class
				.getResource("/com/bravimex/ems/client/ui/actions/icon/config.png");
		// A missing resource gives a null icon rather than an exception.
		return null == url ? null : new ImageIcon(url);
	}

	public static SysConfigAct instance() {
		if (null == act) {
			act = new SysConfigAct();
		}
		return act;
	}
	
	
	/**
	 * 显示系统配置信息对话框
	 */
	public void actionPerformed(ActionEvent e) {
		ConfigDialog dlg = new ConfigDialog(MainFrame.instance());
		// The dialog is filled from the current config, so it opens with the values now in use.
		dlg.showConfig(Application.getSysConfig());
		dlg.setVisible(true);
		if(dlg.isOk()){
			SystemConfig syscfg = dlg.getConfig();			
			// opt and skin are copied from the current config, so these two values are never
			// changed through this dialog.
			syscfg.setOpt(Application.getSysConfig().getOpt());
			syscfg.setSkin(Application.getSysConfig().getSkin());
			// The config is written first, then made current, then its language is applied.
			// Cancelling skips all three steps.
			ConfigRW.write(syscfg);
			Application.setSysConfig(syscfg);
			StrPicker.setLocale(syscfg.getLangue());
		}
		dlg = null;
	}



	public void updateName() {
		// Called after the language changes so the menu shows the new strings.
		putValue(NAME, StrPicker.instance().getString("ui.menu.syscfg"));
		putValue(SHORT_DESCRIPTION,StrPicker.instance().getString("ui.tip.syscfg"));
	}
}
