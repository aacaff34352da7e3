/*
 * Shows a list of PictureInfo records as a read-only Swing table of id, name, modification date,
 * size and extension under localized headers, building each cell on demand from the row's record.
 */
package com.bravimex.ems.client.utils;

import com.bravimex.ems.dbclient.beans.PictureInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for image file list upload by the user.
 *
 *
 */
public class ImageFileTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	// 数据库表字段名称
	private String[] columnNames = { StrPicker.instance().getString("ui.column.index"), StrPicker.instance().getString("ui.column.picturename"),
			StrPicker.instance().getString("ui.column.update"), StrPicker.instance().getString("ui.column.size"),
			StrPicker.instance().getString("ui.column.filetype") }; // NLS

	private List<PictureInfo> picturesList;

	public ImageFileTableModel(List<PictureInfo> picture) {
		picturesList = picture;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return picturesList.size();
	}

	/**
	 * 获得表头
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		// Out-of-range rows give an empty string rather than an exception.
		if (row < 0 || row >= getRowCount()) {
			return "";
		}
		PictureInfo info = picturesList.get(row);
		// All five values are gathered and col picks one, so col must be 0 to 4.
		Vector vect = new Vector();
		vect.addElement(info.getId());
		vect.addElement(info.getPicName());
		SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		vect.addElement(myFmt2.format(info.getModDate()));
		vect.addElement(info.getSize());
		vect.addElement(info.getExt());
		return vect.get(col);
	}

	public Class getColumnClass(int c) {
		// Column classes are read from row 0; with an empty list getValueAt returns "" and every
		// column reports String.
		return getValueAt(0, c).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public void setValueAt(Object value, int row, int col) {
		// No value is stored; the call only notifies listeners that the cell changed.
		fireTableCellUpdated(row, col);
	}
}
