/*
 * Opens the monitoring window, keeping at most one open at a time through the monit field. The
 * window is created on the first action and reused until it is disposed.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.MonitorWindow;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/**
 * 显示监控信息操作
 * 
 */

public class MonitorAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();

	private static MonitorAction instance = null;
	/**
	 * Set to null again by the close listener, so the next action builds a new window.
	 */
	private MonitorWindow monit = null;
	public MonitorAction() {
		super(picker.getString("ui.menu.monit"));
	}

	public static MonitorAction instance() {
		if (null == instance) {
			instance = new MonitorAction();
		}
		return instance;
	}
	/**
	 * 显示监控信息窗口
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (null == monit) {
			monit = new MonitorWindow();
			// windowClosed fires only when the window is disposed, so a window that is merely
			// hidden stays cached and is shown again.
			monit.addWindowListener(new WindowAdapter(){
				@Override
				public void windowClosed(WindowEvent e) {
					monit = null;
				}
			});
		}
		monit.setVisible(true);
	}

	public void updateName() {
		// Only NAME is refreshed, since this action never sets a tooltip.
		putValue(NAME, picker.getString("ui.menu.monit"));		
	}
	

}
