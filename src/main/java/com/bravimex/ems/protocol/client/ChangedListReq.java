package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Payload-free request identified by its command code; getDataBean always returns null, so nothing
 * beyond the code travels.
 */
public final class ChangedListReq extends NVProtocol {

	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {		
		return CommandCode.CM_CHANGEDEVLST_REQ;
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
