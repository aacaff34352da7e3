/*
 * Each create call returns a new MySQL-backed ITopMapDetailDao, so a connection set on one is not
 * shared.
 */
package com.bravimex.ems.dbclient.topdb.dao;

import com.bravimex.ems.dbclient.topdb.dao.impl.TopMapDetailMysqlImpl;

public class TopMapDetailFactory {

	private static ITopMapDetailDao dao;
	
	public static ITopMapDetailDao create() {
		dao = new TopMapDetailMysqlImpl();
		return dao;
	}
}
