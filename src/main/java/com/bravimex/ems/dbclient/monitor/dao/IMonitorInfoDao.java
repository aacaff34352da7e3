package com.bravimex.ems.dbclient.monitor.dao;

import com.bravimex.ems.dbclient.beans.MonitorInfo;

import java.util.List;

/**
 * 监控信息的数据库操作接口
 *
 */
public interface IMonitorInfoDao {

	/**
	 * 列出符合查询条件的监控信息
	 * @param where 	查询条件
	 * @param order		排序依据
	 * @param limit		显示最大条数
	 * @return			监控信息对象列表
	 */
	public List<MonitorInfo> listMonitorInfo(String where, String order, String limit);

	/**
	 * 插入一个监控日志信息
	 * @param info 监控日志信息对象
	 * @return 成功返回0
	 */
	public int insertMonitorInfo(MonitorInfo info);
}
