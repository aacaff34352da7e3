/*
 * Count query request reusing QueryBean as its data bean, returned unchanged by getDataBean.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.QueryBean;

public final class QueryDBCountReq extends NVProtocol {

	private static final long serialVersionUID = 1L;

	public QueryDBCountReq() {
	}

	@Override
	public int getCommand() {
		return CommandCode.CM_QRYDBCOUNT_REQ;
	}

	@Override
	public Object getDataBean() {
		return obj;
	}

	public void setDataBean(QueryBean qryBean) {
		obj = qryBean;
	}

	/**
	 * Package-private, so classes in this package can assign it directly without going through
	 * setDataBean.
	 */
	QueryBean obj;
}
