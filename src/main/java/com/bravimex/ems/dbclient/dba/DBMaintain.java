/*
 * Front for database backup and restore. Each instance takes the shared DAO from DBMaintainFactory
 * and passes the target path or SQL file, together with the connection settings, straight to it.
 */
package com.bravimex.ems.dbclient.dba;

import com.bravimex.ems.dbclient.db.DBConfig;
import com.bravimex.ems.dbclient.dba.dao.DBMaintainFactory;
import com.bravimex.ems.dbclient.dba.dao.IDBMaintainDao;

/**
 * 系统的数据库备份、恢复类
 *
 */
public class DBMaintain {
	private IDBMaintainDao dao = null;

	public DBMaintain() {
		this.dao = DBMaintainFactory.create();
	}
	
	/**
	 * 备份数据库到指定路径
	 * @param path
	 */
	public void backup(String path, DBConfig cfg) {
		dao.backup(path, cfg);		
	}
	
	
	public void restore(String file, DBConfig cfg) {
		dao.restore(file, cfg);
	}
}
