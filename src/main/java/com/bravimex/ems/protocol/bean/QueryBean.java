/*
 * Holds the conditions of a database query, delete or count as plain fields; it builds no SQL
 * itself, so the receiver adds the keywords when joining the clauses.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 数据库查询、删除、计数的条件：表代码加WHERE、ORDER BY、LIMIT子句（不含关键词）
 */
public class QueryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The table code defaults to 0 when never set, and each clause string stays null when unset.
	 */
	private int table;
	private String where;
	private String order;
	private String limit;

	public int getTable() {
		return table;
	}

	public void setTable(int table) {
		this.table = table;
	}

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
