/*
 * Reply carrying a map of string keys to string values; getDataBean and getDataAsMap return the
 * same stored map, the second already typed so callers need no cast from Object.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

import java.util.Map;

public final class ChangedListAck extends NVProtocol {
	private static final long serialVersionUID = 1L;
	private Map<String,String> lst;

	@Override
	public int getCommand() {
		return CommandCode.CM_CHANGEDEVLST_ACK;
	}

	public Object getDataBean() {
		return lst;
	}
	
	public Map<String, String> getDataAsMap(){
		return this.lst;
	}

	public void setDataBean(Map<String, String> lst) {
		this.lst = lst;
	}
}
