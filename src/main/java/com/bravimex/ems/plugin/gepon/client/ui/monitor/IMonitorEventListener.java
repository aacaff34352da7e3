/*
 * Declares callbacks for when monitor data is added or removed.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

public interface IMonitorEventListener {

	public void monitorDataAdded(MonitorEvent e);

	public void monitorDataRemoved(MonitorEvent e);
}
