/*
 * Keeps connection settings in fields and hands out pooled connections from one BasicDataSource,
 * which getDataSource creates on first use. Settings must be set before the first getConnection,
 * because the data source copies them only once and later setter calls no longer affect the pool.
 */
package com.bravimex.ems.dbclient.db.impl;

import com.bravimex.ems.dbclient.db.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Connection pool on a commons-dbcp data source, built on the first getConnection from the
 * settings given before; a setting not above 0 takes the default of ConnectionPool.
 */
public class ConnectionPoolImpl extends ConnectionPool {
	private static final Log logger = LogFactory.getLog(ConnectionPoolImpl.class);
	/**
	 * Null until the first getConnection; from then on it is the single pool used by every caller.
	 */
	private BasicDataSource ds = null;
	private String driver;
	private String url;
	private String name;
	private String password;
	private int maxIdle;
	private int maxActive;
	private int maxWait;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	public int getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}

	public int getMaxWait() {
		return maxWait;
	}

	public void setMaxWait(int maxWait) {
		this.maxWait = maxWait;
	}

	/**
	 * @return a connection of the pool, null when none can be opened
	 */
	public Connection getConnection() {
		try {
			// Any SQLException from the pool is logged and turned into null, so callers must check
			// the result.
			return getDataSource().getConnection();
		} catch (SQLException e) {
			logger.error("get connection fail", e);
			return null;
		}
	}

	/**
	 * synchronized so that threads arriving together at the first call build only one data source.
	 */
	private synchronized BasicDataSource getDataSource() {
		if (null == ds) {
			ds = new BasicDataSource();
			ds.setDriverClassName(driver);
			ds.setUrl(url);
			ds.setUsername(name);
			ds.setPassword(password);
			// A value of 0 or below, including the unset default 0, falls back to the
			// ConnectionPool constant, e.g. maxIdle 0 uses MAX_IDLE; the same holds for the next
			// two lines.
			ds.setMaxIdle(maxIdle > 0 ? maxIdle : MAX_IDLE);
			ds.setMaxActive(maxActive > 0 ? maxActive : MAX_ACTIVE);
			ds.setMaxWait(maxWait > 0 ? maxWait : MAX_WAIT);
		}
		return ds;
	}
}
