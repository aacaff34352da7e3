package com.bravimex.ems.dbclient.user;

import com.bravimex.ems.dbclient.beans.RoleInfo;
import com.bravimex.ems.dbclient.user.dao.IRoleInfoDao;
import com.bravimex.ems.dbclient.user.dao.RoleInfoFactory;

import java.util.List;

/**
 * 角色记录的查询
 */
public class RoleManager {
	/**
	 * Shares the single IRoleInfoDao held by RoleInfoFactory.
	 */
	private IRoleInfoDao dao = null;

	public RoleManager() {
		dao = RoleInfoFactory.create();
	}

	/**
	 * 查询角色
	 * @param where 查询条件
	 * @param order 排序
	 * @param limit 显示条数
	 * @return 角色列表
	 */
	public List<RoleInfo> listRole(String where, String order, String limit) {
		// where, order and limit are passed on as raw SQL fragments.
		return dao.listRole(where, order, limit);
	}
}
