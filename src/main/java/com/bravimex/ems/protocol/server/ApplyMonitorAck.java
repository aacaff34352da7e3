package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Reply with no payload; its command code is the high bit 0x80000000 set on 24.
 */
public class ApplyMonitorAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	
	@Override
	public int getCommand() {
		// 0x80000000 | 24 gives 0x80000018, a negative int.
		return (0x80000000 | 24);
	}

	@Override
	public Object getDataBean() {
		return null;
	}
}
