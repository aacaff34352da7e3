package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Request with no payload; getDataBean always returns null, so only the command code is sent.
 */
public class BackupDBReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_BACKUPDB_REQ;
	}

	@Override
	public Object getDataBean() {
		return null;
	}

	public BackupDBReq() {
	}

}
