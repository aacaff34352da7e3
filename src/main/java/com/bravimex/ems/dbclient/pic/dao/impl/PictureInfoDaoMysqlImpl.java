/*
 * Reads, adds and deletes rows of t_picture_info over JDBC connections from DBCreator, mapping the
 * FID, FPictureName, FSize, FExt and FUpdate columns to a PictureInfo. Every method opens its own
 * connection and closes its result set, statement and connection through DBCloser in a finally
 * block. Listing and deleting splice caller-supplied SQL fragments into the statement text, while
 * inserting binds its values as parameters and then fetches the generated key.
 */
package com.bravimex.ems.dbclient.pic.dao.impl;

import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.pic.dao.IPictureInfoDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mysql数据库实现的图片库表操作
 *
 */
public class PictureInfoDaoMysqlImpl implements IPictureInfoDao {
	private static final Log logger = LogFactory
			.getLog(PictureInfoDaoMysqlImpl.class);

	@Override
	public List<PictureInfo> listPictureInfo(String where, String order,
			String limit) {
		// Each non-blank argument is appended verbatim after its keyword, and a null or blank
		// argument drops its clause. For where "FSize > 100", order "FUpdate DESC" and limit "10",
		// the query ends in WHERE FSize > 100 ORDER BY FUpdate DESC LIMIT 10.
		StringBuffer sql = new StringBuffer(
				"SELECT * FROM t_picture_info ");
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
		List<PictureInfo> ret = new ArrayList<PictureInfo>();
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				PictureInfo info = new PictureInfo();
				info.setId(rs.getInt("FID"));
				info.setPicName(rs.getString("FPictureName"));
				info.setSize(rs.getInt("FSize"));
				info.setExt(rs.getString("FExt"));
				info.setModDate(rs.getTimestamp("FUpdate"));
				
				ret.add(info);
			}

		} catch (SQLException e) {
			// On a query error, the list built so far is still returned, so callers get an empty
			// or partial list, never null.
			logger.error("Find picture record fail! (WHERE:" + where + ")");
			logger.error(e);
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return ret;
	}

	/**
	 * 插入一条图片信息。
	 * 
	 * @param info
	 * @return 成功返回0，失败返回1
	 */
	public int insertPictureInfo(PictureInfo info) {
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO t_picture_info (FPictureName, FUpdate, FSize, FExt) ");
		sql.append("VALUES (?, ?, ?, ?) ");
		// select the last primary key;		
		String sqlgetid = "SELECT LAST_INSERT_ID() AS FID";

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			Date date = new Date();
			Timestamp time = new java.sql.Timestamp(date.getTime());
			// The modification time is also set on the caller's object, so info carries the saved
			// timestamp afterwards.
			info.setModDate(time);
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, info.getPicName());
			pstmt.setTimestamp(2, info.getModDate());
			pstmt.setInt(3, info.getSize());
			pstmt.setString(4, info.getExt());
			
			pstmt.executeUpdate();
			
			// In MySQL, LAST_INSERT_ID is tracked per connection, so the key query must run on
			// this same connection right after the insert. The insert statement is closed here
			// before pstmt is reused for that query.
			DBCloser.closeStatement(pstmt);
			pstmt = conn.prepareStatement(sqlgetid);
			rs = pstmt.executeQuery();
			int id = 0;
			// If no row comes back, the id stays 0.
			if (rs.next()) {
				id = rs.getInt("FID");
			}
			info.setId(id);
		} catch (SQLException e) {
			if (logger.isErrorEnabled()) {
				logger.error("Insert picture info fail, (Picture:"
						+ info.getPicName() + ")");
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

	@Override
	public int deletePictureInfo(String where) {
		// Rejects a null or blank condition with code 2, so a missing WHERE can never empty the
		// table. The trimmed string is a suffix of the empty string only when it is itself empty.
		if (null == where || "".endsWith(where.trim())) {
			logger.error("Can't delete all picture");
			return 2;
		}
		String sql = "DELETE FROM t_picture_info WHERE " + where;

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("delete user fail!");
			logger.error(e.getMessage(), e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		// Returns 0 even when no row matched, because the update count is not read; 1 means an SQL
		// error.
		return 0;
	}

}
