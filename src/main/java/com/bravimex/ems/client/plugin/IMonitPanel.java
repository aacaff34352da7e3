/*
 * Contract for a monitoring panel, created per device type by an IMonitPanelFactory and bound to a
 * tree node through setDevice.
 */
package com.bravimex.ems.client.plugin;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;

public interface IMonitPanel {
	/**
	 * 设置监视的设备
	 * @param node
	 */
	void setDevice(BasicDeviceTreeNode node);
			
	/**
	 * 离开监视
	 */
	void leave();
	
	/**
	 * 离开后关闭时停止View
	 */
	void stop();
}
