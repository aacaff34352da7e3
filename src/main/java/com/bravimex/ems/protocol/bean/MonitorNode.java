/*
 * Serializable description of one monitored node: its id, address, MIB module, the MIB node names
 * to watch with their OID indexes, and a polling interval.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 监测节点相关信息
 */
public class MonitorNode 
implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	private int id;

	private String ip;

	// mib文件名
	private String mibModule;

	// 监测mib节点节点列表
	private String[] mibs;

	private String[] oididx;

	/** 轮询时间间隔 */
	private long interval;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMibModule() {
		return mibModule;
	}

	public void setMibModule(String mibModule) {
		this.mibModule = mibModule;
	}

	public String[] getMibs() {
		return mibs;
	}

	public void setMibs(String[] mibs) {
		this.mibs = mibs;
	}

	public String[] getOididx() {
		return oididx;
	}

	public void setOididx(String[] oididx) {
		this.oididx = oididx;
	}

	/**
	 * Equality compares mibs element by element in order, then id, oididx and mibModule; ip and
	 * interval take no part. mibs and mibModule are dereferenced directly, so they must be
	 * non-null here, and mibs on the other node too, while oididx may be null on both sides
	 * because Arrays.equals accepts null.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (!(obj instanceof MonitorNode))) {
			return false;
		}
		MonitorNode nd = (MonitorNode) obj;
		if (mibs.length != nd.mibs.length) {
			return false;
		}
		for (int i = 0; i < mibs.length; i++) {
			if (!(mibs[i].equals(nd.mibs[i]))) {
				return false;
			}
		}
		if (id != nd.id) {
			return false;
		}
		if (!Arrays.equals(oididx, nd.oididx)) {
			return false;
		}
		if (!(mibModule.equals(nd.mibModule))) {
			return false;
		}
		return true;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
}
