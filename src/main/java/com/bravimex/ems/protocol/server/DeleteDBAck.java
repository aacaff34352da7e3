package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Reply with no payload, command 0x80000000 | 4.
 */
public final class DeleteDBAck extends NVProtocol {
	private static final long serialVersionUID = 1L;
	
	@Override
	public int getCommand() {
		// Gives 0x80000004.
		return 0x80000000 | 4 ;
	}

	public Object getDataBean() {
		return null;
	}
}
