/*
 * Request holding a QueryBean as its data bean under the delete command code; the bean stays null
 * until setDataBean is called.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.QueryBean;

public final class DeleteDBReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_DELDB_REQ;
	}

	@Override
	public Object getDataBean() {
		return obj;
	}

	/**
	 * The cast means any non-QueryBean argument throws ClassCastException here, while null is
	 * stored as is.
	 */
	public void setDataBean(Object obj) {
		this.obj = (QueryBean)obj;
	}

	public DeleteDBReq() {
	}

	private QueryBean obj;
}
