/*
 * The first call to create builds one MysqlDBMaintain, and every later call returns that same
 * instance, so all callers share it.
 */
package com.bravimex.ems.dbclient.dba.dao;

import com.bravimex.ems.dbclient.dba.dao.impl.MysqlDBMaintain;

/**
 * 工厂类
 *
 */
public class DBMaintainFactory {
	/**
	 * 单一模式，只是一个
	 */
	private static IDBMaintainDao dao = null;
	
	/**
	 * 私有化构造函数
	 *
	 */
	private DBMaintainFactory() {
	}
	
	/**
	 * 生成相关的DAO
	 */
	public static IDBMaintainDao create() {
		if (null == dao) {
			dao = new MysqlDBMaintain();
		}
		return dao;
	}
}
