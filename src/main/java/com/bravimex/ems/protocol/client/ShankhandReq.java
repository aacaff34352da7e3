package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Payload-free request identified by command code 2; getDataBean always returns null.
 */
public final class ShankhandReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {		
		return 2;
	}

	@Override
	public Object getDataBean() {
		return null;
	}
	
	public ShankhandReq(){		
	}
}
