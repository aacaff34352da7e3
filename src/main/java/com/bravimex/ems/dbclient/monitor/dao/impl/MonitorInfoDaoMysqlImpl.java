/*
 * Meets the monitor-info DAO interface with fixed results: insertMonitorInfo stores nothing and
 * returns 0, and listMonitorInfo returns null.
 */
package com.bravimex.ems.dbclient.monitor.dao.impl;

import com.bravimex.ems.dbclient.beans.MonitorInfo;
import com.bravimex.ems.dbclient.monitor.dao.IMonitorInfoDao;

import java.util.List;

// 尚未实现，只返回默认值
public class MonitorInfoDaoMysqlImpl implements IMonitorInfoDao {

	@Override
	public int insertMonitorInfo(MonitorInfo info) {
		return 0;
	}
	@Override
	public List<MonitorInfo> listMonitorInfo(String where, String order,
			String limit) {
		return null;
	}

}
