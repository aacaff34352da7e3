/*
 * Serializable request pairing a device IP string with an untyped value; the value must itself be
 * serializable for the packet to serialize.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 设备设置请求：设备IP和要设置的值
 */
public class DevSetPacket implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ip;
	private Object value;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
