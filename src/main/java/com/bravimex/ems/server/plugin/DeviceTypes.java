/*
 * Lazily created shared cache of device types, kept in two maps so a type can be found by name or
 * by id with one lookup. reload clears both maps and refills them from the type records the
 * manager lists.
 */
package com.bravimex.ems.server.plugin;

import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.dbclient.topdb.TypeInfoManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceTypes {
	private Map<String, TypeInfo> types = null;
	private Map<Integer, TypeInfo> typesbyid = null;
	private static DeviceTypes devTypes = null;

	private DeviceTypes() {
		types = new HashMap<String, TypeInfo>();
		typesbyid = new HashMap<Integer, TypeInfo>();
	}

	/**
	 * Calls the manager with all three arguments null and adds each returned type through addType.
	 */
	private void initMap() {
		TypeInfoManager manager = new TypeInfoManager();
		List<TypeInfo> infos = manager.listTypeInfo(null, null, null);
		Iterator<TypeInfo> itr = infos.iterator();
		while (itr.hasNext()) {
			TypeInfo info = itr.next();
			addType(info);
		}
		infos = null;
		manager = null;
	}

	public void reload() {
		types.clear();
		typesbyid.clear();
		this.initMap();
	}

	public void addType(TypeInfo info) {
		// A later type with the same name or id replaces the earlier entry only in that map, so
		// the two maps can end up with different sizes.
		types.put(info.getTypeName(), info);
		typesbyid.put(info.getId(), info);
	}

	public TypeInfo getTypeInfo(String typeName) {
		return types.get(typeName);
	}

	public TypeInfo getTypeInfo(int id) {
		return typesbyid.get(id);
	}

	public static DeviceTypes instance() {
		if (null == devTypes) {
			// The new instance starts with empty maps; nothing is loaded until reload or addType
			// is called.
			devTypes = new DeviceTypes();
		}
		return devTypes;
	}

	public Collection<TypeInfo> listTypes() {
		return types.values();
	}
}
