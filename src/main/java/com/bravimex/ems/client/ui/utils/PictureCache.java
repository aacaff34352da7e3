/*
 * Holds picture states in memory keyed by integer id and renders them as a cache XML document; a
 * state whose id is already present replaces the earlier one.
 */
package com.bravimex.ems.client.ui.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PictureCache {
	private Map<Integer,PictureState> cache = new HashMap<Integer,PictureState>();
	
	public void addPicture(PictureState pic){
		this.cache.put(pic.getId(), pic);
	}
	public void updatePicture(PictureState pic){
		this.cache.remove(pic.getId());
		this.cache.put(pic.getId(), pic);
	}	
	public PictureState findPictureState(int id){
		return cache.get(id);
	}
	
	public String toXML(String pad){
		pad = null == pad ? "" : pad;
		StringBuffer sb = new StringBuffer();
		// HashMap order is unspecified, so pictures may appear in any order in the output.
		Iterator<PictureState> itr = cache.values().iterator();
		sb.append("<cache>\n");
		while(itr.hasNext()){
			PictureState state = itr.next();
			sb.append(state.toXML("\t"));
		}
		sb.append("</cache>\n");
		return sb.toString();
	}
}
