package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.DevicePollInfo;

/**
 * Notification that carries a DevicePollInfo.
 */
public class OldNodeResultNotify extends NVProtocol {
	private static final long serialVersionUID = 1L;
	private DevicePollInfo obj;

	@Override
	public int getCommand() {
		// 0x8000 | 19 gives 0x8013.
		return 0x8000 | 19 ;
	}

	public Object getDataBean() {
		return obj;
	}

	public void setDataBean(DevicePollInfo dev) {
		this.obj = dev;
	}
}
