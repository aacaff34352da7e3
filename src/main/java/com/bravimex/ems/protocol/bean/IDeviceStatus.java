/*
 * Serializable view of one device node in a tree: getChildren returns nested nodes,
 * getRootDeviceId links a node to its root device, and named properties are read with getProperty
 * for names from listPropertyName.
 */
package com.bravimex.ems.protocol.bean;

import com.bravimex.ems.dbclient.beans.TopNodeInfo;

import java.io.Serializable;

/**
 * 
 * 设备节点信息
 */

public interface IDeviceStatus extends Serializable {

	/**
	 * 获取节点信息
	 * 
	 * @return 节点信息
	 */
	TopNodeInfo getNodeInfo();
	
	int getNodeId();

	/**
	 * 获得节点串
	 * 
	 * @return 节点串
	 */
	String getPath();

	int getIndex();

	/**
	 * 获得节点级别
	 * 
	 * @return 节点级别
	 */
	int getLevel();

	Object getProperty(String name);

	String[] listPropertyName();

	/**
	 * 设备类型名称
	 */
	String getDeviceType();
	
	/**
	 * 获得设备大类型
	 */
	int getDeviceKind();

	int getDeviceTypeId();

	int getRootDeviceId();

	void copy(IDeviceStatus device);

	IDeviceStatus[] getChildren();
}
