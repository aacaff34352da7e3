/*
 * Declares lookup by id, filtered listing, insert and conditional update of TypeInfo records;
 * unlike the other DAO interfaces here, it has no setConnection.
 */
package com.bravimex.ems.dbclient.topdb.dao;

import com.bravimex.ems.dbclient.beans.TypeInfo;

import java.util.List;

public interface ITypeInfoDao {

	public TypeInfo getTypeInfo(int typeId);
	
	public List<TypeInfo> listTypeInfo(String where, String order, String limit);
	
	public int insertTypeInfo(TypeInfo info);
	
	public int updateTypeInfo(TypeInfo info, String where);
}
