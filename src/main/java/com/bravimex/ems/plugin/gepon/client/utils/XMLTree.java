/*
 * Swing tree that draws XMLTreeNode items with a hidden root, toggles expansion on triple click
 * and tracks which node is under the mouse. Each mouse move clears the hover flag on the
 * previously tracked node and sets it on the node at the pointer. A hand cursor appears only over
 * nodes whose console is non-blank. Every node in the model must be an XMLTreeNode, or the cast in
 * mouseMoved fails.
 */
package com.bravimex.ems.plugin.gepon.client.utils;

import com.bravimex.ems.client.ui.top.DefaultTree;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class XMLTree extends DefaultTree implements MouseMotionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * the node which is in the range of mouse .
	 */
	private XMLTreeNode nodeUnderMouse = null;
	

	public XMLTree() {
		super();
		initialize();
	}

	public XMLTree(Object[] value) {
		super(value);
		initialize();
	}
	
	public XMLTree(Vector<?> value) {
		super(value);
		initialize();
	}
	
	public XMLTree(Hashtable<?,?> value) {
		super(value);
		initialize();
	}
	
	public XMLTree(TreeNode root) {
		super(root);
		initialize();
	}
	
	public XMLTree(TreeModel newModel){
		super(newModel);
		initialize();
	}
	
	public XMLTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
		initialize();
	}
	
	/**
	 * Called by every constructor, so each way of building the tree gets the same renderer, root
	 * handling and hover listener.
	 */
	private void initialize() {
		XMLTreeCellRenderer cellRenderer = new XMLTreeCellRenderer();
		this.setCellRenderer(cellRenderer);
		
		this.setRootVisible(false);
		this.setShowsRootHandles(true);
		this.addMouseMotionListener(this);
		this.setToggleClickCount(3);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {// nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		TreePath p = this.getPathForLocation(e.getX(), e.getY());
		// Reset first so the cursor goes back to the default when the pointer moves from a console
		// node to one without a console.
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		if(null != p) {
			XMLTreeNode obj = (XMLTreeNode)p.getLastPathComponent();
			// Clear the old flag before replacing the reference, or the previous node would keep
			// reporting isUnderMouse true.
			if(obj != nodeUnderMouse && null != nodeUnderMouse) {
				nodeUnderMouse.setUnderMouse(false);
			}
			nodeUnderMouse = obj;
			nodeUnderMouse.setUnderMouse(true);
			if(null != nodeUnderMouse.getConsole() 
					&& !"".equals(nodeUnderMouse.getConsole().trim())) {
				this.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		}else {
			// The pointer is over empty space, so the hover state is dropped entirely.
			if(null != nodeUnderMouse) { 
				nodeUnderMouse.setUnderMouse(false);
				nodeUnderMouse = null;
			}
		}
	}
}
