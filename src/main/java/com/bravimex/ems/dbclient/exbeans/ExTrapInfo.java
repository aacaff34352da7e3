/*
 * Trap record extended with an account and a network-element name, plus isCleandTrap, which
 * decides whether a given trap clears this one. A match needs this trap not to be cleared, the
 * same host, the same trapParas, and a rule from AbstractTrapRules that maps the other trap's kind
 * to this trap's kind.
 */
package com.bravimex.ems.dbclient.exbeans;

import com.bravimex.ems.dbclient.beans.TrapInfo;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.trap.AbstractTrapRules;

import java.io.Serializable;

public class ExTrapInfo extends TrapInfo
		implements Serializable {
	private static final long serialVersionUID = 1L;
	private String account = "";
	private String NEName = "";

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNEName() {
		return NEName;
	}

	public void setNEName(String neName) {
		NEName = neName;
	}

	public boolean isCleandTrap(ExTrapInfo trap, AbstractTrapRules rules) {
		if (isCleared() || null == trap) {
			return false;
		}

		// Uses equals on this trap's host, so the result depends on the host not having been set
		// to null.
		if (!getHost().equals(trap.getHost())) {
			return false;
		}

		if (!trap.getTrapParas().equals(getTrapParas())) {
			return false;
		}

		if (null == rules) {
			return false;
		}

		// The rule is looked up by the other trap's kind and its id is compared with this trap's
		// kind. For example, if kind 7 maps to a rule with id 3, a kind-7 trap clears only a trap
		// of kind 3.
		TrapRuleInfo r = rules.getCleanTrap(trap.getKind());
		if (r.getId() == getKind()
				&& trap.getTrapParas().equals(getTrapParas())) {
			return true;
		} else {
			return false;
		}
	}
}
