/*
 * Holds one topology tree node with plain accessors for each field. The fields cover its name, IP
 * and MAC, its place in the tree (index, level, parent, path), its polling interval and set and
 * get timeouts, a type, read and write community strings, an enabled flag, a remark and a system
 * id. clone gives an independent copy, and toString gives the name for tree and list display.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;

/**
 * One node of the topology tree (a row of t_top_info); the path holds a 4-digit segment per level.
 */
public class TopNodeInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name = "";
	private String ip = "";
	private String mac = "";
	private int index;
	private int level;
	private int parent;
	/**
	 * Stored as given; nothing here checks the 4-digit segment rule, so code that builds or
	 * compares paths must keep it.
	 */
	private String path = "";
	private int pollInterval;
	private int setTimeout;
	private int getTimeout;
	private int type;
	private String readComm = "";
	private String writeComm = "";
	private boolean enabled;
	private String remark = "";
	private int systemId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getPollInterval() {
		return pollInterval;
	}

	public void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}

	public int getSetTimeout() {
		return setTimeout;
	}

	public void setSetTimeout(int setTimeout) {
		this.setTimeout = setTimeout;
	}

	public int getGetTimeout() {
		return getTimeout;
	}

	public void setGetTimeout(int getTimeout) {
		this.getTimeout = getTimeout;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReadComm() {
		return readComm;
	}

	public void setReadComm(String readComm) {
		this.readComm = readComm;
	}

	public String getWriteComm() {
		return writeComm;
	}

	public void setWriteComm(String writeComm) {
		this.writeComm = writeComm;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	@Override
	public TopNodeInfo clone() {
		try {
			// Object.clone copies each field, and every field is a primitive or a String, which
			// cannot change, so the copy shares no mutable state with the original.
			return (TopNodeInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen because the class implements Cloneable; wrapping it lets clone declare
			// no checked exception.
			throw new InternalError(e);
		}
	}

	@Override
	public String toString() {
		// The name alone is shown wherever the node is rendered through toString.
		return name;
	}
}
