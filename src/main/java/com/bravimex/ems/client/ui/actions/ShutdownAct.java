/*
 * Exits the client after adding a logout entry to the operation log.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 关闭客户端处理类
 * 
 */
public class ShutdownAct extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Created on the first instance() call; the constructor is private.
	 */
	private static ShutdownAct instance = null;

	private ShutdownAct() {
		super(picker.getString("ui.menu.exit"), getIcon());
		putValue(MNEMONIC_KEY, KeyEvent.VK_X);
		putValue(SHORT_DESCRIPTION, StrPicker.instance().getString("ui.tip.exit"));
	}

	private static Icon getIcon() {
		URL url = AddDeviceAct.class
				.getResource("/com/bravimex/ems/client/ui/actions/icon/exit.png");
		// A missing icon resource gives a null icon.
		return null == url ? null : new ImageIcon(url);
	}

	public static ShutdownAct instance() {
		if (null == instance) {
			instance = new ShutdownAct();
		}
		return instance;
	}

	public void updateName() {
		putValue(NAME, StrPicker.instance().getString("ui.menu.exit"));
		putValue(SHORT_DESCRIPTION, StrPicker.instance().getString("ui.tip.exit"));
	}

	/**
	 * 退出程序
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		String log = picker.getString("log.login.exit");
		// The entry is added before exiting because System.exit does not return.
		LogListModel.operationLogModel().addLogger(log);
		// Status 0 ends the JVM at once, so no code after this line in the action runs.
		System.exit(0);
	}
}
