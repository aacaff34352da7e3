/*
 * Declares the user operations: list users with role details, insert, update by id, delete by
 * condition, and log in by account and password.
 */
package com.bravimex.ems.dbclient.user.dao;

import com.bravimex.ems.dbclient.beans.UserInfo;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;

import java.util.List;

public interface IUserInfoDao {

	public List<ExUserInfo> listUser(String where, String order, String limit);

	public int insertUser(UserInfo info);

	public int updateUser(UserInfo info);

	public int deleteUser(String where);

	public ExUserInfo login(String account, String password);
}
