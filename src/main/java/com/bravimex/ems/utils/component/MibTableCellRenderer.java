/*
 * Renders MIB table cells with their font and background set from the table's state and the
 * model's change flags. When horizontal grid lines are hidden, it groups consecutive rows by the
 * value in the first MIB node's column, blanking repeats in column 0 and drawing separator lines
 * itself. The line flags are set in getTableCellRendererComponent and read back in paint, so both
 * run on the same shared instance per cell.
 */
package com.bravimex.ems.utils.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class MibTableCellRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 1L;
	
	private boolean showTopLine = false;
	private boolean showBottomLine = false;
	
	private Color gridColor = Color.GRAY;
	
	public MibTableCellRenderer() {
		super();
		gridColor = UIManager.getColor("Table.gridColor");
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		DefaultTableCellRenderer ret = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	
		Font font = getFont();
		// The model must implement IMibTableModel; this cast comes before the instanceof check
		// below.
		if(((IMibTableModel)table.getModel()).isCellChanged(row, column)) {
			setFont(font.deriveFont(Font.BOLD));
		} else {
			setFont(font.deriveFont(Font.PLAIN));
		}
		// Selected cells keep the selection colours set by super; editable cells get the table
		// background and read-only cells light grey.
		if(table.isCellEditable(row, column) && !isSelected) {
			setBackground(UIManager.getColor("Table.background"));
		} else if(!table.isCellEditable(row, column) && !isSelected) {
			setBackground(new Color(238, 238, 238, 255));
		}
	
		if(!(table.getModel() instanceof MibTableModel))
			return ret;
	
		MibTableModel md = (MibTableModel)table.getModel();
		if(row == 0)
			showTopLine = false;
		// A bottom line is drawn only on the last row, and only when the table draws no horizontal
		// lines.
		showBottomLine = ((row == (md.getRowCount() - 1)) && !table.getShowHorizontalLines());
		
		// Example with first-column values A, A, B: row 1 blanks column 0 with no top line, and
		// its other columns get a top line. Row 2 gets a top line in every column. A null value
		// counts as a repeat.
		if(!table.getShowHorizontalLines() && row > 0) {
			String col = md.getMibNodes().get(0).getLabel();
			Object curObj = md.getAbsoluteSnmpVarAt(row, col);
			Object priObj = md.getAbsoluteSnmpVarAt(row - 1, col);
			if((null == curObj || curObj.equals(priObj)) && column == 0) {
				showTopLine = false;
				ret.setText("");
			} else {
				showTopLine = true;
			}
			gridColor = table.getGridColor();
		}
		
		return ret;
	}
	
	/**
	 * First covers y = height in the background colour, then draws the top and bottom separators
	 * in the grid colour at y = 0 and y = height - 1.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		Rectangle rect = getBounds();
		g.setColor(getBackground());
		g.drawLine(0, rect.height, rect.width, rect.height);
		if(showTopLine) {
			g.setColor(gridColor);
			g.drawLine(0, 0, rect.width, 0);
		}
		if(showBottomLine) {
			g.setColor(gridColor);
			g.drawLine(0, rect.height - 1, rect.width, rect.height - 1);
		}
	}
}
