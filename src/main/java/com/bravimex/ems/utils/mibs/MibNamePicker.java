/*
 * Lazily creates one shared localized-string picker whose resource base holds the MIB display
 * names.
 */
package com.bravimex.ems.utils.mibs;

import com.bravimex.ems.i18n.I18NStrPicker;

public class MibNamePicker extends I18NStrPicker {
	
	private static MibNamePicker picker = null;
	
	private MibNamePicker() {
		super();
		baseName = "com.bravimex.ems.i18n.mib.mibnames";
	}

	public static MibNamePicker instance() {
		if(null == picker) {
			picker = new MibNamePicker();
		}
		return picker;
	}
}
