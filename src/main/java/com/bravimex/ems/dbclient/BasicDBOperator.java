/*
 * Generic create, update, search and delete operations for one entity type, run over a JDBC
 * connection handed in through setConnection.
 */
package com.bravimex.ems.dbclient;

import java.sql.Connection;
import java.util.List;

public interface BasicDBOperator<T> {
	public void setConnection(Connection connection);
	
	public int insert(T entity);
	
	public int update(T entity);
	
	public List<T> search(String condition, String start, String limit);
	
	public int delete(String condition);
}
