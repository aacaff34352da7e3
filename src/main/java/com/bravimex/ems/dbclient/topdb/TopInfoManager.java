/*
 * Manages topology tree nodes by delegating listing, counting, insert, update, delete and child
 * path updates to a DAO from TopInfoFactory. insertRootTop holds the only logic here: it reads the
 * parent and its children, picks the new node's sibling index, builds its path from the parent
 * path and sets its level before inserting. setConnection keeps a caller-chosen Connection for
 * getConn and hands it to the DAO.
 */
package com.bravimex.ems.dbclient.topdb;

import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.topdb.dao.ITopInfoDao;
import com.bravimex.ems.dbclient.topdb.dao.TopInfoFactory;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

/**
 * 拓扑树信息查询和修改
 * 
 * 拓扑树的对象是整个系统的一级资源，
 */
public class TopInfoManager {
    private ITopInfoDao dao;
    Connection conn = null;
    /**
     * 创建一个对象
     */
    public TopInfoManager() {
        this.dao = TopInfoFactory.create();
    }

    /**
     * 查询Top表格记录
     * @param where     记录查询的条件，不包括“WHERE”关键词
     * @param order     结果排新方式
     * @param limit     查询结果集选择
     * @return          符合查询条件的记录
     */
    public List<TopNodeInfo> listTop(String where, String order, String limit) {
        return this.dao.listTop(where, order, limit);
    }

    /**
     *  返回查询到的记录条数
     * @param where     记录查询的条件，不包括“WHERE”关键词
     * @return          记录条数
     */
    public int countTop(String where) {
        return this.dao.countTop(where);
    }

    /**
     * 在系统中插入一个新节点
     * @param info  包含了节点的信息
     * @return      添加成功返回int类型的整数0，否则，返回1
     */
    public int insertTop(TopNodeInfo info) {
        return this.dao.insertTop(info);
    }

    /**
     * 在父节点下插入一个新节点，自动计算其序号、路径和层级
     * @param info  包含了新节点的信息
     * @return      设置了序号、路径和层级后的info，插入失败时返回null
     */
    public TopNodeInfo insertRootTop(TopNodeInfo info) {
    	// With each level set to parent level plus one, sorting by FLevel then FIndex puts the
    	// parent row first and its children after it in index order; when the parent is non-zero
    	// its row must exist, or itr.next() throws NoSuchElementException.
    	List<TopNodeInfo> lst = this.listTop("FParent="+info.getParent()
    			+" OR FID="+info.getParent(), "FLevel, FIndex", null);
    	int idx = 1;
    	Iterator<TopNodeInfo> itr = lst.iterator();
    	TopNodeInfo rootInfo = ((info.getParent()==0)? new TopNodeInfo() : itr.next());
    	
    	// 取兄弟节点序号中的第一个空位，没有空位则追加到末尾
    	boolean finded = false;
    	while (itr.hasNext()) {
    		TopNodeInfo silbInfo = itr.next();
    		// Finds the first gap in the sorted sibling indexes: for 1, 2, 4 the check first
    		// passes at 4 > 3, idx is stepped back to 3 and 3 is used; for 1, 2, 3 there is no gap
    		// and idx ends at 4.
    		if (silbInfo.getIndex() > idx++) {
    			idx -= 1;
    			finded = true;
    			break;
    		}
    	}
    	
    	info.setIndex(idx);
    	String parentPath = rootInfo.getPath();
    	String path;
    	// Left-pads the index with zeros to four characters, so index 3 under parent path "0001"
    	// gives "00010003"; an index of five or more digits is not padded.
    	for(path=String.valueOf(idx); path.length()<4; path="0"+path);
    	info.setPath(parentPath + path);
    	info.setLevel(rootInfo.getLevel()+1);
    	
        if (this.dao.insertTop(info) != 0) {
            return null;
        }
        return info;
    }

    /**
     * 根据where参数产生的条件，更新指定的Top表格中记录
     * @param info  更新到表格中的值
     * @return      执行更新操作该表格中的行数
     */
    public int updateTop(TopNodeInfo info) {
        return this.dao.updateTop(info);
    }
	
    /**
     * 根据where参数产生的条件，删除指定的Top表格中记录
     * @param where 删除记录的匹配条件
     * @return      执行删除命令受影响的记录数量
     */
	public int deleteTop(String where) {
		return this.dao.deleteTop(where);
	}

	public Connection getConn() {
		return conn;
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
		this.dao.setConnection(conn);
	}

	/**
	 * 更新子节点的路径和层级
	 * @param oldPath     原路径
	 * @param newPath     新路径
	 * @param deltaLevel  层级变化量
	 */
	public int updateChildPath(String oldPath, String newPath, int deltaLevel) {
		return this.dao.updateChildPath(oldPath, newPath, deltaLevel);
	}

}
