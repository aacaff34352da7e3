/*
 * Represents a port under a PON card node and keeps that port's status. The first PonIfStatus
 * received becomes the node's status and sets it online. Each later one merges its properties in,
 * copies the parent card's online flag, and can rename the node. Fault checking always reports no
 * fault. The OLT, slot and port numbers are derived by walking up through the parent
 * PonCardTreeNode, so the port must sit directly under a PON card. The port-property action is the
 * default action and is relabelled on a locale change.
 */
package com.bravimex.ems.plugin.gepon.client.ui.top;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.plugin.gepon.bean.PonIfStatus;
import com.bravimex.ems.plugin.gepon.client.ui.action.PortPortAct;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.protocol.bean.IDeviceStatus;

import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 网络端口节点。
 * 
 */
public class PortTreeNode extends BasicDeviceTreeNode implements EPON,
		EPonMibConstants {
	private static final long serialVersionUID = 1L;

	/**
	 * 图标。
	 */
	private static Icon okIcon = null;
	private static Icon errIcon = null;
	private static Icon offIcon = null;

	/**
	 * 端口属性。
	 */
	private PortPortAct portPropAct = null;

	/**
	 * 端口状态。
	 */
	private PonIfStatus status;

	public PortTreeNode() {
		// The no-argument form passes a null TopNodeInfo to the base constructor.
		this(null);
	}

	public PortTreeNode(TopNodeInfo info) {
		super(info);

		// 端口属性。
		portPropAct = new PortPortAct(this);

		addAction(null);
		addAction(portPropAct);
	}

	/**
	 * 检查端口故障，端口节点总是报告无故障。
	 * 
	 * @return 是否有故障。
	 */
	@Override
	public boolean checkFault() {
		// The result is false whether or not a status has arrived.
		if (null == status) {
			return false;
		}
		return false;
	}

	public Icon getNormalIcon() {
		if (null == okIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/port_green.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return okIcon;
	}

	protected Icon getErrorIcon() {
		if (null == errIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/port_red.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return errIcon;
	}

	protected Icon getOfflineIcon() {
		if (null == offIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/port_gray.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return offIcon;
	}

	protected Icon getUnkownIcon() {
		return null;
	}

	/**
	 * 响应语言更新事件。
	 */
	public void localeChanged(I18NEvent evt) {
		portPropAct.updateName();
	}

	public Object getAdapter(Class<?> adapter) {
		return null;
	}

	@Override
	public Action getDefaultAction() {
		return portPropAct;
	}

	public int getOltID() {
		// The OLT id comes from the parent card, which asks its own parent; a port with no parent
		// returns -1.
		PonCardTreeNode card = (PonCardTreeNode) getParent();
		if (null != card) {
			return card.getOltID();
		}
		return -1;
	}

	public int getSlotID() {
		// The slot is the parent card's node index minus one, so index 3 gives slot 2; a port with
		// no parent returns -1.
		PonCardTreeNode card = (PonCardTreeNode) getParent();
		if (null != card) {
			return card.getNodeInfo().getIndex() - 1; // Note: Index from 0.
		}
		return -1;
	}

	// index 从 1 开始。
	public int getPortID() {
		return nodeInfo.getIndex();
	}

	public OltTreeNode getOlt() {
		// Unlike getOltID, a port with no parent throws NullPointerException here.
		PonCardTreeNode card = (PonCardTreeNode) getParent();
		return card.getOlt();
	}

	public PonCardTreeNode getPonCard() {
		return (PonCardTreeNode) getParent();
	}

	/**
	 * 刷新状态。
	 */
	@Override
	public void updateStatus(IDeviceStatus status) {
		if (status instanceof PonIfStatus) {
			// The first non-null PonIfStatus is kept as is and marks the port online, with no
			// merge.
			if (null == this.status && status != null) {
				this.status = (PonIfStatus) status;
				online = true;
				return;
			}

			// After the first status, online comes from the parent card rather than from this
			// update, and the parent must be a PonCardTreeNode.
			online = getPonCard().isOnline();

			if (null == status) {
				return;
			}

			// 合并指标，仅合并数值，其他不动。
			String[] names = status.listPropertyName();
			// Incoming properties overwrite or add same-named ones, and the rest stay as they
			// were.
			for (String name : names) {
				this.status.setProperty(name, status.getProperty(name));
			}

			// 更新节点信息对象。
			TopNodeInfo newinfo = status.getNodeInfo();
			if (null == newinfo) {
				return;
			}

			// The name is replaced only when it differs; getName() must be non-null.
			if (!getName().equals(newinfo.getName())) {
				getNodeInfo().setName(newinfo.getName());
			}

			if (getNodeInfo().getType() != newinfo.getType()) {
				// 一般不对。
			} else {
				getNodeInfo().setType(newinfo.getType());
			}
		}
	}

	public BasicTopTreeNode copySelf() {
		// The copy is built from the same nodeInfo and gets a new port-property action.
		return new PortTreeNode(nodeInfo);
	}

}
