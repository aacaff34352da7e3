/*
 * Abstract JDBC connection pool that exposes the driver, URL, user name, password and three limits
 * (idle, active, wait) as read-write properties, plus getConnection to hand out connections. The
 * protected constants are limits that subclasses can use as defaults, but no code in this class
 * applies them.
 */
package com.bravimex.ems.dbclient.db;

import java.sql.Connection;

public abstract class ConnectionPool {

	protected static final int MAX_IDLE = 40;

	protected static final int MAX_ACTIVE = 20;

	protected static final int MAX_WAIT = 1000;
	
	public abstract String getDriver();

	public abstract void setDriver(String driver);

	public abstract String getUrl();

	public abstract void setUrl(String url);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getPassword();

	public abstract void setPassword(String password);

	public abstract int getMaxIdle();

	public abstract void setMaxIdle(int maxIdle);

	public abstract int getMaxActive();

	public abstract void setMaxActive(int maxActive);

	public abstract int getMaxWait();

	public abstract void setMaxWait(int maxWait);

	public abstract Connection getConnection();

}
