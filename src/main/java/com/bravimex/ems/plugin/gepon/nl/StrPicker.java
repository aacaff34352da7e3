/*
 * Same lazy single-instance picker as EPonMNPicker, but for the EponCommonResource bundle, and
 * only instance() can create it.
 */
package com.bravimex.ems.plugin.gepon.nl;

import com.bravimex.ems.i18n.I18NStrPicker;

public class StrPicker extends I18NStrPicker {
	private static StrPicker picker = null;
	
	private StrPicker(){
		baseName = "com.bravimex.ems.plugin.gepon.nl.EponCommonResource";		
	}
	public static StrPicker instance(){
		if(null==picker){
			picker = new StrPicker();
		}
		return picker;
	}
}
