/*
 * Pushed message carrying a list of MonitorInfo entries; setData, not setDataBean as in the
 * sibling classes, stores the list, and getDataBean returns it as Object.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.dbclient.beans.MonitorInfo;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

import java.util.List;

public class MonitorResult extends NVProtocol {
	private static final long serialVersionUID = 1L;
	
	private List<MonitorInfo> infos;
	public int getCommand() {
		// Uses the 0x8000 bit, not 0x80000000.
		return CommandCode.CM_PUSHMONITORINFO;
	}

	@Override
	public Object getDataBean() {
		return infos;
	}

	public void setData(List<MonitorInfo> infos) {
		this.infos = infos;
	}
	
}
