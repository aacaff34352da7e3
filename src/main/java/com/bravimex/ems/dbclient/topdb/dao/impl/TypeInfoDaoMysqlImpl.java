/*
 * Reads and writes device type rows in the t_type_info table. No connection is shared: every
 * method opens one from DBCreator and closes it in its finally block. Single lookups and lists map
 * each row into a TypeInfo bean, inserts read the generated id back into the bean, and updates
 * match either a caller-supplied condition or the bean's id. Write methods return 0 on success and
 * 1 after a logged SQLException.
 */
package com.bravimex.ems.dbclient.topdb.dao.impl;

import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.topdb.dao.ITypeInfoDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeInfoDaoMysqlImpl implements ITypeInfoDao {
	private static final Log logger = LogFactory.getLog(TypeInfoDaoMysqlImpl.class);

	@Override
	public TypeInfo getTypeInfo(int id) {
		// Returns a new, empty TypeInfo rather than null when no row has this id or the query
		// fails. Six columns are copied; map and tree visibility stay at the bean's defaults,
		// unlike in listTypeInfo.
		String sql = "SELECT * FROM t_type_info WHERE FID="+id;
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		TypeInfo ret = new TypeInfo();
		try {
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			if(rs.next())
			{
				ret.setId(rs.getInt("FID"));
				ret.setShowType(rs.getString("FShowType"));
				ret.setRootDev(rs.getBoolean("FRootDevice"));
				ret.setTypeName(rs.getString("FTypeName"));
				ret.setDescript(rs.getString("FDescript"));
				ret.setPortNumber(rs.getInt("FPortNumber"));
			}
		} catch (SQLException e) {
			// This error goes to standard error, not to the class logger.
			e.printStackTrace();
		}finally{
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return ret;
	}

	@Override
	public List<TypeInfo> listTypeInfo(String where, String order, String limit) {
		StringBuffer sql = new StringBuffer("SELECT * FROM t_type_info ");
		if (null != where && !"".equals(where.trim()))
		{
			// The where, order and limit arguments are raw SQL fragments appended verbatim, each
			// skipped when null or blank.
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
		Connection conn = DBCreator.getConnection();
		// Only this method checks for a missing connection, returning an empty list instead of
		// failing.
		if(null == conn)
		{
			return new ArrayList<TypeInfo>(0);
		}
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TypeInfo> ret = new ArrayList<TypeInfo>();
		try
		{
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				TypeInfo info = new TypeInfo();
				info.setId(rs.getInt("FID"));
				info.setShowType(rs.getString("FShowType"));
				info.setRootDev(rs.getBoolean("FRootDevice"));
				info.setTypeName(rs.getString("FTypeName"));
				info.setDescript(rs.getString("FDescript"));
				info.setPortNumber(rs.getInt("FPortNumber"));
				info.setMapVisible(rs.getBoolean("FMapVisible"));
				info.setTreeVisible(rs.getBoolean("FTreeVisible"));
				
				ret.add(info);
			}
		}catch (SQLException e) {
			// After a logged failure, the rows read so far are returned.
			logger.error("List Type fail.", e);
		}finally{
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return ret;
	}

	@Override
	public int insertTypeInfo(TypeInfo info) {
		// All eight columns come from info; the generated key is then fetched on the same
		// connection with LAST_INSERT_ID and stored into info.
		String sql = "INSERT INTO t_type_info(FTypeName, FShowType, FRootDevice, FManufactory, FPortNumber,"
				+ " FDescript, FMapVisible, FTreeVisible) VALUES (?,?,?,?,?,?,?,?)";
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, info.getTypeName());
			pstmt.setString(2, info.getShowType());
			pstmt.setBoolean(3, info.isRootDev());
			pstmt.setString(4, info.getManufactory());
			pstmt.setInt(5, info.getPortNumber());
			pstmt.setString(6, info.getDescript());
			pstmt.setBoolean(7, info.isMapVisible());
			pstmt.setBoolean(8, info.isTreeVisible());
			pstmt.executeUpdate();
			String sqlgetid = "SELECT LAST_INSERT_ID() AS FID";
			pstmt = conn.prepareStatement(sqlgetid);
			rs = pstmt.executeQuery();
			if(rs.next()){
				info.setId(rs.getInt("FID"));
			}
		}catch (SQLException e) {
			logger.error("Insert TypeInfo fail.", e);
			return 1;
		}finally{
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}

	@Override
	public int updateTypeInfo(TypeInfo info,String where) {
		// Every column is overwritten from info. A non-blank where fragment replaces the default
		// id match: with where null and id 7 the statement ends "WHERE FID=7", while a where that
		// matches several rows gives all of them the same values.
		String sql = "UPDATE t_type_info SET FTypeName=?, FShowType=?, FRootDevice=?, FManufactory=?, FPortNumber=?,"
				+ " FDescript=?, FMapVisible=?, FTreeVisible=?";
		if (null != where && !"".equals(where.trim())){
			sql += " WHERE "+ where;
		}else{
			sql += " WHERE FID=" + info.getId();
		}
		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		try
		{
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, info.getTypeName());
			pstmt.setString(2, info.getShowType());
			pstmt.setBoolean(3, info.isRootDev());
			pstmt.setString(4, info.getManufactory());
			pstmt.setInt(5, info.getPortNumber());
			pstmt.setString(6, info.getDescript());
			pstmt.setBoolean(7, info.isMapVisible());
			pstmt.setBoolean(8, info.isTreeVisible());
			pstmt.executeUpdate();
			String sqlgetid = "SELECT LAST_INSERT_ID() AS FID";
			pstmt = conn.prepareStatement(sqlgetid);
		}catch (SQLException e) {
			logger.error("Update TypeInfo fail.", e);
			return 1;
		}finally{
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		// Success is reported even when no row matched.
		return 0;
	}

}
