/*
 * Pushed message tagged CM_POLLPUSH carrying one DevicePollInfo, which setDataBean stores and
 * getDataBean returns as Object, null until set.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.DevicePollInfo;

public class PollResultNotify extends NVProtocol {
	private static final long serialVersionUID = 1L;
	private DevicePollInfo obj;

	@Override
	public int getCommand() {
		return CommandCode.CM_POLLPUSH;
	}

	public Object getDataBean() {
		return obj;
	}

	public void setDataBean(DevicePollInfo dev) {
		this.obj = dev;
	}
}
