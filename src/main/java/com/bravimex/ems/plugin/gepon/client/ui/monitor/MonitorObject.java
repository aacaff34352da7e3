/*
 * Base for realtime monitor objects: a bit map selects which counters to monitor, and an index
 * array forms the OID suffix. Subclasses map a counter name to its bit index and build the query
 * OIDs. A name that maps to -1 is ignored by add and remove, and isMonitorObj reports false for
 * it.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

public abstract class MonitorObject implements IRealtimeMonitorObject{
	public static final String	MO_MIB_MODULE	= "WT-PERFORMANCE-MIB";

	protected int[] index;
	protected int monitmap;
	private String devName;

	public MonitorObject(int monitmap, int... index) {
		super();
		this.monitmap = monitmap;
		this.index = index;
	}

	public abstract String[] getQueryOids();

	public void addMonitorObj(String name) {
		int idx = getMonitorObjIndex(name);
		if (-1 != idx) {
			monitmap = setBit(monitmap, idx, true);
		}
	}

	public void removeMonitorObj(String name) {
		int idx = getMonitorObjIndex(name);
		if (-1 != idx) {
			monitmap = setBit(monitmap, idx, false);
		}
	}

	public boolean isMonitorObj(String name) {
		int idx = getMonitorObjIndex(name);
		if (-1 != idx) {
			return getBit(monitmap, idx);
		} else {
			return false;
		}
	}

	protected abstract int getMonitorObjIndex(final String name);

	/**
	 * With idx 3, interfix becomes 8 (binary 1000). Setting ORs it in, and clearing ANDs with its
	 * complement, so src 13 clears to 5.
	 */
	protected static int setBit(int src, int idx, boolean tf) {
		int interfix = 1;
		interfix <<= idx;
		if (tf) {
			return src | interfix;
		} else {
			interfix ^= 0xFFFFFFFF;//like NOT
			return src & interfix;
		}
	}

	protected static boolean getBit(int src, int idx) {
		int tem = src;
		// The arithmetic shift copies the sign bit, but the mask keeps only the lowest bit, so bit
		// 31 also reads correctly.
		tem >>= idx;
		tem &= 1;
		return (tem == 1);
	}
	
	public int getMonitMap() {
		return monitmap;
	}
	
	public void setMonitmap(int monitmap){
		this.monitmap=monitmap;
	}
	
	protected String getOidPostfix() {
		// An index of {1, 5} gives ".1.5"; an empty index gives an empty suffix.
		String postfix = "";
		for (int i : index) {
			postfix += "." + i;
		}
		return postfix;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}
	
	public String toString() {
		return (null==devName)?" ":devName;
	}
}
