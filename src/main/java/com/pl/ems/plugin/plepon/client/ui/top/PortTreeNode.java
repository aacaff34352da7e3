/*
 * Represents a PON port beneath a PON card node, and works out OLT, slot and port numbers from its
 * position in the tree. updateStatus keeps the first PonIfStatus it receives and merges later ones
 * into it, taking its online state from the parent card. The port-properties action is the default
 * action.
 */
package com.pl.ems.plugin.plepon.client.ui.top;

import com.pl.ems.client.ui.top.BasicDeviceTreeNode;
import com.pl.ems.client.ui.top.BasicTopTreeNode;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.i18n.I18NEvent;
import com.pl.ems.plugin.plepon.bean.PonIfStatus;
import com.pl.ems.plugin.plepon.client.ui.action.PortPortAct;
import com.pl.ems.plugin.plepon.supports.EPON;
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.protocol.bean.IDeviceStatus;

import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PortTreeNode extends BasicDeviceTreeNode implements EPON, EPonMibConstants {

	private static final long serialVersionUID = 1L;

	private static Icon okIcon = null;
	private static Icon errIcon = null;
	private static Icon offIcon = null;

    private PortPortAct portPropAct = null;

	public PortTreeNode() {
		// Passes a null node info on to the base constructor.
		this(null);
	}

	public PortTreeNode(TopNodeInfo info) {
		super(info);

		portPropAct = new PortPortAct(this);
		this.addAction(null);
		this.addAction(portPropAct);
	}

	private PonIfStatus status;

	public boolean checkFault() {
		// Returns false whether or not a status is held, so a port is never reported as faulty
		// here.
		if (null == status)
			return false;
		return false;
	}

	public Icon getNormalIcon() {
		// Returns the static icon if one is set; otherwise builds one from the classpath image, or
		// returns null if the resource is not found.
		if (null == okIcon) {
			URL url = CtrCardTreeNode.class.getResource("/com/pl/ems/plugin/plepon/client/ui/top/icon/port_green.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return okIcon;
	}

	protected Icon getErrorIcon() {
		if (null == errIcon) {
			URL url = CtrCardTreeNode.class.getResource("/com/pl/ems/plugin/plepon/client/ui/top/icon/port_red.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return errIcon;
	}

	protected Icon getOfflineIcon() {
		if (null == offIcon) {
			URL url = CtrCardTreeNode.class.getResource("/com/pl/ems/plugin/plepon/client/ui/top/icon/port_gray.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return offIcon;
	}

	protected Icon getUnkownIcon() {
		return null;
	}

	public void localeChanged(I18NEvent event) {
		portPropAct.updateName();

	}

	public Action getDefaultAction() {
		return portPropAct;
	}

	public int getOltID() {
		// Walks up two levels through the parent card to its OLT; a port with no parent returns
		// -1.
		PonCardTreeNode card = (PonCardTreeNode) getParent();
		if (null != card) {
			return (card.getOltID());
		}
		return -1;
	}

	public int getSlotID() {
		PonCardTreeNode card = (PonCardTreeNode) getParent();
		if (null != card) {
			// The slot is the card's index minus one, so a card at index 3 gives slot 2; a port
			// with no parent also returns -1.
			return card.getNodeInfo().getIndex() - 1;
		}
		return -1;
	}

	public int getPortID() {
		// Unlike the slot number, the port's own index is returned unchanged.
		return nodeInfo.getIndex();
	}

	public OltTreeNode getOlt() {
		PonCardTreeNode card = (PonCardTreeNode) getParent();
		// Needs a parent card; without one this call throws NullPointerException.
		return card.getOlt();
	}

	public PonCardTreeNode getPonCard() {
		return (PonCardTreeNode) getParent();
	}

	@Override
	public void updateStatus(IDeviceStatus status) {
		if (status instanceof PonIfStatus) {
			// The first status becomes the held object and marks the port online, skipping the
			// merge and node-info sync.
			if (null == this.status && status != null) {
				this.status = (PonIfStatus) status;
				this.online = true;
				return;
			}
			// On later updates the online flag follows the parent card rather than the status
			// itself, so the port must have a parent card.
			this.online = getPonCard().isOnline();
			if (null == status) {
				return;
			}
			String[] names = status.listPropertyName();
			// Merges each property of the new status into the held one; properties missing from
			// the update keep their old values.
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
		// The copy shares this node's nodeInfo but holds no status until updateStatus is called on
		// it.
		return new PortTreeNode(nodeInfo);
	}

	public Object getAdapter(Class<?> adapter) {
		return null;
	}
}
