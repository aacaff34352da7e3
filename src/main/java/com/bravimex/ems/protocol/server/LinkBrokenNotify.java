/*
 * Notification carrying a single string, held in the public field ip, which is both the payload
 * getDataBean returns and what setDataBean replaces.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

public class LinkBrokenNotify extends NVProtocol {
	private static final long serialVersionUID = 1L;
	
	public String ip;
	
	public int getCommand() {
		// The high 0x80000000 bit is not set here.
		return CommandCode.CM_LINK_BROKEN;
	}

	public Object getDataBean() {
		return ip;
	}
	
	public void setDataBean(String ip) {
		this.ip=ip;
	}

}
