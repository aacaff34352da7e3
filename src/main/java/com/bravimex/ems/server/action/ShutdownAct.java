/*
 * Swing menu action that shuts the server down. It stops the EmsService, TrapService and
 * PollService in that order, logs a warning and exits the JVM. One shared instance is created
 * lazily, with its label from ui.menu.shutdown.
 */
package com.bravimex.ems.server.action;

import com.bravimex.ems.server.poll.PollService;
import com.bravimex.ems.server.transport.EmsService;
import com.bravimex.ems.server.trap.TrapService;
import com.bravimex.ems.server.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShutdownAct extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private static final Log logger = LogFactory.getLog(ShutdownAct.class);
	private static ShutdownAct act = null;
	private static StrPicker picker = StrPicker.instance();

	private ShutdownAct() {
		super(picker.getString("ui.menu.shutdown"));
	}

	public static ShutdownAct instance() {
		if (act == null) {
			act = new ShutdownAct();
		}
		return act;
	}

	public void actionPerformed(ActionEvent e) {
		EmsService.instance().stopService();
		TrapService.instance().stopService();
		PollService.instance().stopService();
		logger.warn("EMS Server Shutdown!\n");
		// Status 0 ends the whole process, even if other non-daemon threads are still running.
		System.exit(0);
	}
}
