/*
 * Opens the operation log window as a modal dialog over the main frame.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.FrmSysLog;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 显示FrmSysLog操作日志窗口
 * 
 */

public class SysLogAct extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private static SysLogAct act = null;
	private static final StrPicker picker = StrPicker.instance();

	/**
	 * This constructor sets no tooltip; updateName adds one.
	 */
	public SysLogAct() {
		super(picker.getString("ui.menu.syslog"), getIcon());
	}

	/**
	 * Builds an action with any name and icon, separate from the shared instance() object.
	 */
	public SysLogAct(String name, Icon icon) {
		super(name, icon);

	}

	private static Icon getIcon() {
		URL url = SysLogAct.class
				.getResource("/com/bravimex/ems/client/ui/actions/icon/table_edit.png");
		// A missing resource gives a null icon.
		return null == url ? null : new ImageIcon(url);
	}

	public static SysLogAct instance() {
		if (null == act) {
			act = new SysLogAct();
		}
		return act;
	}
	/**
	 * 显示FrmSysLog操作日志窗口
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		FrmSysLog frm = new FrmSysLog(MainFrame.instance());
		// Modal, so setVisible blocks until the log window closes.
		frm.setModal(true);
		frm.setVisible(true);
		frm = null;
	}

	public void updateName() {
		putValue(NAME, StrPicker.instance().getString("ui.menu.syslog"));
		// Sets the tooltip that neither constructor sets.
		putValue(SHORT_DESCRIPTION,StrPicker.instance().getString("ui.tip.syslog"));
	}
}
