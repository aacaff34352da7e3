/*
 * Stores and queries traps in MySQL through JDBC. Every call opens a fresh connection from
 * DBCreator and releases the result set, statement and connection through DBCloser in a finally
 * block. Reads use the v_trap_info view, while writes go to the t_trap_info table. Listing,
 * counting and deleting splice the caller's where, order and limit text into the statement as
 * written; inserts and updates bind their values as parameters. SQL errors are logged and turned
 * into return values instead of thrown: 1 for writes, an empty or partial list for listings.
 */
package com.bravimex.ems.dbclient.trap.dao.impl;

import com.bravimex.ems.dbclient.beans.TrapInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.dbclient.trap.dao.ITrapDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TrapDaoMysqlImpl implements ITrapDao {
	private static final Log logger = LogFactory.getLog(TrapDaoMysqlImpl.class);

	@Override
	public List<ExTrapInfo> listTrap(String where, String order, String limit) {
		// Each clause is added only when its argument is non-null and not blank, so passing null
		// for all three selects the whole view.
		StringBuffer sql = new StringBuffer("SELECT * FROM v_trap_info ");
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
		List<ExTrapInfo> ret = new ArrayList<ExTrapInfo>();
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			// Builds one ExTrapInfo per row. FAccount and FNodeName come from the view; insertTrap
			// never writes them.
			while (rs.next()) {
				ExTrapInfo info = new ExTrapInfo();
				info.setId(rs.getInt("FID"));
				info.setKind(rs.getInt("FKind"));
				info.setCleared(rs.getBoolean("FCleared"));
				info.setHandler(rs.getInt("FHandler"));
				info.setHost(rs.getString("FTrapHost"));
				info.setDealIdea(rs.getString("FDealIdea"));
				info.setSeverity(rs.getInt("FSeverity"));
				info.setTrapTime(rs.getLong("FTrapTime"));
				info.setTrapDesc(rs.getString("FTrapDesc"));
				info.setAccount(rs.getString("FAccount"));
				info.setNEName(rs.getString("FNodeName"));
				info.setTrapParas(rs.getString("FTrapParas"));
				info.setNEID(rs.getInt("FNEID"));
				ret.add(info);
			}
		} catch (SQLException e) {
			logger.error("Find trap fail! (WEHER:" + where + ")");
			logger.error(e);
			// Returns whatever rows were read before the failure, possibly none.
			return ret;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return ret;
	}

	/**
	 * Returns the largest FID in t_trap_info. On an empty table MAX yields NULL, which getInt
	 * reads as 0. A SQL error gives 1.
	 */
	public int selectMaxId() {
		StringBuffer sql = new StringBuffer("SELECT Max(FID) AS maxid FROM t_trap_info ");

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				return rs.getInt("maxid");
			} else {
				return 1;
			}
		} catch (SQLException e) {
			logger.error("get max trap id fail! (WEHER:");
			logger.error(e);
			return 1;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
	}

	/**
	 * Wraps the trap in a one-element array so single and batch inserts share one statement
	 * builder. The generated FID is written back into info.
	 */
	@Override
	public int insertTrap(TrapInfo info) {
		TrapInfo[] infos = new TrapInfo[1];
		infos[0] = info;
		return insertTrap(infos);
	}

	/**
	 * Binds the ten column values for one trap starting at index and returns the next free index.
	 * Trap n (counting from 0) therefore fills positions 10n+1 through 10n+10. The cleared flag is
	 * always bound as 0, so new traps start uncleared whatever the bean holds.
	 */
	private int bindTrap(PreparedStatement pstmt, int index, TrapInfo info) throws SQLException {
		pstmt.setInt(index++, info.getKind());// Kind
		pstmt.setInt(index++, 0);// Cleared
		pstmt.setString(index++, String.valueOf(info.getHost()));// Host
		pstmt.setInt(index++, info.getHandler());// Handler
		pstmt.setString(index++, String.valueOf(info.getDealIdea()));// DealIdea
		pstmt.setInt(index++, info.getSeverity());// Severity
		pstmt.setLong(index++, info.getTrapTime());// TrapTime
		pstmt.setString(index++, String.valueOf(info.getTrapDesc()));// TrapDesc
		pstmt.setString(index++, String.valueOf(info.getTrapParas()));// TrapPara
		pstmt.setInt(index++, info.getNEID());// NEID
		return index;
	}

	/**
	 * Inserts all traps with one multi-row statement inside a transaction. Returns 0 on success
	 * and 1 on a SQL error. A null or empty array returns 0 without touching the database.
	 */
	public int insertTrap(TrapInfo[] infos) {
		if (null == infos || infos.length == 0) {
			return 0;
		}
		StringBuffer sb = new StringBuffer(
				"INSERT INTO t_trap_info(FKind, FCleared, FTrapHost, FHandler, FDealIdea, FSeverity, FTrapTime, FTrapDesc, FTrapParas, FNEID) VALUES ");
		// one group of placeholders per trap
		for (int i = 0; i < infos.length; i++) {
			sb.append("(?,?,?,?,?,?,?,?,?,?)").append(',');
		}
		// For two traps the builder holds "(?,...),(?,...),". The trailing comma is overwritten
		// with a space to end the VALUES list.
		sb.setCharAt(sb.length() - 1, ' ');
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		try {
			// Auto-commit is switched off so that all rows are committed together.
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sb.toString(), Statement.RETURN_GENERATED_KEYS);
			int index = 1;
			for (TrapInfo info : infos) {
				index = bindTrap(pstmt, index, info);
			}
			pstmt.executeUpdate();
			// each trap takes the FID generated for its row
			ResultSet keys = pstmt.getGeneratedKeys();
			// Keys are handed to traps in array order, which assumes the driver returns one key
			// per row in insertion order.
			for (int i = 0; keys.next(); i++) {
				infos[i].setId(keys.getInt(1));
			}
			conn.commit();
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			logger.error("Insert trap error", e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}

	/**
	 * Changes only the handling fields (cleared flag, handler, deal idea and severity) of the row
	 * whose FID equals info's id. Kind, host, time, description and parameters keep their inserted
	 * values. Returns 0 even when no row matches, and 1 on a SQL error.
	 */
	public int updateTrap(TrapInfo info) {
		String sql = "UPDATE t_trap_info SET FCleared=?, FHandler=?, FDealIdea=?, FSeverity=? WHERE FID=?";

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setBoolean(1, info.isCleared());
			pstmt.setInt(2, info.getHandler());
			pstmt.setString(3, info.getDealIdea());
			pstmt.setInt(4, info.getSeverity());
			pstmt.setInt(5, info.getId());
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("update trap info fail!");
			logger.error(e.getMessage(), e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}

	/**
	 * Marks as cleared only the most recent uncleared trap, by FTrapTime, whose host, kind and
	 * parameter text all match; older matching traps stay uncleared. The kind is bound as text and
	 * compared with FKind by the database. Returns 0 whether or not a row changed, and 1 on a SQL
	 * error.
	 */
	public int cleanTrap(String host, int cleanKind, String trapPara) {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE t_trap_info SET FCleared=1 WHERE ");
		sql.append("(FTrapHost=?) AND ");
		sql.append("(FCleared = '0') AND");
		sql.append("(FKind =?) AND ");
		sql.append("(FTrapParas =?)");
		sql.append("ORDER BY FTrapTime DESC LIMIT 1");
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, String.valueOf(host));
			pstmt.setString(2, String.valueOf(cleanKind));
			pstmt.setString(3, String.valueOf(trapPara));
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("update trap info fail!");
			logger.error(e.getMessage(), e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}

	/**
	 * Deletes the traps selected by the optional where, order and limit text. It then removes
	 * every detail row whose trap id no longer exists, so details of the deleted traps go too,
	 * along with any other orphans.
	 */
	public int deleteTrap(String where, String order, String limit) {
		StringBuffer sql = new StringBuffer("DELETE FROM t_trap_info ");
		if (null != where && !"".equals(where.trim())) {
			sql.append(" WHERE ").append(where);
		}
		if (null != order && !"".equals(order.trim())) {
			sql.append(" ORDER BY ").append(order);
		}
		if (null != limit && !"".equals(limit.trim())) {
			sql.append(" LIMIT ").append(limit);
		}
		String sqldetail = "DELETE FROM t_trapdetail_info WHERE ftrapid NOT IN (SELECT FID FROM t_trap_info)";
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.executeUpdate();
			// The orphan cleanup runs only if the trap delete succeeded. A failure in either
			// statement returns 1.
			pstmt = conn.prepareStatement(sqldetail);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("delete trap info fail!");
			logger.error(e.getMessage(), e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}

	/**
	 * Counts rows of the view using the same optional where text as listTrap, so a count and a
	 * listing with one filter agree. A SQL error returns 1 instead of a count.
	 */
	@Override
	public int countTrap(String where) {
		StringBuffer sql = new StringBuffer("SELECT COUNT(*) AS FCount FROM v_trap_info ");
		if (null != where && !"".equals(where.trim())) {
			sql.append(" WHERE ").append(where);
		}
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				return rs.getInt("FCount");
			} else {
				return 0;
			}
		} catch (SQLException e) {
			logger.error("count trap info fail!");
			logger.error(e.getMessage(), e);
			return 1;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
	}
}
