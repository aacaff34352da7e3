/*
 * The first call to create builds one PictureInfoDaoMysqlImpl, and every later call returns that
 * same instance, so all managers share it.
 */
package com.bravimex.ems.dbclient.pic.dao;

import com.bravimex.ems.dbclient.pic.dao.impl.PictureInfoDaoMysqlImpl;

public class PictureInfoFactory {
	/**
	 * 单一模式，只是一个
	 */
	private static IPictureInfoDao dao = null;
	
	/**
	 * 私有化构造函数
	 *
	 */
	private PictureInfoFactory() {
		
	}
	
	/**
	 * 生成相关的DAO
	 */
	public static IPictureInfoDao create() {
		if (null == dao) {
			dao = new PictureInfoDaoMysqlImpl();
		}
		return dao;
	}
}
