/*
 * Contract for listing and adding the detail rows that hang off a trap's id.
 */
package com.bravimex.ems.dbclient.trap.dao;

import com.bravimex.ems.dbclient.beans.TrapDetailInfo;

import java.util.List;

public interface ITrapDetailDao {
	List<TrapDetailInfo> listTrap(String where, String order, String limit);

	int insertTrap(TrapDetailInfo detail);
}
