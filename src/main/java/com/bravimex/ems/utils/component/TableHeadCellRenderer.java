package com.bravimex.ems.utils.component;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renderer with the look of a table header cell (header colours, font and border, centred
 * text); used for column headers and for column 0 of a revolved table.
 */
public class TableHeadCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public TableHeadCellRenderer() {
		super();
		setHorizontalAlignment(CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Header cells never show selection or focus.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		// A null table, or a table with no header, keeps the colours and font set by the
		// superclass call. Only the header border below is applied in every case.
		JTableHeader header = null == table ? null : table.getTableHeader();
		if (null != header) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		// The same instance is returned for every cell, so each call must set every property it
		// depends on.
		return this;
	}
}
