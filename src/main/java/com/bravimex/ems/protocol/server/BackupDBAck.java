/*
 * Reply tagged CM_BACKUPDB_ACK that carries one BackupDBBean; unlike most sibling replies its
 * setter is setBean, and getDataBean returns the bean with its own type, or null until set.
 */
package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.BackupDBBean;
import com.bravimex.ems.protocol.bean.CommandCode;

public class BackupDBAck extends NVProtocol {
	private static final long serialVersionUID = 1L;
	private BackupDBBean bean;
	
	public int getCommand() {
		return CommandCode.CM_BACKUPDB_ACK;
	}

	public BackupDBBean getDataBean() {
		return bean;
	}

	public void setBean(BackupDBBean bean) {
		this.bean = bean;
	}

}
