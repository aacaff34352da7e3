package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Carries no data bean; getDataBean always returns null and only the command code is sent.
 */
public class BatchUpdateDBReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_BATCHUPDATEDB_REQ;
	}

	@Override
	public Object getDataBean() {
		return null;
	}

	public BatchUpdateDBReq() {
	}
}
