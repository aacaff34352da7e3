/*
 * Renders a table cell in bold when the model reports it changed and in a plain font otherwise,
 * and gives unselected cells the table background if editable or light grey if not.
 */
package com.bravimex.ems.utils.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class BulkMibTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	
	public BulkMibTableCellRenderer () {
		super();
	}
	
	public Component getTableCellRendererComponent(final JTable table, Object value, 
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        DefaultTableCellRenderer ret = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Only works for a MibTableModel; any other model makes this cast throw.
        MibTableModel md = (MibTableModel)table.getModel();
        Font font = this.getFont();
        if (md.isCellChanged(row, column)) {
        	this.setFont(font.deriveFont(Font.BOLD));
        }	
        else {
        	this.setFont(font.deriveFont(Font.PLAIN));
        }

        // Selected cells keep the selection colors set by the superclass call.
        if (table.isCellEditable(row, column) && !isSelected) {
        	this.setBackground(UIManager.getColor("Table.background"));
        }
        else if(!table.isCellEditable(row, column) && !isSelected)
        {
        	this.setBackground(new Color (0xEE,0xEE,0xEE,0xFF));
        }
            
        if (table.getShowHorizontalLines()) {
        }

        // ret is this renderer, returned with the font and background just set.
        return ret;
	}
	
}
