/*
 * Forwards trap-rule operations to the shared rule DAO and adds an insert-or-update step on top of
 * it.
 */
package com.bravimex.ems.dbclient.trap;

import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.dbclient.trap.dao.ITrapRuleDao;
import com.bravimex.ems.dbclient.trap.dao.TrapRuleDaoFactory;

import java.util.List;

public class TrapRuleManager {
	private ITrapRuleDao dao = TrapRuleDaoFactory.create();

	public List<TrapRuleInfo> listTrapRule(String where, String order, String limit) {
		return dao.listTrapRule(where, order, limit);
	}

	public int insertTrapRule(TrapRuleInfo rule) {
		return dao.insertTrapRule(rule);
	}

	public int deleteTrapRule(String where) {
		return dao.deleteTrapRule(where);
	}

	/**
	 * Works as an upsert by id. The rule is first looked up with a raw filter, such as "FId=7" for
	 * id 7. If no row comes back, the rule is inserted with that same id; otherwise its filter
	 * flag and severity are updated. Returns the DAO's 0/1 status.
	 */
	public int updateTrapRule(TrapRuleInfo rule) {
		List<TrapRuleInfo> rs = dao.listTrapRule("FId=" + rule.getId(), null, null);
		if (rs.size() == 0) {
			return dao.insertTrapRule(rule);
		} else {
			return dao.updateTrapRule(rule);
		}
	}
}
