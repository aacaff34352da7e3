/*
 * Final, payload-free reply tagged CM_SKHND_ACK; with no fields, its getDataBean has only null to
 * return.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

public final class ShankhandAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	@Override
	public int getCommand() {
		return CommandCode.CM_SKHND_ACK;
	}

	public Object getDataBean() {
		return null;
	}
}
