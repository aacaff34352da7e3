package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Notification with no payload.
 */
public class RestoreDBNotify extends NVProtocol{
	private static final long serialVersionUID = 1L;

	public int getCommand() {
		// 0x8000 | 20 gives 0x8014, without the high bit.
		return 0x8000 | 20;
	}
	
	public Object getDataBean() {
		return null;
	}
}
