/*
 * Insert request whose data bean is an UpdateDBBean, returned by getDataBean as stored and null
 * until set.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.UpdateDBBean;

public class InsertDBReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_INSDB_REQ;
	}

	@Override
	public Object getDataBean() {
		return bean;
	}

	/**
	 * Typed parameter means the compiler, not a runtime cast, rejects a wrong bean type.
	 */
	public void setDataBean(UpdateDBBean bean) {
		this.bean = bean;
	}

	public InsertDBReq() {
	}

	private UpdateDBBean bean;
}
