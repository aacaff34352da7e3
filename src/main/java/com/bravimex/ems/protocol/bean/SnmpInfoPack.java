/*
 * Serializable set of named SNMP values for a device, kept in a synchronized Hashtable-backed map.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 设备SNMP信息数据包。
 */

public class SnmpInfoPack implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String,Object> properties=null;

	public SnmpInfoPack() {
		properties = Collections.synchronizedMap(new Hashtable<String,Object>());
	}

	public Object getAttribute(String name) {
		return properties.get(name);
	}

	/**
	 * Hashtable rejects null keys and values, so a null name or value throws NullPointerException.
	 */
	public void setAttribute(String name, Object value) {
		properties.remove(name);
		properties.put(name, value);
	}

	public boolean contains(String name){
		return properties.containsKey(name);
	}
	
	/**
	 * Yields only the stored values, not their names.
	 */
	public Iterator iterator() {
		return properties.values().iterator();
	}

}
