/*
 * Serializable bean describing a device type: name, display name, manufacturer, port count,
 * description, a root-device flag and map and tree visibility flags. toString prefers the display
 * name and falls back to the type name.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;

public class TypeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id = 0;
	private String typeName = "";
	private String showType = "";
	private boolean rootDev = false;
	private String manufactory = "";
	private int portNumber = 0;
	/**
	 * By default a new type is hidden on the map but shown in the tree.
	 */
	private boolean mapVisible = false;
	private boolean treeVisible = true;
	private String descript = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShowType() {
		return showType;
	}

	/**
	 * The parameter is named showName, but it sets showType.
	 */
	public void setShowType(String showName) {
		this.showType = showName;
	}

	public boolean isRootDev() {
		return rootDev;
	}

	public void setRootDev(boolean root) {
		this.rootDev = root;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Returns showType when it is non-null and non-empty, otherwise typeName. For example,
	 * showType "" and typeName "X" give "X"; the result is null if typeName was set to null.
	 */
	@Override
	public String toString() {
		if (null != showType && !"".equals(showType)) {
			return showType;
		}
		return typeName;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getManufactory() {
		return manufactory;
	}

	public void setManufactory(String manufactory) {
		this.manufactory = manufactory;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public boolean isMapVisible() {
		return mapVisible;
	}

	public void setMapVisible(boolean mapVisible) {
		this.mapVisible = mapVisible;
	}

	public boolean isTreeVisible() {
		return treeVisible;
	}

	public void setTreeVisible(boolean treeVisible) {
		this.treeVisible = treeVisible;
	}

}
