/*
 * Contract for trap storage. Listing, counting and deleting take raw SQL text for where, order and
 * limit. In the MySQL implementation, writes return 0 on success and 1 on failure.
 */
package com.bravimex.ems.dbclient.trap.dao;

import com.bravimex.ems.dbclient.beans.TrapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;

import java.util.List;

public interface ITrapDao {
	List<ExTrapInfo> listTrap(String where, String order, String limit);

	int insertTrap(TrapInfo info);

	int updateTrap(TrapInfo info);

	int deleteTrap(String where, String order, String limit);

	int countTrap(String where);

	int selectMaxId();

	int insertTrap(TrapInfo[] infos);

	int cleanTrap(String host,int cleanKind,String trapPara);
}
