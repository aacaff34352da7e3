package com.bravimex.ems.dbclient.topdb;

import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.dbclient.topdb.dao.ITypeInfoDao;
import com.bravimex.ems.dbclient.topdb.dao.TypeInfoFactory;

import java.util.List;

/**
 * 资源类型信息查询和修改
 *
 * 资源类型对应一些图形显示样式
 */
public class TypeInfoManager {
	/**
	 * Each TypeInfoManager asks TypeInfoFactory for its DAO once, when it is constructed.
	 */
	private ITypeInfoDao dao;
	
	public TypeInfoManager() {
		this.dao = TypeInfoFactory.create();
	}

	/**
	 * 获得系统中某一个type
	 * 
	 * @param typeid
	 *            指定type的标识号
	 * @return 系统中函有的type，如果注册的type非空，总是返回一个type
	 */
	public TypeInfo getTypeInfo(int typeid) {
		return dao.getTypeInfo(typeid);
	}

	/**
	 * 查询系统中注册的type。对于每一个查询到的type，will get its icon type
	 * 
	 * @param where
	 *            查询参数
	 * @return type的查询结果
	 */
	public List<TypeInfo> listTypeInfo(String where, String order, String limit) {
		return this.dao.listTypeInfo(where, order, limit);
	}

	/**
	 * 添加对象的Type到数据库
	 * @param info    包含要添加的对象的信息
	 * @return        如果添加成功，返回0
	 */
	public int insertTypeInfo(TypeInfo info) {
		return this.dao.insertTypeInfo(info);
	}

	/**
	 * 根据where条件更新数据库中对象的Type
	 * @param info    包含要更新的对象的信息
	 * @param where   更新记录的匹配条件
	 */
	public int updateTypeInfo(TypeInfo info, String where) {
		// The new values come from info, and the rows to change are picked by where; the result
		// code comes straight from the DAO.
		return this.dao.updateTypeInfo(info, where);
	}
}
