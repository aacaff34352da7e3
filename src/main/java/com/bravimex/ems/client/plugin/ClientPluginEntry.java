/*
 * Contract for each plugin class named in the configuration XML; PluginManager.installPlugin
 * collects its performance monitor action.
 */
package com.bravimex.ems.client.plugin;

import javax.swing.AbstractAction;

public interface ClientPluginEntry {
	/**
	 * 初始化
	 */
	void initialize();
	
	/**
	 * 插件名
	 * @return
	 */
	String getPluginName();
	
	AbstractAction getPerformanceMonitor();
}
