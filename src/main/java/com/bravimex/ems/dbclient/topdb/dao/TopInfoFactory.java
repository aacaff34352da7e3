/*
 * Each create call builds a new MySQL-backed ITopInfoDao, and the private constructor blocks
 * instances of the factory.
 */
package com.bravimex.ems.dbclient.topdb.dao;

import com.bravimex.ems.dbclient.topdb.dao.impl.TopInfoMysqlImpl;

public class TopInfoFactory {

	private static ITopInfoDao dao = null;
	
	private TopInfoFactory() {
		
	}
	
	public static ITopInfoDao create() {
		dao = new TopInfoMysqlImpl();
		return dao;
	}
}
