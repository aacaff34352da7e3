/*
 * Maintains topology map records in t_topmap_info and lists them, together with picture name and
 * extension, from the v_topmap_info view. Insert, update and delete use the connection given
 * through setConnection when set and otherwise open and close one per call; listTopMapInfo always
 * opens and closes its own. Write methods return 0 on success, 1 after a logged SQLException, and
 * deleteTopMap and updateMapInfo return 2 when a required clause is blank.
 */
package com.bravimex.ems.dbclient.topdb.dao.impl;

import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.exbeans.ExTopMapInfo;
import com.bravimex.ems.dbclient.topdb.dao.ITopMapDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TopMapMysqlImpl implements ITopMapDao {
	private static final Log logger = LogFactory.getLog(TopMapMysqlImpl.class);
	
	/**
	 * Shared connection supplied by the caller; when null, methods open their own and close it
	 * afterwards.
	 */
	private Connection connection;

	@Override
	public int deleteTopMap(String where) {
		// Refuses a blank condition, which would otherwise delete every map, and returns 2.
		if (null == where || "".equals(where.trim())){
			logger.error("Can't delete all topMap");
			return 2;
		}
		
		String sql = "DELETE FROM t_topmap_info WHERE " + where;
		
		// Same choice as the other methods with the test reversed: the set connection wins,
		// otherwise a new one is opened.
		Connection conn = (null != this.connection) ? this.connection : DBCreator.getConnection();
		PreparedStatement pstmt = null;
		
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("delete topMap fail!sql:" + sql);
			logger.error(e.getMessage(), e);
			return 1;
		}finally{
			DBCloser.closeStatement(pstmt);
			if (null == this.connection)
				DBCloser.closeConnection(conn);
		}
		return 0;
	}


	@Override
	public int insertTopMap(TopMapInfo info) {
		String sql = "INSERT INTO t_topmap_info(FTopName, FPictureID, FNodeId, FTreeTop) VALUES (?,?,?,?)";
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, info.getMapName());
			pstmt.setInt(2, info.getPictureId());
			pstmt.setInt(3, info.getNodeID());
			pstmt.setBoolean(4, info.isTreeTop());
			pstmt.executeUpdate();
			
			// MySQL keeps LAST_INSERT_ID per connection, so it must run on the same connection
			// right after the insert to get this row's auto-increment id, which is written back
			// into info; with no result row the id is left as it was.
			String sqlgetid = "SELECT LAST_INSERT_ID() AS FID";
			// The reference is reused for the id query, so the finally block closes this second
			// statement.
			pstmt = conn.prepareStatement(sqlgetid);
			rs = pstmt.executeQuery();
			
			if(rs.next()){
				info.setId(rs.getInt("FID"));
			}
		}catch (SQLException e) {
			logger.error("Insert topMap fail.", e);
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
	public List<ExTopMapInfo> listTopMapInfo(String where, String order, String limit) {
		StringBuffer sql = new StringBuffer("SELECT * FROM v_topmap_info ");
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
		// Ignores any connection set through setConnection: this method always opens a new
		// connection and always closes it.
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<ExTopMapInfo> ret = new ArrayList<ExTopMapInfo>();
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				//FID, FTopName, FPictureID, FNodeId, FTreeTop, FPictureName, FExt
				ExTopMapInfo mapInfo = new ExTopMapInfo();
				mapInfo.setId(rs.getInt("FID"));
				mapInfo.setPictureId(rs.getInt("FPictureID"));
				mapInfo.setMapName(rs.getString("FTopName"));
				// JDBC matches column labels without regard to case, so FNodeID here reads the
				// FNodeId column.
				mapInfo.setNodeID(rs.getInt("FNodeID"));
				mapInfo.setTreeTop(rs.getBoolean("FTreeTop"));
				mapInfo.setPictureName(rs.getString("FPictureName"));
				mapInfo.setExt(rs.getString("FExt"));
				
				ret.add(mapInfo);
			}
		} catch (SQLException e) {
			// On failure the rows read so far are returned, so an error can look like an empty or
			// short list.
			logger.error("listDevice(String) - List topMap fail", e); //$NON-NLS-1$
		}
		finally{
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return ret;
	}

	@Override
	public int updateTopMap(TopMapInfo info) {
		// Every editable column is overwritten from info, and the row is chosen by info.getId();
		// no matching row still returns 0.
		String sql = "UPDATE t_topmap_info SET FTopName=?, FPictureID=?, FNodeId=?, FTreeTop=? WHERE FID=?";
		
		Connection conn = (null == connection) ? DBCreator.getConnection() : connection;
		PreparedStatement pstmt = null;
		
		try
		{
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, info.getMapName());
			pstmt.setInt(2, info.getPictureId());
			pstmt.setInt(3, info.getNodeID());
			pstmt.setBoolean(4, info.isTreeTop());
			pstmt.setInt(5, info.getId());
			pstmt.executeUpdate();
		}catch (SQLException e) {
			logger.error("Update topMap fail.", e);
			return 1;
		}finally{
			DBCloser.closeStatement(pstmt);
			if (null == connection)
				DBCloser.closeConnection(conn);
		}
		return 0;
	}

	@Override
	public void setConnection(Connection conn) {
		this.connection = conn;
	}

	@Override
	public int updateMapInfo(String fieldset, String where)
	{
		// Both raw fragments must be non-empty, else status 2; they are spliced into the SQL as
		// given.
		if(null == where || where.length() == 0 || null == fieldset || fieldset.length() == 0)
		{
			return 2;
		}
		String sql = "UPDATE t_topmap_info SET "+fieldset+" WHERE " + where;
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
	

}
