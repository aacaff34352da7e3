/*
 * Lazily builds one MySQL-backed trap-rule DAO and returns that cached instance on every later
 * call.
 */
package com.bravimex.ems.dbclient.trap.dao;

import com.bravimex.ems.dbclient.trap.dao.impl.TrapRuleDaoMysqlImpl;

public class TrapRuleDaoFactory {
	private TrapRuleDaoFactory() {

	}

	private static ITrapRuleDao dao = null;

	public static ITrapRuleDao create() {
		if (null == dao) {
			dao = new TrapRuleDaoMysqlImpl();
		}
		return dao;
	}
}
