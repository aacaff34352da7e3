package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Request without payload, identified by its command code; getDataBean always returns null.
 */
public class LogoutReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_LOGOUT_REQ;
	}

	@Override
	public Object getDataBean() {
		return null;
	}

	public LogoutReq() {
	}
}
