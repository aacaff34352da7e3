/*
 * Lazily builds one MySQL-backed trap-detail DAO and returns that cached instance on every later
 * call.
 */
package com.bravimex.ems.dbclient.trap.dao;

import com.bravimex.ems.dbclient.trap.dao.impl.TrapDetailDaoMysqlImpl;

public class TrapDetailDaoFactory {
	private TrapDetailDaoFactory() {

	}

	private static ITrapDetailDao dao = null;

	public static ITrapDetailDao create() {
		if (null == dao) {
			dao = new TrapDetailDaoMysqlImpl();
		}
		return dao;
	}
}
