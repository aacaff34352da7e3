/*
 * Opens the alarm filter dialog over the main frame so past traps can be queried. A single shared
 * action supplies the menu label, tooltip and icon, and a new dialog is built on each use.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.FrmAlarmFilter;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 显示查询Trap条件时对应的处理类
 * 
 */
public class QueryTrapAct extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Created on the first instance() call; the constructor is private, so instance() is the only
	 * way to obtain the action.
	 */
	private static QueryTrapAct act = null;

	private QueryTrapAct() {
		super(picker.getString("ui.menu.alarmhist"), getIcon());
		putValue(MNEMONIC_KEY, KeyEvent.VK_A);
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.alarmhist"));
	}

	private static Icon getIcon() {
		// A missing icon resource gives a null icon, so the action shows only its text.
		URL url = AddDeviceAct.class
				.getResource("/com/bravimex/ems/client/ui/actions/icon/table_error.png");
		return null == url ? null : new ImageIcon(url);
	}

	public static QueryTrapAct instance() {
		if (null == act) {
			act = new QueryTrapAct();
		}
		return act;
	}

	public void updateName() {
		// Label and tooltip are re-read so a language change shows after this call.
		putValue(NAME, StrPicker.instance().getString("ui.menu.alarmhist"));
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.alarmhist"));
	}

	/**
	 * 显示查询Trap对话框，用于查询Trap
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A new dialog is built each time, so no filter state is kept between uses.
		FrmAlarmFilter alarmFilter = new FrmAlarmFilter(MainFrame.instance());
		alarmFilter.setVisible(true);
		alarmFilter = null;
	}

}
