/*
 * Represents a PON card under an OLT node, keeping the latest card status and offering a
 * card-management action as its default. updateStatus adopts the first PonCardStatus it receives
 * and merges later ones into it. The parent OLT node supplies the OLT id.
 */
package com.pl.ems.plugin.plepon.client.ui.top;

import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.client.ui.top.BasicTopTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.i18n.I18NEvent;
import com.pl.ems.plugin.plepon.bean.PonCardStatus;
import com.pl.ems.plugin.plepon.client.ui.action.PonCardMgrAct;
import com.pl.ems.plugin.plepon.supports.EPON;
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.protocol.bean.IDeviceStatus;

import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PonCardTreeNode extends BasicDeviceTreeNode implements EPON, EPonMibConstants {

	private static final long serialVersionUID = 1L;

	private static Icon okIcon = null;
	private static Icon errIcon = null;
	private static Icon offIcon = null;

	private PonCardMgrAct ifMgrAct = null;

	public PonCardTreeNode() {
		// Starts from an empty TopNodeInfo rather than null.
		this(new TopNodeInfo());
	}

	public PonCardTreeNode(TopNodeInfo info) {
		super(info);
		ifMgrAct = new PonCardMgrAct(this);
		this.addAction(null);
		this.addAction(ifMgrAct);
	}

	private PonCardStatus status;

	public boolean checkFault() {
		// Faulty only until the first status arrives; once a status is held, the card is never
		// reported as faulty.
		if (null == status)
			return true;
		return false;
	}

	public void setValue(Object obj) {
	}

	public Icon getNormalIcon() {
		// Returns the static icon if one is set; otherwise builds one from the classpath image, or
		// returns null if the resource is not found.
		if (null == okIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/pl/ems/plugin/plepon/client/ui/top/icon/poncard_green.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return okIcon;
	}

	protected Icon getErrorIcon() {
		if (null == errIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/pl/ems/plugin/plepon/client/ui/top/icon/poncard_red.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return errIcon;
	}

	protected Icon getOfflineIcon() {
		if (null == offIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/pl/ems/plugin/plepon/client/ui/top/icon/poncard_gray.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return offIcon;
	}

	protected Icon getUnkownIcon() {
		return null;
	}

	public void localeChanged(I18NEvent event) {
		ifMgrAct.updateName();

	}

	public Action getDefaultAction() {
		return ifMgrAct;
	}

	public int getOltID() {
		// The parent must be an OltTreeNode or the cast throws; a detached card returns -1.
		OltTreeNode root = (OltTreeNode) getParent();
		if (null != root) {
			return root.getId();
		}
		return -1;
	}

	public OltTreeNode getOlt() {
		// Returns null for a detached card.
		OltTreeNode olt = (OltTreeNode) getParent();
		return olt;
	}

	@Override
	public void updateStatus(IDeviceStatus status) {
		if (status instanceof PonCardStatus) {
			// The first status becomes the held object and marks the node online, without the
			// merge or node-info sync below.
			if (null == this.status && status != null) {
				this.status = (PonCardStatus) status;
				this.online = true;
				return;
			}
			// A null status never gets past the instanceof test, so this branch runs only for a
			// real status.
			this.setOnline(null != status);
			if (null == status) {
				return;
			}
			String[] names = status.listPropertyName();
			// Each property of the new status overwrites the held one; properties not listed in
			// the new status keep their old values.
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
		// The copy shares this node's nodeInfo but starts with no status, so it reports a fault
		// until it receives one.
		return new PonCardTreeNode(nodeInfo);
	}

	public Object getAdapter(Class<?> adapter) {
		return null;
	}
}
