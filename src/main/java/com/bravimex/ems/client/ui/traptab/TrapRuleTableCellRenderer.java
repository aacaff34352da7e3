/*
 * Renders trap-rule cells with the default text and shows cells the model reports as changed on a
 * pale yellow background.
 */
package com.bravimex.ems.client.ui.traptab;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**网元告警规则表格渲染类：已修改未保存的单元格高亮显示
 *
 */
public class TrapRuleTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	private static final Color CHANGED = new Color(255, 255, 160);

	public Component getTableCellRendererComponent(JTable table, Object
            value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component comp = super.getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, column);
		// Selected cells keep the default selection colour; others set their background on every
		// call because one component is reused for all cells.
		if (!isSelected)
		{
			TrapRuleTableModel mdl = (TrapRuleTableModel)table.getModel();
			// Columns are converted to model order because the view's columns can be moved.
			int col = table.convertColumnIndexToModel(column);
			comp.setBackground(mdl.isCellChanged(row, col) ? CHANGED : table.getBackground());
		}
		return comp;
	}
}
