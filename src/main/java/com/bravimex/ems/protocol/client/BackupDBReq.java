package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Request with no payload; getDataBean always returns null, so only the command code 21 is sent.
 */
public class BackupDBReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return 21;
	}

	@Override
	public Object getDataBean() {
		return null;
	}

	public BackupDBReq() {
	}

}
