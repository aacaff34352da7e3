/*
 * Reply carrying a DBCountBean; the field has package access, so classes in this package can read
 * or replace it without going through the accessor pair.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.DBCountBean;

public final class QueryDBCountAck extends NVProtocol {
	private static final long serialVersionUID = 1L;

	DBCountBean bean;

	public int getCommand() {
		return CommandCode.CM_QRYDBCOUNT_ACK;
	}

	public Object getDataBean() {
		return bean;
	}

	public void setDataBean(DBCountBean obj) {
		bean=obj;
	}
	
}
