package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Payload-free request identified by command code 10; getDataBean always returns null, so nothing
 * beyond the code travels.
 */
public final class ChangedListReq extends NVProtocol {

	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {		
		return 10;
	}
	
	public ChangedListReq(){}
	
	/**
	 * @see com.bravimex.ems.protocol.NVProtocol#getDataBean()
	 */
	@Override
	public Object getDataBean() {
		return null;
	}


}
