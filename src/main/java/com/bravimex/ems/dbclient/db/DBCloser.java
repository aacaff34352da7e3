/*
 * Gives static helpers that close a connection, statement or result set, so a finally block can
 * close all three in a row without nested try blocks. A null argument does nothing, and a
 * SQLException is logged and swallowed, so one failed close never stops the next.
 */
package com.bravimex.ems.dbclient.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Closes JDBC objects; null is ignored and a failure is only logged.
 */
public class DBCloser {
	private static final Log logger = LogFactory.getLog(DBCloser.class);

	public static void closeConnection(Connection conn) {
		if (null != conn) {
			try {
				conn.close();
			} catch (SQLException e) {
				logger.error("close connection fail", e);
			}
		}
	}

	public static void closeStatement(Statement stmt) {
		if (null != stmt) {
			try {
				stmt.close();
			} catch (SQLException e) {
				logger.error("close statement fail", e);
			}
		}
	}

	public static void closeResultSet(ResultSet rs) {
		if (null != rs) {
			try {
				rs.close();
			} catch (SQLException e) {
				logger.error("close result set fail", e);
			}
		}
	}
}
