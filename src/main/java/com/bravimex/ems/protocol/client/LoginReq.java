/*
 * Login request whose data bean is a LoginBean; getDataBean returns null until setDataBean stores
 * one.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.LoginBean;

public final class LoginReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_LOGIN_REQ;
	}

	@Override
	public Object getDataBean() {
		return obj;
	}

	/**
	 * Casts the Object argument, so passing anything but a LoginBean or null throws
	 * ClassCastException.
	 */
	public void setDataBean(Object obj) {
		this.obj = (LoginBean)obj;
	}

	public LoginReq() {
	}

	private LoginBean obj;
}
