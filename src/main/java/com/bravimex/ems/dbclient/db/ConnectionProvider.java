/*
 * Holds one connection provider for the whole process, created on first use.
 */
package com.bravimex.ems.dbclient.db;

import com.bravimex.ems.dbclient.db.impl.ConnectionProviderImpl;

public abstract class ConnectionProvider {
	private static ConnectionProvider provider = null;

	/**
	 * Only the first call's config is used: later calls return the same provider and ignore their
	 * argument.
	 */
	public static ConnectionProvider create(DBConfig dbConfig) {
        if (provider == null) {
        	provider = new ConnectionProviderImpl(dbConfig);
        }
        return provider;
    }

	public abstract ConnectionPool getPool();
}
