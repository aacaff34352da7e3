/*
 * Reply carrying one ExUserInfo, which getDataBean returns as Object.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

public final class LoginAck extends NVProtocol {
	private static final long serialVersionUID = 1L;
	private ExUserInfo obj;

	@Override
	public int getCommand() {
		return CommandCode.CM_LOGIN_ACK;
	}

	public Object getDataBean() {
		return obj;
	}

	public void setDataBean(Object obj) {
		// An argument of any other type throws ClassCastException here, at set time; null passes
		// the cast.
		this.obj = (ExUserInfo) obj;
	}
}
