/*
 * Registers the GEPON plugin with PluginManager when start is called: a poll node factory and a
 * trap handler, both keyed by the system EMS id, a list of device type descriptors, and a trap
 * rule set. Each descriptor is built by newType, which gets its display text by looking up the
 * type name in a localized string picker. No state is kept here except that shared picker.
 */
package com.bravimex.ems.plugin.gepon.server.launch;

import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.plugin.gepon.nl.StrPicker;
import com.bravimex.ems.plugin.gepon.server.EPonPollNodeFactory;
import com.bravimex.ems.plugin.gepon.server.EPonTrapHandler;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.plugin.gepon.supports.EPONTrapRules;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.server.plugin.ServerPluginEntry;
import com.bravimex.ems.server.startup.PluginManager;

public class EponPluginEntry  implements ServerPluginEntry , EPON , EPonMibConstants {

	private static final StrPicker picker = StrPicker.instance();
	
	/**
	 * Runs the four registrations in a fixed order: polling first, then device types, then trap
	 * handling.
	 */
	public void start() {
		registPollFactory();
		registGEPonDeviceTypes();
		registTrapHandler();
		registTrapRule();
	}
	
	
	private static void registPollFactory(){
		PluginManager.registPollNodeFactory(GEPON_SYSTEM_EMS_ID, EPonPollNodeFactory.instance());
	}

	private static void registGEPonDeviceTypes(){
		// Only the system type is a root device. The card and port types appear only in the tree,
		// the splitter only on the map, and every ONU type in both.
		PluginManager.registSupportType(newType(GEPON_SYSTEM_EMS_ID, "GEPON DEVICE", true, true, true));
		PluginManager.registSupportType(newType(GEPON_PONCARD_EMS_ID , "GEPON PON",   false, false, true));
		PluginManager.registSupportType(newType(GEPON_PONIF_EMS_ID,    "PON PORT",   false, false, true));
		PluginManager.registSupportType(newType(OPT_SPLITER_EMS_ID,  "SPLITTER",     false, true,false));
		
		PluginManager.registSupportType(newType(GEPON_ONU_UNKNOW_MIB_ID, "ONU-UNKOWN", false, true,true));
		PluginManager.registSupportType(newType(GEPON_ONU_1FE_MIB_ID, "ONU-1FE" , false , true , true));
		PluginManager.registSupportType(newType(GEPON_ONU_1GE_MIB_ID, "ONU-1GE" , false , true , true));
		PluginManager.registSupportType(newType(GEPON_ONU_1GE1FE_MIB_ID, "EPN-102" , false , true , true));
		PluginManager.registSupportType(newType(GEPON_ONU_1GE1FE_MIB_ID_PL, "EPN-103", false , true , true));
		PluginManager.registSupportType(newType(GEPON_ONU_4FE_MIB_ID, "ONU-4FE", false, true , true));
		PluginManager.registSupportType(newType(GEPON_ONU_8FE_MIB_ID, "ONU-8FE", false, true , true));
		PluginManager.registSupportType(newType(GEPON_ONU_HWV4FE_MIB_ID,"EPN-402NV", false, true , true));
		PluginManager.registSupportType(newType(GEPON_ONU_HU4FE_MIB_ID,"ONU-HU4FE", false, true , true));
		PluginManager.registSupportType(newType(GEPON_ONU_HWUV2FE_MIB_ID,"ONU-HWUV2FE", false, true , true));
		PluginManager.registSupportType(newType(GEPON_ONU_HUS2FE_MIB_ID,"ONU-HUS2FE", false, true , true));
		
		
		// Reuses the name "ONU-8FE", so this id shows the same display text as the 8FE type above.
		PluginManager.registSupportType(newType(GEPON_ONU_MAX_MIB_ID, "ONU-8FE" , false , true , true));
	}
	

	/**
	 * The flags are root, mapVisible and treeVisible, in that order. For example, the splitter
	 * call (false, true, false) gives a non-root type that shows on the map but not in the tree.
	 */
	private static TypeInfo newType(int id ,String typeName,boolean root ,boolean mapVisible,boolean treeVisible){
		TypeInfo ret = new TypeInfo();
		ret.setId(id);
		ret.setTypeName(typeName);
		// The internal type name is also the key for the localized display name.
		ret.setShowType(picker.getString(typeName));
		ret.setMapVisible(mapVisible);
		ret.setTreeVisible(treeVisible);
		ret.setRootDev(root);
		return ret;
	}
	
	
	private static void registTrapHandler(){
		// Uses the same system id as the poll factory, so traps for that device type go to this
		// handler.
		PluginManager.registTrapHandler(GEPON_SYSTEM_EMS_ID,new EPonTrapHandler());
	}
	
	private static void registTrapRule(){
		// Unlike the handler and the factory, the trap rules are registered without a type id.
		PluginManager.registSupportTrap(new EPONTrapRules());
	}
}
