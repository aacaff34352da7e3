/*
 * Reply carrying one ExTopMapNodeInfo set through setDataBean; getDataBean returns it as Object,
 * so callers must cast it back, and it returns null before any set.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

public class InsSplitterAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	private ExTopMapNodeInfo info;
	
	@Override
	public int getCommand() {
		return CommandCode.CM_INSSPLITTER_ACK;
	}

	@Override
	public Object getDataBean() {
		return info;
	}

	public void setDataBean(ExTopMapNodeInfo info) {
		this.info = info;
	}
}
