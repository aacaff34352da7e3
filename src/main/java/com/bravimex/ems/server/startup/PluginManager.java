/*
 * Keeps process-wide registries shared by plugins and the server. Device types go in DeviceTypes
 * and trap rule sets in a TrapRulesManager, while poll node factories and trap handlers are kept
 * per agent, keyed by agentSysId. Registration methods fill these stores and the lookups read
 * them. For an id with nothing registered, the lookups return null, false or an empty name. The
 * system trap rules are registered when the class loads, before any plugin is installed.
 */
package com.bravimex.ems.server.startup;

import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.server.plugin.DeviceTypes;
import com.bravimex.ems.server.plugin.ITrapHandler;
import com.bravimex.ems.server.plugin.ServerPluginEntry;
import com.bravimex.ems.server.poll.PollNodeFactory;
import com.bravimex.ems.trap.AbstractTrapRules;
import com.bravimex.ems.trap.SystemTrapRules;
import com.bravimex.ems.trap.TrapRulesManager;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
	private static DeviceTypes types = DeviceTypes.instance();
	private static TrapRulesManager rulesManager = new TrapRulesManager();

	/**
	 * These are plain HashMaps, so registering again for the same agentSysId replaces the earlier
	 * factory or handler.
	 */
	private static Map<Integer, PollNodeFactory> pnfactorys = new HashMap<Integer, PollNodeFactory>();
	private static Map<Integer, ITrapHandler> trapHandlers = new HashMap<Integer, ITrapHandler>();
	
	static{
		registSupportTrap(new SystemTrapRules());
	}

	public static PollNodeFactory getPollFactory(int agentSysId){
		return pnfactorys.get(agentSysId);
	}
	public static ITrapHandler getTrapHandler(int agentSysId){
		return trapHandlers.get(agentSysId);
	}
	public static void registPollNodeFactory(int agentSysId, PollNodeFactory factory){
		pnfactorys.put(agentSysId, factory);
	}
	
	public static void registSupportType(TypeInfo type){
		// The first registration of a type id wins; a later type with the same id is ignored.
		TypeInfo typeindb = types.getTypeInfo(type.getId());
		if(typeindb == null)
			types.addType(type);
	}
	
	public static void registSupportTrap(AbstractTrapRules rules){
		rulesManager.addTrapRules(rules);
	}
	
	public static void registTrapHandler(int agentSysId, ITrapHandler hd){
		trapHandlers.put(agentSysId, hd);
	}
	
	public static void installPlugin(ServerPluginEntry entry){
		entry.start();
	}

	public static TrapRulesManager getRulesManager() {
		return rulesManager;
	}
	
	public static boolean isMapVisible(int id){
		TypeInfo tp = DeviceTypes.instance().getTypeInfo(id);
		if(null == tp){
			return false;
		}
		return tp.isMapVisible();
	}
	
	public static boolean isRootDev(int id){
		TypeInfo tp = DeviceTypes.instance().getTypeInfo(id);
		if(null == tp){
			return false;
		}
		return tp.isRootDev();
	}
	
	/**
	 * Makes two passes over the types: the first counts root devices to size the array, and the
	 * second fills it in listing order. With five types of which two are roots, the result has
	 * length 2.
	 */
	public static TypeInfo[] listRootDevs(){
		int matching = 0;
		for(TypeInfo tp: DeviceTypes.instance().listTypes()){
			if(tp.isRootDev()){matching++;}
		}
		TypeInfo[] ret = new TypeInfo[matching];
		int i = 0;
		for(TypeInfo tp: DeviceTypes.instance().listTypes()){
			if(tp.isRootDev()){ret[i++] = tp;}
		}
		return ret;
	}
	public static String getTypeName(int id){
		TypeInfo tp = DeviceTypes.instance().getTypeInfo(id);
		if(null == tp){
			return "";
		}
		return tp.getTypeName();
	}
}
