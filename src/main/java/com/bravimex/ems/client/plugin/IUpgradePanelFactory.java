/*
 * Creates IUpgradePanel instances; PluginManager registers one factory per device type id.
 */
package com.bravimex.ems.client.plugin;

public interface IUpgradePanelFactory {
	public IUpgradePanel createPanel();
}
