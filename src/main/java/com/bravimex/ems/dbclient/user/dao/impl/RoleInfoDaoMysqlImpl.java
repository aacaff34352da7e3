/*
 * Lists roles by building a SELECT on t_role_info from the optional condition, order and limit
 * strings. The query runs on a connection from DBCreator, and each row is copied into a RoleInfo.
 * All JDBC objects are closed before returning.
 */
package com.bravimex.ems.dbclient.user.dao.impl;

import com.bravimex.ems.dbclient.beans.RoleInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.user.dao.IRoleInfoDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RoleInfoDaoMysqlImpl implements IRoleInfoDao {
	private static final Log logger = LogFactory.getLog(RoleInfoDaoMysqlImpl.class);

	public List<RoleInfo> listRole(String where, String order, String limit) {
		// Each clause is added only when its string is non-blank, e.g. where "FRight=1", order
		// "FID" and limit "10" give "SELECT * FROM t_role_info  WHERE FRight=1 ORDER BY FID LIMIT
		// 10".
		StringBuffer sql = new StringBuffer("SELECT * FROM t_role_info ");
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
		List<RoleInfo> ret = new ArrayList<RoleInfo>();
		try {
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				RoleInfo info = new RoleInfo();
				info.setId(rs.getInt("FID"));
				info.setName(rs.getString("FName"));
				info.setRight(rs.getInt("FRight"));
				info.setComment(rs.getString("FComment"));
				ret.add(info);
			}
		} catch (SQLException e) {
			// The rows read before the error stay in ret, so the caller gets a list that is never
			// null but may be empty or partial.
			logger.error("Find role record fail! (WHERE:" + where + ")");
			logger.error(e);
		} finally {
			// Closed in the reverse of opening order; DBCloser skips the nulls left when an
			// earlier step failed.
			DBCloser.closeResultSet(rs);
			DBCloser.closeStatement(pstmt);
			DBCloser.closeConnection(conn);
		}
		return ret;
	}
}
