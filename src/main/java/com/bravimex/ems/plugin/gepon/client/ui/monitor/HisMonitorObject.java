/*
 * Forms the base for history query objects. It keeps an ordered list of counter names, a list of
 * units filled by subclasses, and the index values that make up the OID postfix. getQueryOids and
 * getQueryNames both follow the name list in order, so column k of the returned data matches name
 * k.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class HisMonitorObject implements IMonitorObject {

	/**
	 * Insertion order fixes the order of query OIDs, names and data columns.
	 */
	private List<String> objs = new ArrayList<String>();
	private List<String> units = new ArrayList<String>();
	protected int[] index;
	private String devName;
	
	/**
	 * Varargs; for example, arguments 2, 3 and 1 give the postfix ".2.3.1".
	 */
	public HisMonitorObject(int... idx)
	{
		index = idx;
	}

	@Override
	public void addMonitorObj(String name) {
		// A name that is already present is ignored.
		if (!objs.contains(name))
			objs.add(name);
	}
	
	protected void addUnit(String unit) 
	{
		units.add(unit);
	}

	protected String getOidPostfix()
	{
		String postfix = "";
		for (int i: index)
		{
			postfix = postfix + "."+i;
		}
		// With no index values the postfix is empty.
		return postfix;
	}

	@Override
	public String[] getQueryOids() {
		String[] oids = new String[objs.size()];
		for (int i=0; i<objs.size(); i++)
		{
			oids[i] = MibsLoader.getMibOid(objs.get(i), "WT-PERFORMANCE-MIB");
			// HisMonitorCtrl adds one more time index after this postfix for each get.
			oids[i] = oids[i]+this.getOidPostfix();
		}
		return oids;
	}

	@Override
	public String[] getQueryNames() {
		String[] ret = new String[objs.size()];
		int idx = 0;
		for (String s: objs)
		{
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			ret[idx++] = mibsloader.getLocalizationMibName(s, "WT-PERFORMANCE-MIB");
		}
		return ret;
	}

	@Override
	public boolean isMonitorObj(String name) {
		return objs.contains(name);
	}

	@Override
	public void removeMonitorObj(String name) {
		// Removes only the name; the units list is unchanged.
		objs.remove(name);
	}

	public abstract void addMonitorObj(int idx);
	
	
	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	@Override
	public String toString() 
	{
		// Returns devName, which HisMonitorCtrl.save uses to build sheet names.
		return devName;
	}
	
	public String[] getUnits()
	{
		return units.toArray(new String[units.size()]);
	}

}
