/*
 * Payload-free reply tagged CM_LOGOUT_ACK; because it declares no fields, its getDataBean can only
 * return null.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Reply with no payload.
 */
public class LogoutAck  extends NVProtocol{

	private static final long serialVersionUID = 1L;

	public int getCommand() {
		return CommandCode.CM_LOGOUT_ACK;
	}

	public Object getDataBean() {
		return null;
	}
}
