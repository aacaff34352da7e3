/*
 * Concrete provider that copies a DBConfig's driver, URL, credentials and pool limits into a new
 * ConnectionPoolImpl when it is constructed, then returns that same pool on every getPool call.
 * The static helpers build paths under the working directory; for example, a user.dir of /app
 * gives /app/conf/ from getConfigPath.
 */
package com.bravimex.ems.dbclient.db.impl;

import com.bravimex.ems.dbclient.db.ConnectionPool;
import com.bravimex.ems.dbclient.db.ConnectionProvider;
import com.bravimex.ems.dbclient.db.DBConfig;

import java.io.File;

public class ConnectionProviderImpl extends ConnectionProvider {
	private ConnectionPool pool = null;

	public static String getHomePath() {
		return System.getProperty("user.dir") + File.separator;
	}

	public static String getConfigPath() {
		return getHomePath() + "conf" + File.separator;
	}

	/**
	 * A DBConfig is required, because the constructor below dereferences its argument directly, so
	 * this null-passing form throws NullPointerException.
	 */
	public ConnectionProviderImpl() {
		this(null);
	}

	public ConnectionProviderImpl(DBConfig dbConfig) {
		this.pool = new ConnectionPoolImpl();

		DBConfig dbcfg = dbConfig;

		this.pool.setDriver(dbcfg.getDriver());
		this.pool.setUrl(dbcfg.getUrl());
		this.pool.setName(dbcfg.getUsername());
		this.pool.setPassword(dbcfg.getPassword());
		this.pool.setMaxIdle(dbcfg.getMaxidle());
		this.pool.setMaxActive(dbcfg.getMaxactive());
		this.pool.setMaxWait(dbcfg.getMaxwait());
	}
	
	public ConnectionPool getPool() {
		return this.pool;
	}

}
