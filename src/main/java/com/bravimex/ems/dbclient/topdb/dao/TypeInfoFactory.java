/*
 * Each create call returns a new MySQL-backed ITypeInfoDao; the private constructor keeps the
 * factory itself from being instantiated.
 */
package com.bravimex.ems.dbclient.topdb.dao;

import com.bravimex.ems.dbclient.topdb.dao.impl.TypeInfoDaoMysqlImpl;

public class TypeInfoFactory {

	private static ITypeInfoDao dao = null;
	
	private TypeInfoFactory() {
		
	}
	
	public static ITypeInfoDao create() {
		dao = new TypeInfoDaoMysqlImpl();
		
		return dao;
	}
}
