/*
 * Serializable bean for one link record: the id of the map it belongs to, a top node, a link node,
 * and relation and link type values. getKeyString joins the map id and the two nodes into one
 * comma-separated key.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;

public class TopLinkInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int topNode;
	/**
	 * When no setter is called, linkNode is 1, relation is 1 and linkType is 2.
	 */
	private int linkNode = 1;
	private int TopID;// 所属图

	private int relation = 1;
	private int linkType = 2;

	public int getLinkNode() {
		return linkNode;
	}

	public void setLinkNode(int linkNode) {
		this.linkNode = linkNode;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getTopNode() {
		return topNode;
	}

	public void setTopNode(int topNode) {
		this.topNode = topNode;
	}

	public int getTopID() {
		return TopID;
	}

	public void setTopID(int topID) {
		this.TopID = topID;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	/**
	 * Joins TopID, topNode and linkNode with commas, so 3, 10 and 1 give "3,10,1". relation and
	 * linkType are left out, so two records that differ only in those fields share a key.
	 */
	public String getKeyString() {
		return TopID + "," + topNode + "," + linkNode;
	}
}
