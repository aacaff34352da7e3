/*
 * Creates missing database objects from a map of named SQL scripts. loadDBObjects must run first,
 * because it stores the connection and records the existing table names that installScripts uses
 * to skip objects already present. Scripts then run in three passes: plain objects first, then
 * keys starting with v_, then _inittable_ record scripts for tables that were missing. Any SQL
 * failure is rethrown as EmsDBException with code 2012.
 */
package com.bravimex.ems.dbclient.db;

import com.bravimex.ems.dbclient.utils.EmsDBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

public class DBObjectInstaller {
	private ArrayList<String> tables = new ArrayList<String>();

	private Connection conn = null;

	public void loadDBObjects(Connection conn) {
		this.conn = conn;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// show tables is MySQL syntax, and the first column of each row holds a table name.
			String sql = "show tables";
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			this.tables = new ArrayList<String>();
			while (rs.next())
				this.tables.add(rs.getString(1));
		} catch (SQLException e) {
			throw new EmsDBException(2012,e.getMessage());
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
		}
	}

	public void installScripts(Properties props) {
		Statement pstmt = null;
		try {
			pstmt = conn.createStatement();
			// Pass one runs every key that is not an existing table and not a v_ or _inittable_
			// entry. For example, a key user_info that is absent from tables runs its script.
			// Properties iteration order is hash-based, so the order within a pass is not fixed.
			for (Object key : props.keySet()) {
				if ((-1 != this.tables.indexOf(key))
						|| key.toString().startsWith("_inittable_") || key.toString().startsWith("v_") )
					continue;
				installObject(key.toString(), props
						.getProperty(key.toString()), pstmt);
			}
			// Pass two runs v_ scripts only after all pass-one scripts, so they can depend on the
			// objects created there.
			for (Object key : props.keySet()) {
				if ((-1 == this.tables.indexOf(key))
						&& key.toString().startsWith("v_") ) {
					installObject(key.toString(),props.getProperty(key.toString()),pstmt);
				}
			}

			for (Object key : props.keySet()) {
				String opt = key.toString();
				// A record script runs only when the table named after the prefix was missing at
				// load time. For example, _inittable_user_info runs only if user_info was not
				// listed, so its rows go in together with the table's creation.
				if (opt.startsWith("_inittable_")
						&& (!this.tables.contains(opt.substring(
								"_inittable_".length(), opt.length()))) 
								&& !key.toString().startsWith("v_") ) {
					installRecord(key.toString(), props.getProperty(key
							.toString()), pstmt);
				}
			}
		} catch (SQLException e) {
			throw new EmsDBException(2012, e.getMessage());
		} finally {
			DBCloser.closeStatement(pstmt);
		}
	}

	private void installObject(String key, String script, Statement pstmt) {
		try {
			pstmt.execute(script);
		} catch (SQLException e) {
			throw new EmsDBException(2012, e.getMessage());
		}
	}

	private void installRecord(String key, String script, Statement pstmt) {
		try {
			pstmt.execute(script);
		} catch (SQLException e) {
			throw new EmsDBException(2012,e.getMessage());
		}
	}
}
