/*
 * Serializable, cloneable rule for one trap name within a system: id, systemid, trapName, a filter
 * flag and a Severity that defaults to GENERAL. clone returns a field-by-field copy, so the copy
 * shares the same trapName string and Severity reference.
 */
package com.bravimex.ems.dbclient.beans;

import com.bravimex.ems.trap.Severity;

import java.io.Serializable;

public class TrapRuleInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int systemid;
	private String trapName = "";
	private boolean filter = false;
	private Severity severity = Severity.GENERAL;

	/**
	 * Unlike the no-arg constructor, this stores whatever trapName and severity are passed,
	 * including null, in place of the defaults.
	 */
	public TrapRuleInfo(int id, int systemid, String trapName, boolean filter,
			Severity severity) {
		super();
		this.id = id;
		this.systemid = systemid;
		this.trapName = trapName;
		this.filter = filter;
		this.severity = severity;
	}

	public TrapRuleInfo() {
		super();
	}

	public boolean isFilter() {
		return filter;
	}

	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Severity getSeverity() {
		return severity;
	}

	public void setSeverity(Severity severity) {
		this.severity = severity;
	}

	public String getTrapName() {
		return trapName;
	}

	public void setTrapName(String trapName) {
		this.trapName = trapName;
	}

	public int getSystemid() {
		return systemid;
	}

	public void setSystemid(int systemid) {
		this.systemid = systemid;
	}

	/**
	 * Object.clone only throws CloneNotSupportedException for classes that do not implement
	 * Cloneable, so the copy made here is shallow.
	 */
	@Override
	public TrapRuleInfo clone() {
		TrapRuleInfo o = null;
		try {
			o = (TrapRuleInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		return o;
	}
}
