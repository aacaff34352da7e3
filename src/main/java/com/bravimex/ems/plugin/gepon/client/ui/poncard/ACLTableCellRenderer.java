/*
 * Renders cells of a table backed by a DefaultTableModel so that rows sharing the ID in column 0
 * read as one group. When the table hides horizontal lines, a follow-on row's cell is blanked and
 * gets no line above it. A new ID, or a column whose header contains the field, rule or value
 * label, gets a top line instead. getTableCellRendererComponent sets showTopLine and
 * showBottomLine, and paint reads them to draw those lines in the grid color.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ACLTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	
	/**
	 * One renderer instance paints every cell, so these flags describe only the cell most recently
	 * prepared.
	 */
	private boolean showTopLine = false;
	private boolean showBottomLine = false;
	private Color gridColor = Color.GRAY;
	public ACLTableCellRenderer() {
		super();

		gridColor = UIManager.getColor("Table.gridColor");
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		DefaultTableCellRenderer ret = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The table's model must be a DefaultTableModel, or this cast throws ClassCastException.
		DefaultTableModel md = (DefaultTableModel)table.getModel();
		
		if (row == 0) {
			showTopLine = false;
		}
		
		// Only the last row gets a bottom line, and only without horizontal grid lines; with 5
		// rows, row 4 gets it.
		showBottomLine = row == md.getRowCount() - 1 && !table.getShowHorizontalLines();
		
		if (!table.getShowHorizontalLines() && row > 0) {
			
			Object curObj = md.getValueAt(row, column);
			String curID = md.getValueAt(row, 0).toString();
			String priID = md.getValueAt(row - 1, 0).toString();
			String colstr = md.getColumnName(column);
			// Example: rows 2 and 3 both hold ID 7 in column 0, so in row 3 an ordinary column is
			// blanked with no top line, while a field, rule or value column keeps its text and a
			// line; a null cell is blanked whatever its ID.
			if ((null != curObj && !curID.equals(priID)) || 
					(colstr.contains(picker.getString("ui.label.field"))) || 
					(colstr.contains(picker.getString("ui.label.fieldrule"))) || 
					(colstr.contains(picker.getString("ui.label.fieldvalue")))) {
				showTopLine = true;
			} else {
				showTopLine = false;
				ret.setText("");
			}
			// Lines take the table's current grid color rather than the look-and-feel default set
			// in the constructor.
			gridColor = table.getGridColor();
		}

		Font font = getFont();
		setFont(font.deriveFont(Font.PLAIN));

		// With grid lines shown, unselected editable cells get the look-and-feel table background
		// and other unselected cells light gray; selected cells keep the selection colors set by
		// super.
		if (table.getShowHorizontalLines()) {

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
			// Top separator for the first cell of a group.
			g.drawLine(0, 0, rect.width, 0);
		}
		
		if (showBottomLine) {
			g.setColor(gridColor);
			g.drawLine(0, rect.height - 1, rect.width, rect.height - 1);
		}
	}
}
