/*
 * Serializable request parameters for inserting a topology node: the node record plus a picture
 * id, which stays zero unless setPictureId is called.
 */
package com.bravimex.ems.protocol.bean;

import com.bravimex.ems.dbclient.beans.TopNodeInfo;

import java.io.Serializable;

/**
 * 新增拓扑结点参数<br>
 */
public class InsertTopNodeBean 
	implements Serializable
{
	private static final long serialVersionUID = 1L;
	private TopNodeInfo nodeInfo;
	private int pictureId;
	
	public TopNodeInfo getNodeInfo() {
		return nodeInfo;
	}
	public void setNodeInfo(TopNodeInfo nodeInfo) {
		this.nodeInfo = nodeInfo;
	}
	public int getPictureId() {
		return pictureId;
	}
	public void setPictureId(int pictureId) {
		this.pictureId = pictureId;
	}
}
