/*
 * Gathers the MIB module name and the object names used for performance monitoring, and each
 * name's string value is spelled exactly as its constant. The names fall into swSni, olt and
 * onuUni groups. Each group holds eleven His counters and eleven Rel counters in the same counter
 * order, plus a monitor-map name. Two session-wide objects close the list. MonitorCtrl implements
 * this interface so it can use the names unqualified, and it resolves monitorTimeout and
 * monitorOperator through MibsLoader against MONITOR_MIB.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

public interface MonitorConstants {
	/**
	 * MonitorObject.MO_MIB_MODULE holds the identical string, so edit both together to keep the
	 * two classes pointing at one module.
	 */
	String	MONITOR_MIB	= "WT-PERFORMANCE-MIB";

	String	directionId							= "directionId";
	/**
	 * The counter order here, from octets through bandwidth, is repeated by every Rel list and by
	 * the olt and onuUni groups, so a new counter has to be added at the same position in all six
	 * lists.
	 */
	String	swSniOctetTransHis					= "swSniOctetTransHis";
	String	swSniTotalFrameTransHis				= "swSniTotalFrameTransHis";
	String	swSniUCFrameTransHis				= "swSniUCFrameTransHis";
	String	swSniBCFrameTransHis				= "swSniBCFrameTransHis";
	String	swSniMCFrameTransHis				= "swSniMCFrameTransHis";
	String	swSniCRC32ErrorsHis					= "swSniCRC32ErrorsHis";
	String	swSniUndersizeFramesHis				= "swSniUndersizeFramesHis";
	String	swSniOversizeFramesHis				= "swSniOversizeFramesHis";
	String	swSniFramesDroppedHis				= "swSniFramesDroppedHis";
	String	swSniOctetsDroppedHis				= "swSniOctetsDroppedHis";
	String	swSniBandwidthHis					= "swSniBandwidthHis";
	String	swSniOctetTransRel					= "swSniOctetTransRel";
	String	swSniTotalFrameTransRel				= "swSniTotalFrameTransRel";
	String	swSniUCFrameTransRel				= "swSniUCFrameTransRel";
	String	swSniBCFrameTransRel				= "swSniBCFrameTransRel";
	String	swSniMCFrameTransRel				= "swSniMCFrameTransRel";
	String	swSniCRC32ErrorsRel					= "swSniCRC32ErrorsRel";
	String	swSniUndersizeFramesRel				= "swSniUndersizeFramesRel";
	String	swSniOversizeFramesRel				= "swSniOversizeFramesRel";
	String	swSniFramesDroppedRel				= "swSniFramesDroppedRel";
	String	swSniOctetsDroppedRel				= "swSniOctetsDroppedRel";
	String	swSniBandwidthRel					= "swSniBandwidthRel";
	String	swSniMonitorMap						= "swSniMonitorMap";

	String	ponPortCountDir						= "ponPortCountDir";
	/*
	 * OLT 历史性能监视
	 */
	String	oltHisMonitorTimeSerial				= "oltHisMonitorTimeSerial";
	String	oltOctetTransHis					= "oltOctetTransHis";
	String	oltTotalFrameTransHis				= "oltTotalFrameTransHis";
	String	oltUCFrameTransHis					= "oltUCFrameTransHis";
	String	oltBCFrameTransHis					= "oltBCFrameTransHis";
	String	oltMCFrameTransHis					= "oltMCFrameTransHis";
	String	oltCRC32ErrorsHis					= "oltCRC32ErrorsHis";
	String	oltUndersizeFramesHis				= "oltUndersizeFramesHis";
	String	oltOversizeFramesHis				= "oltOversizeFramesHis";
	String	oltFramesDroppedHis					= "oltFramesDroppedHis";
	String	oltOctetsDroppedHis					= "oltOctetsDroppedHis";
	String	oltBandwidthHis						= "oltBandwidthHis";
	// olt即时性能监视
	String	oltOctetTransRel					= "oltOctetTransRel";
	String	oltTotalFrameTransRel				= "oltTotalFrameTransRel";
	String	oltUCFrameTransRel					= "oltUCFrameTransRel";
	String	oltBCFrameTransRel					= "oltBCFrameTransRel";
	String	oltMCFrameTransRel					= "oltMCFrameTransRel";
	String	oltCRC32ErrorsRel					= "oltCRC32ErrorsRel";
	String	oltUndersizeFramesRel				= "oltUndersizeFramesRel";
	String	oltOversizeFramesRel				= "oltOversizeFramesRel";
	String	oltFramesDroppedRel					= "oltFramesDroppedRel";
	String	oltOctetsDroppedRel					= "oltOctetsDroppedRel";
	String	oltBandwidthRel						= "oltBandwidthRel";
	String	oltMonitorMap						= "oltMonitorMap";					// for
																					// monitData
																					// trigger,bit方式
	String	onuPortCountDir						= "onuPortCountDir";

	// Onu 历史性能监视
	String	onuPortTimeSerialNo					= "onuPortTimeSerialNo";
	String	onuUniOctetTransHis					= "onuUniOctetTransHis";
	String	onuUniTotalFrameTransHis			= "onuUniTotalFrameTransHis";
	String	onuUniUCFrameTransHis				= "onuUniUCFrameTransHis";
	String	onuUniBCFrameTransHis				= "onuUniBCFrameTransHis";
	String	onuUniMCFrameTransHis				= "onuUniMCFrameTransHis";
	String	onuUniCRC32ErrorsHis				= "onuUniCRC32ErrorsHis";
	String	onuUniUndersizeFramesHis			= "onuUniUndersizeFramesHis";
	String	onuUniOversizeFramesHis				= "onuUniOversizeFramesHis";
	String	onuUniFramesDroppedHis				= "onuUniFramesDroppedHis";
	String	onuUniOctetsDroppedHis				= "onuUniOctetsDroppedHis";
	String	onuUniBandwidthHis					= "onuUniBandwidthHis";

	// Onu即时性能监视
	String	onuUniOctetTransRel					= "onuUniOctetTransRel";
	String	onuUniTotalFrameTransRel			= "onuUniTotalFrameTransRel";
	String	onuUniUCFrameTransRel				= "onuUniUCFrameTransRel";
	String	onuUniBCFrameTransRel				= "onuUniBCFrameTransRel";
	String	onuUniMCFrameTransRel				= "onuUniMCFrameTransRel";
	String	onuUniCRC32ErrorsRel				= "onuUniCRC32ErrorsRel";
	String	onuUniUndersizeRel					= "onuUniUndersizeRel";
	String	onuUniOversizeFramesRel				= "onuUniOversizeFramesRel";
	String	onuUniFramesDroppedRel				= "onuUniFramesDroppedRel";
	String	onuUniOctetsDroppedRel				= "onuUniOctetsDroppedRel";
	String	onuUniBandwidthRel					= "onuUniBandwidthRel";
	String	onuUniMonitorMap					= "onuUniMonitorMap";				// for
																					// monitData
																					// toggle

	String	monitorTimeout						= "monitorTimeout";
	/**
	 * Set with the same ".0" suffix to 1 to start or 2 to stop monitoring; the numeric command
	 * values are declared in MonitorCtrl.
	 */
	String	monitorOperator						= "monitorOperator";
}
