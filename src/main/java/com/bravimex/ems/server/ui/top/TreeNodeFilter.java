package com.bravimex.ems.server.ui.top;

import com.bravimex.ems.Filter;

import javax.swing.tree.TreeNode;

/**
 * 
 * <p>Title:树节点过滤类</p>
 * <p>Description:扩展了默认的过滤类，使之支持子节点是否应该过滤</p>
 *
 */
public interface TreeNodeFilter extends Filter {
	/**
	 * 是否跳过子类过滤
	 * @return 当返回true时候, 将不遍历该节点的子节点
	 */
	public boolean driveoutClan(TreeNode nd);
	
}
