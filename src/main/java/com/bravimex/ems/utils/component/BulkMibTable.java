/*
 * A Swing table that asks its model for the editor and renderer of each cell and records, through
 * the model, which cells the user has edited. Editing can be switched off for the whole table, on
 * top of the model's own editability rules. Columns are rebuilt with a fixed width, a shared
 * header renderer and their index as identifier.
 */
package com.bravimex.ems.utils.component;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BulkMibTable extends JTable {
	private static final long serialVersionUID = 1L;
	private boolean editable;

	/**
	 * This constructor skips initialize, so the table starts not editable.
	 */
	public BulkMibTable() {
	}
	
	public BulkMibTable (BulkMibTableModel dm) {
		super(dm);
		this.initialize();
	}
	
	private void initialize () {
		this.setEditable(true);
		this.setRowSelectionAllowed(false);
		this.getTableHeader().setReorderingAllowed(false);
	}
 
	public TableCellEditor getCellEditor(int row, int column) {        
		// The model must implement IMibTableModel, or this cast throws.
		IMibTableModel md = (IMibTableModel)this.getModel();	
		return md.getCellEditor(row, column); 
	}
	
	public TableCellRenderer getCellRenderer (int row, int column) {
		IMibTableModel md = (IMibTableModel)this.getModel();	
		return md.getCellRenderer(row, column);
	}
	
	@Override
	public void createDefaultColumnsFromModel() {
		super.createDefaultColumnsFromModel();
		IMibTableModel md = this.getModel() instanceof IMibTableModel ? (IMibTableModel)this.getModel() : null;
		TableColumnModel cm = getColumnModel();
		TableHeadCellRenderer header = new TableHeadCellRenderer();
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			TableColumn col = cm.getColumn(i);
			
			col.setWidth(100);
			col.setHeaderRenderer(header);
			col.setIdentifier(i);
		}
	}
	
	public void editingStopped(ChangeEvent e) {
		TableCellEditor editor = getCellEditor();
		if (editor != null) {		
			IMibTableModel md = (IMibTableModel)this.getModel();
			// This must happen before the superclass call, which removes the editor and resets
			// editingRow and editingColumn.
			md.setCellChanged(editingRow, editingColumn, true);
		}
	    super.editingStopped(e);
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		return super.isCellEditable(row, column) && editable;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

}
