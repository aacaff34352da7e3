/*
 * A Task holding the mibs attribute string that Project reads from a target's child element;
 * execute acts only when that string is set.
 */
package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

public class SnmpSet extends Task{
	
	private String mibs=null;

	@Override
	public void execute() {
		if(null!=mibs){
			String mib[]=mibs.split("//,");
			String oids[]= new String[mib.length];
		}
		
	}

	public String getMibs() {
		return mibs;
	}

	public void setMibs(String mibs) {
		this.mibs = mibs;
	}
}
