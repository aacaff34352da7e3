package com.bravimex.ems.dbclient.user;

import com.bravimex.ems.dbclient.beans.UserInfo;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.dbclient.user.dao.IUserInfoDao;
import com.bravimex.ems.dbclient.user.dao.UserInfoFactory;

import java.util.List;

/**
 * 用户记录的查询、添加、修改、删除和登录校验
 */
public class UserManager {
	/**
	 * Shares the single IUserInfoDao held by UserInfoFactory.
	 */
	private IUserInfoDao dao = null;

	public UserManager() {
		dao = UserInfoFactory.create();
	}

	/**
	 * 查询用户，带角色名称、权限和角色说明
	 * @param where 查询条件，例如 "FAccount='admin'"
	 * @param order 排序
	 * @param limit 显示条数
	 * @return 用户列表
	 */
	public List<ExUserInfo> listUser(String where, String order, String limit) {
		return dao.listUser(where, order, limit);
	}

	/**
	 * 添加一个用户，成功后填入新的ID
	 * @return 成功返回0，失败返回1
	 */
	public int insertUser(UserInfo info) {
		return dao.insertUser(info);
	}

	/**
	 * 按ID修改用户
	 * @return 成功返回0，失败返回1
	 */
	public int updateUser(UserInfo info) {
		return dao.updateUser(info);
	}

	/**
	 * 删除符合条件的用户
	 * @return 成功返回0，失败返回1，条件为空返回2
	 */
	public int deleteUser(String where) {
		return dao.deleteUser(where);
	}

	/**
	 * 登录校验
	 * @param account 帐号
	 * @param password 客户端送来的口令MD5串
	 * @return 帐号和口令相符的用户，否则为null
	 */
	public ExUserInfo login(String account, String password) {
		// Also returns null when the query itself fails.
		return dao.login(account, password);
	}
}
