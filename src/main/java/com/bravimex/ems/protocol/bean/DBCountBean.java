/*
 * Serializable holder for one record count returned by a database operation; zero until set.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 数据库操作返回记录数对象
 */
public final class DBCountBean implements Serializable{
	private static final long serialVersionUID = 1L;
	int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
