/*
 * Each create call returns a new MySQL-backed ITopLinkDao, so a connection set on one is not
 * shared.
 */
package com.bravimex.ems.dbclient.topdb.dao;

import com.bravimex.ems.dbclient.topdb.dao.impl.TopLinkMysqlImpl;

public class TopLinkFactory {

	private static ITopLinkDao dao;
	
	public static ITopLinkDao create() {
		dao = new TopLinkMysqlImpl();
		return dao;
	}
}
