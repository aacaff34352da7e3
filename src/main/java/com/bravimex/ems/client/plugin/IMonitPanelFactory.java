/*
 * Creates IMonitPanel instances; PluginManager registers one factory per device type id.
 */
package com.bravimex.ems.client.plugin;

public interface IMonitPanelFactory {
	public IMonitPanel createPanel();
}
