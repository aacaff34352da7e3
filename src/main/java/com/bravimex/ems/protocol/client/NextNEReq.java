/*
 * Request with no payload that reports the literal 0 as its command code instead of a CommandCode
 * constant.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;

public class NextNEReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return 0;
	}

	@Override
	public Object getDataBean() {
		return null;
	}

	public NextNEReq() {
	}
}
