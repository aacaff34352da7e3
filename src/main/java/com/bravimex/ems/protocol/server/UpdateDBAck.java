/*
 * Reply whose payload field is typed Object, so setDataBean accepts any value, including null, and
 * getDataBean returns exactly that reference.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

public final class UpdateDBAck extends NVProtocol {
	private static final long serialVersionUID = 1L;

	private Object newValue;

	public int getCommand() {
		return CommandCode.CM_UPDATEDB_ACK;
	}

	public Object getDataBean() {
		return newValue;
	}

	public void setDataBean(Object obj) {
		this.newValue = obj;
	}
}
