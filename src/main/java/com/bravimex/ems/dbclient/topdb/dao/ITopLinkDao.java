/*
 * Declares the operations on links between top nodes. Listing and deleting take SQL fragments, and
 * updating comes in two forms: from a bean, or from a SET clause and a condition.
 */
package com.bravimex.ems.dbclient.topdb.dao;

import com.bravimex.ems.dbclient.beans.TopLinkInfo;

import java.sql.Connection;
import java.util.List;

public interface ITopLinkDao {

	public void setConnection(Connection conn);
	
	public List<TopLinkInfo> listTopLinkInfo(String where, String order, String limit);
	
	public int insertTopLinkInfo(TopLinkInfo info);

	public int deleteTopLinkInfo(String where);
	
	public int updateTopLinkInfo(TopLinkInfo info);
	
	public int updateTopLinkInfo(String fieldset, String where);
	
}
