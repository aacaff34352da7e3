/*
 * Reply carrying a MapAckBean; both the setter and the getter use that concrete type, so neither
 * side needs a cast, and the payload stays null until set.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.MapAckBean;

public class QueryMapAck extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	private MapAckBean bean ;
	@Override
	public int getCommand() {
		return CommandCode.CM_QRYMAP_ACK;
	}

	public void setDataBean(MapAckBean bean) {
		this.bean = bean;
	}

	@Override
	public MapAckBean getDataBean() {
		return this.bean;
	}
}
