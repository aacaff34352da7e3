/*
 * Collects plugin configurations keyed by device type, filled by PluginsConfigReader through
 * addPlugin; a later plugin with the same device type replaces the earlier one.
 */
package com.bravimex.ems.client.ui.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PluginsConfig {
	private Map<String,PluginConfig> map = new HashMap<String,PluginConfig>();
	
	public PluginConfig getPluginConfig(String type){
		return map.get(type);
	}
	
	public void addPlugin(PluginConfig plugin){
		map.put(plugin.getDeviceType(), plugin);
	}
	
	/**
	 * Returns the live map, so changes made by a caller change this config.
	 */
	public Map<String,PluginConfig> getPlugins(){
		return this.map;
	}

	public String toXML(String pad){
		if(null == pad){
			pad = "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<plugins>\n");
		sb.append("\t<!-- just regist root device -->\n");
		Iterator<PluginConfig> itr = map.values().iterator();
		while(itr.hasNext()){
			sb.append(itr.next().toXML("\t"));
		}
		sb.append("</plugins>\n");
		return sb.toString();
	}
	
	public String toString(){
		return toXML(null);
	}
}
