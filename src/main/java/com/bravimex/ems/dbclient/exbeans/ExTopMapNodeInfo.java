package com.bravimex.ems.dbclient.exbeans;

import com.bravimex.ems.dbclient.beans.TopMapDetailInfo;
import java.io.Serializable;

/**
 * A map node plus the name and type of its topology node (a row of v_mapnode_info).
 */
public class ExTopMapNodeInfo extends TopMapDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These are copies held beside the map position; changing them does not alter any TopNodeInfo.
	 */
	private String name = "";
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
