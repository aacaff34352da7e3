/*
 * Represents a PON card under a chassis node in the device tree and tracks that card's status. The
 * first PonCardStatus received is kept and later ones are merged into it property by property,
 * which can also rename the node. A fault is reported only while no status has arrived. getOltID
 * and getOlt reach the chassis through the parent node, which must be an OltTreeNode. The
 * interface-management action is both the listed action and the default one, and it is relabelled
 * on a locale change.
 */
package com.bravimex.ems.plugin.gepon.client.ui.top;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.plugin.gepon.bean.PonCardStatus;
import com.bravimex.ems.plugin.gepon.client.ui.action.PonCardMgrAct;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.protocol.bean.IDeviceStatus;

import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * PON板节点。
 * 
 */
public class PonCardTreeNode extends BasicDeviceTreeNode implements EPON,
		EPonMibConstants {
	private static final long serialVersionUID = 1L;

	/**
	 * 图标。
	 */
	private static Icon okIcon = null;
	private static Icon errIcon = null;
	private static Icon offIcon = null;

	/**
	 * 查看接口管理。
	 */
	private PonCardMgrAct ifMgrAct = null;

	/**
	 * 板卡状态。
	 */
	private PonCardStatus status;

	/**
	 * The no-argument form starts from an empty TopNodeInfo.
	 */
	public PonCardTreeNode() {
		this(new TopNodeInfo());
	}

	public PonCardTreeNode(TopNodeInfo info) {
		super(info);

		ifMgrAct = new PonCardMgrAct(this);

		// The action list is a null entry followed by the interface-management action.
		addAction(null);
		addAction(ifMgrAct);
	}

	@Override
	public boolean checkFault() {
		// Once a first status has been kept, this returns false for as long as the node lives.
		if (null == status) {
			return true;
		}
		return false;
	}

	/**
	 * Values set on the node are ignored.
	 */
	public void setValue(Object obj) {
	}

	public Icon getNormalIcon() {
		// The static field is only read, so each call while it is null loads a new ImageIcon; a
		// missing resource gives null.
		if (null == okIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/poncard_green.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return okIcon;
	}

	protected Icon getErrorIcon() {
		if (null == errIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/poncard_red.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return errIcon;
	}

	protected Icon getOfflineIcon() {
		if (null == offIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/poncard_gray.gif");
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
		ifMgrAct.updateName();
	}

	public Object getAdapter(Class<?> adapter) {
		return null;
	}

	@Override
	public Action getDefaultAction() {
		return ifMgrAct;
	}

	public int getOltID() {
		// The parent must be an OltTreeNode or the cast throws; a card with no parent returns -1.
		OltTreeNode root = (OltTreeNode) getParent();
		if (null != root) {
			return root.getId();
		}
		return -1;
	}

	public OltTreeNode getOlt() {
		return (OltTreeNode) getParent();
	}

	/**
	 * 刷新状态。
	 */
	@Override
	public void updateStatus(IDeviceStatus status) {
		if (status instanceof PonCardStatus) {
			// The first non-null PonCardStatus becomes the kept status and marks the card online,
			// with no merge and no node-info update.
			if (null == this.status && status != null) {
				this.status = (PonCardStatus) status;
				online = true;
				return;
			}

			setOnline(null != status);

			if (null == status) {
				return;
			}

			// 合并指标，仅合并数值，其他不动。
			String[] names = status.listPropertyName();
			// Incoming properties overwrite or add same-named ones, and any others keep their old
			// values.
			for (String name : names) {
				this.status.setProperty(name, status.getProperty(name));
			}
			// 更新节点信息对象。
			TopNodeInfo newinfo = status.getNodeInfo();
			if (newinfo == null) {
				return;
			}

			// The name is copied only on a difference, which requires getName() to be non-null.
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
		// The copy reuses this node's nodeInfo and builds its own action list.
		return new PonCardTreeNode(nodeInfo);
	}

}
