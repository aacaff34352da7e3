package com.bravimex.ems.dbclient.pic;

import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.dbclient.pic.dao.IPictureInfoDao;
import com.bravimex.ems.dbclient.pic.dao.PictureInfoFactory;

import java.util.List;

/**
 * Every manager shares the single DAO instance held by PictureInfoFactory.
 */
public class PictureInfoManager {
	private IPictureInfoDao dao = null;
	
	public PictureInfoManager() {
		dao = PictureInfoFactory.create();
	}
	/**
	 * 获取相关的图片信息列表
	 * @param where 查询条件
	 * @param order	排序
	 * @param limit	显示条数
	 * @return	图片信息列表
	 */
	public List<PictureInfo> listPictureInfo(String where,
			String order, String limit) {
		return dao.listPictureInfo(where, order, limit);
	}

	public int insertPictureInfo(PictureInfo info) {
		return dao.insertPictureInfo(info);
	}
	/**
	 * 根据查询条件删除
	 * @param where 查询条件
	 */
	public int deletePictureInfo(String where) {
		return dao.deletePictureInfo(where);		
	}

}
