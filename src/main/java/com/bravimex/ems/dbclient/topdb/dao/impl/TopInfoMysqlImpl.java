/*
 * Maps t_top_info rows to TopNodeInfo beans over JDBC, using MySQL syntax such as LIMIT,
 * LAST_INSERT_ID and INSERT(). listTop and countTop append the caller's where, order and limit
 * fragments as given, and they always open and close their own DBCreator connection. The write
 * methods use the connection passed to setConnection when one is set and leave it open; otherwise
 * they open a connection and close it in finally. Writes return 0 on success, 1 when a
 * SQLException is caught and logged, and 2 when a delete is refused for an empty condition.
 */
package com.bravimex.ems.dbclient.topdb.dao.impl;

import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.topdb.dao.ITopInfoDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TopInfoMysqlImpl implements ITopInfoDao {
	
	private static final Log logger = LogFactory.getLog(TopInfoMysqlImpl.class);
	/**
	 * When non-null, every write method borrows this caller-owned connection and never closes it,
	 * so several writes can share one connection; reads ignore it.
	 */
	private Connection connection = null;
	
	@Override
	public List<TopNodeInfo> listTop(String where, String order, String limit) {

		StringBuffer sql = new StringBuffer("SELECT * FROM t_top_info ");
		
		// Each fragment is added only when it is non-null and not blank. For example, "FParent=3",
		// "FIndex" and "10" give SELECT * FROM t_top_info  WHERE FParent=3 ORDER BY FIndex LIMIT
		// 10.
		if(null != where && !"".equals(where.trim())) {
			sql.append(" WHERE ").append(where);
		}
		
		if(null != order && !"".equals(order.trim())) {
			sql.append(" ORDER BY ").append(order);
		}
		
		if(null != limit && !"".equals(limit.trim())) {
			sql.append(" LIMIT ").append(limit);
		}
		
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TopNodeInfo> ret = new ArrayList<TopNodeInfo>();
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while(rs.next()) {
				TopNodeInfo info = new TopNodeInfo();
				info.setId(rs.getInt("FID"));
				info.setName(rs.getString("FNodeName"));
				info.setIp(rs.getString("FIP"));
				info.setMac(rs.getString("FMAC"));
				info.setIndex(rs.getInt("FIndex"));
				info.setLevel(rs.getInt("FLevel"));
				info.setParent(rs.getInt("FParent"));
				info.setPath(rs.getString("FPath"));
				info.setPollInterval(rs.getInt("FPollInterval"));
				info.setSetTimeout(rs.getInt("FSetTimeout"));
				info.setGetTimeout(rs.getInt("FGetTimeout"));
				info.setType(rs.getInt("FType"));
				info.setReadComm(rs.getString("FReadComm"));
				info.setWriteComm(rs.getString("FWiteComm"));
				info.setEnabled(rs.getBoolean("FEnable"));
				info.setRemark(rs.getString("FRemark"));
				info.setSystemId(rs.getInt("FSystemId"));
				
				ret.add(info);
			}
		} catch (SQLException e) {
			// On failure, the rows read so far stay in the returned list; the return still runs
			// finally, so the result set, statement and connection are closed.
			logger.error("listTop(String) - List topnode fail", e);
			return ret;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		
		return ret;
	}

	/**
	 * Returns 0 both when nothing matches and when the query fails, because ret starts at 0 and
	 * the catch returns it unchanged.
	 */
	@Override
	public int countTop(String where) {
		String sql = "SELECT COUNT(*) AS FCount FROM t_top_info ";
		
		if(null != where && !"".equals(where.trim())) {
			sql += " WHERE " + where;
		}
		
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int ret = 0;
		try {
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			if(rs.next()) {
				ret = rs.getInt("FCount");
			}
		} catch (SQLException e) {
			logger.error("countTop(String) - qury Top fail", e);
			return ret;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		
		return ret;
	}

	@Override
	public int insertTop(TopNodeInfo info) {
		
		String sql = "INSERT INTO t_top_info" +
				"(FNodeName, FIP, FIndex, FLevel, FParent, FPath, FPollInterval, " +
				"FSetTimeout, FType, FReadComm, FWiteComm, FEnable, FRemark, " +
				"FGetTimeout, FSystemId, FMAC) VALUES " +
				"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		// LAST_INSERT_ID is tracked per MySQL connection, so the insert and the id lookup below
		// must both run on this same conn.
		Connection conn = (null == connection)?DBCreator.getConnection():connection;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, info.getName());
			pstmt.setString(2, info.getIp());
			pstmt.setInt(3, info.getIndex());
			pstmt.setInt(4, info.getLevel());
			pstmt.setInt(5, info.getParent());
			pstmt.setString(6, info.getPath());
			pstmt.setInt(7, info.getPollInterval());
			pstmt.setInt(8, info.getSetTimeout());
			pstmt.setInt(9, info.getType());
			pstmt.setString(10, info.getReadComm());
			pstmt.setString(11, info.getWriteComm());
			pstmt.setBoolean(12, info.isEnabled());
			pstmt.setString(13, info.getRemark());
			pstmt.setInt(14, info.getGetTimeout());
			pstmt.setInt(15, info.getSystemId());
			pstmt.setString(16, info.getMac());
			
			pstmt.executeUpdate();
			// The insert statement is closed here before pstmt is reused for the id query, since
			// finally closes only the last statement assigned.
			DBCloser.closeStatement(pstmt);
			
			String sqlgetid = "SELECT LAST_INSERT_ID() AS FID";
			pstmt = conn.prepareStatement(sqlgetid);
			rs = pstmt.executeQuery();
			// If no row comes back, info keeps its prior id; an id of -1 afterwards is only
			// logged, and 0 is still returned.
			if(rs.next()) {
				info.setId(rs.getInt("FID"));
			}
			
			if(info.getId() == -1) {
				logger.error("insert top node id is -1");
			}
		} catch (SQLException e) {
			logger.error("Insert Top fail.", e);
			return 1;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			if(null == connection) {
				DBCloser.closeConnection(conn);
			}
		}
		
		return 0;
	}

	/**
	 * Overwrites the listed columns of the row whose FID equals info's id. FSystemId is not in the
	 * SET list, so it keeps its stored value. Returns 0 even when no row matched, because the
	 * affected-row count is only printed.
	 */
	@Override
	public int updateTop(TopNodeInfo info) {
		String sql = "UPDATE t_top_info SET FNodeName=?, FIP=?, FIndex=?, FLevel=?, FParent=?, FPath=?," +
				" FPollInterval=?, FSetTimeout=?, FType=? , FReadComm=?, FWiteComm=?, FEnable=?," +
				" FRemark=?, FGetTimeout=?, FMAC=? WHERE FID=?";
		
		Connection conn = (null == connection)?DBCreator.getConnection(): connection;
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, info.getName());
			pstmt.setString(2, info.getIp());
			pstmt.setInt(3, info.getIndex());
			pstmt.setInt(4, info.getLevel());
			pstmt.setInt(5, info.getParent());
			pstmt.setString(6, info.getPath());
			pstmt.setInt(7, info.getPollInterval());
			pstmt.setInt(8, info.getSetTimeout());
			pstmt.setInt(9, info.getType());
			pstmt.setString(10, info.getReadComm());
			pstmt.setString(11, info.getWriteComm());
			pstmt.setBoolean(12, info.isEnabled());
			pstmt.setString(13, info.getRemark());
			pstmt.setInt(14, info.getGetTimeout());
			pstmt.setString(15,  info.getMac());
			pstmt.setInt(16, info.getId());
			
			System.out.println("info.getType()=" + info.getType() + ",info.getId()=" + info.getId());
			System.out.println("pstmt.executeUpdate()=" + pstmt.executeUpdate());
		} catch (SQLException e) {
			logger.error("Update device fail.", e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			if(null == connection) {
				DBCloser.closeConnection(conn);
			}
		}
		
		return 0;
	}

	/**
	 * A null or blank condition returns 2 before any connection is opened, so this method cannot
	 * empty the table. Otherwise the condition is appended after WHERE as given.
	 */
	@Override
	public int deleteTop(String where) {
		if(null == where || "".equals(where.trim())) {
			logger.error("Can't delete all Top");
			return 2;
		}
		
		String sql = "DELETE FROM t_top_info WHERE " + where;
		
		Connection conn = (null == connection)?DBCreator.getConnection(): connection;
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("delete Top fail!sql:" + sql);
			logger.error(e.getMessage(), e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			if(null == connection) {
				DBCloser.closeConnection(conn);
			}
		}
		return 0;
	}

	/**
	 * Passing null makes the write methods go back to opening and closing their own connections.
	 */
	@Override
	public void setConnection(Connection conn) {
		this.connection = conn;
	}

	/**
	 * MySQL INSERT(str, pos, len, newstr) replaces the first Length(oldPath) positions of FPath
	 * with newPath. For example, with oldPath "ab" and newPath "xyz", FPath "abc" becomes "xyzc",
	 * and a deltaLevel of -1 lowers FLevel by one.
	 */
	@Override
	public int updateChildPath(String oldPath, String newPath, int deltaLevel) {
		// Replaces the oldPath prefix with newPath on all descendants and shifts their level
		String sql = "UPDATE t_top_info SET FPath = INSERT(FPath, 1, Length(?), ?), FLevel=FLevel+?"
				+ " WHERE FPath LIKE ?";
		
		Connection conn = (null == connection) ? DBCreator.getConnection():connection;
		PreparedStatement pstmt = null;
		
		try {
			pstmt = conn.prepareStatement(sql);
			// Parameters 1 and 2 feed the INSERT() call, 3 is the level shift, and 4 is the LIKE
			// pattern.
			pstmt.setString(1, oldPath);
			pstmt.setString(2, newPath);
			pstmt.setInt(3, deltaLevel);
			// The trailing % matches every path that starts with oldPath, including a path exactly
			// equal to it, so that row is rewritten as well.
			pstmt.setString(4, oldPath+"%");
			
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Update child path fail.", e);
			logger.error(sql);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			if(null == connection) {
				DBCloser.closeConnection(conn);
			}
		}
		
		return 0;
	}
}
