/*
 * Pushed notice with no payload, identified only by CM_PUSHRESTOREDBACK; it declares no state, so
 * getDataBean returns null.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

public class RestoreDBNotify extends NVProtocol{
	private static final long serialVersionUID = 1L;

	public int getCommand() {
		// A push code, without the high bit.
		return CommandCode.CM_PUSHRESTOREDBACK;
	}
	
	public Object getDataBean() {
		return null;
	}
}
