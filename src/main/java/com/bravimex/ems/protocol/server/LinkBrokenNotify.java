package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Notification carrying an IP string in a public field.
 */
public class LinkBrokenNotify extends NVProtocol {
	private static final long serialVersionUID = 1L;
	
	public String ip;
	
	public int getCommand() {
		// The high 0x80000000 bit is not set here; 0x8000 | 17 gives 0x8011.
		return  (0|0x8000|17);
	}

	public Object getDataBean() {
		return ip;
	}
	
	public void setDataBean(String ip) {
		this.ip=ip;
	}

}
