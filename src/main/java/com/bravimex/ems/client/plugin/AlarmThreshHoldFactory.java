/*
 * Builds an AlarmThreshHold panel for a tree node; PluginManager keeps one factory per type id.
 */
package com.bravimex.ems.client.plugin;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;

public interface AlarmThreshHoldFactory {
	public AlarmThreshHold createAlarmThreshHold(BasicDeviceTreeNode node);
}
