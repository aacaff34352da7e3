/*
 * Persists trap rules in t_traprule_info and converts the stored integer severity to and from the
 * Severity type. Each rule is keyed by an id the caller supplies rather than one the database
 * generates, which lets TrapRuleManager insert or update by id. Connection handling, optional
 * clauses and error reporting follow the other trap DAOs.
 */
package com.bravimex.ems.dbclient.trap.dao.impl;

import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.trap.dao.ITrapRuleDao;
import com.bravimex.ems.trap.Severity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TrapRuleDaoMysqlImpl implements ITrapRuleDao {
	private static final Log logger = LogFactory.getLog(TrapRuleDaoMysqlImpl.class);

	@Override
	public List<TrapRuleInfo> listTrapRule(String where, String order, String limit) {
		// Optional clauses are appended only when non-blank, as in the other list methods.
		StringBuffer sql = new StringBuffer("SELECT * FROM t_traprule_info ");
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
		List<TrapRuleInfo> ret = new ArrayList<TrapRuleInfo>();
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				TrapRuleInfo info = new TrapRuleInfo();
				info.setId(rs.getInt("FID"));
				info.setFilter(rs.getBoolean("FFilter"));
				// Severity.valueOf maps the integer column back to a Severity; the write methods
				// map it the other way with toInt.
				info.setSeverity(Severity.valueOf(rs.getInt("FSeverity")));
				info.setSystemid(rs.getInt("FSystemId"));
				ret.add(info);
			}
		} catch (SQLException e) {
			logger.error("List trap rule fail! (WEHER:" + where + ")");
			logger.error(e);
			// Returns the rules read before the failure, possibly none.
			return ret;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return ret;
	}

	/**
	 * Writes the caller's id into FId explicitly instead of letting the database generate one. Any
	 * SQL error, such as a clash with an existing key, returns 1.
	 */
	@Override
	public int insertTrapRule(TrapRuleInfo rule) {
		String sql = "INSERT INTO t_traprule_info(FId, FFilter, FSeverity, FSystemId) VALUES (?,?,?,?)";

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, rule.getId());
			pstmt.setBoolean(2, rule.isFilter());
			pstmt.setInt(3, rule.getSeverity().toInt());
			pstmt.setInt(4, rule.getSystemid());
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Insert trap rule error", e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}

	@Override
	public int deleteTrapRule(String where) {
		return 0;
	}

	/**
	 * Changes only the filter flag and severity of the rule with the given id; FSystemId keeps its
	 * inserted value. Returns 0 even when no row matches, and 1 on a SQL error.
	 */
	@Override
	public int updateTrapRule(TrapRuleInfo rule) {
		String sql = "UPDATE t_traprule_info SET FFilter=?, FSeverity=? WHERE FID=?";

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setBoolean(1, rule.isFilter());
			pstmt.setInt(2, rule.getSeverity().toInt());
			pstmt.setInt(3, rule.getId());
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Insert trap rule error", e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}
}
