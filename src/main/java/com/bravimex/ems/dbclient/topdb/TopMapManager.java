/*
 * Forwards every topology map operation to the DAO from TopMapFactory and returns its result
 * unchanged, listing as ExTopMapInfo and inserting or updating from TopMapInfo. Where, order,
 * limit and the fieldset given to updateMapInfo are passed as strings, and setConnection hands a
 * caller-supplied Connection to the DAO.
 */
package com.bravimex.ems.dbclient.topdb;

import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapInfo;
import com.bravimex.ems.dbclient.topdb.dao.ITopMapDao;
import com.bravimex.ems.dbclient.topdb.dao.TopMapFactory;

import java.sql.Connection;
import java.util.List;

/**
 * 拓扑图信息查询和修改
 * 
 * 拓扑树的对象是整个系统的一级资源，
 */
public class TopMapManager {
	private ITopMapDao dao;
	
	public TopMapManager() {
		dao = TopMapFactory.create();
	}
	
	public List<ExTopMapInfo> listTopMap(String where, String order, String limit) {
		return this.dao.listTopMapInfo(where, order, limit);
	}
	
	public int insertTopMap(TopMapInfo info) {
		return this.dao.insertTopMap(info);
	}

	public int deleteTopMap(String where) {
		return this.dao.deleteTopMap(where);
	}
	
	public int updateTopMap(TopMapInfo info) {
		return this.dao.updateTopMap(info);
	}

	public void setConnection(Connection conn) {
		this.dao.setConnection(conn);
	}

	public int updateMapInfo(String fieldset, String where) {
		return this.dao.updateMapInfo(fieldset, where);
	}
	
}
