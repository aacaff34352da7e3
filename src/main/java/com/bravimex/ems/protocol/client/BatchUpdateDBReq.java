package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Carries no data bean; getDataBean always returns null and only command code 12 is sent.
 */
public class BatchUpdateDBReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return 12;
	}

	@Override
	public Object getDataBean() {
		return null;
	}

	public BatchUpdateDBReq() {
	}
}
