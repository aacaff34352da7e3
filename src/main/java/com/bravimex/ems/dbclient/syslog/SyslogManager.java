package com.bravimex.ems.dbclient.syslog;

import com.bravimex.ems.dbclient.beans.SyslogInfo;
import com.bravimex.ems.dbclient.exbeans.ExSyslogInfo;
import com.bravimex.ems.dbclient.syslog.dao.ISyslogInfoDao;
import com.bravimex.ems.dbclient.syslog.dao.SyslogInfoFactory;

import java.util.List;

/**
 * Syslog记录查询和添加
 */
public class SyslogManager {
	/**
	 * The DAO comes from SyslogInfoFactory, which keeps one instance, so every SyslogManager
	 * shares the same DAO.
	 */
	private ISyslogInfoDao dao = SyslogInfoFactory.create();
	
	/**
	 * 查询SyslogInfo表格记录
	 * 
	 * @param where
	 *            记录查询的条件，不包括“WHERE”关键词， 例如”FID=122 AND
	 *            FName='TopDomain'“;
	 * @param order
	 *            结果排新方式， 例如 ”FName DESC”
	 * @param limit
	 *            查询结果集选择，例如：”120, 50”表示返回第121到第170条记录
	 * 
	 * @return 符合查询条件的记录,
	 */
	public List<ExSyslogInfo> listSyslogInfo(String where, String order, String limit) {
		return this.dao.listSyslogInfo(where, order, limit);
	}

	/**
	 * 添加一条记录log
	 * @param info  对象包括的字段参见SyslogInfo
	 * @return      如果成功添加记录，返回值为0；否则返回值不为0，且表示一种错误状态
	 */
	public int insertSyslogInfo(SyslogInfo info) {
		return this.dao.insertSyslogInfo(info);
	}
	/**
	 * A null or blank where counts every record in v_syslog_info.
	 */
	public int countSyslogInfo(String where) {
		return this.dao.countSyslogInfo(where);
	}

}
