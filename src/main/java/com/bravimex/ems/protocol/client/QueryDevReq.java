/*
 * Device query request carrying a QueryDevBean, which getDataBean returns exactly as last stored.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.QueryDevBean;

public final class QueryDevReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_QRYDEV_REQ;
	}

	@Override
	public Object getDataBean() {
		return obj;
	}
	
	/**
	 * The cast to QueryDevBean makes any other argument type fail immediately with
	 * ClassCastException; null passes.
	 */
	public void setDataBean(Object obj) {
		this.obj = (QueryDevBean)obj;
	}
	
	public QueryDevReq(){
	}

	private QueryDevBean obj;
}
