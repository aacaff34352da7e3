/*
 * Lazily creates one shared picker whose baseName selects the mibnames bundle; instance() builds
 * it on first call, then returns it.
 */
package com.bravimex.ems.plugin.gepon.nl;

import com.bravimex.ems.i18n.I18NStrPicker;

public class EPonMNPicker extends I18NStrPicker {
	private static EPonMNPicker picker = null;

	public EPonMNPicker() {
		baseName = "com.bravimex.ems.plugin.gepon.nl.mibnames";
	}
	
	public static EPonMNPicker instance() {
		if(null==picker){
			picker = new EPonMNPicker();
		}
		return picker;
	}
}
