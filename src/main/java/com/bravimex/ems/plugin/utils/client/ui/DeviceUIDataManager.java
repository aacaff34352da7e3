package com.bravimex.ems.plugin.utils.client.ui;

import com.bravimex.ems.plugin.utils.client.ui.basic.conf.BasicDeviceData;

import java.util.HashMap;
import java.util.Map;

/**
 * Static registry keyed by device type; it holds one template data object and one factory per
 * type.
 */
public class DeviceUIDataManager {
	
	private static Map<Integer, BasicDeviceData> datas=new HashMap<Integer, BasicDeviceData>();
	private static Map<Integer, DeviceUIFactory>  factories=new HashMap<Integer, DeviceUIFactory>();
	/**
	 * register data and factory for a device type
	 * @param type
	 * @param dt
	 * @param factory
	 */
	public static void installUI(int type,BasicDeviceData dt,DeviceUIFactory factory){
		// Registering a type again replaces the earlier data and factory.
		datas.remove(type);
		datas.put(type, dt);
		
		factories.remove(type);
		factories.put(type,factory);
	}
	
	
	
	/**
	 * create a device UI from a copy of the registered data
	 * @param key
	 * @return
	 */
	public static BasicDeviceUI getDeviceUI(int key){
		// Each UI gets its own clone of the template data, so state changes on one UI do not reach
		// the template or other UIs. An unregistered key leaves dt and factory null.
		BasicDeviceData dt = datas.get(key);
		DeviceUIFactory factory=factories.get(key);
		return factory.createDeviceUI((BasicDeviceData) dt.clone());
	}
	
	/**
	 * 
	 * @param key
	 * @return
	 */
	public static BasicDeviceUI getBigDeviceUI(int key){
		// No larger variant is registered for any type, so the type's own data is drawn.
		BasicDeviceData dt = datas.get(key);
		DeviceUIFactory factory=factories.get(key);
		return factory.createDeviceUI((BasicDeviceData) dt.clone());
	}
}
