/*
 * Keeps a list of TOSCOSPriData rows and shows each row as two text columns, input priority and
 * output COS, both printed from signed bytes. Text typed into a cell is parsed as an integer, cast
 * to a byte and written straight into the row object. The list is held by reference and replaced
 * whole by setData, which fires a full data-changed event.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class TOSCOSTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;
	private static final int COL_INPUT = 0;
	private static final int COL_OUTPUTCOS = 1;

 
	private List<TOSCOSPriData> data = new ArrayList<TOSCOSPriData>();

	/**
	 * 根据指定列返回对应的列宽值
	 * 
	 * @param column the given column
	 * @return the column size
	 */
	public int getColumnWidth(int column) {
		switch (column) {
		case COL_INPUT:
			return 150;
		case COL_OUTPUTCOS:
			return 150;
		default:
			return 10;
		}
	}

	/**
	 * getValueAt
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 * @param row row
	 * @param column column
	 * @return value
	 */
	public Object getValueAt(int row, int column) {
		TOSCOSPriData data = getPriValueAt(row);
		switch (column) {
		case COL_INPUT:
			byte inputPri = data.getInputPri();
			// Bytes are signed, so a stored value above 127 prints as negative; for example, 200
			// is held and shown as -56.
			return String.valueOf(inputPri);
		case COL_OUTPUTCOS:
			byte outcos = data.getOutputCOS();
			return String.valueOf(outcos);
		default:
			return super.getValueAt(row, column);
		}
	}

	public TOSCOSPriData getPriValueAt(int row) {
		return data.get(row);
	}


	/**
	 * setData
	 * @param data data 
	 */
	public void setData(List<TOSCOSPriData> data) {
		this.data = data;
		this.fireTableDataChanged();
	}

	public int getRowCount() {
		if (data == null) {
			return 0;
		}
		return data.size();
	}

	public int getColumnCount() { 
		return 2;
	}

	public List<TOSCOSPriData> getData() {
		return data;
	}
 

	/**
	 * setValueAt
	 * 
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object,
	 *      int, int)
	 * @param aValue aValue
	 * @param row row
	 * @param column column 
	 */
	public void setValueAt(Object aValue, int row, int column) {
		TOSCOSPriData data = getPriValueAt(row);
		switch (column) {
		case COL_INPUT:
			try {
				// Null or non-integer text such as "abc" or "1.5" is caught and becomes 0. The
				// byte cast keeps only the low 8 bits, so 300 becomes 44.
				int val = Integer.valueOf(aValue.toString());
				data.setInputPri((byte) val);
			} catch (Exception e) {
				data.setInputPri((byte) 0);
			}
		case COL_OUTPUTCOS:
			try {
				int val = Integer.valueOf(aValue.toString());
				data.setOutputCOS((byte) val);
			} catch (Exception e) {
				data.setOutputCOS((byte) 0);
			}
		}

	}
}
