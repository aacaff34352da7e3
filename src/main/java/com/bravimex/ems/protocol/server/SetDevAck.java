/*
 * Reply carrying a DevSetAckPacket; getDataBean and getDataBeanAsDevSetAckPacket return the same
 * field, and the second is typed so callers skip the cast from Object.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.DevSetAckPacket;

public final class SetDevAck extends NVProtocol {
	private static final long serialVersionUID = 1L;

	private DevSetAckPacket bean;

	@Override
	public int getCommand() {
		return CommandCode.CM_SETDEV_ACK;
	}

	public Object getDataBean() {
		return bean;
	}

	public void setDataBean(DevSetAckPacket obj) {
		this.bean = obj;
	}

	public DevSetAckPacket getDataBeanAsDevSetAckPacket() {
		return bean;
	}
	
}
