/*
 * Reply tagged CM_RESTOREDBFILE_ACK; with no fields or setters, nothing can be attached, so
 * getDataBean always returns null.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * 恢复数据库文件应答
 */
public class RestoreDBFileAck extends NVProtocol {

	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		// The reply has no payload.
		return CommandCode.CM_RESTOREDBFILE_ACK;
	}

	@Override
	public Object getDataBean() {
		return null;
	}
}
