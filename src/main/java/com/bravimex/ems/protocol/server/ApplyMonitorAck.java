package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Reply with no payload; its command code is the request's code with the high bit 0x80000000 set.
 */
public class ApplyMonitorAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	
	@Override
	public int getCommand() {
		return CommandCode.CM_APPLYMONITOR_ACK;
	}

	@Override
	public Object getDataBean() {
		return null;
	}
}
