/*
 * Serializable reply to a device parameter set, holding the returned SNMP variables; the array is
 * kept by reference, not copied.
 */
package com.bravimex.ems.protocol.bean;

import com.adventnet.snmp.snmp2.SnmpVar;

import java.io.Serializable;

/**
 * 设备参数设置应答包<br>
 */
public final class DevSetAckPacket implements Serializable {
	private static final long serialVersionUID = 1L;
	private SnmpVar[] value;

	public SnmpVar[] getValue() {
		return value;
	}

	public void setValue(SnmpVar[] value) {
		this.value = value;
	}
}
