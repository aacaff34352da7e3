/*
 * Supplies one shared string picker bound to the server ApplicationResources bundle; its locale is
 * set from language and region codes.
 */
package com.bravimex.ems.server.utils;

import com.bravimex.ems.i18n.I18NStrPicker;

import java.util.Locale;

/**
 * <p>
 * StrPicker.
 * </p>
 * 
 */
public class StrPicker extends I18NStrPicker {

	private static StrPicker picker = null;

	private StrPicker() {
		baseName = "com.bravimex.ems.server.ApplicationResources";
	}

	public void setCurrentLocation(String langue, String region) {
		Locale locale = new Locale(langue, region);
		setLocale(locale);
	}

	/**
	 * Created on the first call and reused after that.
	 */
	public static StrPicker instance() {
		if (null == picker)
			picker = new StrPicker();

		return picker;
	}
}
