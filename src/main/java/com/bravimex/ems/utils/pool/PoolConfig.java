/*
 * Holds three thread pool sizes, with defaults of -1 max active, 10 max idle and 5 initial. It
 * renders them as a small <threadpool> XML fragment, and toString returns the same fragment.
 */
package com.bravimex.ems.utils.pool;

public class PoolConfig {

	private int maxActive = -1;
	private int maxIdle = 10;
	private int initSize = 5;

	public int getInitSize() {
		return initSize;
	}

	public void setInitSize(int initSize) {
		this.initSize = initSize;
	}

	public int getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}
	
	public String toXML(String pad) {
		// Each line is prefixed with pad, and a null pad means no prefix. With the defaults, the
		// max active line reads "<maxactive>-1</maxactive>".
		pad = null == pad ? "" : pad;
		StringBuffer sb = new StringBuffer();
		sb.append(pad).append("<threadpool>\n");
		sb.append(pad).append("\t<maxactive>").append(getMaxActive()).append("</maxactive>\n");
		sb.append(pad).append("\t<maxidle>").append(getMaxIdle()).append("</maxidle>\n");
		sb.append(pad).append("\t<initsize>").append(getInitSize()).append("</initsize>\n");
		sb.append(pad).append("</threadpool>\n");
		return sb.toString();
	}
	
	public String toString() {
		return toXML(null);
	}
}
