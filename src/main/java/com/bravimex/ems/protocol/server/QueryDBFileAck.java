/*
 * Reply carrying a QueryDBFileBean, which getDataBean returns with its concrete type.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.QueryDBFileBean;

public class QueryDBFileAck extends NVProtocol {
	private static final long serialVersionUID = 1L;
	
	private QueryDBFileBean bean = null;

	public int getCommand() {
		return CommandCode.CM_QUERYDBFILE_ACK;
	}

	public QueryDBFileBean getDataBean() {
		return bean;
	}

	public void setDataBean(Object obj) {
		// Any argument that is not a QueryDBFileBean throws ClassCastException here; null is
		// accepted and clears the payload.
		this.bean = (QueryDBFileBean) obj;
	}

}
