/*
 * Adds the bitmask of selected counters and the OID that controls it.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

public interface IRealtimeMonitorObject extends IMonitorObject {

	public abstract int getMonitMap();
	
	public abstract String getMonitorCtrlOid() ;
}
