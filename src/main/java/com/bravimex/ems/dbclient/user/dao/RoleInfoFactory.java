/*
 * Hands out one shared role DAO, created on the first create call and returned by every later
 * call.
 */
package com.bravimex.ems.dbclient.user.dao;

import com.bravimex.ems.dbclient.user.dao.impl.RoleInfoDaoMysqlImpl;

public class RoleInfoFactory {
	/**
	 * 单一模式，只是一个
	 */
	private static IRoleInfoDao dao = null;

	private RoleInfoFactory() {

	}

	/**
	 * 生成相关的DAO
	 */
	public static IRoleInfoDao create() {
		if (null == dao) {
			dao = new RoleInfoDaoMysqlImpl();
		}
		return dao;
	}
}
