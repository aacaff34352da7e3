package com.bravimex.ems.server.ui.top;

/**
 * 拓扑树节点访问者定义接口示拓扑树的节点访问者，当拓朴树在进行子树遍历的时候，可以使用该类的某个
 * 特定子类，来作为子树操作的实现者<br>
 * 在保证拓朴树节点不需要修改的情况下，对节点进行操作。如：修改节点显示状态、获取节点的信息等
 *
 */
public interface ITopoNodeVisitor {
	
	/**
	 * 对树节点进行访问并操作，当树上的节点在遍历时，数的遍历者将调用该方法
	 * @param nd 当前树节点
	 * @return 成功执行返回true，否则返回false
	 */
	public boolean visitor(BasicTopTreeNode nd);
}
