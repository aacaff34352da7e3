package com.bravimex.ems.i18n;

import java.util.EventObject;
import java.util.Locale;

/**
 * Tells an I18NListener that the shared locale changed.
 */
public class I18NEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * I18NStrPicker passes its class object as the source, not a picker instance.
	 */
	public I18NEvent(Object source, Locale oldLocale, Locale newLocale) {
		super(source);
	}
}
