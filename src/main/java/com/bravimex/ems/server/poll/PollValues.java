/*
 * Process-wide store of the latest DevicePollInfo for each root device id, reached through static
 * methods.
 */
package com.bravimex.ems.server.poll;

import com.bravimex.ems.protocol.bean.DevicePollInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public class PollValues
{
	private static ConcurrentHashMap<Integer, DevicePollInfo> values = new ConcurrentHashMap<Integer, DevicePollInfo>(new HashMap());
	public static DevicePollInfo getValue(int id)
	{
		return values.get(id); 
	}
	/**
	 * Remove then put replaces any earlier value; between the two calls a reader can find no entry
	 * for that id.
	 */
	public static void setValue(int rootid, DevicePollInfo value)
	{
		values.remove(rootid);
		values.put(rootid, value);
	}
	
	public static Iterator<DevicePollInfo> iterVlaues()
	{
		return values.values().iterator();
	}
	
	public static ConcurrentHashMap<Integer, DevicePollInfo> getValues()
	{
		return values;
	}
}
