/*
 * Abstract base for three-column clause tables: field, rule and value. Rows come from a list of
 * ClauseData. The row count follows that list and is 0 while it is null, and addClauseData and
 * setData each fire a full data-changed event. toInt reads the numeric part of a field value whose
 * length is fieldValueLen.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

public abstract class ClauseTableModel2 extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	protected static final int COL_FIELDSEL   	= 0;
	protected static final int COL_FIELDRULE 	= 1;
	protected static final int COL_FIELDVALUE 	= 2;
	
	/**
	 * Length of a field value byte array; toInt reads its last four bytes.
	 */
	protected int fieldValueLen = 6;
	
	protected static final StrPicker picker = StrPicker.instance();
	
	protected Map<Byte, String> fieldsel = new HashMap<Byte, String>();
	protected Map<Byte, String> fieldrule = new HashMap<Byte, String>();
	
	protected List<ClauseData> data = new ArrayList<ClauseData>();

	/**
	 * ClauseTable uses these preferred widths when it builds its columns.
	 */
	public int getColumnWidth(int column) {
		switch(column) {
		case COL_FIELDSEL:
			return 50;
		case COL_FIELDRULE:
			return 50;
		case COL_FIELDVALUE:
			return 130;
		default:
			return 10;
		}
	}

	@Override
	public String getColumnName(int column) {
		switch(column) {
		case COL_FIELDSEL:
			return picker.getString("ui.label.field");
		case COL_FIELDRULE:
			return picker.getString("ui.label.fieldrule");
		case COL_FIELDVALUE:
			return picker.getString("ui.label.fieldvalue");
		default: 
			return "";
		}
	}

	// big-endian int from the last four bytes of the field value
	protected int toInt(byte[] bRefArr){  
        int iOutcome = 0;  
        // With fieldValueLen 6, i runs 2 to 5 with shifts 24, 16, 8 and 0, so bytes 00 00 01 02
        // there give 258; the array needs at least fieldValueLen bytes.
        for(int i = fieldValueLen - 4; i < fieldValueLen; i++) {
        	byte bLoop = bRefArr[i];
        	// Masking with 0xFF stops negative bytes from sign-extending into the higher bits.
        	iOutcome += (bLoop & 0xFF) << (8 * (fieldValueLen - 1 - i));
        }
        
        return iOutcome;  
    }
	
	public ClauseData getClauseValueAt(int row) {
		// A row outside the list throws IndexOutOfBoundsException.
		return data.get(row);
	}
	
	public void addClauseData(ClauseData clause) {
		data.add(clause);
		
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		// Fixed at three, independent of any columns DefaultTableModel holds.
		return 3;
	}

	public List<ClauseData> getData() {
		// Returns the backing list itself, so edits made through it fire no table event.
		return data;
	}

	public void setData(List<ClauseData> data) {
		// Keeps the given list rather than a copy; null is accepted and gives zero rows.
		this.data = data;
		
		fireTableDataChanged();
	}
	
	@Override
	public int getRowCount() {
		if (data == null) {
			return 0;
		}
		return data.size();
	}

	public int getFieldValueLen() {
		return fieldValueLen;
	}

	public void setFieldValueLen(int fieldValueLen) {
		// Fires no event; the new length applies to later toInt calls.
		this.fieldValueLen = fieldValueLen;
	}
}
