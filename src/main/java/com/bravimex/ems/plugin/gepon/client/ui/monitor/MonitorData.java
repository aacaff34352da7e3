/*
 * Holds one timestamped sample of Long counter values. The array is stored as given, not copied,
 * and the one-argument constructor stamps the current time.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

public class MonitorData implements IMonitorData {

	private long timetick = System.currentTimeMillis();
	private Long[] vars;
	
	public MonitorData(long timetick,Long[] vars) {
		super();
		this.vars = vars;
		this.timetick=timetick;
	}
	
	public MonitorData(Long[] vars) {
		this(System.currentTimeMillis(),vars);
	}
	
	public Long getData(int idx) {
		return vars[idx];
	}
	
	public long getTime() {
		return this.timetick;
	}

	public Long[] getDatas() {
		return vars;
	}
}
