/*
 * Serializable reply to a map query, holding the map record, its node details and its links.
 */
package com.bravimex.ems.protocol.bean;

import com.bravimex.ems.dbclient.beans.TopLinkInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;

import java.io.Serializable;
import java.util.List;

public class MapAckBean 
	implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All three fields start null and the setters keep the given lists by reference, so a reader
	 * must null-check before iterating.
	 */
	private ExTopMapInfo mapInfo = null;
	private List<ExTopMapNodeInfo> detailList = null;
	private List<TopLinkInfo> linkList = null;
	public List<ExTopMapNodeInfo> getDetailList() {
		return detailList;
	}
	public void setDetailList(List<ExTopMapNodeInfo> detailList) {
		this.detailList = detailList;
	}
	public List<TopLinkInfo> getLinkList() {
		return linkList;
	}
	public void setLinkList(List<TopLinkInfo> linkList) {
		this.linkList = linkList;
	}
	public ExTopMapInfo getMapInfo() {
		return mapInfo;
	}
	public void setMapInfo(ExTopMapInfo mapInfo) {
		this.mapInfo = mapInfo;
	}
}
