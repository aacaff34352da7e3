/*
 * Serializable bean carrying an account name and password string; it only stores them and does no
 * hashing or checking of its own.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 登录的帐号和口令（口令为MD5串）
 */
public class LoginBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
