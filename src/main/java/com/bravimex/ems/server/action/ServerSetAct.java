/*
 * Swing menu action that opens the server settings window. One shared instance is created on first
 * request, and its menu label comes from the string picker under ui.menu.set.
 */
package com.bravimex.ems.server.action;

import com.bravimex.ems.server.ui.set.FrmSetCard;
import com.bravimex.ems.server.utils.StrPicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerSetAct extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private static final Log logger = LogFactory.getLog(ServerSetAct.class);
	private static ServerSetAct act = null;
	private static StrPicker picker = StrPicker.instance();

	private ServerSetAct() {
		super(picker.getString("ui.menu.set"));
	}

	public static ServerSetAct instance() {
		// The first call builds the action; later calls return that same object.
		if (act == null) {
			act = new ServerSetAct();
		}
		return act;
	}

	public void actionPerformed(ActionEvent e) {
		logger.info("server system config!\n");
		// Each trigger builds and shows a new settings frame instead of reusing an earlier one.
		FrmSetCard frmSetCard = new FrmSetCard();
		frmSetCard.setVisible(true);
	}
}
