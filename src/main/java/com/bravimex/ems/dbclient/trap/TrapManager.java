/*
 * Thin facade over the trap DAO. Each method forwards its arguments unchanged and returns the
 * DAO's result, so filtering, status codes and error handling all come from the DAO
 * implementation. Instances share the single DAO that the factory caches.
 */
package com.bravimex.ems.dbclient.trap;

import com.bravimex.ems.dbclient.beans.TrapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.dbclient.trap.dao.ITrapDao;
import com.bravimex.ems.dbclient.trap.dao.TrapDaoFactory;

import java.util.List;

public class TrapManager {
	private ITrapDao dao = TrapDaoFactory.create();

	public List<ExTrapInfo> listTrap(String where, String order, String limit) {
		return dao.listTrap(where, order, limit);
	}

	public int insertTrap(TrapInfo info) {
		return dao.insertTrap(info);
	}

	public int insertTrap(TrapInfo[] infos) {
		return dao.insertTrap(infos);
	}
	/**
	 * Here cleanKind is matched against the trap kind. Only the newest uncleared trap with the
	 * same host, kind and parameter text is marked cleared.
	 */
	public int cleanTrap(String host,int cleanKind,String trapPara) {
		return dao.cleanTrap(host,cleanKind,trapPara);
	}

	public int selectMaxId() {
		return dao.selectMaxId();
	}

	public int updateTrap(TrapInfo info) {
		return dao.updateTrap(info);
	}

	public int deleteTrap(String where, String order, String limit) {
		return dao.deleteTrap(where, order, limit);
	}

	public int countTrap(String where) {
		return dao.countTrap(where);
	}
}
