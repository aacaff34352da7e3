/*
 * Renders tree rows from XMLTreeNode values, showing each node's name in plain or bold text with
 * no icon.
 */
package com.bravimex.ems.server.utils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <p>
 * XMLTreeCellRenderer.
 * 
 *
 */
public class XMLTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree,
	 *      java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {

		JLabel lb = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);

		// Each row value must be an XMLTreeNode, or this cast throws.
		XMLTreeNode node = (XMLTreeNode) value;
		Font font = null;
		// A node whose console is non-blank after trimming is drawn plain; a null, empty or
		// all-space console gives bold.
		if (null != node.getConsole() && !"".equals(node.getConsole().trim()))
			font = lb.getFont().deriveFont(Font.PLAIN);
		else
			font = lb.getFont().deriveFont(Font.BOLD);
		
		lb.setFont(font);
		lb.setText(node.getName());
		// Clears the default leaf and folder icon set by the superclass.
		lb.setIcon(null);
		return lb;
	}
}
