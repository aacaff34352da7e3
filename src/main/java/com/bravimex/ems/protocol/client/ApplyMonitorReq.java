package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.MonitorNode;

public class ApplyMonitorReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		// The command code identifies this request; each request class returns a distinct code, so
		// changing it breaks matching.
		return CommandCode.CM_APPLYMONITOR_REQ;
	}

	@Override
	public Object getDataBean() {
		return monitor;
	}

	public ApplyMonitorReq() {
	}

	public void setDataBean(MonitorNode monitor) {
		this.monitor = monitor;
	}

	private MonitorNode monitor;
}
