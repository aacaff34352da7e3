/*
 * Draws topology tree cells by first letting the default renderer set the label, icon and colours.
 * For a BasicTopTreeNode it then uses the node's name as the text and the node's icon when one
 * exists. For other values it uses their toString text and the tree's font.
 */
package com.bravimex.ems.server.ui.top;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 树节点的显示类
 *
 *
 */
public class TopTreeNodeRender extends  DefaultTreeCellRenderer{
	
 	private static final long serialVersionUID = 1L;
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		
		DefaultTreeCellRenderer ret = (DefaultTreeCellRenderer)
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		
		BasicTopTreeNode topNd = null;
		
		if (value instanceof BasicTopTreeNode){
			topNd = (BasicTopTreeNode)value;
			
			Font font = getFont();
			font.deriveFont(Font.PLAIN);
	 		setFont(font);
			// The text is replaced only when the default renderer produced some text and it
			// differs from the node name.
			if ( null != ret.getText() 
					&& !(ret.getText().equals(topNd.getName()))){
				ret.setText(topNd.getName());
			}
			// When the node has no icon, the default leaf or folder icon chosen by the superclass
			// stays in place.
			if (null != topNd.getIcon()){			
				ret.setIcon(topNd.getIcon());
			}
		}else {
			//非拓扑树上的节点
			if (null != ret.getText() 
					&& !(ret.getText().equals(value.toString()))){
				ret.setText(value.toString());
			}

			Font font = getFont();
			font.deriveFont(Font.PLAIN);
	 		setFont(tree.getFont());
		}
  		return this;
	}
}
