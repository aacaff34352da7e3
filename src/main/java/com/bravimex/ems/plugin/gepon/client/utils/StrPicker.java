package com.bravimex.ems.plugin.gepon.client.utils;

import com.bravimex.ems.i18n.I18NStrPicker;

/**
 * Provide internationalization support.
 * To use this class import static this.StrPicker.instance() methed, then using 
 * instance's getString(String key) can get the language string via the key in resource.
 * </p>
 *
 */
public class StrPicker extends I18NStrPicker {
	
	private static StrPicker picker = null;
	
	private StrPicker() {
		super();
		baseName = "com.bravimex.ems.plugin.gepon.client.ApplicationResources";
	}
	
	/**
	 * Lazily creates the single shared picker. The check is not synchronized, so two threads
	 * calling first at once could each build one.
	 */
	public static StrPicker instance() {
		if(null == picker) {
			picker = new StrPicker();
		}
		return picker;
	}
}
