/*
 * Relabels the columns of TOSCOSTableModel: column 0 gets the inputcos title and column 1 the
 * outputcos title from StrPicker.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

public class COSTableModel extends TOSCOSTableModel {
	private static final long serialVersionUID = 1L;

	private static final int COL_INPUTCOS   = 0;
	private static final int COL_OUTPUTCOS  = 1;
	private static final StrPicker picker = StrPicker.instance();
	
	public COSTableModel() {
		super();
	}

	@Override
	public String getColumnName(int column) {
		switch(column) {
		case COL_INPUTCOS:
			return picker.getString("ui.title.inputcos");
		case COL_OUTPUTCOS:
			return picker.getString("ui.title.outputcos");

		// Any index other than 0 or 1 gets an empty header.
		default: 
			return "";
		}
	}
	
	
	
	
}
