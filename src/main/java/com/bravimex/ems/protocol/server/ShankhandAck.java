package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Reply with no payload, command 0x80000002.
 */
public final class ShankhandAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	@Override
	public int getCommand() {
		return 0x80000000 | 2 ;
	}

	public Object getDataBean() {
		return null;
	}
}
