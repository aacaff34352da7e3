/*
 * Renders cells of a MibTableModel-backed table, grouping rows by the value of the model's first
 * MIB node. Without horizontal grid lines, a row repeating that value has its ordinary cells
 * blanked and no top line. A new value, or a column whose MIB name contains clausefieldselect,
 * clauseoperator or fieldvalue, gets a top line. Cells the model reports as changed are drawn
 * bold, and paint draws the lines from the flags set per cell.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.bravimex.ems.utils.component.MibTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class ClauseTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	
	private boolean showTopLine = false;
	private boolean showBottomLine = false;
	private Color gridColor = Color.GRAY;
	public ClauseTableCellRenderer() {
		super();

		// Light gray is the starting background, before any per-cell choice.
		setBackground(new Color(238, 238, 238, 255));
		gridColor = UIManager.getColor("Table.gridColor");
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		DefaultTableCellRenderer ret = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The table's model must be a MibTableModel, or this cast throws ClassCastException.
		MibTableModel md = (MibTableModel)table.getModel();
		
		if (row == 0) {
			showTopLine = false;
		}
		
		showBottomLine = row == md.getRowCount() - 1 && !table.getShowHorizontalLines();
		
		if (!table.getShowHorizontalLines() && row > 0) {
			
			// Grouping key is the first MIB node's value read at absolute row positions; e.g. if
			// rows 3 and 4 share that value, row 4's ordinary cells show empty text.
			String col = md.getMibNodes().get(0).getLabel();
			Object curObj = md.getAbsoluteSnmpVarAt(row, col);
			
			Object priObj = md.getAbsoluteSnmpVarAt(row - 1, col);
			// Lowercasing makes the column-name matches below case-insensitive.
			String colstr = md.getColumnMibName(column).toLowerCase();
			if ((null != curObj && !curObj.equals(priObj)) || 
					(colstr.contains("clausefieldselect")) || 
					(colstr.contains("clauseoperator")) || 
					(colstr.contains("fieldvalue"))) {
				showTopLine = true;
			} else {
				showTopLine = false;
				ret.setText("");
			}
			
			gridColor = table.getGridColor();
		}

		Font font = getFont();
		
		// Font switches per cell because one renderer component is reused for every cell.
		if (md.isCellChanged(row, column)) {
			setFont(font.deriveFont(Font.BOLD));
		} else {
			setFont(font.deriveFont(Font.PLAIN));
		}

		if (table.getShowHorizontalLines()) {
			// Unselected editable cells get the table background and other unselected cells light
			// gray, only while grid lines are shown.
			if (md.isCellEditable(row, column) && !isSelected) {
				setBackground(UIManager.getColor("Table.background"));
			} else if (!isSelected) {
				setBackground(new Color(238, 238, 238, 255));
			}
		}
		
		return ret;
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		Rectangle rect = getBounds();
		g.setColor(getBackground());
		g.drawLine(0, rect.height, rect.width, rect.height);
		
		if (showTopLine) {
			g.setColor(gridColor);
			g.drawLine(0, 0, rect.width, 0);
		}
		
		if (showBottomLine) {
			g.setColor(gridColor);
			g.drawLine(0, rect.height - 1, rect.width, rect.height - 1);
		}
	}
}
