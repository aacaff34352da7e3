/*
 * Lazily created single instance that points the inherited baseName at this package's
 * ApplicationResources bundle name.
 */
package com.bravimex.ems.utils.component;

import com.bravimex.ems.i18n.I18NStrPicker;

public class StrPicker extends I18NStrPicker {
	private static StrPicker picker = null;

	private StrPicker() {
		baseName = "com.bravimex.ems.utils.component.ApplicationResources";
	}
	
	public static StrPicker instance() {
		if(null == picker)
			picker = new StrPicker();
		
		return picker;
	}
}
