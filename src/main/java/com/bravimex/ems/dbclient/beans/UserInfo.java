/*
 * Holds one user account with plain accessors: login account, display name, password string,
 * contact fields, a numeric status, a role number and the registration time.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One user account (a row of t_user_info); the password is the MD5 hex string the client sends.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String account = "";
	private String name = "";
	/**
	 * Kept as the exact string given; login matches it against the stored column as is, so the
	 * stored and sent values must use the same form.
	 */
	private String password = "";
	private String email = "";
	private String telephone = "";
	private String mobile = "";
	/**
	 * Stored and read as given; nothing here limits its values.
	 */
	private int status;
	private int role;
	/**
	 * insertUser ignores this field and stores the database's current time, so the value is only
	 * meaningful on beans read back from the database.
	 */
	private Timestamp registerDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public Timestamp getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(Timestamp registerDate) {
		this.registerDate = registerDate;
	}
}
