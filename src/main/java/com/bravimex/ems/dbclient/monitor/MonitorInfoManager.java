/*
 * Forwards monitor-info listing and insertion to the DAO from MonitorInfoFactory, so every manager
 * shares one MonitorInfoDaoMysqlImpl. With that DAO, listing yields null and inserting returns 0.
 */
package com.bravimex.ems.dbclient.monitor;

import com.bravimex.ems.dbclient.beans.MonitorInfo;
import com.bravimex.ems.dbclient.monitor.dao.IMonitorInfoDao;
import com.bravimex.ems.dbclient.monitor.dao.MonitorInfoFactory;

import java.util.List;

public class MonitorInfoManager {
	private IMonitorInfoDao dao = null;
	
	public MonitorInfoManager() {
		dao = MonitorInfoFactory.create();
	}

	
	public List<MonitorInfo> listMonitorInfo(String where,
			String order, String limit) {
		return dao.listMonitorInfo(where, order, limit);		
	}

	public int insertMonitorInfo(MonitorInfo info) {
		return dao.insertMonitorInfo(info);		
	}

}
