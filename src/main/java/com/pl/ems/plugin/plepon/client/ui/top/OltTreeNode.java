/*
 * Represents an OLT chassis as a device tree node: it keeps the latest chassis status, judges
 * faults from it, and supplies green, red and gray icons. updateStatus adopts the first
 * ChassisStatus it receives and merges later ones into that same object, and checkFault reads this
 * held object. The card-view action is registered in the constructor and is the default action. A
 * separate action opens the device's IP in a browser. getChassisUI builds the chassis view by
 * inserting a card view for each child node at that child's index.
 */
package com.pl.ems.plugin.plepon.client.ui.top;

import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.client.ui.top.BasicTopTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.i18n.I18NEvent;
import com.pl.ems.plugin.plepon.bean.ChassisStatus;
import com.pl.ems.plugin.plepon.client.ui.action.ViewManageCardAct;
import com.pl.ems.plugin.plepon.client.ui.devcomp.EponChassisUI;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.plugin.utils.client.ui.DeviceUIDataManager;
import com.pl.ems.plugin.utils.client.ui.basic.CardUI;
import com.pl.ems.protocol.bean.IDeviceStatus;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OltTreeNode extends BasicDeviceTreeNode {
	private static final Log logger = LogFactory.getLog(OltTreeNode.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Shared source of localised menu text, read when the browser action is created and again on
	 * locale change.
	 */
	private static StrPicker picker = StrPicker.instance();

	private static Icon okIcon = null;
	private static Icon errIcon = null;
	private static Icon offIcon = null;

	/**
	 * Only this action's label is refreshed in localeChanged; viewAct is not touched there.
	 */
	private OpenBrowserAct act = new OpenBrowserAct();
	private ViewManageCardAct viewAct = null;

	class OpenBrowserAct extends AbstractAction {

		public OpenBrowserAct() {
			super(picker.getString("ui.menu.viewinbrowser"));

		}

		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			String url = "http://" + getNodeInfo().getIp();
			String cmd = "cmd.exe /c start " + url;
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e1) {
				if (logger.isErrorEnabled())
					logger.error("Open browser error", e1);
			}

		}

		public void updateName() {
			putValue(Action.NAME, picker.getString("ui.menu.viewinbrowser"));
		}

	}

	public OltTreeNode(TopNodeInfo info) {
		super(info);
		// The card-view action is placed between two null entries in the action list, and
		// getDefaultAction returns this same action.
		viewAct = new ViewManageCardAct(this);
		this.addAction(null);
		this.addAction(viewAct);
		this.addAction(null);
	}

	private ChassisStatus status;

	@Override
	public boolean checkFault() {
		// A node that has not yet received any status counts as faulty.
		if (null == status)
			return true;
		// Any system model other than 10456 is reported as a fault
		if (status.getProperty("sysModel") != null) {
			// When sysModel is present the result rests on it alone and cardRunningStatus is never
			// read; a non-numeric value makes parseInt throw NumberFormatException.
			Object obj = status.getProperty("sysModel");
			if (Integer.parseInt(obj.toString()) != 10456)
				return true;
			return false;
		}
		Object rs = status.getProperty("cardRunningStatus");
		if (rs == null)
			return true;
		// The running status must be an Integer or the cast throws; for example 4 yields false and
		// 2 yields true.
		int irs = ((Integer) rs).intValue();
		// Card states 3 and 4 are not faults
		return irs != 3
				&& irs != 4;
	}

	protected Icon getNormalIcon() {
		if (null == okIcon) {
			// Returns the static icon if one is set; otherwise builds one from the classpath
			// image, or returns null if the resource is not found.
			URL url = CtrCardTreeNode.class
					.getResource("/com/pl/ems/plugin/plepon/client/ui/top/icon/olt_green.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return okIcon;
	}

	protected Icon getErrorIcon() {
		if (null == errIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/pl/ems/plugin/plepon/client/ui/top/icon/olt_red.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return errIcon;
	}

	protected Icon getOfflineIcon() {
		if (null == offIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/pl/ems/plugin/plepon/client/ui/top/icon/olt_gray.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return offIcon;
	}

	protected Icon getUnkownIcon() {
		return null;
	}

	public void localeChanged(I18NEvent event) {
		act.updateName();

	}

	/**
	 * Get ChassisUI of OLT
	 */
	public EponChassisUI getChassisUI() {
		// The chassis view is fetched by this node's type, so that type must map to an
		// EponChassisUI or the cast fails.
		EponChassisUI ret = (EponChassisUI) DeviceUIDataManager
				.getDeviceUI(getType());

		// Walks the children from last to first; every child must be a BasicDeviceTreeNode whose
		// type maps to a CardUI, placed at the child's own index.
		for (int i = this.getChildCount() - 1; i >= 0; i--) {
			BasicDeviceTreeNode cnd = (BasicDeviceTreeNode) this.getChildAt(i);
			CardUI cui = (CardUI) DeviceUIDataManager
					.getDeviceUI(cnd.getType());
			ret.insertCard(cnd.getNodeInfo().getIndex(), cui);
		}

		return ret;
	}

	/**
	 * Get the corresponding CardUI
	 */
	public CardUI getCardUI() {
		return (CardUI) DeviceUIDataManager.getDeviceUI(getType());
	}

	public Action getDefaultAction() {
		return viewAct;
	}

	public void updateStatus(IDeviceStatus status) {
		// A null argument fails the instanceof test, so it leaves the node unchanged, as does any
		// non-chassis status.
		if (status instanceof ChassisStatus) {
			if (null == this.status && status != null) {
				// The first status is kept as the held object itself and the online flag is set
				// directly, with no merge or node-info sync on this call.
				this.status = (ChassisStatus) status;
				this.online = true;
				return;
			}
			this.setOnline(null != status);
			if (null == status) {
				return;
			}
			String[] names = status.listPropertyName();
			// Later statuses are merged property by property into the held object, so properties
			// absent from the new status keep their old values.
			for (String name : names) {
				this.status.setProperty(name, status.getProperty(name));
			}

			TopNodeInfo newinfo = status.getNodeInfo();
			if (null == newinfo)
				return;
			// Name and type are copied from the status's node info only when they differ from the
			// current ones.
			if (!this.getName().equals(newinfo.getName())) {
				this.getNodeInfo().setName(newinfo.getName());
			}

			if (getNodeInfo().getType() != newinfo.getType()) {
				getNodeInfo().setType(newinfo.getType());
			}
		}
	}

	public BasicTopTreeNode copySelf() {
		// The copy is built from this node's nodeInfo but gets no status, so it reports a fault
		// until updateStatus is called on it.
		return new OltTreeNode(nodeInfo);
	}

	public Object getAdapter(Class<?> adapter) {
		return null;
	}

}
