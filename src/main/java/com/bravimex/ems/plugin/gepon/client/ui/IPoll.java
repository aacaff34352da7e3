/*
 * Contract for a component bound to a device tree node that can poll, track online state and run
 * initRight.
 */
package com.bravimex.ems.plugin.gepon.client.ui;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;

public interface IPoll {
	public void setNode(BasicDeviceTreeNode nd);
	public void poll();
	public void setOnline(boolean online);
	public void initRight();
}
