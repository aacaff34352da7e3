/*
 * Declares callbacks a monitor controller fires when a run starts and when it stops.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

public interface IMonitorCtrlListener {

	public void monitorStartted(MonitorCtrlEvent e);

	public void monitorStopped(MonitorCtrlEvent e);
}
