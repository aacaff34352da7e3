/*
 * Serializable bean holding one variable of a trap: its own id, the trapID of the trap it belongs
 * to, the varoid string and its value.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;

public class TrapDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int trapID;
	/**
	 * varoid and value stay null until they are set, unlike TrapInfo's strings, which start empty.
	 */
	private String varoid;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTrapID() {
		return trapID;
	}

	public void setTrapID(int trapID) {
		this.trapID = trapID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getVaroid() {
		return varoid;
	}

	public void setVaroid(String varoid) {
		this.varoid = varoid;
	}

}
