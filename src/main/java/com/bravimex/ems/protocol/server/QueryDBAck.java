package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

import java.util.List;

/**
 * Reply that carries a raw List whose element type is not fixed here.
 */
public final class QueryDBAck extends NVProtocol {
	private static final long serialVersionUID = 1L;

	private List list;

	public int getCommand() {
		// Gives 0x80000003.
		return 0x80000000 | 3 ;
	}

	public Object getDataBean() {
		return list;
	}

	public void setDataBean(List obj) {
		list=obj;
	}
}
