package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

/**
 * A mib reference of a synchronisation project: its name, module and value.
 */
public class Mib {
	/**
	 * All three fields start null, and the setters accept any value, null included.
	 */
	private String name;
	private String module;
	private String value;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getModule() {
		return module;
	}
	public void setModule(String module) {
		this.module = module;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
