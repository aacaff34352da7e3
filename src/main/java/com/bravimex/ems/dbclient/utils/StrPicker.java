/*
 * Supplies one lazily created picker that reads its strings from the dbResources bundle named in
 * baseName.
 */
package com.bravimex.ems.dbclient.utils;

import com.bravimex.ems.i18n.I18NStrPicker;

public class StrPicker extends I18NStrPicker {
	private static StrPicker picker = null;

	private StrPicker() {
	    baseName = "com.bravimex.ems.dbclient.utils.dbResources";
	}

	public static StrPicker instance(){
	    if (null == picker){
	        picker = new StrPicker();
	    }
	    return picker;
	}
}
