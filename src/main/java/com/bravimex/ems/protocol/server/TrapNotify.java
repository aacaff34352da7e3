/*
 * Final message tagged CM_TRAP_NOF that carries one TrapBean; setDataBean accepts only that type,
 * while getDataBean returns it as Object, or null before any set.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.TrapBean;

public final class TrapNotify extends NVProtocol {

	private static final long serialVersionUID = 1L;
	
	private TrapBean obj;
	public int getCommand() {
		// Has neither the 0x8000 nor the 0x80000000 bit.
		return CommandCode.CM_TRAP_NOF;
	}

	public Object getDataBean() {
		return obj;
	}

	public void setDataBean(TrapBean obj) {
		this.obj = obj;
	}
}
