/*
 * A JTree whose every constructor runs the same setup: root handles, the topology node renderer, a
 * fixed row height and the large-model mode.
 */
package com.bravimex.ems.client.ui.top;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class DefaultTree extends JTree {
	
	private static final long serialVersionUID = 1L;

	public DefaultTree() {
		super();
		initialize();
	}


	/**
	 * @param value
	 */
	public DefaultTree(Object[] value) {
		super(value);
		initialize();
	}

	/**
	 * @param value
	 */
	public DefaultTree(Vector<?> value) {
		super(value);
		initialize();
	}

	/**
	 * @param value
	 */
	public DefaultTree(Hashtable<?, ?> value) {
		super(value);
		initialize();
	}

	/**
	 * @param root
	 */
	public DefaultTree(TreeNode root) {
		super(root);
		initialize();
	}

	/**
	 * @param root
	 * @param asksAllowsChildren
	 */
	public DefaultTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
		initialize();
	}

	/**
	 * @param newModel
	 */
	public DefaultTree(TreeModel newModel) {
		super(newModel);
		initialize();
	}

	private void initialize()
	{
		setShowsRootHandles(true);
		setCellRenderer(new TopTreeNodeRender());
		// Three clicks are needed to expand or collapse a node, so a double click does not toggle
		// it.
		setToggleClickCount(3);
		// Large-model mode works together with the fixed row height of 18 set below.
		setLargeModel(true);
		setRowHeight(18);
	}

}
