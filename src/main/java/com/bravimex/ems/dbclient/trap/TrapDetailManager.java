/*
 * Passes trap-detail listing and insertion straight through to the detail DAO, which keeps no
 * state between calls.
 */
package com.bravimex.ems.dbclient.trap;

import com.bravimex.ems.dbclient.beans.TrapDetailInfo;
import com.bravimex.ems.dbclient.trap.dao.ITrapDetailDao;
import com.bravimex.ems.dbclient.trap.dao.TrapDetailDaoFactory;

import java.util.List;

public class TrapDetailManager {
	/**
	 * The factory caches one DAO instance, so every TrapDetailManager shares the same object.
	 */
	private ITrapDetailDao dao = TrapDetailDaoFactory.create();

	public List<TrapDetailInfo> listTrap(String where, String order, String limit) {
		return dao.listTrap(where, order, limit);
	}

	public int insertTrap(TrapDetailInfo detail) {
		return dao.insertTrap(detail);
	}
}
