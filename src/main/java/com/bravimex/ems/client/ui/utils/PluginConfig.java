/*
 * Bean for one plugin entry, keyed by device type and naming its poll node factory, analyzer and
 * UI config path; Digester fills it from plugins.xml through these setters. toXML writes the
 * fields back as a plugin element, and toString is that XML without indent.
 */
package com.bravimex.ems.client.ui.utils;

public class PluginConfig {
	/**
	 * Unlike the other fields, deviceType has no empty default, so it stays null until set and
	 * then prints as "null" in toXML.
	 */
	private String deviceType;
	private String pollNodeFactory = "";
	private String analyzer = "";
	private String uiCfgPath = "";
	
	public String getAnalyzer() {
		return analyzer;
	}
	public void setAnalyzer(String analyzer) {
		this.analyzer = analyzer;
	}
	public String getPollNodeFactory() {
		return pollNodeFactory;
	}
	public void setPollNodeFactory(String pollClass) {
		this.pollNodeFactory = pollClass;
	}

	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	public String getUiCfgPath() {
		return uiCfgPath;
	}
	public void setUiCfgPath(String uiPath) {
		this.uiCfgPath = uiPath;
	}

public String toXML(String pad){
		if(null == pad){
			pad = "";
		}
		StringBuffer sb = new StringBuffer();
		// pad starts every line and children add one more tab, so a pad of "\t" puts the child
		// tags two tabs in; values are appended as is.
		sb.append(pad).append("<plugin>\n");
		sb.append(pad).append("\t<deviceType>").append(getDeviceType()).append("</deviceType>\n");
		sb.append(pad).append("\t<pollNodeFactory>").append(getPollNodeFactory()).append("</pollNodeFactory>\n");
		sb.append(pad).append("\t<analyzer>").append(getAnalyzer()).append("</analyzer>\n");
		sb.append(pad).append("\t<uiCfgPath>").append(getUiCfgPath()).append("</uiCfgPath>\n");
		sb.append(pad).append("</plugin>\n");
		
		
		return sb.toString();
	}
	
	public String toString(){
		return toXML(null);
	}
	
}
