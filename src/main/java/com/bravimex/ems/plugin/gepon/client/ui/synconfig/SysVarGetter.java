/*
 * Static lookups of a named SystemVar, with one overload per tree node type: control card, PON
 * card, port and ONU. The compiler picks the overload from the static type of the node argument.
 */
package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

import com.bravimex.ems.plugin.gepon.client.ui.top.CtrCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PonCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;

public class SysVarGetter {

	public static  SystemVar getSysVar(CtrCardTreeNode ctr,String name){
		SystemVar var=new SystemVar();
		var.setName(name);
		return null;
	}
	
	public static SystemVar getSysVar(PonCardTreeNode pon,String name){
		return null;
	}
	
	public static SystemVar getSysVar(PortTreeNode ponif,String name){
		return null;
	}
	
	public static SystemVar getSysVar(ONUTreeNode onu,String name){
		return null;
	}
}
