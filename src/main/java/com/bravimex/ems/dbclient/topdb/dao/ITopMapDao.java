/*
 * Declares the operations on map records. Listing returns the extended ExTopMapInfo type, while
 * insert and update take plain TopMapInfo, and updateMapInfo applies a SET clause with a
 * condition.
 */
package com.bravimex.ems.dbclient.topdb.dao;

import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapInfo;

import java.sql.Connection;
import java.util.List;

public interface ITopMapDao {

	public void setConnection(Connection conn);
	
	public List<ExTopMapInfo> listTopMapInfo(String where, String order, String limit);
	
	public int insertTopMap(TopMapInfo info);
	
	public int updateTopMap(TopMapInfo info);
	
	public int updateMapInfo(String fieldset, String where);

	public int deleteTopMap(String where);
}
