/*
 * Describes the ten OLT traffic counters that can be monitored, and maps the bitmask monitmap to
 * the OIDs, localized names and units to query for one slot, port and direction. allref, units and
 * the bit positions share one index, so getQueryOids, getQueryNames and getUnits return arrays
 * that correspond position by position. Each OID ends with the instance suffix from getOidPostfix
 * in the superclass.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class PonMonitorObj extends MonitorObject implements MonitorConstants {
	/**
	 * Position i is the bit index tested in monitmap, so reordering this array changes which
	 * counter each bit selects.
	 */
	public static final String[] allref = new String[] {
		"oltOctetTransRel",		
		"oltTotalFrameTransRel",	
		"oltUCFrameTransRel",		
		"oltBCFrameTransRel",		
		"oltMCFrameTransRel",		
		"oltCRC32ErrorsRel",
		"oltUndersizeFramesRel",	
		"oltOversizeFramesRel",	
		"oltFramesDroppedRel",		
		"oltOctetsDroppedRel"
	};

	/**
	 * Gives the unit of the counter at the same index of allref.
	 */
	public static final String[] units = new String[] {
		"bytes/s",		
		"frames/s",	
		"frames/s",		
		"frames/s",		
		"frames/s",		
		"bytes/s",
		"frames/s",	
		"frames/s",	
		"frames/s",		
		"bytes/s"
	};

	/**
	 * A single loader, shared by all instances, resolves the localized counter names.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

	public PonMonitorObj(int monitmap, int slot, int port, int dir) {
		super(monitmap, slot, port, dir);
    }

	@Override
    protected int getMonitorObjIndex(String name) {
		for(int i = 0; i < allref.length; ++i) {
			// The reference comparison is a shortcut before equals, and a null or unlisted name
			// returns -1.
			if (name == allref[i] || allref[i].equals(name))
				return i;
		}
		
		return -1;
    }

	@Override
    public String[] getQueryOids() {
		String postfix = getOidPostfix(); 
		
		int count = 0;
		// Counts the selected bits first to size the array, then fills it in ascending index
		// order. For example, bits 1 and 9 yield the oltTotalFrameTransRel and oltOctetsDroppedRel
		// OIDs, each with the postfix.
		for (int idx = 0; idx < allref.length; idx++) {
			if (getBit(monitmap, idx)) count += 1; 
		}
		
		String[] ret = new String[count];
		int retidx = 0; 
		for (int idx = 0; idx < allref.length; idx++) {
			if (getBit(monitmap, idx)) {
				String oid = MibsLoader.getMibOid(allref[idx], "WT-PERFORMANCE-MIB");
				ret[retidx++] = oid + postfix;
			}
		}
		
	    return ret;
    }

	@Override
    public String[] getQueryNames() {
		int count = 0;
		for (int idx = 0; idx < allref.length; idx++) {
			if (getBit(monitmap, idx)) count += 1; 
		}
		
		String[] ret = new String[count];
		int retidx = 0; 
		for (int idx = 0; idx < allref.length; idx++) {
			if (getBit(monitmap, idx)) {
				ret[retidx++] = mibsloader.getLocalizationMibName(allref[idx], "WT-PERFORMANCE-MIB");
			}
		}
		
	    return ret;
    }

	@Override
    public String getMonitorCtrlOid() {
		// Builds the OID of the bitmask itself, oltMonitorMap, indexed by the same postfix as the
		// counters.
		String oid = MibsLoader.getMibOid("oltMonitorMap", "WT-PERFORMANCE-MIB");
	    return oid + getOidPostfix();
    }

	public static String[] getAllRefNames() {
		String[] ret = new String[allref.length];
		
		for (int i = 0; i < ret.length; ++i)
			ret[i] = mibsloader.getLocalizationMibName(allref[i], "WT-PERFORMANCE-MIB");
		
	    return ret;
    }

	@Override
    public void addMonitorObj(int idx) {
	    // An index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	    addMonitorObj(allref[idx]);
    }

	@Override
    public String[] getUnits() {
		int count = 0;
		for (int idx = 0; idx < allref.length; idx++) {
			if (getBit(monitmap, idx)) count += 1; 
		}
		
		String[] ret = new String[count];
		int retidx = 0; 
		// The fill walks units while the count walked allref; both hold ten entries, so unit i
		// belongs to name i from getQueryNames.
		for (int idx = 0; idx < units.length; idx++) {
			if (getBit(monitmap, idx)) {
				ret[retidx++] = units[idx];
			}
		}
		
	    return ret;
    }
}
