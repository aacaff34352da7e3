/*
 * Holds one role record (an id, a display name, a numeric right level and a comment) with plain
 * accessors; toString returns the name so Swing lists and combo boxes show it.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;

/**
 * One user role (a row of t_role_info); right 1 is administrator, 2 operator, 3 read only.
 */
public class RoleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name = "";
	/**
	 * Stays 0 until set.
	 */
	private int right;
	private String comment = "";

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

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		return name;
	}
}
