/*
 * Represents a chassis (OLT) node in the device tree and reports whether that chassis is faulty,
 * using the chassis status it holds. The first ChassisStatus the node receives becomes its own
 * status object. Later ones are merged into it property by property and can also update the node's
 * name. The fault check reads the sysModel property when present and falls back to
 * cardRunningStatus. getChassisUI builds a chassis view from this node's type and inserts one card
 * view per child node at that child's index. The action list and locale handling centre on the
 * chassis-panel action, which is also the default action.
 */
package com.bravimex.ems.plugin.gepon.client.ui.top;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.plugin.gepon.bean.ChassisStatus;
import com.bravimex.ems.plugin.gepon.client.ui.action.ViewManageCardAct;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EponChassisUI;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.plugin.utils.client.ui.DeviceUIDataManager;
import com.bravimex.ems.plugin.utils.client.ui.basic.CardUI;
import com.bravimex.ems.protocol.bean.IDeviceStatus;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 机框节点。
 * 
 */
public class OltTreeNode extends BasicDeviceTreeNode {
	private static final Log logger = LogFactory.getLog(OltTreeNode.class);
	private static final long serialVersionUID = 1L;

	/**
	 * 多语言字符串工具。
	 */
	private static StrPicker picker = StrPicker.instance();

	/**
	 * 图标。
	 */
	private static Icon okIcon = null;
	private static Icon errIcon = null;
	private static Icon offIcon = null;

	/**
	 * Open Device in WebBrowser。
	 */
	private OpenBrowserAct act = new OpenBrowserAct();

	/**
	 * 查看机框前面板。
	 */
	private ViewManageCardAct viewAct = null;

	/**
	 * 机框状态。
	 */
	private ChassisStatus status;

	public OltTreeNode(TopNodeInfo info) {
		super(info);

		// 查看机框面板。
		viewAct = new ViewManageCardAct(this);

		// The action list gets a null entry, then the panel action, then another null entry, in
		// that order.
		addAction(null);
		addAction(viewAct);
		addAction(null);
		
	}

	/**
	 * Open Device in Browser
	 */
	class OpenBrowserAct extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public OpenBrowserAct() {
			super(picker.getString("ui.menu.viewinbrowser")); // 浏览器中查看
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The URL is built from the node's stored IP alone and passed to the Windows command
			// shell's start command.
			String ip = "http://" + getNodeInfo().getIp();
			String cmdStr = "cmd.exe /c start " + ip;
			try {
				Runtime.getRuntime().exec(cmdStr);
			} catch (IOException e1) {
				// A failed launch is only logged at error level; nothing is shown to the user.
				if (logger.isErrorEnabled())
					logger.error("Open browser error", e1);
			}
		}

		public void updateName() {
			this.putValue(NAME, picker.getString("ui.menu.viewinbrowser")); // 浏览器中查看
		}
	}

	@Override
	public boolean checkFault() {
		// Until a first status arrives, the chassis counts as faulty.
		if (null == status) {
			return true;
		}
		// When sysModel is present, the model check alone decides the result and cardRunningStatus
		// is not read. The value's string form must parse as an integer, or parseInt throws
		// NumberFormatException.
		if (status.getProperty("sysModel") != null) {
			// 型号不符即视为故障。
			Object obj = status.getProperty("sysModel");
			if (Integer.parseInt(obj.toString()) != EPON.GEPON_SYSTEM_MIB_ID) {
				return true;
			}
			return false;
		}

		// 快速查看机框是否好用。
		Object rs = status.getProperty("cardRunningStatus");
		// Without sysModel, a missing cardRunningStatus counts as a fault. The value must be an
		// Integer or the cast throws, and only 1 means healthy, so a value of 2 returns true.
		if (rs == null) {
			return true;
		}
		int irs = ((Integer) rs).intValue();
		return irs != 1; // 1表示正常。
	}

	protected Icon getNormalIcon() {
		// The static field is only read here, so each call while it is null loads a new ImageIcon
		// through CtrCardTreeNode's class loader; a missing resource gives null.
		if (null == okIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/olt_green.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return okIcon;
	}

	protected Icon getErrorIcon() {
		if (null == errIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/olt_red.gif");
			return null == url ? null : new ImageIcon(url);
		}
		return errIcon;
	}

	protected Icon getOfflineIcon() {
		if (null == offIcon) {
			URL url = CtrCardTreeNode.class
					.getResource("/com/bravimex/ems/plugin/gepon/client/ui/top/icon/olt_gray.gif");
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
		// A locale change refreshes only the panel action's label.
		viewAct.updateName();
	}

	/**
	 * 获得机框视觉界面。
	 * 
	 * @return 机框视觉表现对象。
	 */
	public EponChassisUI getChassisUI() {
		// The chassis view is looked up by this node's type. Children are then walked from last to
		// first, and each child's card view is inserted at that child's node index. Every child
		// must be a BasicDeviceTreeNode whose view is a CardUI, or a ClassCastException is thrown.
		EponChassisUI ret = (EponChassisUI) DeviceUIDataManager.getDeviceUI(getType());

		for (int i = getChildCount() - 1; i >= 0; i--) {
			BasicDeviceTreeNode cnd = (BasicDeviceTreeNode) getChildAt(i);
			CardUI cui = (CardUI) DeviceUIDataManager.getDeviceUI(cnd.getType());
			ret.insertCard(cnd.getNodeInfo().getIndex(), cui);
		}
		return ret;
	}

	/**
	 * 获得板卡视觉界面。
	 * 
	 * @return 板卡视觉表现对象。
	 */
	public CardUI getCardUI() {
		return (CardUI) DeviceUIDataManager.getDeviceUI(getType());
	}

	public Object getAdapter(Class<?> adapter) {
		return null;
	}

	@Override
	public Action getDefaultAction() {
		// The default action is the same panel action that appears in the action list.
		return viewAct;
	}

	/**
	 * 刷新状态。
	 */
	@Override
	public void updateStatus(IDeviceStatus status) {
		if (status instanceof ChassisStatus) {
			// The first non-null ChassisStatus is kept as the node's own object and marks it
			// online; it is not merged and does not touch the node info.
			if (null == this.status && status != null) {
				this.status = (ChassisStatus) status;
				online = true;
				return;
			}

			setOnline(null != status);

			if (null == status) {
				return;
			}

			// 合并指标，仅合并数值，其他不动。
			String[] names = status.listPropertyName();
			// Each incoming property overwrites or adds the same-named property in the kept
			// status. Properties missing from the update keep their old values.
			for (String name : names) {
				this.status.setProperty(name, status.getProperty(name));
			}

			// 更新节点信息对象。
			TopNodeInfo newinfo = status.getNodeInfo();
			if (null == newinfo) {
				return;
			}

			// The name is copied only when it differs; getName() must not return null here.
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
		// The copy is built from this node's nodeInfo and gets new actions from the constructor.
		return new OltTreeNode(nodeInfo);
	}

}
