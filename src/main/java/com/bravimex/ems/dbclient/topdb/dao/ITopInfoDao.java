/*
 * Declares the operations on top-node records: insert, update, filtered list, count and delete,
 * plus a rewrite of a group of paths.
 */
package com.bravimex.ems.dbclient.topdb.dao;

import com.bravimex.ems.dbclient.beans.TopNodeInfo;

import java.sql.Connection;
import java.util.List;

public interface ITopInfoDao {
	public void setConnection(Connection conn);
	
	public int insertTop(TopNodeInfo info);
	
	public int updateTop(TopNodeInfo info);
	
	/**
	 * Rewrites the oldPath prefix to newPath and adds deltaLevel to the level of each matching
	 * row.
	 */
	public int updateChildPath(String oldPath, String newPath, int deltaLevel);
	
	public int deleteTop(String where);
	
	public List<TopNodeInfo> listTop(String where, String order, String limit);
	
	public int countTop(String where);
}
