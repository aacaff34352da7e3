/*
 * Lazily builds one MySQL-backed trap DAO and hands that same instance to every later caller.
 */
package com.bravimex.ems.dbclient.trap.dao;

import com.bravimex.ems.dbclient.trap.dao.impl.TrapDaoMysqlImpl;

public class TrapDaoFactory {
	private TrapDaoFactory() {

	}

	private static ITrapDao dao = null;

	public static ITrapDao create() {
		if (null == dao) {
			dao = new TrapDaoMysqlImpl();
		}
		return dao;
	}
}
