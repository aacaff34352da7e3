/*
 * Runs the user operations against the database. Reads are copied into ExUserInfo by toUser, while
 * insert, update and delete write t_user_info, and insert and update bind the same eight columns
 * through setColumns. Each method takes its own connection from DBCreator and closes every JDBC
 * object in finally. It reports failure by a return code or by an empty or null result rather than
 * by an exception.
 */
package com.bravimex.ems.dbclient.user.dao.impl;

import com.bravimex.ems.dbclient.beans.UserInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.dbclient.user.dao.IUserInfoDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mysql数据库实现的用户表操作；查询走视图v_user_info（用户加角色名称、权限和说明）
 */
public class UserInfoDaoMysqlImpl implements IUserInfoDao {
	private static final Log logger = LogFactory.getLog(UserInfoDaoMysqlImpl.class);

	public List<ExUserInfo> listUser(String where, String order, String limit) {
		// Clauses are added only when non-blank, e.g. where "FAccount='admin'" with no order or
		// limit gives "SELECT * FROM v_user_info  WHERE FAccount='admin'".
		StringBuffer sql = new StringBuffer("SELECT * FROM v_user_info ");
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
		List<ExUserInfo> ret = new ArrayList<ExUserInfo>();
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ret.add(toUser(rs));
			}
		} catch (SQLException e) {
			// Users read before the error stay in ret, so the caller may get a partial list.
			logger.error("Find view v_user_info record fail! (WHERE:" + where + ")");
			logger.error(e);
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return ret;
	}

	public ExUserInfo login(String account, String password) {
		String sql = "SELECT * FROM v_user_info WHERE FAccount=? AND FPassword=?";

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql);
			// Account and password are bound as parameters 1 and 2, and both must match one row
			// exactly.
			pstmt.setString(1, account);
			pstmt.setString(2, password);
			rs = pstmt.executeQuery();
			// Only the first matching row is used; returning here still runs the finally block, so
			// everything is closed before the caller sees the user.
			if (rs.next()) {
				return toUser(rs);
			}
		} catch (SQLException e) {
			logger.error("login fail! (account:" + account + ")");
			logger.error(e);
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		// Reached both when no row matches and when the query fails, so null covers both cases.
		return null;
	}

	/**
	 * Reads thirteen columns by name, the last three being the role name, right and comment; a
	 * missing column throws SQLException, which the calling method catches and logs.
	 */
	private ExUserInfo toUser(ResultSet rs) throws SQLException {
		ExUserInfo info = new ExUserInfo();
		info.setId(rs.getInt("FID"));
		info.setAccount(rs.getString("FAccount"));
		info.setName(rs.getString("FName"));
		info.setPassword(rs.getString("FPassword"));
		info.setEmail(rs.getString("FEmail"));
		info.setTelephone(rs.getString("FTelephone"));
		info.setMobile(rs.getString("FMobile"));
		info.setStatus(rs.getInt("FStatus"));
		info.setRole(rs.getInt("FRole"));
		info.setRegisterDate(rs.getTimestamp("FRegisterDate"));
		info.setRoleName(rs.getString("FRoleName"));
		info.setRight(rs.getInt("FRight"));
		info.setComment(rs.getString("FComment"));
		return info;
	}

	/**
	 * @return 成功返回0，失败返回1
	 */
	public int insertUser(UserInfo info) {
		// FRegisterDate takes sysdate() from the database, so the bean's registerDate is never
		// written; the eight placeholders match setColumns.
		String sql = "INSERT INTO t_user_info (FAccount, FName, FPassword, FEmail, FTelephone,"
				+ " FMobile, FStatus, FRole, FRegisterDate) VALUES (?, ?, ?, ?, ?, ?, ?, ?, sysdate())";
		String sqlgetid = "SELECT LAST_INSERT_ID() AS FID";

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql);
			setColumns(pstmt, info);
			pstmt.executeUpdate();

			// The insert statement is closed before pstmt is reused, because finally closes only
			// the last statement held.
			DBCloser.closeStatement(pstmt);
			// In MySQL LAST_INSERT_ID is kept per connection, so it must run on the same conn as
			// the insert to return this row's generated FID.
			pstmt = conn.prepareStatement(sqlgetid);
			rs = pstmt.executeQuery();
			// With no row the bean keeps its old id, while the method still returns 0.
			if (rs.next()) {
				info.setId(rs.getInt("FID"));
			}
		} catch (SQLException e) {
			logger.error("Insert user fail, (Account:" + info.getAccount() + ")");
			logger.error(e);
			// finally still runs after this return, closing rs, pstmt and conn.
			return 1;
		} finally {
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}

	/**
	 * Binds the columns insert and update share, FAccount to FRole, to parameters 1-8.
	 */
	private static void setColumns(PreparedStatement pstmt, UserInfo info) throws SQLException {
		// Positions follow the column lists of both the INSERT and the UPDATE; changing either
		// list means changing this order too.
		pstmt.setString(1, info.getAccount());
		pstmt.setString(2, info.getName());
		pstmt.setString(3, info.getPassword());
		pstmt.setString(4, info.getEmail());
		pstmt.setString(5, info.getTelephone());
		pstmt.setString(6, info.getMobile());
		pstmt.setInt(7, info.getStatus());
		pstmt.setInt(8, info.getRole());
	}

	/**
	 * @return 成功返回0，失败返回1
	 */
	public int updateUser(UserInfo info) {
		String sql = "UPDATE t_user_info SET FAccount=?, FName=?, FPassword=?, FEmail=?, FTelephone=?,"
				+ " FMobile=?, FStatus=?, FRole=? WHERE FID=?";

		Connection conn = DBCreator.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql);
			setColumns(pstmt, info);
			// FID is the ninth placeholder, after the eight shared columns.
			pstmt.setInt(9, info.getId());
			// An FID that matches no row updates nothing, and the method still returns 0.
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Update user fail, (ID:" + info.getId() + ")");
			logger.error(e);
			return 1;
		} finally {
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return 0;
	}

	public int deleteUser(String where) {
		// A null or blank condition is refused with code 2, so this method cannot delete every
		// row.
		if (null == where || "".equals(where.trim())) {
			logger.error("Can't delete all user");
			return 2;
		}
		// The condition is appended as given, e.g. "FID=5" gives "DELETE FROM t_user_info WHERE
		// FID=5"; a condition that matches nothing still returns 0.
		String sql = "DELETE FROM t_user_info WHERE " + where;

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
		return 0;
	}
}
