/*
 * Declares the role lookup: list roles filtered, ordered and limited by SQL text fragments.
 */
package com.bravimex.ems.dbclient.user.dao;

import com.bravimex.ems.dbclient.beans.RoleInfo;

import java.util.List;

public interface IRoleInfoDao {

	public List<RoleInfo> listRole(String where, String order, String limit);
}
