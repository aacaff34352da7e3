package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Reply whose payload may be any object, or null.
 */
public final class UpdateDBAck extends NVProtocol {
	private static final long serialVersionUID = 1L;

	private Object newValue;

	public int getCommand() {
		// Gives 0x80000005.
		return 0x80000000 | 5 ;
	}

	public Object getDataBean() {
		return newValue;
	}

	public void setDataBean(Object obj) {
		this.newValue = obj;
	}
}
