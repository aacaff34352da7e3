package com.bravimex.ems.server.ui.top;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * 
 * <p>Title:默认树界面</p>
 * <p>Description:默认的树定义 </p>
 * 
 *
 */
public class DefaultTree extends JTree {
	private static final long serialVersionUID = 1L;
	/**
	 * This is the default constructor
	 */
	public DefaultTree() {
		super();
		initialize();
	}

	/**
	 * 构造树
	 * @param value 树模型Node数组
	 */
	public DefaultTree(Object[] value) {
		super(value);
		initialize();
	}

	/**
	 * 构造树
	 * @param value 树模型Node集合
	 */
	public DefaultTree(Vector<?> value) {
		super(value);
		initialize();
	}

	/**
	 * 构造树
	 * @param value 树模型Node哈系表
	 */
	public DefaultTree(Hashtable<?, ?> value) {
		super(value);
		initialize();
	}

	/**
	 * 构造树
	 * @param root 根节点
	 */
	public DefaultTree(TreeNode root) {
		super(root);
		initialize();
	}

	/**
	 * 构造树, 并构造默认模型
	 * @param root 树模型根节点
	 * @param asksAllowsChildren 
	 * if false, any node without children is a leaf node;
	 * if true, only nodes that do not allow children are leaf nodes.
	 */
	public DefaultTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
		initialize();
	}

	/**
	 * 构造树，由指定的树模型创建
	 * @param newModel 树所使用的树模型
	 */
	public DefaultTree(TreeModel newModel) {
		super(newModel);
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private   void initialize() {
		setShowsRootHandles(true);
		setCellRenderer(new TopTreeNodeRender());
		setToggleClickCount(3);
		// Large-model mode depends on the fixed row height set below.
		setLargeModel(true);		
		setRowHeight(18);
	}
	
}
