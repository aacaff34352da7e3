/*
 * Holds the topology map query clauses as three independent strings, each null until set; unlike
 * QueryBean it carries no table code.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 拓扑图查询条件：WHERE、ORDER BY、LIMIT子句（不含关键词）
 */
public class QueryMapBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String where;
	private String order;
	private String limit;

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}
}
