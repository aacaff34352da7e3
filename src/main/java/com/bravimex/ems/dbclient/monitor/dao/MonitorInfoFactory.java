/*
 * The first call to create builds one MonitorInfoDaoMysqlImpl, and every later call returns that
 * same instance, so all managers share it.
 */
package com.bravimex.ems.dbclient.monitor.dao;

import com.bravimex.ems.dbclient.monitor.dao.impl.MonitorInfoDaoMysqlImpl;

public class MonitorInfoFactory {
	/**
	 * 单一模式，只是一个
	 */
	private static IMonitorInfoDao dao = null;
	
	/**
	 * 私有化构造函数
	 *
	 */
	private MonitorInfoFactory() {
		
	}
	
	/**
	 * 生成相关的DAO
	 */
	public static IMonitorInfoDao create() {
		if (null == dao) {
			dao = new MonitorInfoDaoMysqlImpl();		}
		return dao;
	}
}
