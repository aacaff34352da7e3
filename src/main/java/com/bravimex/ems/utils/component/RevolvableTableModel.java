/*
 * Contract for a table model that can be revolved and that supplies an editor and a renderer per
 * cell.
 */
package com.bravimex.ems.utils.component;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public interface RevolvableTableModel {
	public void revolve(boolean value);
	public TableCellEditor getCellEditor(int row, int column);
	public TableCellRenderer getCellRenderer(int row, int column);

}
