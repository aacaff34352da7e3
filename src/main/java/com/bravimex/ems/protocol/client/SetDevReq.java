/*
 * Device-setting request whose data bean is a DevSetPacket, returned unchanged by getDataBean.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.DevSetPacket;

public final class SetDevReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_SETDEV_REQ;
	}

	@Override
	public Object getDataBean() {
		return bean;
	}

	/**
	 * Typed parameter lets the compiler reject wrong bean types, unlike the casting setters.
	 */
	public void setDataBean(DevSetPacket bean) {
		this.bean = bean;
	}

	public SetDevReq() {
	}
	
	private DevSetPacket bean;
}
