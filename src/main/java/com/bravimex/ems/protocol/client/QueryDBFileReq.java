package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Carries no payload; only the command code is sent, with getDataBean always returning null.
 */
public class QueryDBFileReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_QUERYDBFILE_REQ;
	}

	@Override
	public Object getDataBean() {
		return null;
	}

	public QueryDBFileReq() {

	}
}
