/*
 * Wraps a MibTableModel in a JTable that asks the model for each cell's editor and renderer, and
 * that can switch between a normal and a revolved layout. In normal mode every column carries an
 * Integer identifier holding its model index, and editor and renderer lookups pass that index to
 * the model; in revolved mode they pass the view column unchanged. A finished edit marks its cell
 * as changed in the model before the value is committed. The editable flag and the one toggle
 * action returned by getActions are the only state the table keeps apart from JTable.
 */
package com.bravimex.ems.utils.component;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class MibTable extends JTable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Actions offered to callers through getActions; it holds one action, which flips the model's
	 * revolved state.
	 */
	private List<AbstractAction> acts = null;
	/**
	 * Editing is allowed only when this flag and JTable's own check both allow it; it starts true.
	 */
	private boolean editable = true;
	
	public MibTable(MibTableModel dm) {
		super(dm);
		initialize();
	}
	
	public MibTable(int f, MibTableModel dm) {
		super(dm);
		initialize2();
	}
	
	/**
	 * Columns already exist here, because JTable's constructor builds them from the model, so each
	 * one gets the shared header renderer.
	 */
	private void initialize() {
		setRowSelectionAllowed(false);
		
		acts = new ArrayList<AbstractAction>();
		acts.add(new RevolveTableAct());
		
		getTableHeader().setReorderingAllowed(false);
		TableHeadCellRenderer headerRenderer = new TableHeadCellRenderer();
		
		TableColumnModel columnModel = this.getColumnModel();
		TableColumn column = null;
		Enumeration e = columnModel.getColumns();
		while(e.hasMoreElements()) {
			column = (TableColumn)e.nextElement();
			column.setHeaderRenderer(headerRenderer);
		}
	}
	
	private void initialize2() {
		setRowSelectionAllowed(false);
		
		acts = new ArrayList<AbstractAction>();
		acts.add(new RevolveTableAct());
		
		getTableHeader().setReorderingAllowed(false);
		TableHeadCellRenderer headerRenderer = new TableHeadCellRenderer();
		
		TableColumnModel columnModel = this.getColumnModel();
		TableColumn column = new TableColumn();
		column.setHeaderRenderer(headerRenderer);
		
		Enumeration e = columnModel.getColumns();
		while(e.hasMoreElements()) {
			column = (TableColumn)e.nextElement();
			column.setHeaderRenderer(headerRenderer);
		}
	}
	
	private class RevolveTableAct extends AbstractAction {
	
		private static final long serialVersionUID = 1L;

		public RevolveTableAct() {
		}
		
		public void actionPerformed(ActionEvent e) {
			MibTableModel md = getModel();
			md.revolve(!md.isRevolved());
		}		
	}

	/**
	 * Non-revolved lookups read the Integer identifier that createDefaultColumnsFromModel stored;
	 * a column without an Integer identifier would fail the cast.
	 */
	public TableCellEditor getCellEditor(int row, int column) {
		MibTableModel md = getModel();
		int col = 0;
		if(md.isRevolved())
			col = column;
		else
			col = ((Integer)this.getColumnModel().getColumn(column).getIdentifier()).intValue();
		
		return md.getCellEditor(row, col);
	}
	
	public TableCellRenderer getCellRenderer(int row, int column) {
		MibTableModel md = getModel();
		int col = 0;
		if(md.isRevolved())
			col = column;
		else
			col = ((Integer)this.getColumnModel().getColumn(column).getIdentifier()).intValue();

		TableCellRenderer renderer = md.getCellRenderer(row, col);
		// When revolved, column 0 is styled like the header, so the model must return a
		// TableHeadCellRenderer there or the cast throws.
		if(md.isRevolved() && 0 == column) {
			TableHeadCellRenderer rd = (TableHeadCellRenderer)renderer;
			rd.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			rd.setForeground(this.getTableHeader().getForeground());
			rd.setBackground(this.getTableHeader().getBackground());
			rd.setFont(this.getTableHeader().getFont());
		}

		return renderer;
	}
	
	public List<AbstractAction> getActions() {
		return acts;
	}
	
	public void setModel(TableModel dataModel) {
		super.setModel(dataModel);
	}
	
	/**
	 * Runs whenever JTable rebuilds columns from the model, including inside the constructor. In
	 * non-revolved mode, column i gets width 100, the shared header renderer and identifier i, so
	 * view column 2 still maps to model column 2 after columns move.
	 */
	public void createDefaultColumnsFromModel() {
		super.createDefaultColumnsFromModel();
		MibTableModel md = getModel();
		if(md.isRevolved())
			return;
		
		TableColumnModel cm = getColumnModel();
		TableHeadCellRenderer header = new TableHeadCellRenderer();
		for(int i = 0 ; i < cm.getColumnCount() ; i++) {
			TableColumn col = cm.getColumn(i);
			col.setWidth(100);
		
			col.setHeaderRenderer(header);
			col.setIdentifier(Integer.valueOf(i));
		}
	}
	
	/**
	 * After normal painting, a revolved table gets a white line along the top edge of each row's
	 * first cell.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		
		MibTableModel md = getModel();
		if(md.isRevolved()) {
			for(int i = md.getRowCount() - 1 ; i >= 0 ; i--) {
				Rectangle rect = this.getCellRect(i, 0, true);
				g.setColor(Color.WHITE);
				g.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
			}
		}
	}
	
	/**
	 * The cell must be marked before super runs, because super removes the editor and resets
	 * editingRow and editingColumn to -1. These are view indices passed to the model unmapped.
	 */
	public void editingStopped(ChangeEvent e) {
		TableCellEditor editor = getCellEditor();
		if (editor != null) {
			MibTableModel md = getModel();
			md.setCellChanged(editingRow, editingColumn, true);
		}
		super.editingStopped(e);
	}
	
	/**
	 * Every method here depends on this cast, so the model must be a MibTableModel.
	 */
	public MibTableModel getModel() {
		return (MibTableModel)super.getModel();
	}
	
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
