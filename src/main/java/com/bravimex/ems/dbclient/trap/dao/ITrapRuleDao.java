/*
 * Contract for trap rules keyed by id: list with raw where, order and limit text, or write single
 * rules.
 */
package com.bravimex.ems.dbclient.trap.dao;

import com.bravimex.ems.dbclient.beans.TrapRuleInfo;

import java.util.List;

public interface ITrapRuleDao {
	List<TrapRuleInfo> listTrapRule(String where, String order, String limit);

	int insertTrapRule(TrapRuleInfo rule);

	int updateTrapRule(TrapRuleInfo rule);

	int deleteTrapRule(String where);
}
