/*
 * Gives the TOS-to-COS mapping table its two localized headers, input TOS and output COS, and
 * inherits all data handling from TOSCOSTableModel.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

/**
 * TOS 到 COS 映射的表格模型.
 */
public class TOSTableModel extends TOSCOSTableModel {

	private static final long serialVersionUID = 1L;
	private static final int COL_INPUTTOS = 0;
	private static final int COL_OUTPUTCOS = 1;
	private static final StrPicker picker = StrPicker.instance();


	/**
	 * getColumnName
	 * @param column column
	 * @return value
	 */
	public String getColumnName(int column) {
		switch (column) {
		case COL_INPUTTOS:
			return picker.getString("ui.title.inputtos");
		case COL_OUTPUTCOS:
			return picker.getString("ui.title.outputcos");
		}
		// Any index other than 0 and 1 gets an empty header.
		return "";
	}

}
