/*
 * Holds one log row with plain accessors: the id, the user id, a level string, the log text and
 * its time.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One operation log entry (a row of t_syslog_info); userid is -1 when no user is known.
 */
public class SyslogInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int userid;
	/**
	 * Unlike log, level has no default and stays null until set.
	 */
	private String level;
	private String log = "";
	private Timestamp time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public Timestamp getTime() {
		return time;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}
}
