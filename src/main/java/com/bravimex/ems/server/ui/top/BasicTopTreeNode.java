/*
 * Base node of the topology tree. It wraps a required TopNodeInfo that supplies the name, id and
 * type, and keeps a per-node list of actions that subclasses fill through addAction. On top of
 * DefaultMutableTreeNode it adds filtered subtree listing, a deep copy built on the abstract
 * copySelf, a readable path string and a visitor hook. Type queries are passed to PluginManager,
 * except type 0, which is answered locally.
 */
package com.bravimex.ems.server.ui.top;

import com.bravimex.ems.Filter;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.i18n.I18NListener;
import com.bravimex.ems.server.startup.PluginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 该类为拓扑树上所有节点的基类，所有是树上节点的对象为该类的子类
 *
 */
public abstract class BasicTopTreeNode extends DefaultMutableTreeNode
							  implements I18NListener,IAdaptable {
		
	private static final long serialVersionUID = 1L;
		
 	protected TopNodeInfo nodeInfo = null;
		
	protected List<AbstractAction> actions;
		

	/**
	 * 构造一个拓扑树上的一个节点对象
	 * @param nodeInfo 该节点的信息
	 * @throws IllegalArgumentException 如果创建的节点信息为空， 该异常将被抛出
	 */
	public BasicTopTreeNode(TopNodeInfo nodeInfo){
		super();
		// A null info would break getName, getId, getType and toString, so it is rejected here.
		if (nodeInfo == null){
			throw  new IllegalArgumentException("null TopNodeInfo");
		}
		this.nodeInfo = nodeInfo;		
		actions = new ArrayList<AbstractAction>();
	}
		
	public  JPopupMenu getPopMenu(){
		return null;
	}
	
	public  String getName() {		
		return nodeInfo.getName();
	}
 
	public int getId() {		
		return nodeInfo.getId();
	}
	
	public int getType() {		
		return nodeInfo.getType();
	}
	
	public TopNodeInfo getNodeInfo() {
		return nodeInfo;
	}
	
	public void setNodeInfo(TopNodeInfo nd){
		this.nodeInfo = nd;
	}
	/**
	 * 列出该节点的本层及所有下层子孙节点
	 * @return 
	 * 包含该节点在内的所有子孙节点(包括自身)
	 */
	public List<BasicTopTreeNode> listClan(){
		// With a null filter, buildChildList accepts every node, so this returns the node itself
		// followed by all its descendants in pre-order.
		return listClan(null);
	}
	/**
	 * 列出该节点的本层及所有下层子孙节点，有条件的列出子孙节点包括自身<br>
	 * 如果该节点或其子孙节点不满足过滤条件，则不放入列表中
	 * 
	 * @param filter 过滤条件
	 * @return 
	 * 包含该节点在内的所有子孙节点(包括自身)
	 */
	public List<BasicTopTreeNode> listClan(Filter filter){
		List<BasicTopTreeNode> ret = new ArrayList<BasicTopTreeNode>();
		buildChildList(ret, this, filter);
		return ret;
	}
	/**
	 * 复制独自上该节点的拷贝，该拷贝所类型与该节点的类型相同，但不包括子节点
	 * @return 独自上该节点的拷贝，该拷贝所类型与该节点的类型相同，但不包括子节点
	 */
	public abstract BasicTopTreeNode copySelf();
	/**
	 * 复制该节点在树中的本层及所有下层子孙节点
	 * @return 返回该节点的复制
	 */
	public BasicTopTreeNode copyHierarchy(){
		// copySelf must return a new node with no children. The loop then appends a recursive copy
		// of each child in the same order, and every child must be a BasicTopTreeNode or the cast
		// fails.
		BasicTopTreeNode ret = copySelf();
		int count = getChildCount();
		for (int i = 0; i < count; i++){
			BasicTopTreeNode cld = (BasicTopTreeNode)getChildAt(i);			
			ret.add(cld.copyHierarchy());
		}
		return ret;
	}
	/**
	 * 构造该节点的本层及所有下层子孙节点的过滤列表
	 */
	protected void  buildChildList(List<BasicTopTreeNode> list, BasicTopTreeNode root, Filter filter){
		// A node is added when there is no filter or the filter accepts it. Being rejected does
		// not by itself stop the walk into its children.
		if (null == filter
				|| (null != filter && filter.accept(root))
				){
			list.add(root);		
		}
		//如果节点不被接受，但可以不检查该节点的子节点
		if (filter instanceof TreeNodeFilter
				&& ((TreeNodeFilter)filter).driveoutClan(root)){
			//过滤该节点的子节点
			return ;
		}
		// Reached only when the filter is not a TreeNodeFilter or driveoutClan returned false. For
		// example, if a root with children A and B is accepted but driveoutClan(root) is true, the
		// list is just [root].
		int count = root.getChildCount();
		for (int i = 0; i < count; i++){
			BasicTopTreeNode nd = (BasicTopTreeNode)root.getChildAt(i);
			buildChildList(list, nd,filter);
		}		
	}
		
	/**
	 * 返回该节点的图标
	 * @return 返回该节点的图标
	 */
	public abstract Icon getIcon();	
		
	
	/**
	 * 设回该节点的默认的行为
	 * @return 该节点的默认的行为
	 */
	public abstract Action getDefaultAction();		
		

	/**
	 * 返回该节点具有的行为或命令的集合
	 * @return 该节点具有的行为或命令的集合
	 */
	public List<AbstractAction> getNodesAction() {		
		// Returns the node's own list rather than a copy, so changes made by callers change this
		// node's actions.
		return actions;
	}		

	@Override	
	public String toString() {		
		return nodeInfo.getName();
	}

	public Iterator<AbstractAction> itrationAction(){
		return actions.iterator();
	}
	
	protected void addAction(AbstractAction action){
		actions.add(action);
	}
	
	/**
	 * 返回指定位置的行为或命令
	 * @param index 该行为或命令所处的位置
	 * @return 指点定位置的行为或命令
	 */
	public AbstractAction getAction(int index){
		return actions.get(index);
	}
	/**
	 * 返回该节点的可用行为或命令数目
	 * @return 该节点的可用行为或命令数目
	 */
	public int getActionSize(){
		return actions.size();
	}
	protected void clearAction(){
		actions.clear();
	}
	/**
	 * 获得该节点在拓扑树中的全路径，如:  拓扑树->子网节点->子网节点
	 * 
	 * @return 该节点在拓扑树中的全路径
	 */
	public String getStringPath(){
		// getPath runs from the tree root down to this node. Each earlier node is followed by
		// "->", which gives strings such as "Topology->Subnet->Subnet".
		TreeNode[] nds = getPath();
		StringBuffer sb = new StringBuffer();
		for (TreeNode nd:nds){
			if (nd != this){
				sb.append(nd).append("->");
			}else{
				sb.append(nd);
			}
		}
		return sb.toString();
	}
	/**
	 * 返回该节点所有的子节点
	 * @return 该节点所有的子节点
	 */
	public BasicTopTreeNode[] getChildren() {
		// The array is sized from the current child count, and each child is cast, so all children
		// must be BasicTopTreeNode.
		BasicTopTreeNode[] ret = new BasicTopTreeNode[getChildCount()];
		for (int i = 0;i < getChildCount(); i++){
			ret[i] = (BasicTopTreeNode) getChildAt(i);
		}
		return ret;
	}	

	public void accept(ITopoNodeVisitor visitor) {
		if (null != visitor){
			visitor.visitor(this);
		}
	}
	
	/**
	 * Type 0 marks the virtual root and is never a root device; every other type is decided by
	 * PluginManager.
	 */
	public boolean isRootDev(){		
		int tp = nodeInfo.getType();
		// 类型 0 为虚拟根节点
		if (tp == 0){
			return false;
		}		
		return PluginManager.isRootDev(tp);	 
	}
	
	public boolean isMapVisible(){	
		// The virtual root (type 0) always counts as visible on the map without asking
		// PluginManager.
		if ( 0 == nodeInfo.getType()){
			return true;
		}
		return PluginManager.isMapVisible(nodeInfo.getType());
	}
	
	public String getTypeName() {		
		return PluginManager.getTypeName(nodeInfo.getType());
	}
	
}
