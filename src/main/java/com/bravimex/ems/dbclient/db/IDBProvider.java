/*
 * Contract for a database backend: initDatabse prepares storage from a set of settings properties,
 * and getConnection then hands out connections.
 */
package com.bravimex.ems.dbclient.db;

import com.bravimex.ems.dbclient.utils.EmsDBException;

import java.sql.Connection;
import java.util.Properties;

public interface IDBProvider {
	public abstract void initDatabse(Properties token) throws EmsDBException;
	public abstract Connection getConnection() throws EmsDBException;
}
