/*
 * Serializable, cloneable bean describing one map: id, name, picture id, node id and a treeTop
 * flag. The full constructor takes parameters named topName and topClick and stores them as
 * mapName and pictureId.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;

public class TopMapInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String mapName;
	private int pictureId;
	private int nodeID;
	/**
	 * Stays true when the no-arg constructor is used; the full constructor sets it from its
	 * argument.
	 */
	private boolean treeTop = true;

	public TopMapInfo(int id, String topName, int topClick, int nodeID,
			boolean treeTop) {
		super();
		this.id = id;
		this.mapName = topName;
		this.pictureId = topClick;
		this.nodeID = nodeID;
		this.treeTop = treeTop;
	}

	public TopMapInfo() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPictureId() {
		return pictureId;
	}

	/**
	 * The parameter is named topClick, but it sets pictureId.
	 */
	public void setPictureId(int topClick) {
		this.pictureId = topClick;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String topName) {
		this.mapName = topName;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	public boolean isTreeTop() {
		return treeTop;
	}

	public void setTreeTop(boolean treeTop) {
		this.treeTop = treeTop;
	}

}
