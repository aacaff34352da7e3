package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Payload-free request identified by its command code; getDataBean always returns null.
 */
public final class ShankhandReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {		
		return CommandCode.CM_SKHND_REQ;
	}

	@Override
	public Object getDataBean() {
		return null;
	}
	
	public ShankhandReq(){		
	}
}
