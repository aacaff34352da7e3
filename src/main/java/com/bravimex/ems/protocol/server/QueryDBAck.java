/*
 * Reply carrying a raw List; because the list is untyped, nothing checks what its elements are,
 * and callers must cast each one.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

import java.util.List;

public final class QueryDBAck extends NVProtocol {
	private static final long serialVersionUID = 1L;

	private List list;

	public int getCommand() {
		return CommandCode.CM_QRYDB_ACK;
	}

	public Object getDataBean() {
		return list;
	}

	public void setDataBean(List obj) {
		list=obj;
	}
}
