package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * 恢复数据库文件应答
 */
public class RestoreDBFileAck extends NVProtocol {

	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		// 0x80000000 | 23 gives 0x80000017; the reply has no payload.
		return (0x80000000 | 23);
	}

	@Override
	public Object getDataBean() {
		return null;
	}
}
