/*
 * Declares the queryable counter set: the OIDs to fetch, their display names and units (arrays
 * meant to line up by position), and membership by name or index.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

public interface IMonitorObject {
	
	/**
	 * Unit labels shared by the counter classes: per-second rates for real-time queries and plain
	 * totals for history queries.
	 */
	public static final String BYTESPERSEC = "bytes/s";
	public static final String FRAMEPERSEC = "frames/s";
	public static final String BYTES = "bytes";
	public static final String FRAMES = "frames";
	
	public abstract String[] getQueryOids();

	public abstract String[] getQueryNames();
	
	public abstract String[] getUnits();

	public abstract void addMonitorObj(String name);

	public abstract void addMonitorObj(int idx);
	
	public abstract void removeMonitorObj(String name);

	public abstract boolean isMonitorObj(String name);
}
