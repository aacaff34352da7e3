/*
 * Declares the operations on map detail rows. Rows are listed as ExTopMapNodeInfo and written as
 * TopMapDetailInfo, and the bulk update takes a SET clause. getFXMax takes field, condition and
 * grouping fragments and returns one int.
 */
package com.bravimex.ems.dbclient.topdb.dao;

import com.bravimex.ems.dbclient.beans.TopMapDetailInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;

import java.sql.Connection;
import java.util.List;

public interface ITopMapDetailDao {
	public void setConnection(Connection conn);
    
    public List<ExTopMapNodeInfo> listTopMapDetail(String where, String order, String limit);
    
    public int insertTopMapDetail(TopMapDetailInfo info);
    
    public int deleteTopMapDetail(String where);
    
    public int updateTopMapDetail(TopMapDetailInfo info);
    
    public int updateMapDetailInfo(String fieldset, String where);
    
    public int getFXMax(String fields, String where, String group);
}
