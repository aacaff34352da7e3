package com.bravimex.ems.i18n;

import java.util.EventObject;
import java.util.Locale;

/**
 * Tells an I18NListener that the shared locale changed from oldLocale to newLocale.
 */
public class I18NEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private Locale oldLocale;
	private Locale newLocale;

	public I18NEvent(Object source, Locale oldLocale, Locale newLocale) {
		super(source);
		this.oldLocale = oldLocale;
		this.newLocale = newLocale;
	}

	public Locale getOldLocale() {
		return oldLocale;
	}

	public Locale getNewLocale() {
		return newLocale;
	}
}
