package com.bravimex.ems.plugin.utils.client.ui;

import com.bravimex.ems.plugin.utils.client.ui.basic.conf.BasicDeviceData;

import java.net.URL;

/**
 *<pre>
 *  Device UI Factory,using for create Device UI from resource 
 *</pre>
 */
public interface DeviceUIFactory {
	/**
	 * <pre>
	 * load configuration for this device UI from the given resource
	 * </pre>
	 * @param r
	 */
	public BasicDeviceData loadConfig(URL r);
	
	/**
	 * create Device UI from the given data
	 * @param data
	 * @return
	 */
	public BasicDeviceUI createDeviceUI(BasicDeviceData data);
	
}
