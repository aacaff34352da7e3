/*
 * Static entry point that holds the shared DBConfig, hands out pooled connections through
 * ConnectionProvider and prepares the MySQL database through initDatabase. Call setDbConfig before
 * the first getConnection or getPool, because the provider is built once from whatever config is
 * current at that moment.
 */
package com.bravimex.ems.dbclient.db;

import com.bravimex.ems.dbclient.utils.EmsDBException;

import java.sql.Connection;
import java.util.Properties;

public class DBCreator {
	private static DBConfig dbConfig = null;
	private static IDBProvider dbfactory = null;
	public static Connection getConnection(){
		return ConnectionProvider.create(dbConfig).getPool().getConnection();
	}
	public static ConnectionPool getPool() {
		return ConnectionProvider.create(dbConfig).getPool();
	}
	public static DBConfig getDbConfig() {
		return dbConfig;
	}
	public static void setDbConfig(DBConfig dbconfig) {
		DBCreator.dbConfig = dbconfig;
	}
	public static void initDatabase() throws EmsDBException{
		Properties prop = new Properties();
		// With no config set, the properties stay empty and MysqlProvider falls back to its
		// built-in default for every setting.
		if(null != dbConfig){
			prop.put("driver",dbConfig.getDriver());
			prop.put("url",dbConfig.getUrl());
			prop.put("user",dbConfig.getUsername());
			prop.put("password",dbConfig.getPassword());
			// These key spellings must match the ones MysqlProvider.initDatabse reads, including
			// max-idl.
			prop.put("max-idl",dbConfig.getMaxidle());
			prop.put("max-active",dbConfig.getMaxactive());
			prop.put("max-wait",dbConfig.getMaxwait());
		}
		//目前默认的为mysql。
		dbfactory = new MysqlProvider();

		dbfactory.initDatabse(prop);
	}
}
