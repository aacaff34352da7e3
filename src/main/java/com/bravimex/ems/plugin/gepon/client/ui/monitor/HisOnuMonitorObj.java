/*
 * Describes a history query of an ONU user port's ten counters, chosen by position through
 * addMonitorObj(int). The constructor's five values form the OID postfix in this order: slot,
 * port, ONU id, ONU port, direction. For example, (1, 2, 3, 4, 1) gives ".1.2.3.4.1".
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class HisOnuMonitorObj extends HisMonitorObject implements MonitorConstants  {

	private static final String[] allref = {"onuUniOctetTransHis", "onuUniTotalFrameTransHis", "onuUniUCFrameTransHis",
		   "onuUniBCFrameTransHis", "onuUniMCFrameTransHis",
		   "onuUniCRC32ErrorsHis", "onuUniUndersizeFramesHis", "onuUniOversizeFramesHis",
		   "onuUniFramesDroppedHis", "onuUniOctetsDroppedHis"};

	public static final String[] units = {BYTES, FRAMES, FRAMES,
		  FRAMES,FRAMES,
		  BYTES, FRAMES, FRAMES,
		  FRAMES,BYTES};

	public HisOnuMonitorObj(int slot, int port, int onuid, int onuport, int dir)
	{
		super(slot, port, onuid, onuport, dir);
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
