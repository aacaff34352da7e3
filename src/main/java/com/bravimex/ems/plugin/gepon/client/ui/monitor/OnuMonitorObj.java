/*
 * Describes the ten ONU user-port traffic counters that can be monitored, and turns the bitmask
 * monitmap into the SNMP OIDs, localized names and units to query. Index i in allref, in units and
 * in the bitmask refers to the same counter, so the three query methods return arrays that line up
 * entry by entry. The instance part of every OID comes from getOidPostfix in the superclass.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class OnuMonitorObj extends MonitorObject implements MonitorConstants {
	/**
	 * Order matters: position i is the bit index checked in monitmap and also the leaf index of
	 * that counter in the ONU monitor tree.
	 */
	public static final String[] allref = new String[] {
		"onuUniOctetTransRel",
		"onuUniTotalFrameTransRel",	
		"onuUniUCFrameTransRel",
		"onuUniBCFrameTransRel",
		"onuUniMCFrameTransRel",
		"onuUniCRC32ErrorsRel",
		"onuUniUndersizeRel",
		"onuUniOversizeFramesRel",
		"onuUniFramesDroppedRel",
		"onuUniOctetsDroppedRel"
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
	 * A single loader, shared by all instances, supplies the localized counter names.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());

	public OnuMonitorObj(int monitmap, int slot, int port, int onuid, int onuport, int dir) {
		super(monitmap, slot, port, onuid, onuport, dir);
    }

	@Override
    protected int getMonitorObjIndex(String name) {
		for(int i = 0; i < allref.length; ++i) {
			// The reference check is only a shortcut, and a null or unknown name returns -1.
			if (name == allref[i] || allref[i].equals(name))
				return i;
		}
		
		return -1;
    }

	@Override
    public String[] getQueryOids() {
		String postfix = getOidPostfix(); 
		
		int count = 0;
		// Runs two passes: the first counts the selected counters to size the array, and the
		// second fills it in allref order. For example, if getBit reports indexes 0 and 2, the
		// result holds the onuUniOctetTransRel and onuUniUCFrameTransRel OIDs, each with the
		// postfix appended.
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
		// Builds the OID of the bitmask itself, onuUniMonitorMap, with the same instance postfix
		// as the counters.
		String oid = MibsLoader.getMibOid("onuUniMonitorMap", "WT-PERFORMANCE-MIB");
	    return  oid + getOidPostfix();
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
		// The count comes from allref and the fill from units; both have ten entries, so unit i
		// matches name i from getQueryNames.
		for (int idx = 0; idx < units.length; idx++) {
			if (getBit(monitmap, idx)) {
				ret[retidx++] = units[idx];
			}
		}
		
	    return ret;
    }
}
