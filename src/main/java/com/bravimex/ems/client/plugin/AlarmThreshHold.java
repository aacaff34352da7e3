/*
 * Abstract Swing panel bound to one device tree node, which is given at construction and can be
 * replaced through setNode; subclasses implement Poll and iniRight.
 */
package com.bravimex.ems.client.plugin;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;

import javax.swing.JPanel;

public abstract class AlarmThreshHold extends JPanel {
	private BasicDeviceTreeNode node = null;
	public AlarmThreshHold(BasicDeviceTreeNode node){
		this.node = node;
	}

	/**
	 * 轮询数据
	 *
	 */
	public abstract void Poll();

	/**
	 * 初始化右侧信息
	 *
	 */
	public abstract void iniRight();
	
	/**
	 * 获得设置节点
	 */
	public BasicDeviceTreeNode getNode() {
		return node;
	}

	public void setNode(BasicDeviceTreeNode node) {
		this.node = node;
	}
	
}
