/*
 * Bean for one plugin entry holding the device type name, class names and a UI configuration path
 * as strings, filled through setters and written back as XML.
 */
package com.bravimex.ems.server.poll.utils;

/**
 * 单个插件设定
 */
public class PluginConfig
{
	/**
	 * Key under which PluginsConfig stores this entry; it starts null, while the other fields
	 * start empty.
	 */
	private String deviceType;
	private String pollNodeFactory = "";
	private String analyzer = "";
	private String uiCfgPath = "";
	
	public PluginConfig()
	{
		
	}
	/**
	 * 返回分析类名
	 */
	public String getAnalyzer()
	{
		return analyzer;
	}
	/**
	 * 设定分析类
	 */
	public void setAnalyzer(String analyzer)
	{
		this.analyzer = analyzer;
	}
	/**
	 * 返回轮询节点类工厂
	 */
	public String getPollNodeFactory()
	{
		return pollNodeFactory;
	}
	/**
	 * 设定轮询节点类工厂
	 */
	public void setPollNodeFactory(String pollClass)
	{
		this.pollNodeFactory = pollClass;
	}
	/**
	 * 返回设备类型名
	 */
	public String getDeviceType()
	{
		return deviceType;
	}
	/**
	 * 设定设备类型名
	 */
	public void setDeviceType(String deviceType)
	{
		this.deviceType = deviceType;
	}
	/**
	 * 返回上线后UI配置
	 */
	public String getUiCfgPath()
	{
		return uiCfgPath;
	}
	public void setUiCfgPath(String uiPath)
	{
		this.uiCfgPath = uiPath;
	}

	/**
	 * Each line is prefixed with pad, and a null pad is treated as empty. Values are appended
	 * without XML escaping, so a null deviceType prints as the text null.
	 */
	public String toXML(String pad)
	{
		if(null == pad) pad = "";
		StringBuffer sb = new StringBuffer();
		sb.append(pad).append("<plugin>\n");
		sb.append(pad).append("\t<deviceType>").append(this.getDeviceType()).append("</deviceType>\n");
		sb.append(pad).append("\t<pollNodeFactory>").append(this.getPollNodeFactory()).append("</pollNodeFactory>\n");
		sb.append(pad).append("\t<analyzer>").append(this.getAnalyzer()).append("</analyzer>\n");
		sb.append(pad).append("\t<uiCfgPath>").append(this.getUiCfgPath()).append("</uiCfgPath>\n");
		sb.append(pad).append("</plugin>\n");
		return sb.toString();
	}

	@Override
	public String toString()
	{
		return toXML(null);
	}

}
