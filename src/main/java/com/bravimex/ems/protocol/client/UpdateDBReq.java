/*
 * Database update request carrying an UpdateDBBean, which getDataBean returns as stored, or null
 * before setDataBean.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.UpdateDBBean;

public final class UpdateDBReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_UPDATEDB_REQ;
	}

	@Override
	public Object getDataBean() {
		return obj;
	}

	/**
	 * Casts the argument, so anything other than an UpdateDBBean or null throws
	 * ClassCastException.
	 */
	public void setDataBean(Object obj) {
		this.obj = (UpdateDBBean)obj;
	}
	
	public UpdateDBReq(){
	}
	
	private UpdateDBBean obj;
}
