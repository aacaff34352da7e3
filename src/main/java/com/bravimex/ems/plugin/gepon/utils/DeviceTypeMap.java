/*
 * Process-wide static lookup from type value to device type name; adding a value again replaces
 * its name, and unknown values return null.
 */
package com.bravimex.ems.plugin.gepon.utils;

import java.util.HashMap;
import java.util.Map;

public class DeviceTypeMap {

	private static Map<Integer,String> typeMap = new HashMap<Integer, String>();

	public static void addType (CommonConfig cfg) {
		typeMap.put(cfg.getTypeValue(), cfg.getDeviceType());
	}

	public static String getType (int value) {
		return typeMap.get(value);
	}

}
