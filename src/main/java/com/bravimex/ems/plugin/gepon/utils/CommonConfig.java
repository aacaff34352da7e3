/*
 * Plain holder pairing a device type name with its numeric type value, which DeviceTypeMap.addType
 * stores keyed by that value.
 */
package com.bravimex.ems.plugin.gepon.utils;

public class CommonConfig {
	private String deviceType;

	private int typeValue;

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public int getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(int typeValue) {
		this.typeValue = typeValue;
	}
}
