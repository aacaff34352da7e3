/*
 * Draws each tree row as a text-only label taken from the node's name: bold when the node's
 * console is null or blank, plain otherwise. The value passed in must be an XMLTreeNode, or the
 * cast fails.
 */
package com.bravimex.ems.plugin.gepon.client.utils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class XMLTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean selected,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {
		// Reuses the default renderer's label so selection and focus colours stay, then overrides
		// font, text and icon.
		JLabel lb = (JLabel) super.getTreeCellRendererComponent(
				tree, value, selected, expanded, leaf, row, hasFocus);
		XMLTreeNode node = (XMLTreeNode) value;
		Font font = null;
		// nodes with a console are plain, grouping nodes are bold
		if(null != node.getConsole() 
				&& !"".equals(node.getConsole().trim())) {
			font = lb.getFont().deriveFont(Font.PLAIN);
		}else {
			font = lb.getFont().deriveFont(Font.BOLD);
		}

		lb.setFont(font);
		lb.setText(node.getName());
		lb.setIcon(null);
		
		return lb;
	}
}
