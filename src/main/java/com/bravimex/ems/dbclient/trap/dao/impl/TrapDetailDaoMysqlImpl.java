/*
 * Reads and writes trap detail rows in t_trapdetail_info; each row ties a variable id and a value
 * to a trap through FTrapID. As in the trap DAO, every call opens its own connection and appends
 * optional raw where, order and limit text to queries. Inserts bind their values, and SQL errors
 * are logged rather than thrown.
 */
package com.bravimex.ems.dbclient.trap.dao.impl;

import com.bravimex.ems.dbclient.beans.TrapDetailInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.trap.dao.ITrapDetailDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TrapDetailDaoMysqlImpl implements ITrapDetailDao {
	private static final Log logger = LogFactory.getLog(TrapDetailDaoMysqlImpl.class);

	@Override
	public List<TrapDetailInfo> listTrap(String where, String order, String limit) {
		// Clauses are appended only for non-blank arguments. A filter such as "FTrapID=5", for
		// instance, fetches the details of trap 5.
		StringBuffer sql = new StringBuffer("SELECT * FROM t_trapdetail_info ");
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
		List<TrapDetailInfo> ret = new ArrayList<TrapDetailInfo>();
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				TrapDetailInfo info = new TrapDetailInfo();
				info.setId(rs.getInt("FID"));
				info.setTrapID(rs.getInt("FTrapID"));
				info.setVaroid(rs.getString("FTrapVarID"));
				info.setValue(rs.getString("FTrapValue"));
				ret.add(info);
			}
		} catch (SQLException e) {
			logger.error("Find trap detail fail! (WEHER:" + where + ")");
			logger.error(e);
			// On failure, returns the rows read so far, possibly none.
			return ret;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return ret;
	}

	/**
	 * Inserts a single detail row; its FID is left to the database and is not read back. If
	 * FTrapID names no existing trap, the next TrapDaoMysqlImpl.deleteTrap call removes the row.
	 * Returns 0 on success and 1 on a SQL error.
	 */
	@Override
	public int insertTrap(TrapDetailInfo detail) {
		String sql = "INSERT INTO t_trapdetail_info(FTrapID, FTrapVarID, FTrapValue) VALUES (?,?,?)";

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, detail.getTrapID());
			pstmt.setString(2, detail.getVaroid());
			pstmt.setString(3, detail.getValue());
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Insert trap detail error", e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}
}
