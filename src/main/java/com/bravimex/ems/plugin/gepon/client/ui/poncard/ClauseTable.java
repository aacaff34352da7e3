/*
 * Read-only JTable over a ClauseTableModel2, with fixed column order and preferred column widths
 * taken from the model.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ClauseTable extends JTable {
	private static final long serialVersionUID = 1L;

	public ClauseTable(ClauseTableModel2 dm) {
        super(dm);
				
        initialize();
    }
	
	private void initialize() {
		this.getTableHeader().setReorderingAllowed(false);
    }
	
	/**
	 * No cell is editable in this view, whatever the model reports.
	 */
	public boolean isCellEditable(int nRow, int nCol) {
        return false;
    }

    /**
     * JTable calls this whenever it rebuilds columns from the model, including during the super
     * constructor; widths come from getColumnWidth, such as 50, 50 and 130, with a 5-pixel
     * minimum.
     */
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        TableColumnModel cm = getColumnModel();
        for (int i=0; i<cm.getColumnCount(); i++) {
            TableColumn col = cm.getColumn(i);
            col.setPreferredWidth(((ClauseTableModel2) getModel()).getColumnWidth(i));
            col.setMinWidth(5);
        }
    }

}
