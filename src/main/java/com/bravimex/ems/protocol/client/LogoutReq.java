package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Request without payload, identified by command code 7; getDataBean always returns null.
 */
public class LogoutReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return 7;
	}

	@Override
	public Object getDataBean() {
		return null;
	}

	public LogoutReq() {
	}
}
