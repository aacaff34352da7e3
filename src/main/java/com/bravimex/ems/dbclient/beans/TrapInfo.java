/*
 * Serializable bean for one trap record: source host, NEID, kind, severity, description,
 * parameters, handling fields and three timestamps. Strings start as empty strings rather than
 * null, ids and times start at zero, and severity starts at 2. ExTrapInfo extends it and compares
 * host and trapParas with equals, so it relies on those non-null defaults unless a setter stores
 * null.
 */
package com.bravimex.ems.dbclient.beans;

import java.io.Serializable;

public class TrapInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id = 0;
	private int trapKind = 0;
	/**
	 * When this is true, ExTrapInfo.isCleandTrap returns false straight away, so a clearing record
	 * is never itself cleared.
	 */
	private boolean cleared = false; // 是否是清除信息
	private int handler = 0;
	private String dealIdea = "";
	private String host = "";
	/**
	 * Severity is a plain int here, whereas TrapRuleInfo holds a Severity value; the default of 2
	 * applies until setSeverity is called.
	 */
	private int severity = 2;
	/**
	 * trapTime, resumeTime and neTime are plain longs, and nothing in this bean fixes their unit.
	 */
	private long trapTime;
	private long resumeTime;// 恢复时间
	private String trapDesc = "";
	private String trapParas = "";
	private int NEID = 0;
	private long neTime = 0;//设备检测到告警的时间

	public int getHandler() {
		return handler;
	}

	public void setHandler(int handler) {
		this.handler = handler;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public String getTrapDesc() {
		return trapDesc;
	}

	public void setTrapDesc(String trapDesc) {
		this.trapDesc = trapDesc;
	}

	public long getTrapTime() {
		return trapTime;
	}

	public void setTrapTime(long trapTime) {
		this.trapTime = trapTime;
	}

	public boolean isCleared() {
		return cleared;
	}

	public void setCleared(boolean cleared) {
		this.cleared = cleared;
	}

	public String getDealIdea() {
		return dealIdea;
	}

	public void setDealIdea(String dealIdea) {
		this.dealIdea = dealIdea;
	}

	/**
	 * The accessors are named getKind and setKind but read and write trapKind; ExTrapInfo compares
	 * getKind with a rule id.
	 */
	public int getKind() {
		return trapKind;
	}

	public void setKind(int kind) {
		this.trapKind = kind;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getTrapParas() {
		return trapParas;
	}

	public void setTrapParas(String trapParas) {
		this.trapParas = trapParas;
	}

	public int getNEID() {
		return NEID;
	}

	public void setNEID(int neid) {
		this.NEID = neid;
	}

	public long getNeTime() {
		return neTime;
	}

	public void setNeTime(long neTime) {
		this.neTime = neTime;
	}

	public long getResumeTime() {
		return resumeTime;
	}

	public void setResumeTime(long resumeTime) {
		this.resumeTime = resumeTime;
	}

}
