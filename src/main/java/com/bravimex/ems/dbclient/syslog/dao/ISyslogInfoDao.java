/*
 * Contract for syslog storage: list records by where, order and limit strings, insert one record,
 * and count matching records.
 */
package com.bravimex.ems.dbclient.syslog.dao;

import com.bravimex.ems.dbclient.beans.SyslogInfo;
import com.bravimex.ems.dbclient.exbeans.ExSyslogInfo;

import java.util.List;

public interface ISyslogInfoDao {
	public List<ExSyslogInfo> listSyslogInfo(String where, String order,
			String limit);
	public int insertSyslogInfo(SyslogInfo info);
	public int countSyslogInfo(String where);
}
