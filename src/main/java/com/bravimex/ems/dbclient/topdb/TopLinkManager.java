/*
 * Thin facade over the topology link DAO from TopLinkFactory: every method passes its arguments
 * straight to the DAO and returns its result. Filters, ordering, limits and the fieldset of
 * updateTopLinkInfo are passed as strings, and setConnection hands a caller-supplied Connection to
 * the DAO.
 */
package com.bravimex.ems.dbclient.topdb;

import com.bravimex.ems.dbclient.beans.TopLinkInfo;
import com.bravimex.ems.dbclient.topdb.dao.ITopLinkDao;
import com.bravimex.ems.dbclient.topdb.dao.TopLinkFactory;

import java.sql.Connection;
import java.util.List;

/**
 * 拓扑链路信息查询和修改
 * 
 * 拓扑树的对象是整个系统的一级资源，
 */
public class TopLinkManager {
	private ITopLinkDao dao;
	
	public TopLinkManager() {
		dao = TopLinkFactory.create();
	}
	
	public List<TopLinkInfo> listTopLink(String where, String order, String limit) {
		return this.dao.listTopLinkInfo(where, order, limit);
	}
	
	public int insertTopLink(TopLinkInfo info) {
		return this.dao.insertTopLinkInfo(info);
	}

	public int deleteTopLink(String where) {
		return this.dao.deleteTopLinkInfo(where);
	}
	
	public int updateTopLink(TopLinkInfo info) {
		return this.dao.updateTopLinkInfo(info);
	}

	public void setConnection(Connection conn) {
		this.dao.setConnection(conn);
	}

	public int updateTopLinkInfo(String fieldset, String where) {
		return this.dao.updateTopLinkInfo(fieldset, where);
	}
	
}
