package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.DevicePollInfo;

/**
 * Notification that carries a DevicePollInfo.
 */
public class PollResultNotify extends NVProtocol {
	private static final long serialVersionUID = 1L;
	private DevicePollInfo obj;

	@Override
	public int getCommand() {
		// 0x8000 | 17 gives 0x8011, the same value LinkBrokenNotify returns.
		return 0x8000 | 17 ;
	}

	public Object getDataBean() {
		return obj;
	}

	public void setDataBean(DevicePollInfo dev) {
		this.obj = dev;
	}
}
