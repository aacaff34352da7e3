/*
 * Describes a history query of the control card's network-side counters. Counters are chosen one
 * at a time through addMonitorObj(int) rather than by a bitmask. The interface index and direction
 * passed to the constructor become the OID postfix, for example (1, 2) gives ".1.2".
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class HisCtrlCardMonitorObj extends HisMonitorObject implements MonitorConstants  {

	private static final String[] allref = {"swSniOctetTransHis", "swSniTotalFrameTransHis", "swSniUCFrameTransHis",
		   "swSniBCFrameTransHis", "swSniMCFrameTransHis",
		   "swSniCRC32ErrorsHis", "swSniUndersizeFramesHis", "swSniOversizeFramesHis",
		   "swSniFramesDroppedHis", "swSniOctetsDroppedHis"};

	public static final String[] units = {BYTES, FRAMES, FRAMES,
		  FRAMES,FRAMES,
		  BYTES, FRAMES, FRAMES,
		  FRAMES,BYTES};

	public HisCtrlCardMonitorObj(int ifidx, int dir)
	{
		super(ifidx, dir);

	}

	public static String[] getAllRefNames()
	{
		String[] ret = new String[allref.length];
		for (int i=0; i<ret.length; i++)
		{
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			ret[i] = mibsloader.getLocalizationMibName(allref[i], "WT-PERFORMANCE-MIB");
		}
		return ret;
	}

	@Override
	public void addMonitorObj(int idx) {
		// Adds the name and its unit together. The name is skipped if it is already present, but
		// the unit is always appended, so adding the same index twice leaves one more unit than
		// names.
		this.addMonitorObj(allref[idx]);
		this.addUnit(units[idx]);
	}
}
