/*
 * Serializable pairing of one trap record with the device statuses it concerns.
 */
package com.bravimex.ems.protocol.bean;

import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 将trap设备信息与设备的相关信息结合在一起
 */
public class TrapBean 
	implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	private ExTrapInfo trap ;
	
	private List<IDeviceStatus> devices;

	/**
	 * The list is created empty here and has no setter; callers add devices through the live list
	 * that getDevices returns.
	 */
	public TrapBean() {
		devices = new ArrayList<IDeviceStatus>();
	}
	
	public ExTrapInfo getTrap() {
		return trap;
	}

	public void setTrap(ExTrapInfo trap) {
		this.trap = trap;
	}

	public List<IDeviceStatus> getDevices() {
		return devices;
	}
	
}
