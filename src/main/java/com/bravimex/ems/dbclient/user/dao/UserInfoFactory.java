/*
 * Hands out one shared user DAO, created on the first create call and returned by every later
 * call.
 */
package com.bravimex.ems.dbclient.user.dao;

import com.bravimex.ems.dbclient.user.dao.impl.UserInfoDaoMysqlImpl;

public class UserInfoFactory {
	/**
	 * 单一模式，只是一个
	 */
	private static IUserInfoDao dao = null;

	private UserInfoFactory() {

	}

	/**
	 * 生成相关的DAO
	 */
	public static IUserInfoDao create() {
		if (null == dao) {
			dao = new UserInfoDaoMysqlImpl();
		}
		return dao;
	}
}
