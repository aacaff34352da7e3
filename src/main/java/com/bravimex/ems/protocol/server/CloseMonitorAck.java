package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Reply with no payload, command 0x80000000 | 25.
 */
public class CloseMonitorAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	
	@Override
	public int getCommand() {
		// 0x80000000 | 25 gives 0x80000019.
		return (0x80000000 | 25);
	}

	@Override
	public Object getDataBean() {
		return null;
	}
}
