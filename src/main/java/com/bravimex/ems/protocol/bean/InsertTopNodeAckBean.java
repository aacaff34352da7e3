/*
 * Serializable reply to inserting a topology node, bundling the node record, the map record and
 * the map detail record. The three fields are independent, hold references as given and stay null
 * until their setters are called, so a reader must check each one.
 */
package com.bravimex.ems.protocol.bean;

import com.bravimex.ems.dbclient.beans.TopMapDetailInfo;
import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;

import java.io.Serializable;

/**
 * 新增拓扑结点应答信息<br>
 */
public class InsertTopNodeAckBean 
	implements Serializable
{
	private static final long serialVersionUID = 1L;
	private TopNodeInfo 	nodeInfo;
	private TopMapInfo 		mapInfo;
	private TopMapDetailInfo mapNodeInfo;
	public TopMapInfo getMapInfo() {
		return mapInfo;
	}
	public void setMapInfo(TopMapInfo mapInfo) {
		this.mapInfo = mapInfo;
	}
	public TopMapDetailInfo getMapNodeInfo() {
		return mapNodeInfo;
	}
	public void setMapNodeInfo(TopMapDetailInfo mapNodeInfo) {
		this.mapNodeInfo = mapNodeInfo;
	}
	public TopNodeInfo getNodeInfo() {
		return nodeInfo;
	}
	public void setNodeInfo(TopNodeInfo nodeInfo) {
		this.nodeInfo = nodeInfo;
	}
	
}
