/*
 * Describes a real-time query of the control card's network-side counters, where the bitmask
 * monitmap chooses which of the ten counters in allref are wanted. getQueryOids, getQueryNames and
 * getUnits each count the selected indexes, then fill their arrays in allref order. Entry k of
 * each array therefore refers to the same counter. getMonitorCtrlOid gives the OID of the monitor
 * map itself, with the same postfix as the counters.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class CtrlCardMonitorObj extends MonitorObject implements MonitorConstants {

	/**
	 * The position of a name here is its bit index in monitmap and its leaf index in
	 * CtrCardMonitorTreeNode; units holds the matching unit at the same position.
	 */
	public static final String[] allref = {"swSniOctetTransRel", "swSniTotalFrameTransRel", "swSniUCFrameTransRel",
										   "swSniBCFrameTransRel", "swSniMCFrameTransRel",
										   "swSniCRC32ErrorsRel", "swSniUndersizeFramesRel", "swSniOversizeFramesRel",
										   "swSniFramesDroppedRel", "swSniOctetsDroppedRel"};
	public static final String[] units = {BYTESPERSEC, FRAMEPERSEC, FRAMEPERSEC,
										  FRAMEPERSEC,FRAMEPERSEC,
										  BYTESPERSEC, FRAMEPERSEC, FRAMEPERSEC,
										  FRAMEPERSEC,BYTESPERSEC};

	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

	public CtrlCardMonitorObj(int monitmap, int ifidx, int dir)
	{
		super(monitmap, ifidx, dir);
	}
	
	@Override
	protected int getMonitorObjIndex(String name) 
	{
		for (int i=0; i<allref.length; i++)
		{
			// Tries reference equality first, then equals; returns -1 when the name is not in
			// allref, including when it is null.
			if ((name==allref[i]) || (allref[i].equals(name)) ) return i;
		}
		return -1;
	}

	@Override
	public String[] getQueryOids() {
		String postfix = this.getOidPostfix();
		// Two passes over the same test: the first sizes the array, the second fills it. For
		// example, if getBit is true only for indexes 0 and 5, the result holds the octet OID and
		// the CRC32 OID, each followed by the postfix.
		int idx = 0, count = 0;
		for (;idx<allref.length; idx++)
			if (this.getBit(monitmap, idx)) count++;
		
		String[] ret = new String[count];
		idx = 0;
		int retidx =0;
		for (;idx<allref.length; idx++)
		{
			if (this.getBit(monitmap, idx))
			{
				ret[retidx++] = MibsLoader.getMibOid(allref[idx], "WT-PERFORMANCE-MIB")+postfix;
			}
		}

		return ret;
	}

	@Override
	public String[] getQueryNames() {
		
		int idx = 0, count = 0;
		for (;idx<allref.length; idx++)
			if (this.getBit(monitmap, idx)) count++;
		
		String[] ret = new String[count];
		idx = 0;
		int retidx =0;
		for (;idx<allref.length; idx++)
		{
			if (this.getBit(monitmap, idx))
			{
				ret[retidx++] = mibsloader.getLocalizationMibName(allref[idx], "WT-PERFORMANCE-MIB");
			}
		}

		return ret;
	}

	@Override
	public String getMonitorCtrlOid() {
		String oid = MibsLoader.getMibOid("swSniMonitorMap", "WT-PERFORMANCE-MIB");
		return oid+getOidPostfix();
	}

	public static String[] getAllRefNames()
	{
		String[] ret = new String[allref.length];
		for (int i=0; i<ret.length; i++)
		{
			ret[i] = mibsloader.getLocalizationMibName(allref[i], "WT-PERFORMANCE-MIB");
		}
		return ret;
	}

	@Override
	public void addMonitorObj(int idx) {
		// The index is a position in allref, so anything outside 0 to 9 throws
		// ArrayIndexOutOfBoundsException.
		this.addMonitorObj(allref[idx]);
	}

	@Override
	public String[] getUnits() 
	{
		// Counting runs over allref and filling over units; both arrays have ten entries, so the
		// sizes agree.
		int idx = 0, count = 0;
		for (;idx<allref.length; idx++)
			if (this.getBit(monitmap, idx)) count++;
		
		String[] ret = new String[count];
		idx = 0;
		int retidx =0;
		for (;idx<units.length; idx++)
		{
			if (this.getBit(monitmap, idx))
			{
				ret[retidx++] = units[idx];
			}
		}
		return ret;
	}

}
