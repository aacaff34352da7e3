package com.bravimex.ems.protocol.server;

import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.protocol.NVProtocol;

/**
 * Reply that carries an ExTopMapNodeInfo, or null if the setter was never called.
 */
public class InsSplitterAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	private ExTopMapNodeInfo info;
	
	@Override
	public int getCommand() {
		// 0x80000000 | 17 gives 0x80000011.
		return (0x80000000 | 17);
	}

	@Override
	public Object getDataBean() {
		return info;
	}

	public void setDataBean(ExTopMapNodeInfo info) {
		this.info = info;
	}
}
