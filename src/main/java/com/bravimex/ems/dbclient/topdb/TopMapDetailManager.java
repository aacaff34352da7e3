/*
 * Forwards every call for topology map detail records to the DAO from TopMapDetailFactory and
 * returns its result unchanged; listing yields ExTopMapNodeInfo objects, while insert and update
 * take TopMapDetailInfo. Filters, ordering and the fieldset of updateMapDetailInfo are passed as
 * strings.
 */
package com.bravimex.ems.dbclient.topdb;

import com.bravimex.ems.dbclient.beans.TopMapDetailInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.dbclient.topdb.dao.ITopMapDetailDao;
import com.bravimex.ems.dbclient.topdb.dao.TopMapDetailFactory;

import java.sql.Connection;
import java.util.List;

/**
 * 拓扑图附加层节点
 * 
 */
public class TopMapDetailManager {
	private ITopMapDetailDao dao;
	
	public TopMapDetailManager() {
		dao = TopMapDetailFactory.create();
	}
	
	public List<ExTopMapNodeInfo> listTopMapDetail(String where, String order, String limit) {
		return this.dao.listTopMapDetail(where, order, limit);
	}
	
	/**
	 * Takes the same where, order and limit strings as a listing but returns the DAO's single
	 * integer result.
	 */
	public int getFXMax(String where, String order, String limit){
		return this.dao.getFXMax(where, order, limit);
	}
	
	public int insertTopMapDetail(TopMapDetailInfo info) {
		return this.dao.insertTopMapDetail(info);
	}

	public int deleteTopMapDetail(String where) {
		return this.dao.deleteTopMapDetail(where);
	}
	
	public int updateTopMapDetail(TopMapDetailInfo info) {
		return this.dao.updateTopMapDetail(info);
	}

	/**
	 * Hands a caller-supplied Connection to the DAO.
	 */
	public void setConnection(Connection conn) {
		this.dao.setConnection(conn);
	}

	public int updateMapDetailInfo(String fieldset, String where) {
		return this.dao.updateMapDetailInfo(fieldset, where);
	}
	
}
