/*
 * Describes a history query of a PON port's ten OLT-side counters, chosen by position through
 * addMonitorObj(int). The slot, port and direction form the OID postfix; for example, (1, 2, 1)
 * gives ".1.2.1".
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class HisPonMonitorObj extends HisMonitorObject implements MonitorConstants  {

	private static final String[] allref = {"oltOctetTransHis", "oltTotalFrameTransHis", "oltUCFrameTransHis",
		   "oltBCFrameTransHis", "oltMCFrameTransHis",
		   "oltCRC32ErrorsHis", "oltUndersizeFramesHis", "oltOversizeFramesHis",
		   "oltFramesDroppedHis", "oltOctetsDroppedHis"};

	public static final String[] units = {BYTES, FRAMES, FRAMES,
		  FRAMES,FRAMES,
		  BYTES, FRAMES, FRAMES,
		  FRAMES,BYTES};

	public HisPonMonitorObj(int slot, int port, int dir)
	{
		super(slot, port, dir);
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
		this.addMonitorObj(allref[idx]);
		// The unit is appended even when the name was already added, so repeated indexes add extra
		// units.
		this.addUnit(units[idx]);
	}
}
