package com.bravimex.ems.dbclient.dba.dao;

import com.bravimex.ems.dbclient.db.DBConfig;

/**
 * 数据库维护类的接口
 *
 */
public interface IDBMaintainDao {
	
	/**
	 * 备份数据库到指定目录
	 * @param path 目标路径
	 * @return	备份文件名
	 */
	public String backup(String path, DBConfig cfg);
	
	/**
	 * 恢复数据库从指定的文件
	 * @param file
	 */
	public boolean restore(String file, DBConfig cfg);
	
	/**
	 * 得到指定路径下的所有的备份文件
	 * @param path
	 */
	public String[] getFileList(String path);
}
