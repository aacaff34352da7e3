/*
 * Listener that receives an I18NEvent when I18NStrPicker switches to a different locale.
 */
package com.bravimex.ems.i18n;

import java.util.EventListener;

public interface I18NListener extends EventListener {
	public void localeChanged(I18NEvent e);
}
