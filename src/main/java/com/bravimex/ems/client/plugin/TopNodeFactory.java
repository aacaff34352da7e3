/*
 * Turns a TopNodeInfo record into a BasicDeviceTreeNode; plugins register one such factory per
 * device type with PluginManager.
 */
package com.bravimex.ems.client.plugin;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;

/**
 * 插件提供节点Facotry<br>
 * 一般自己插件的便利性
 * @see PluginManager
 */
public interface TopNodeFactory {
	public BasicDeviceTreeNode createDeviceTreeNode(TopNodeInfo node);
}
