/*
 * Declares one data sample: a time in milliseconds plus values read by column index.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

public interface IMonitorData {

	public abstract long getTime();

	public abstract Object getData(int idx);
	
	public abstract Object[] getDatas();

}
