/*
 * Each create call returns a new MySQL-backed ITopMapDao, so a connection set on one is not
 * shared.
 */
package com.bravimex.ems.dbclient.topdb.dao;

import com.bravimex.ems.dbclient.topdb.dao.impl.TopMapMysqlImpl;

public class TopMapFactory {

	private static ITopMapDao dao;
	
	public static ITopMapDao create() {
		dao = new TopMapMysqlImpl();
		return dao;
	}
}
