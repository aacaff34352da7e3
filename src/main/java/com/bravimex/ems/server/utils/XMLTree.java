package com.bravimex.ems.server.utils;

import com.bravimex.ems.server.ui.top.DefaultTree;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is a standard xml view used by mainframe. 
 * User need Define attach class file in xml file with 
 * attr 'console', like &lt;br/ console=&quot;abc&quot;&gt;.
 * 
 */
public class XMLTree extends DefaultTree implements MouseMotionListener {

	private static final long serialVersionUID = 1L;

	/** The Current with mouse node.  */
	private XMLTreeNode nodeUnderMouse = null;

	/**
	 * @see javax.swing.JTree#JTree()
	 */
	public XMLTree() {
	    super();
	    initialize();
	}

	/**
	 * @see javax.swing.JTree#JTree(Object [])
	 */
	public XMLTree( Object[] value) {
	    super(value);
	    initialize();
	}

	/**
	 * @see javax.swing.JTree#JTree(Vector)
	 */
	public XMLTree(Vector<?> value) {
	    super(value);
	    initialize();
	}

	/**
	 * @see javax.swing.JTree#JTree(Hashtable)
	 */
	public XMLTree(Hashtable<?, ?> value) {
	    super(value);
	    initialize();
	}

	/**
	 * @see javax.swing.JTree#JTree(TreeNode)
	 */
	public XMLTree(TreeNode root) {
	    super(root);
	    initialize();
	}

	/**
	 * @see javax.swing.JTree#JTree(TreeModel)
	 */
	public XMLTree(TreeModel newModel) {
	    super(newModel);
	    initialize();
	}

	/**
	 * @see javax.swing.JTree#JTree(TreeNode,boolean)
	 */
	public XMLTree(TreeNode root, boolean asksAllowsChildren) {
	    super(root, asksAllowsChildren);
	    initialize();
	}

	private void initialize() {
		setCellRenderer(new XMLTreeCellRenderer());
		// The hidden root leaves the top-level entries as the first visible rows.
		setRootVisible(false);
		setShowsRootHandles(true);
		addMouseMotionListener(this);
		// Nodes expand or collapse only on a triple click
		setToggleClickCount(3);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		TreePath path = getPathForLocation(e.getX(), e.getY());
		// The cursor is reset on every move and switched to a hand only over a node with a
		// non-blank console.
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		if (null != path) {
			// Assumes every node in the model is an XMLTreeNode; any other node type throws
			// ClassCastException.
			XMLTreeNode node = (XMLTreeNode) path.getLastPathComponent();
			// Clears the underline flag on the previous node before it is moved to the new one.
			if (node != nodeUnderMouse && null != nodeUnderMouse)
				nodeUnderMouse.setUnderMouse(false);
			
			nodeUnderMouse = node;
			nodeUnderMouse.setUnderMouse(true);
			if (null != nodeUnderMouse.getConsole() && !"".equals(nodeUnderMouse.getConsole().trim()))
				this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else
			if (null != nodeUnderMouse) {
				nodeUnderMouse.setUnderMouse(false);
				nodeUnderMouse = null;
			}
	}
}
