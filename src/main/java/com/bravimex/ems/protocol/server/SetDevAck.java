package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.DevSetAckPacket;

/**
 * Reply that carries a DevSetAckPacket.
 */
public final class SetDevAck extends NVProtocol {
	private static final long serialVersionUID = 1L;

	private DevSetAckPacket bean;

	@Override
	public int getCommand() {
		// Gives 0x80000009.
		return 0x80000000 | 9 ;
	}

	public Object getDataBean() {
		return bean;
	}

	public void setDataBean(DevSetAckPacket obj) {
		this.bean = obj;
	}

	/**
	 * Same object as getDataBean, typed so no cast is needed.
	 */
	public DevSetAckPacket getDataBeanAsDevSetAckPacket() {
		return bean;
	}
	
}
