/*
 * A table that asks its TrapRuleTableModel for the editor and renderer of each cell, so the model
 * decides which combo box edits which column.
 */
package com.bravimex.ems.client.ui.traptab;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**网元告警规则表格类
 *
 */
public class TrapRuleTable extends JTable
{
	private static final long serialVersionUID = 1L;

	public TrapRuleTable()
	{

	}

	public TrapRuleTable(TrapRuleTableModel model)
	{
		super(model);
		setDragEnabled(false);
	}

	/**
	 * The model must be a TrapRuleTableModel, as the one-argument constructor sets it.
	 */
	public TableCellEditor getCellEditor(int row, int column)
	{
		TrapRuleTableModel model = (TrapRuleTableModel)getModel();
		return model.getCellEditor(row, column);
	}

	public TableCellRenderer getCellRenderer(int row, int column)
	{
		return ((TrapRuleTableModel)getModel()).getCellRenderer(row, column);
	}
}
