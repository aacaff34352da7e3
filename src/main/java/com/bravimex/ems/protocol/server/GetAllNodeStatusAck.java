/*
 * Payload-free reply tagged CM_GETALLNDSTATUS_ACK; it has no fields or setters, so getDataBean
 * always yields null.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

public class GetAllNodeStatusAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	
	@Override
	public int getCommand() {
		return CommandCode.CM_GETALLNDSTATUS_ACK;
	}

	@Override
	public Object getDataBean() {
		return null;
	}
}
