package com.bravimex.ems.plugin.utils.client.ui;

import java.util.EventListener;

/**
 * device ui event
 *
 */
public interface DeviceUIListener extends EventListener{

	/**
	 * click ui in panel
	 * @param e
	 */
	public void uiClicked(DeviceUIEvent e);

	
	/**
	 * focus changed
	 * @param e
	 */
	public void uiFocusChanged(DeviceUIEvent e);
}
