/*
 * Stores and reads syslog records over JDBC; each method opens its own connection from DBCreator,
 * runs its SQL and closes the result set, statement and connection in finally through DBCloser.
 * Inserts go to the t_syslog_info table, while listing and counting read the v_syslog_info view,
 * whose rows also carry FAccount. Where, order and limit arrive as SQL text and are appended only
 * when non-blank.
 */
package com.bravimex.ems.dbclient.syslog.dao.impl;

import com.bravimex.ems.dbclient.beans.SyslogInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.exbeans.ExSyslogInfo;
import com.bravimex.ems.dbclient.syslog.dao.ISyslogInfoDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyslogInfoDaoMysqlImpl implements ISyslogInfoDao {
	private static final Log logger = LogFactory.getLog(SyslogInfoDaoMysqlImpl.class);

	/**
	 * Returns 0 on success and 1 on SQLException; on success it writes the generated key back into
	 * info through setId.
	 */
	public int insertSyslogInfo(SyslogInfo info) {
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO t_syslog_info (FUserID, FTime, FLevel, FLog) ");
		// The timestamp comes from the database clock via sysdate(), not from info.
		sql.append("VALUES (?, sysdate(), ?, ?) ");

		String sqlgetid = "SELECT LAST_INSERT_ID() AS FID";
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, info.getUserid());
			pstmt.setString(2, info.getLevel());
			pstmt.setString(3, info.getLog());

			pstmt.executeUpdate();
			// The first statement is closed here because pstmt is reused for the id query, and
			// finally only closes whatever pstmt holds last.
			DBCloser.closeStatement(pstmt);

			// LAST_INSERT_ID() is tracked per connection, so it must run on this same conn before
			// it is closed; if no row comes back the id stays 0.
			pstmt = conn.prepareStatement(sqlgetid);
			rs = pstmt.executeQuery();
			int id = 0;
			if (rs.next()) {
				id = rs.getInt("FID");
			}
			info.setId(id);

		} catch (SQLException e) {
			if (logger.isErrorEnabled()) {
				logger.error("Insert syslog fail");
				logger.error(e);
			}
			return 1;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}

		return 0;
	}

	public List<ExSyslogInfo> listSyslogInfo(String where, String order,
			String limit) {
		StringBuffer sql = new StringBuffer("SELECT * FROM v_syslog_info ");

		// Null or blank clauses are skipped, so listSyslogInfo(null, null, null) reads the whole
		// view; a limit of "120, 50" yields rows 121 to 170.
		if (null != where && !"".equals(where.trim())) {
			sql.append(" WHERE ").append(where);
		}
		if (null != order && !"".equals(order.trim())) {
			sql.append(" ORDER BY ").append(order);
		}
		if (null != limit && !"".equals(limit.trim())) {
			sql.append(" LIMIT ").append(limit);
		}
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		List<ExSyslogInfo> ret = new ArrayList<ExSyslogInfo>();

		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ExSyslogInfo info = new ExSyslogInfo();
				
				info.setId(rs.getInt("FID"));
				info.setLog(rs.getString("FLog"));
				info.setLevel(rs.getString("FLevel"));
				info.setTime(rs.getTimestamp("FTime"));
				info.setUserid(rs.getInt("FUserID"));
				info.setAccount(rs.getString("FAccount"));
				ret.add(info);
			}
		} catch (SQLException e) {
			logger.error("Find view v_syslog_info record fail! (WHERE:" + where
					+ ")");
			logger.error(e);
			// On failure the rows read before the error are returned, often none, instead of an
			// exception.
			return ret;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return ret;
	}

	public int countSyslogInfo(String where) {
		StringBuffer sql = new StringBuffer("SELECT COUNT(*) AS FCount FROM v_syslog_info ");

		if (null != where && !"".equals(where.trim())) {
			sql.append(" WHERE ").append(where);
		}

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			// Returns the FCount column of the first row; with no row the method falls through to
			// return 0.
			if (rs.next()) {
				return rs.getInt("FCount");
			}
		} catch (SQLException e) {
			logger.error("count syslog info fail!");
			logger.error(e.getMessage(), e);
			return 1;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}
}
