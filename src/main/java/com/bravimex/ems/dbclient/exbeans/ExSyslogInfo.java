package com.bravimex.ems.dbclient.exbeans;

import com.bravimex.ems.dbclient.beans.SyslogInfo;
import java.io.Serializable;

/**
 * A log entry plus the account of its user (a row of v_syslog_info).
 */
public class ExSyslogInfo extends SyslogInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty; the inherited level still starts null.
	 */
	private String account = "";

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
