/*
 * Renders topology tree cells: a BasicTopTreeNode shows its own name and, when it has one, its
 * icon, while any other value shows its toString text in the tree's font.
 */
package com.bravimex.ems.client.ui.top;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TopTreeNodeRender extends DefaultTreeCellRenderer{
	private static final long serialVersionUID = 1L;

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
    		boolean leaf, int row, boolean hasFocus) {
                    // DefaultTreeCellRenderer returns itself, so ret and this are the same
                    // component.
                    DefaultTreeCellRenderer ret = 
                          (DefaultTreeCellRenderer)super.getTreeCellRendererComponent(tree, value, selected, 
                         		 expanded, leaf, row, hasFocus);
                    if (value instanceof BasicTopTreeNode){
                    	BasicTopTreeNode topNd = (BasicTopTreeNode)value;
                        
        
                    	Font font = this.getFont();
                    	font.deriveFont(0);
                    	this.setFont(font);
                
                        // The label text is replaced only when it differs, and a null text is left
                        // untouched.
                        if(ret.getText()!=null){
                           if(! ret.getText().equals(topNd.getName())) 
                        	   ret.setText(topNd.getName());} 
       
                      if (null != topNd.getIcon()) ret.setIcon(topNd.getIcon()); 
                }else {
                	if(ret.getText()!=null){
                		if( !ret.getText().equals(value.toString()))
                		 ret.setText(value.toString());}
                	
                	Font font = this.getFont();
                	font.deriveFont(0);
                	this.setFont(tree.getFont());
                }
                return this;
          }
          
}
