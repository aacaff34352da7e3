/*
 * Locale-aware string lookup shared by all subclasses through one static locale, a list of every
 * constructed instance and a listener list. Each subclass sets baseName, and getString loads its
 * ResourceBundle lazily for the current locale, returning the key itself when the lookup fails.
 * The three setLocale overloads all end in setLocale(Locale), which acts only when the locale
 * really changes: it drops every instance's cached bundle and then notifies the I18NListeners.
 * suportLocale and suportLangue are parallel lists, with index 0 for Chinese and 1 for English.
 */
package com.bravimex.ems.i18n;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.event.EventListenerList;

public abstract class I18NStrPicker {
	private static Locale locale = Locale.getDefault(); 
	/**
	 * Every instance is kept here so that setLocale can reset its bundle; nothing ever removes
	 * entries.
	 */
	private static List<I18NStrPicker> instances = new ArrayList<I18NStrPicker>();
	/**
	 * Kept index-aligned with suportLangue, because getLocalIndex, setLocale(int) and
	 * getCurrentLangue all use the same position to mean the same language.
	 */
	public static List<Locale> suportLocale = new ArrayList<Locale>();
	static {
		suportLocale.add(Locale.SIMPLIFIED_CHINESE);
		suportLocale.add(Locale.US);
	}
	
	public static List<String> suportLangue = new ArrayList<String>();
	static {
		suportLangue.add("chinese");
		suportLangue.add("english");
	}
	
	private static EventListenerList listenerList = new EventListenerList();
	
	public static void addI18NListener(I18NListener l) {
		listenerList.add(I18NListener.class, l);
	}
	
	public static void removeI18NListener(I18NListener l) {
		listenerList.remove(I18NListener.class, l);
	}
	
	private static void fireLocaleChanged(Locale ol, Locale nl) {	
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener pairs in one flat array, so the loop steps
		// by two from the end and visits listeners in reverse order of registration.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == I18NListener.class) {
				I18NEvent event = new I18NEvent(I18NStrPicker.class, ol, nl);
				((I18NListener) listeners[i + 1]).localeChanged(event);
			}
		}
	}
	/**
	 * @param langue
	 * <table border="1">
	 * <tr><td width="50%">langue</td><td width="50%">index</td></tr>
	 * <tr><td width="50%">chinese</td><td width="50%">0</td></tr>
	 * <tr><td width="50%">english</td><td width="50%">1</td></tr>
	 * <tr><td width="50%">其他</td><td width="50%">-1</td></tr>
	 * </table>
	 * @return 语言在支持列表中的下标，未找到时为 -1
	 */
	
	public static int getLocalIndex(String langue) {
		// The match ignores case, so "English" gives 1. A null langue matches nothing and gives
		// -1.
		Iterator<String> itr = suportLangue.iterator();
		int i = 0;
		while (itr.hasNext()) {
			String l=itr.next();
			if (l.equalsIgnoreCase(langue)) {
				return i;
			}
			i++;
		}
		
		return -1;
	}

	private void addInstance(I18NStrPicker i) {
		instances.add(i);
	}
	
	private ResourceBundle bundle = null;
	
	/**
	 * Subclasses must set this before the first getString, because the bundle is cached once it
	 * has been loaded.
	 */
	protected String baseName = "";
	
	/**
	 * Although this is an instance method, it returns the shared static locale.
	 */
	public Locale getLocale() {
		return locale;
	}
	
	/*
	 * lang is chinese english
	 */
	public static void setLocale(String langue) {	
		// An unknown name gives -1, which setLocale(int) turns into the first supported locale.
		int index = getLocalIndex(langue);
		setLocale(index);
	}
	
	public static void setLocale(int index) {
		// Any out-of-range index, including -1, falls back to index 0, which is Chinese.
		if (index >= 0 && index < suportLocale.size()) {
			setLocale(suportLocale.get(index));
		} else {
			setLocale(suportLocale.get(0));
		}
	}
	
	public static void setLocale(Locale locale) {
		// Does nothing when the locale is unchanged. Bundles are cleared before the listeners run,
		// so a listener that calls getString already gets strings for the new locale.
		if ((null == I18NStrPicker.locale) || !I18NStrPicker.locale.equals(locale)) {
			Locale ol = I18NStrPicker.locale;
			I18NStrPicker.locale = locale;
			Iterator<I18NStrPicker> itr = instances.iterator();
			while(itr.hasNext()) {
				itr.next().clearBundle();
			}
			fireLocaleChanged(ol, locale);
		}
	}
	
	/*
	 * one of chinese english
	 */
	public static String getCurrentLangue() {
		// Gives an index of -1 if the locale is not in suportLocale; the default locale may not
		// be, and then the first language is reported, as setLocale(int) falls back to it.
		int idx = suportLocale.indexOf(locale);
		if (idx < 0) {
			idx = 0;
		}
		return suportLangue.get(idx);
	}
	
	
	/**
	 * Each construction adds the new object to the shared list, so creating pickers repeatedly
	 * keeps growing it.
	 */
	public I18NStrPicker() {
		addInstance(this);
	}
	
	/**
	 * ResourceBundle reports both a missing bundle and a missing key as MissingResourceException,
	 * which is caught here. For example, with locale US and no entry for "ok", the method returns
	 * "ok".
	 */
	public String getString(String key) {
		try {
			return getBundle().getString(key);
		} catch (MissingResourceException e) {
			// missing keys fall back to the key itself
		}
		return key;
	}
	
	/**
	 * Loads the bundle on first use after construction, or after a locale change has cleared it.
	 */
	private ResourceBundle getBundle() {
		if (null == bundle) {
			bundle = ResourceBundle.getBundle(baseName, locale);
		}
		return bundle;
	}
	
	private void clearBundle() {
		bundle = null;
	}
}
