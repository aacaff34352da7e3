/*
 * Shows the trap window and, as a PushedMessageListener, refreshes its look when trap
 * notifications arrive. A single FrmTraps is kept in a static field and built lazily by getFrms,
 * and both actionPerformed and handleNotify share it. actionPerformed refreshes and shows the
 * window only when it is hidden. handleNotify drops every command except CM_TRAP_NOF and schedules
 * the same refresh on the event thread.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.transport.PushedMessageListener;
import com.bravimex.ems.client.ui.frames.FrmTraps;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.mina.common.IoSession;

/**
 * 显示Trap窗口。
 * 实现PushedMessageListener接口监听Trap
 * 
 */
public class ShowTrapWindowAct extends AbstractAction implements
		PushedMessageListener {
	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Static and created once, so every caller shows and refreshes the same window.
	 */
	private static FrmTraps frms = null;

	private FrmTraps getFrms() {
		if (null == frms) {
			// When reached from handleNotify, this runs inside invokeLater, so the frame is
			// created on the Swing event thread.
			frms = new FrmTraps();
		}
		return frms;
	}

	private static ShowTrapWindowAct act = null;

	private ShowTrapWindowAct() {

		// No mnemonic is set for this action.
		super(picker.getString("ui.menu.showtrap"), getIcon());
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.showtrap"));
	}

	private static Icon getIcon() {
		URL url = AddDeviceAct.class
				.getResource("/com/bravimex/ems/client/ui/actions/icon/trapview.gif");
		return null == url ? null : new ImageIcon(url);
	}

	public static ShowTrapWindowAct instance() {
		if (null == act) {
			act = new ShowTrapWindowAct();
		}
		return act;
	}

	public void updateName() {
		putValue(NAME, StrPicker.instance().getString("ui.menu.showtrap"));
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.showtrap"));
	}

	/**
	 * 显示Trap窗口
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A visible window is left as it is, so repeated actions do not reset or re-show it.
		if (!getFrms().isVisible()) {
			// updateComponentTreeUI re-applies the current look and feel, so a window built or
			// hidden under an earlier one is shown with the current one.
			SwingUtilities.updateComponentTreeUI(getFrms());
			getFrms().setVisible(true);
		}
	}

	public void uichanged() {
	}

	/**
	 * 收到Trap时，若Trap窗口未显示则刷新其界面
	 */
	@Override
	public void handleNotify(IoSession arg0, NVProtocol pro) {

		// Only a trap notification is treated as a trap; other pushed messages are ignored.
		if (pro.getCommand() != CommandCode.CM_TRAP_NOF) {
			return;
		}
		// This runs on the network thread, so the frame is built and refreshed on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A visible window is not refreshed here.
				if (!getFrms().isVisible()) {
					SwingUtilities.updateComponentTreeUI(getFrms());
				}
			}
		});
	}
}
