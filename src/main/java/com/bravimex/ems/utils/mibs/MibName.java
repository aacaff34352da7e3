/*
 * Holds a MIB object name as a module and label pair, built from the two parts or from a
 * "module.label" string, and resolves it to a numbered OID through MibsLoader. Equality compares
 * both parts and the hash comes from the "module.label" string, so equal names hash alike.
 */
package com.bravimex.ems.utils.mibs;

/**
 * @ClassName: MibName 
 * @Description: 为配置文件mib的读取而设计的,配置文件中的mib名字由格式"modulename.labelname"
 * 组成.
 * <b>注:</b>MibName,因为没有mib对象,所以不支持多语言的国际化
 */
public class MibName {

	private String module;
	
	private String label;

	/**
	 * The label comes first and the module second, which is the reverse of the string form.
	 */
	public MibName(String label, String module) {
		this.label = label;
		this.module = module;
	}

	public MibName(String name) {
		if(null == name) {
			throw new IllegalArgumentException("null mib name");
		}
		// Only the first two dot-separated parts are kept, so "M.a.b" gives module M and label a.
		// A null name or one with no dot is rejected.
		String[] ns = name.split("\\.");
		if(ns.length < 2) {
			throw new IllegalArgumentException("null mib name");
		}
		module = ns[0];
		label = ns[1];
	}

	public String getModule() {
		return module;
	}

	public String getLabel() {
		return label;
	}
	
	public String getObjectID() {
		// Returns an empty string when the node cannot be found.
		return MibsLoader.getMibOid(label, module);
	}

	public boolean equals(Object obj) {
		if(null != obj && obj instanceof MibName) {
			MibName mib = (MibName) obj;
			return label.equals(mib.label) && module.equals(mib.module);
		}
		return false;
	}
	
	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return module + "." + label;
	}

}
