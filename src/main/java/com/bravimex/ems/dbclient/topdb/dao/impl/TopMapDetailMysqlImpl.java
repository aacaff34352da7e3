/*
 * Stores and reads where nodes sit on topology maps: each row ties a map id and a node id to an
 * x/y position. Listing reads the v_mapnode_info view, and the other methods read or write the
 * t_topmapdetail_info table. Each method uses the connection given through setConnection when one
 * is set; otherwise it opens its own from DBCreator and closes it in its finally block, so a
 * caller can share one connection across several calls and close it itself. Write methods return 0
 * on success and 1 after a logged SQLException; delete and the free-form update also return 2 when
 * a required clause is blank.
 */
package com.bravimex.ems.dbclient.topdb.dao.impl;

import com.bravimex.ems.dbclient.beans.TopMapDetailInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.dbclient.topdb.dao.ITopMapDetailDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TopMapDetailMysqlImpl implements ITopMapDetailDao
{
	private static final Log logger = LogFactory.getLog(TopMapDetailMysqlImpl.class);
	
	/**
	 * When null, every method opens and closes a connection per call; when set, it is used but
	 * never closed here.
	 */
	private Connection connection = null;
	
	@Override
	public List<ExTopMapNodeInfo> listTopMapDetail(String where, String order, String limit)
	{
		// The where, order and limit arguments are raw SQL fragments, appended verbatim and each
		// skipped when null or blank; for example where "FTopID=3", order "" and limit "10" give
		// "SELECT * FROM v_mapnode_info  WHERE FTopID=3 LIMIT 10".
		StringBuffer sql = new StringBuffer("SELECT * FROM v_mapnode_info ");
		if (null != where && !"".equals(where.trim()))
		{
			sql.append(" WHERE ").append(where);
		}
		if (null != order && !"".equals(order.trim()))
		{
			sql.append(" ORDER BY ").append(order);
		}
		if (null != limit && !"".equals(limit.trim()))
		{
			sql.append(" LIMIT ").append(limit);
		}
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<ExTopMapNodeInfo> ret = new ArrayList<ExTopMapNodeInfo>();
		try
		{
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				ExTopMapNodeInfo info = new ExTopMapNodeInfo();
				info.setTopId(rs.getInt("FTopID"));
				info.setNodeId(rs.getInt("FNodeID"));
				info.setX(rs.getInt("FX"));
				info.setY(rs.getInt("FY"));
				info.setName(rs.getString("FNodeName"));
				info.setType(rs.getInt("FType"));
				
				ret.add(info);
			}
		}catch (SQLException e) {
			// The exception is only logged, so the method returns whatever rows were read before
			// the failure, possibly none; callers cannot tell a failed query from an empty one.
			logger.error("List topMapDetail fail.", e);
		}finally{
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			// A connection is closed only if this call opened it, leaving a caller's shared
			// connection usable.
			if (null == connection)
				DBCloser.closeConnection(conn);
		}
		return ret;
	}
	
	@Override
	public int getFXMax(String where, String order, String limit){
		// An aggregate without matching rows yields SQL NULL, which getInt reads as 0, so an empty
		// map and a failed query both return 0.
		StringBuffer sql = new StringBuffer("SELECT MAX(FX) as maxFX FROM t_topmapdetail_info t ");
		if (null != where && !"".equals(where.trim()))
		{
			sql.append(" WHERE ").append(where);
		}
		if (null != order && !"".equals(order.trim()))
		{
			sql.append(" ORDER BY ").append(order);
		}
		if (null != limit && !"".equals(limit.trim()))
		{
			sql.append(" LIMIT ").append(limit);
		}
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Integer result = 0;
		try
		{
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			// Normally one row comes back; if the where fragment makes several come back, the last
			// one wins.
			while(rs.next())
			{
				
				result = rs.getInt("maxFX");
			}
		}catch (SQLException e) {
			logger.error("List topMapDetail fail.", e);
		}finally{
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			if (null == connection)
				DBCloser.closeConnection(conn);
		}
		return result;
	}
	
	@Override
	public int insertTopMapDetail(TopMapDetailInfo info)
	{
		// The new row's generated key is not read back; only the 0/1 status reports the outcome.
		String sql = "INSERT INTO t_topmapdetail_info(FTopID, FNodeID, FX, FY) VALUES (?,?,?,?)";
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, info.getTopId());
			pstmt.setInt(2, info.getNodeId());
			pstmt.setInt(3, info.getX());
			pstmt.setInt(4, info.getY());
			pstmt.executeUpdate();
		}catch (SQLException e) {
			logger.error("Insert topMapDetail fail.", e);
			return 1;
		}finally{
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			if (null == connection)
				DBCloser.closeConnection(conn);
		}
		return 0;
	}
	@Override
	public int deleteTopMapDetail(String where){
		// A blank condition would delete every row, so it is refused with status 2 before any SQL
		// runs.
		if (null == where || "".equals(where.trim())){
			logger.error("Can't delete all topMapDetail");
			return 2;
		}
		
		String sql = "DELETE FROM t_topmapdetail_info WHERE " + where;
		
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("delete topMapDetail fail!sql:" + sql);
			logger.error(e.getMessage(), e);
			return 1;
		}finally{
			DBCloser.closeStatement(pstmt);
			if (null == connection)
				DBCloser.closeConnection(conn);
		}
		return 0;
	}

	@Override
	public int updateTopMapDetail(TopMapDetailInfo info)
	{
		// Only the position changes; the row is found by map id and node id, and a missing row
		// updates nothing yet still returns 0.
		String sql = "UPDATE t_topmapdetail_info SET FX=?, FY=? WHERE FTopID=? AND FNodeID=? ";
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		
		try
		{
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, info.getX());
			pstmt.setInt(2, info.getY());
			pstmt.setInt(3, info.getTopId());
			pstmt.setInt(4, info.getNodeId());
			pstmt.executeUpdate();
		}catch (SQLException e) {
			logger.error("Update topMapDetail fail.", e);
			return 1;
		}finally{
			DBCloser.closeStatement(pstmt);
			if (null == connection)
				DBCloser.closeConnection(conn);
		}
		return 0;
	}

	@Override
	public int updateMapDetailInfo(String fieldset, String where)
	{
		// Both fragments are required, but only their length is checked, so a whitespace-only
		// value passes here unlike the trimmed check in deleteTopMapDetail.
		if(null == where || where.length() == 0 || null == fieldset || fieldset.length() == 0)
		{
			return 2;
		}
		String sql = "UPDATE t_topmapdetail_info SET "+fieldset+" WHERE " + where;
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		
		try
		{
			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
		}catch (SQLException e) {
			logger.error("Update toplink fail.", e);
			return 1;
		}finally{
			DBCloser.closeStatement(pstmt);
			if (null == connection)
				DBCloser.closeConnection(conn);
		}
		return 0;
	}

	@Override
	public void setConnection(Connection conn)
	{
		// Passing null returns the DAO to opening a connection per call.
		this.connection = conn;
	}

}
