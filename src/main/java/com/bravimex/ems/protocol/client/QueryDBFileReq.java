package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Carries no payload; only command code 22 is sent, with getDataBean always returning null.
 */
public class QueryDBFileReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return 22;
	}

	@Override
	public Object getDataBean() {
		return null;
	}

	public QueryDBFileReq() {

	}
}
