/*
 * Final reply identified only by CM_DELDB_ACK; it declares no state of its own, so getDataBean can
 * only return null.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Reply with no payload.
 */
public final class DeleteDBAck extends NVProtocol {
	private static final long serialVersionUID = 1L;
	
	@Override
	public int getCommand() {
		return CommandCode.CM_DELDB_ACK;
	}

	public Object getDataBean() {
		return null;
	}
}
