/*
 * Serializable bean with no fields, used for a device query.
 */
package com.bravimex.ems.protocol.bean;

import java.io.Serializable;

/**
 * 设备查询请求的数据
 */
public class QueryDevBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
