/*
 * Maps t_toplink_info rows to TopLinkInfo beans. listTopLinkInfo builds its query from the
 * optional where, order and limit fragments, and it always opens and closes its own DBCreator
 * connection. The insert, delete and update methods use the connection from setConnection when one
 * is set and leave it open; otherwise they open and close their own. They return 0 on success, 1
 * on a caught SQLException, and 2 when a required fragment is empty.
 */
package com.bravimex.ems.dbclient.topdb.dao.impl;

import com.bravimex.ems.dbclient.beans.TopLinkInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.topdb.dao.ITopLinkDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TopLinkMysqlImpl implements ITopLinkDao {
	
	private static final Log logger = LogFactory.getLog(TopLinkMysqlImpl.class);
	/**
	 * Non-null means the write methods borrow this caller-owned connection and do not close it.
	 */
	private Connection connection = null;

	@Override
	public List<TopLinkInfo> listTopLinkInfo(String where, String order,
			String limit) {
		StringBuffer sql = new StringBuffer("SELECT * FROM t_toplink_info ");
		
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
		List<TopLinkInfo> ret = new ArrayList<TopLinkInfo>();
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			// Each row becomes a new bean. A failure returns the rows read so far, after finally
			// has closed the result set, statement and connection.
			while(rs.next()) {
				TopLinkInfo info = new TopLinkInfo();
				info.setLinkNode(rs.getInt("FLinkNode"));
				info.setRelation(rs.getInt("FRelation"));
				info.setTopNode(rs.getInt("FTopNode"));
				info.setTopID(rs.getInt("FTopID"));
				info.setLinkType(rs.getInt("FLinkType"));
				
				ret.add(info);
			}
		} catch (SQLException e) {
			logger.error("List toplink fail.", e);
			return ret;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		
		return ret;
	}

	/**
	 * Adds one link row from five bean fields; no generated key is read back, so info is left
	 * unchanged.
	 */
	@Override
	public int insertTopLinkInfo(TopLinkInfo info) {
		
		String sql = "INSERT INTO t_toplink_info" +
				"(FTopID, FTopNode, FLinkNode, FRelation, FLinkType)" +
				" VALUES (?,?,?,?,?)";
		
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, info.getTopID());
			pstmt.setInt(2, info.getTopNode());
			pstmt.setInt(3, info.getLinkNode());
			pstmt.setInt(4, info.getRelation());
			pstmt.setInt(5, info.getLinkType());
			
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Insert toplink fail.", e);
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
	 * A null or blank condition returns 2 without touching the database, which keeps the whole
	 * table from being deleted.
	 */
	@Override
	public int deleteTopLinkInfo(String where) {
		if(null == where || "".equals(where.trim())) {
			logger.error("Can't delete all user");
			return 2;
		}
		
		String sql = "DELETE FROM t_toplink_info WHERE " + where;
		
		Connection conn = (null == connection) ? DBCreator.getConnection():connection;
		PreparedStatement pstmt = null;
		
		try {
			pstmt = conn.prepareStatement(sql);
			
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("delete toplink fail!sql:" + sql);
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
	 * Writes only FRelation, picking the row by the three-part key FTopID, FTopNode, FLinkNode;
	 * FLinkType keeps its stored value. Returns 0 even if no row matched.
	 */
	@Override
	public int updateTopLinkInfo(TopLinkInfo info) {
		String sql = "UPDATE t_toplink_info SET "
				+ " FRelation=? WHERE "
				+ "FTopID=? AND FTopNode=? AND FLinkNode=?";
		
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, info.getRelation());
			pstmt.setInt(2, info.getTopID());
			pstmt.setInt(3, info.getTopNode());
			pstmt.setInt(4, info.getLinkNode());
			
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Update toplink fail.", e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			
			if(null == connection) {
				DBCloser.closeConnection(conn);
			}
		}
		
		return 0;
	}

	@Override
	public void setConnection(Connection conn) {
		this.connection = conn;
	}

	/**
	 * Joins the two fragments into one statement. For example, "FRelation=2" and "FTopID=1" give
	 * UPDATE t_toplink_info SET FRelation=2 WHERE FTopID=1.
	 */
	@Override
	public int updateTopLinkInfo(String fieldset, String where) {
		// Only null or zero-length text is refused; unlike deleteTopLinkInfo, the text is not
		// trimmed first.
		if(null == where || where.length() == 0) {
			return 2;
		}
		
		if(null == fieldset || fieldset.length() == 0) {
			return 2;
		}
		
		String sql = "UPDATE t_toplink_info SET " + fieldset + " WHERE " + where;
		
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Update toplink fail.", e);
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
