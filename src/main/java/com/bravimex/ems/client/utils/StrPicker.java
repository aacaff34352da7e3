package com.bravimex.ems.client.utils;

import com.bravimex.ems.i18n.I18NStrPicker;

import java.util.Locale;

/**
 * Strings string extracter for client project.
 *
 * <p>Singleton for all the monitor client
 * </p>
 *
 */
public class StrPicker  extends I18NStrPicker{

	private static StrPicker picker = null;
	private StrPicker(){
		super();
		// Every key lookup uses this resource bundle base name.
		this.baseName = "com.bravimex.ems.client.ApplicationResources";
	}
	/**
	 * Changes the locale for every user, since the instance is shared.
	 */
	public void setCurrentLocation(String langue,String region){
		Locale locale = new Locale(langue,region);
		this.setLocale(locale);		
	}
	/**
	 * Return reference to the StrPicker object.<br>
	 * If it's the first time, there is no such object, then it<br>
	 * will create one and return it.
	 * @return The StrPicker reference
	 */
	public static StrPicker instance(){
		// The lazy creation is not synchronized, so two threads calling this first at the same
		// time could each create an instance.
		if(null == picker){
			picker = new StrPicker();
		}
		return picker;
	}

}
