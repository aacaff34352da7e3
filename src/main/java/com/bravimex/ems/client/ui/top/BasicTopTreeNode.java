/*
 * The base for every topology tree node. It wraps a TopNodeInfo and holds an ordered list of menu
 * actions that subclasses add in their constructors. It offers pre-order subtree listing with an
 * optional filter, deep copies built from copySelf, and a "->" joined path string. Type-based
 * answers, such as whether a node is a root device, its map visibility and its type name, come
 * from PluginManager using the node's type id.
 */
package com.bravimex.ems.client.ui.top;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.i18n.I18NListener;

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
 * 网络拓扑树控件的基类，负责在树控件图标显示，菜单动作绑定等
 *
 */
public abstract class BasicTopTreeNode extends DefaultMutableTreeNode implements I18NListener, IAdaptable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The constructor never accepts null here, but setNodeInfo replaces the value without a check.
	 */
	protected TopNodeInfo nodeInfo = null;
	/**
	 * Kept in the order added; adding the same action twice lists it twice.
	 */
	protected List<AbstractAction> actions;

	/**
	 * @param info
	 */
	public BasicTopTreeNode(TopNodeInfo info) {
		if( info == null )
			throw new IllegalArgumentException("null TopNodeInfo");
		this.nodeInfo = info;
		actions = new ArrayList<AbstractAction>();
		
	}



	public JPopupMenu getPopMenu()
	{
		return null;
	}

	public String getName() {
		// Nodes below level 3 that have a MAC get a tail of the MAC as a prefix. For example,
		// 00:11:22:33:44:55 gives "[33:44:55]". A MAC shorter than 9 characters makes substring
		// throw.
		if( nodeInfo.getLevel() > 3 && nodeInfo.getMac() != null &&
		     !nodeInfo.getMac().equals("") ) {
			return "[" + nodeInfo.getMac().substring(9) + "]" + nodeInfo.getName() + " " + nodeInfo.getRemark();
		}
		else
			return nodeInfo.getName();
	}

	public int getId() {
		return nodeInfo.getId();
	}

	public int getIndex() {
		return nodeInfo.getIndex();
	}

	public int getType() {
		return nodeInfo.getType();
	}

	public TopNodeInfo getNodeInfo() {
		return nodeInfo;
	}

	public void setNodeInfo(TopNodeInfo nodeInfo) {
		this.nodeInfo = nodeInfo;
	}


	/**
	 * The result includes this node itself as its first element.
	 */
	public List<BasicTopTreeNode> listClan( )
	{
		return listClan(null);
	}

	public List<BasicTopTreeNode> listClan( Filter filter )
	{
		List<BasicTopTreeNode> ret = new ArrayList<BasicTopTreeNode>();
		buildChildList(ret,this,filter);
		return ret;
	}

	public abstract BasicTopTreeNode copySelf();

	/**
	 * Copies the structure recursively: each child is rebuilt through its own copySelf. Whether
	 * node data is shared depends on each subclass's copySelf.
	 */
	public BasicTopTreeNode copyHierarchy()
	{
		BasicTopTreeNode ret = copySelf();
		int count = this.getChildCount();
		for( int i =0 ; i < count ; i++ ) {
			BasicTopTreeNode cld = (BasicTopTreeNode)this.getChildAt(i);
			ret.add(cld.copyHierarchy());
		}
		return ret;
	}

	/**
	 * 遍历子树的节点
	 * @param list
	 * @param root
	 * @param filter
	 */
	protected void buildChildList( List<BasicTopTreeNode> list , BasicTopTreeNode root, Filter filter )
	{
		// With a null filter every node is added. A node is added before its children, so the list
		// is in pre-order.
		if( null == filter || null != filter && filter.accept(root) )
			list.add(root);
		// A TreeNodeFilter can skip a node's descendants, while the node itself may still have
		// been added above.
		if( filter instanceof TreeNodeFilter && ((TreeNodeFilter)filter).driveoutClan(root) )
			return;
		final int count = root.getChildCount();
		for( int i = 0 ; i < count ; i ++ ) {
			BasicTopTreeNode nd = (BasicTopTreeNode)root.getChildAt(i);
			buildChildList(list, nd, filter);
		}
	}

	public abstract Icon getIcon();

	public abstract Action getDefaultAction();

	public List<AbstractAction> getNodesAction( ) {
		return actions;
	}

	/**
	 * Only the plain name is returned, without the MAC prefix from getName. getStringPath and the
	 * list renderers use this text.
	 */
	public String toString()
	{
		return this.nodeInfo.getName();
	}

	public Iterator<AbstractAction> itrationAction()
	{
		return actions.iterator();
	}

	protected void addAction( AbstractAction action )
	{
		actions.add(action);
	}
	public AbstractAction getAction( int index )
	{
		return actions.get(index);
	}
	public int getActionSize()
	{
		return actions.size();
	}
	protected void clearAction()
	{
		actions.clear();
	}

	/**
	 * Joins every node from the root down to this one with "->". For example, root R, child S and
	 * this node D give "R->S->D".
	 */
	public String getStringPath() {
		TreeNode[] nds = this.getPath();
		StringBuffer sb = new StringBuffer();
		for( TreeNode nd: nds ) {
			if( nd != this )
				sb.append(nd).append("->");
			else
				sb.append(nd);
		}
		return sb.toString();
	}

	public BasicTopTreeNode[] getChildren()
	{
		BasicTopTreeNode[] ret = new BasicTopTreeNode[getChildCount()];
		for( int i = 0 ; i < getChildCount() ; i++) {
			ret[i] = (BasicTopTreeNode)getChildAt(i);
		}
		return ret;
	}

	/**
	 * Visits only this node, not its children. The visitor's boolean result is ignored.
	 */
	public void accept(ITopoNodeVisitor visitor) {
		if( null != visitor )
			visitor.visitor(this);
	}

	public boolean isRootDev() {
		int tp = nodeInfo.getType();
		// Type 0 is never a root device, and a type unknown to PluginManager counts as not one
		// either.
		if( tp == 0 )
			return false;
		TypeInfo tpif = PluginManager.getTypeInfo(tp);
		if( tpif != null )
			return tpif.isRootDev();
		else
			return false;
	}

	public boolean isMapVisible() {
		// Type 0 is always visible on the map; other types ask PluginManager.
		if( 0 == nodeInfo.getType() )
			return true;
		return PluginManager.isMapVisible(nodeInfo.getType());
	}

	public String getTypeName() {
		return PluginManager.getTypeName(nodeInfo.getType());
	}
}
