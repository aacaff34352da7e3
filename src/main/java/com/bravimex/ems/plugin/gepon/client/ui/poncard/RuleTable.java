/*
 * Shows ACL rule rows from a RuleTableModel in a table the user can neither edit nor rearrange. A
 * single static renderer instance draws every cell and is shared by all RuleTable objects. Each
 * column's preferred width comes from the model's getColumnWidth when Swing builds the columns.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RuleTable extends JTable {

	private static final long serialVersionUID = 1L;
	private static ACLTableCellRenderer renderer = new ACLTableCellRenderer();

	public RuleTable(RuleTableModel dm) {
		super(dm);
		initialize();
	}

	private void initialize() {
		// 去掉列重排序
		getTableHeader().setReorderingAllowed(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JTable#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int nRow, int nCol) {

		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JTable#createDefaultColumnsFromModel()
	 */
	public void createDefaultColumnsFromModel() {
		// Swing builds the columns first, and then each one takes the model's width for its index.
		// The cast requires the current model to be a RuleTableModel.
		super.createDefaultColumnsFromModel();
		TableColumnModel cm = getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++) {
			TableColumn col = cm.getColumn(i);
			col
					.setPreferredWidth(((RuleTableModel) getModel())
							.getColumnWidth(i));
			col.setMinWidth(5);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JTable#getCellRenderer(int, int)
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {

		return renderer;
	}

}
