/*
 * BigInteger counterpart of MonitorData, which MonitorCtrl.query builds from 64-bit SNMP counters.
 * It keeps the caller's array without copying and stamps the current time unless a time is passed
 * in.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import java.math.BigInteger;

public class MonitorData64 implements IMonitorData {

	private long	timetick	= System.currentTimeMillis();
	private BigInteger[] vars;

	public MonitorData64(BigInteger[] vars) {
		this(System.currentTimeMillis(), vars);
	}

	public MonitorData64(long timetick, BigInteger[] vars) {
		this.vars = vars;
		this.timetick = timetick;
	}

	public BigInteger getData(int idx) {
		return vars[idx];
	}
	
	public BigInteger[] getDatas(){
		return this.vars;
	}

	public long getTime() {
		return this.timetick;
	}
}
