/*
 * Serializable poll record for one root device: the root id is fixed at construction, while online
 * state, last poll time and the latest device status are filled in through setters.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

public class DevicePollInfo
	implements Serializable {
	private static final long serialVersionUID = 1L;
	private int rootDevice;
	private boolean online;
	/**
	 * Zero until setLastPoll is called; no unit is enforced here.
	 */
	private long lastPoll;
	private  IDeviceStatus deviceStatus;
	public DevicePollInfo(int rootID) {
		this.rootDevice = rootID;
	}

	public int getRootDevice() {
		return rootDevice;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public long getLastPoll() {
		return lastPoll;
	}

	public void setLastPoll(long lastPoll) {
		this.lastPoll = lastPoll;
	}

	public IDeviceStatus getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(IDeviceStatus deviceStatus) {
		this.deviceStatus = deviceStatus;
	}	
}
