/*
 * Reply tagged CM_INSDB_ACK that carries an UpdateDBBean; the setter accepts only that type, while
 * getDataBean widens it to Object and returns null until set.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.UpdateDBBean;

public class InsertDBAck extends NVProtocol {
	private static final long serialVersionUID = 1L;
	
	private UpdateDBBean bean;

	public int getCommand() {
		return CommandCode.CM_INSDB_ACK;
	}

	public Object getDataBean() {
		return bean;
	}

	public void setDataBean(UpdateDBBean bean) {
		this.bean = bean;
	}
}
