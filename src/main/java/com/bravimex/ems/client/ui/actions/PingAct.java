/*
 * Pings the IP address of the selected device node and shows the result in a message box. Any
 * selection that is not a device is ignored.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.utils.Ping;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * ping操作。
 * 
 */
public class PingAct extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private static PingAct act = null;

	private StrPicker picker = StrPicker.instance();

	private PingAct() {
		super("Ping");
		putValue(MNEMONIC_KEY, KeyEvent.VK_P);
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.ping"));
		// Starts disabled; nothing in this class enables it, so outside code must call
		// setEnabled(true).
		setEnabled(false);
	}

	public static PingAct instance() {
		if (null == act) {
			act = new PingAct();
		}
		return act;
	}
	/**
	 * 显示ping结果
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		BasicTopTreeNode nd = MainFrame.instance().getSelectTopTreeNode();
		// instanceof is false for null, so an empty selection does nothing.
		if (nd instanceof BasicDeviceTreeNode) {

			BasicDeviceTreeNode tnd = (BasicDeviceTreeNode) nd;
			String ip = tnd.getNodeInfo().getIp();
			try {
				// The ping runs inside actionPerformed, so the interface waits until pingServer
				// returns; 3000 is passed as its timeout argument.
				boolean ok = Ping.pingServer(ip, 3000);
				if (!ok) {
					String es = picker.getString("error.ping.timeout");
					es = String.format(es, ip);
					MessageDialog.ErrorBox(es);
				} else {
					String es = picker.getString("info.ping.ok");
					// The success text is shown without formatting, unlike the timeout message,
					// which receives the IP.
					MessageDialog.InfoBox(es);
				}
			} catch (Exception e1) {
				// An exception is reported with the same timeout message as a failed ping.
				String es = picker.getString("error.ping.timeout");
				es = String.format(es, ip);
				MessageDialog.ErrorBox(es);
			}

		}

	}
}
