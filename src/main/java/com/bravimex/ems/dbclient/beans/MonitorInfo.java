/*
 * Serializable holder for one sample: record id, device id, MIB module and object names, the value
 * as text, and the time it was taken.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One sampled value of a monitored MIB object of a device.
 */
public class MonitorInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int deviceid;
	/**
	 * The string fields start empty rather than null; time stays null and the ids 0 until set.
	 */
	private String mibModule = "";
	private String mib = "";
	private String value = "";
	private Timestamp time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(int deviceid) {
		this.deviceid = deviceid;
	}

	public String getMibModule() {
		return mibModule;
	}

	public void setMibModule(String mibModule) {
		this.mibModule = mibModule;
	}

	public String getMib() {
		return mib;
	}

	public void setMib(String mib) {
		this.mib = mib;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Timestamp getTime() {
		return time;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}
}
