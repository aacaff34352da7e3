/*
 * Displays a TOSCOSTableModel with a fixed column order and column widths taken from the model.
 * Every column except the first can be edited.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TOSCOSTable extends JTable {

	private static final long serialVersionUID = 1L;
 
	public TOSCOSTable(TOSCOSTableModel dm) {
		super(dm);
		// 去掉列重排序
		getTableHeader().setReorderingAllowed(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JTable#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int nRow, int nCol) {

		// Column 0, the input priority, stays read-only, so in this two-column model only the
		// output value can be edited.
		if (nCol == 0) {
			return false; 
		}
		return true; 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JTable#createDefaultColumnsFromModel()
	 */
	public void createDefaultColumnsFromModel() {
		super.createDefaultColumnsFromModel();
		TableColumnModel cm = getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++) {
			TableColumn col = cm.getColumn(i);
			// The cast requires the model to be a TOSCOSTableModel or a subclass such as
			// TOSTableModel.
			col
					.setPreferredWidth(((TOSCOSTableModel) getModel())
							.getColumnWidth(i));
			col.setMinWidth(5);
		}
	}

}
