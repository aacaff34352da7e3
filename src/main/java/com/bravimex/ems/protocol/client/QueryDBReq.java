/*
 * Database query request whose data bean is a QueryBean, null until setDataBean is called.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.QueryBean;

public final class QueryDBReq extends NVProtocol {
	private static final long serialVersionUID = 1L;

	@Override
	public int getCommand() {
		return CommandCode.CM_QRYDB_REQ;
	}

	@Override
	public Object getDataBean() {
		return obj;
	}

	/**
	 * Takes Object and casts, so a non-QueryBean argument throws ClassCastException while null is
	 * accepted.
	 */
	public void setDataBean(Object obj) {
		this.obj = (QueryBean)obj;
	}
	
	public QueryDBReq(){		
	}

	private QueryBean obj;
}
