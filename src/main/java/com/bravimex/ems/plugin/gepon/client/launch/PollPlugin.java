/*
 * Plain bean that pairs a device type name with a configuration file name; both fields stay null
 * until they are set.
 */
package com.bravimex.ems.plugin.gepon.client.launch;

public class PollPlugin{
	
	private String configfile;
	
	private String typeName;

	public String getConfigfile() {
		return configfile;
	}
	public void setConfigfile(String configfile) {
		this.configfile = configfile;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
}
