package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;

/**
 * The place of one node on one topology map (a row of t_topmapdetail_info).
 */
public class TopMapDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * There is no equals or hashCode, so two beans with the same topId and nodeId are still
	 * different objects.
	 */
	private int topId;
	private int nodeId;
	private int x;
	private int y;

	public int getTopId() {
		return topId;
	}

	public void setTopId(int topId) {
		this.topId = topId;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
