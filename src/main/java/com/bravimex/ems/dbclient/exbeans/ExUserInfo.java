/*
 * User record extended with a role name, a right value and a comment. The copy constructor copies
 * the inherited fields through UserInfo's getters and setters and the three own fields directly,
 * so any field added to either class must also be added there.
 */
package com.bravimex.ems.dbclient.exbeans;

import com.bravimex.ems.dbclient.beans.UserInfo;

import java.io.Serializable;

public class ExUserInfo extends UserInfo
		implements Serializable {
	private static final long serialVersionUID = 1L;
	private String roleName;
	private int right;
	private String comment;

	public ExUserInfo() {

	}

	/**
	 * Copies each field listed here from info; passing null throws NullPointerException at the
	 * first getter call.
	 */
	public ExUserInfo(ExUserInfo info) {
		this();
		this.setId(info.getId());
		this.setAccount(info.getAccount());
		this.setName(info.getName());
		this.setPassword(info.getPassword());
		this.setEmail(info.getEmail());
		this.setTelephone(info.getTelephone());
		this.setMobile(info.getMobile());
		this.setStatus(info.getStatus());
		this.setRole(info.getRole());
		this.setRegisterDate(info.getRegisterDate());
		this.right = info.right;
		this.comment = info.comment;
		this.roleName = info.roleName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
