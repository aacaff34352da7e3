package com.bravimex.ems.dbclient.pic.dao;

import com.bravimex.ems.dbclient.beans.PictureInfo;

import java.util.List;

/**
 * where, order and limit are SQL fragments; null or blank ones are left out of the query.
 */
public interface IPictureInfoDao {

	/**
	 * 列出符合查询条件的图片，
	 * @param where		查询条件
	 * @param order		排序的列
	 * @param limit		显示的条数
	 * @return			图片信息列表
	 */
	public List<PictureInfo> listPictureInfo(String where, String order, String limit);
		

	/**
	 * 插入一条图片信息。
	 * @param info
	 */
	public int insertPictureInfo(PictureInfo info);
	
	/**
	 * 删除符合条件的图片信息数据库记录
	 * @param where 
	 */
	public int deletePictureInfo(String where);
}
