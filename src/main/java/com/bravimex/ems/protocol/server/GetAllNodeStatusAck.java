package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Reply with no payload; getDataBean always returns null.
 */
public class GetAllNodeStatusAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	
	@Override
	public int getCommand() {
		// 0x80000000 | 18 gives 0x80000012.
		return (0x80000000 | 18);
	}

	@Override
	public Object getDataBean() {
		return null;
	}
}
