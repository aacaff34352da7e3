/*
 * Unit of work owned by a Target; execute is empty unless overridden, as in SnmpSet.
 */
package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

public class Task extends ProjectComponent{

	protected Target target=null;
	
	public void setOwner(Target target){
		this.target=target;
	}
	
	public Target getOwner(){
		return this.target;
	}

	public void execute(){}
}
