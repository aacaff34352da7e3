package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Reply with no payload, command 0x80000000 | 7.
 */
public class LogoutAck  extends NVProtocol{

	private static final long serialVersionUID = 1L;

	public int getCommand() {
		// Gives 0x80000007.
		return 0x80000000 | 7 ;
	}

	public Object getDataBean() {
		return null;
	}
}
