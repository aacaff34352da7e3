/*
 * Holds plugin entries keyed by device type. The digester reader fills it, and toXML writes it
 * back as XML.
 */
package com.bravimex.ems.server.poll.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 系统设备类型配置，设定加载设备服务插件，仅支持根设备配置
 */
public class PluginsConfig
{
	private Map<String, PluginConfig> map = new HashMap<String, PluginConfig>();
	public PluginsConfig()
	{
		
	}
	public PluginConfig getPluginConfig(String type)
	{
		return map.get(type);
	}
	/**
	 * An entry with the same device type replaces the earlier one, and a null type is stored under
	 * the null key.
	 */
	public void addPlugin(PluginConfig plugin)
	{
		map.put(plugin.getDeviceType(), plugin);
	}
	public Map<String, PluginConfig> getPlugins()
	{
		return map;
	}
	/**
	 * Each plugin is indented with one tab, and plugins appear in HashMap iteration order.
	 */
	public String toXML(String pad)
	{
		if(null == pad) pad = "";
		StringBuffer sb = new StringBuffer();
		sb.append("<plugins>\n");
		sb.append("\t<!-- just regist root device -->\n");
		Iterator<PluginConfig> itr = map.values().iterator();
		while(itr.hasNext())
		{
			sb.append(itr.next().toXML("\t"));
		}
		sb.append("</plugins>\n");
		return sb.toString();
	}
	@Override
	public String toString()
	{
		return toXML(null);
	}
}
