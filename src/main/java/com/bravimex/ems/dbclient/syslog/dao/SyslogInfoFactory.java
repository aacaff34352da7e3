/*
 * Hands out one shared syslog DAO, creating the MySQL implementation on the first create() call
 * and reusing it afterward.
 */
package com.bravimex.ems.dbclient.syslog.dao;

import com.bravimex.ems.dbclient.syslog.dao.impl.SyslogInfoDaoMysqlImpl;

public class SyslogInfoFactory {
	private static ISyslogInfoDao dao = null;

	private SyslogInfoFactory() {
	}

	public static ISyslogInfoDao create() {
		if (null == dao) {
			dao = new SyslogInfoDaoMysqlImpl();
		}
		return dao;
	}
}
