package com.bravimex.ems.client.plugin;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;

/**
 * setDevice supplies the node and the SNMP target used for the upgrade before refresh or apply are
 * called.
 */
public interface IUpgradePanel {
	/**
	 * 设置节点、升级Target
	 * @param node
	 * @param target
	 */
	void setDevice(BasicDeviceTreeNode node, SnmpTarget target);
	
	/**
	 * 刷新
	 */
	void refresh();
	
	/**
	 * 应用升级
	 */
	void apply();
	
	/**
	 * 定时执行的任务
	 */
	void timer();
}
