/*
 * One static map, shared across the client, holds the list of OIDs to poll for each device type
 * name; EPonStatusPoll reads it through getCares.
 */
package com.bravimex.ems.plugin.gepon.client.launch;

import com.bravimex.ems.plugin.gepon.utils.CaredOID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PollPluginManager {

	private static Map<String, List<CaredOID>> map = new HashMap<String, List<CaredOID>>();
	
	public static Map<String, List<CaredOID>> getPollMap(){
		return map;
	}
	/**
	 * Returns null for a type with no installed list, which the poll routines treat as nothing to
	 * poll.
	 */
	public static List<CaredOID> getCares(String devType){
		return map.get(devType);
	}
	
	public static void installPollMap(String key,List<CaredOID> careOIDList){
		map.remove(key);
		map.put(key, careOIDList);
	}
}
