package com.bravimex.ems.protocol.server;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.BackupDBBean;

/**
 * Reply that carries a BackupDBBean, or null until setBean is called.
 */
public class BackupDBAck extends NVProtocol {
	private static final long serialVersionUID = 1L;
	private BackupDBBean bean;
	
	public int getCommand() {
		// 0x80000000 | 21 gives 0x80000015.
		return 0x80000000 | 21 ;
	}

	public BackupDBBean getDataBean() {
		return bean;
	}

	public void setBean(BackupDBBean bean) {
		this.bean = bean;
	}

}
