/*
 * Process-wide registry in static maps keyed by device type id: plugins register factories, map
 * element classes, trap handlers and type descriptions, and these are looked up by type id.
 * Lookups return null, false or an empty string when nothing is registered for an id. The static
 * initializer registers SystemTrapRules when the class is loaded. installPlugin adds each plugin's
 * performance monitor action to a shared list.
 */
package com.bravimex.ems.client.plugin;

import com.bravimex.ems.client.ui.ctrls.atlas.topmap.SitusMapNode;
import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.trap.AbstractTrapRules;
import com.bravimex.ems.trap.SystemTrapRules;
import com.bravimex.ems.trap.TrapRulesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

public class PluginManager {
	/**
	 * Factory and handler maps replace an earlier registration for the same type, so the last
	 * registration for a type wins.
	 */
	private static Map<Integer, TopNodeFactory> analyzerMap = new HashMap<Integer, TopNodeFactory>();
	private static Map<Integer, AlarmThreshHoldFactory> alarmThreshHoldMap = new HashMap<Integer, AlarmThreshHoldFactory>();
	private static Map<Integer, IUpgradePanelFactory> upgradeFactoryMap = new HashMap<Integer, IUpgradePanelFactory>();
	private static Map<Integer, IMonitPanelFactory> monitFactoryMap = new HashMap<Integer, IMonitPanelFactory>();
	private static Map<Integer, Class> mapNodeClass = new HashMap<Integer, Class>();
	private static Map<Integer, TrapExternalHandler> traphandlers = new HashMap<Integer, TrapExternalHandler>();
	private static List<AbstractAction> perfmonitors = new ArrayList<AbstractAction>();
	private static TrapRulesManager trapRules = new TrapRulesManager();
	private static Map<Integer, TypeInfo> types = new HashMap<Integer, TypeInfo>();
	
	
	
	static {
		// Runs once at class load, so getTrapRules already holds the system rules before any
		// registSupportTraps call from plugins.
		PluginManager.registSupportTraps(new SystemTrapRules());
	}
	
	public static void installPlugin(ClientPluginEntry plugin) {
		// Each call rewrites the same null-key entry, while the monitor list grows by one per call
		// and keeps duplicates.
		PluginManager.mapNodeClass.put(null, SitusMapNode.class);
		PluginManager.perfmonitors.add(plugin.getPerformanceMonitor());
	}
		

	public static TopNodeFactory getTopNodeFactory(int type) {
		return analyzerMap.get(type);
	}
	
	public static void registTopNodeFactory(int type, TopNodeFactory factory) {
		analyzerMap.put(type, factory);
	}
	
	public static void registAlarmThreshHoldFactory(int type,AlarmThreshHoldFactory factory){
		alarmThreshHoldMap.put(type, factory);
	}
	
	public static AlarmThreshHoldFactory getAlarmThreshHoldFactory(int type){
		return alarmThreshHoldMap.get(type);
	}
	
	//在线升级窗口和实时监视窗口,使用插件方式
	public static void registUpgradePanelFactory(int type, IUpgradePanelFactory factory) {
		PluginManager.upgradeFactoryMap.put(type, factory);
	}
	
	public static IUpgradePanelFactory getUpgradePanelFactory(int type) {
		return upgradeFactoryMap.get(type);
	}
	
	//在线升级窗口和实时监视窗口,使用插件方式
	public static void registMonitPanelFactory(int type, IMonitPanelFactory factory) {
		PluginManager.monitFactoryMap.put(type, factory);
	}

	public static IMonitPanelFactory getMonitPanelFactory(int type) {
		return monitFactoryMap.get(type);
	}
	
	/**
	 * 获得类似于getClass()的结果。(注：不是实例)
	 * @param type
	 * @return
	 */
	public static Class<?> getMapElementClass(int type) {
		return mapNodeClass.get(type);
	}
	
	/**
	 * 注册实现方式。
	 * @param type
	 * @param c
	 */
	public static void registMapElementClass(int type, Class<?> c) {
		PluginManager.mapNodeClass.put(type, c);
	}
	
	/**
	 * 获得trap handler
	 * @param sysid
	 * @return
	 */
	public static TrapExternalHandler getTrapHandler(int sysid) {
		return traphandlers.get(sysid);
	}
	
	/**
	 * 执行操作的时候，提供给外部执行的action
	 */
	public static List<AbstractAction> getPerfmonitors() {
		// The live list is returned, so a caller that adds or removes actions changes the shared
		// registry.
		return perfmonitors;
	}
	
	/**
	 * supported trap filter
	 * @param rules
	 */
	public static void registSupportTraps(AbstractTrapRules rules) {
		trapRules.addTrapRules(rules);
	}
	
	/**
	 * 注册一个TrapExternalHandler
	 * @param type
	 * @param handler
	 */
	public static void registTrapHandler(int type, TrapExternalHandler handler) {
		traphandlers.put(type, handler);
	}
	
	
	public static TrapRulesManager getTrapRules() {
		return PluginManager.trapRules;
	}
	
	
	public static void registSupportType(TypeInfo type) {
		// Unlike the factory maps, the first TypeInfo registered for an id is kept and later ones
		// are ignored; type must be non-null.
		if(PluginManager.types.containsKey(type.getId())) return;
		PluginManager.types.put(type.getId(), type);
		
	}
	
	public static TypeInfo[] listRootType() {
		// Two passes over the same values: the first counts root types to size the array exactly,
		// and the second fills it. With ids 1 and 3 root and 2 not, the array has length 2, in
		// HashMap iteration order rather than registration order.
		int matching = 0;
		for(TypeInfo tp : types.values()) {
			if(tp.isRootDev()) {matching++;}
		}
		TypeInfo[] ret = new TypeInfo[matching];
		int i = 0;
		for(TypeInfo tp : types.values()) {
			if(tp.isRootDev()) {ret[i++] = tp;}
		}
		return ret;
	}
	
	public static TypeInfo getTypeInfo(int id) {
		return types.get(id);
	}
	
	public static boolean isRootType(int id) {
		TypeInfo tp = getTypeInfo(id);
		// Unknown ids count as not root rather than failing.
		if(null == tp) return false;
		
		return tp.isRootDev();
	}
	
	public static boolean isMapVisible(int id) {
		TypeInfo tp = getTypeInfo(id);
		if(null == tp) return false;
		
		return tp.isMapVisible();
	}
	
	public static String getTypeName(int id) {
		TypeInfo tp = getTypeInfo(id);
		System.out.println(tp);
		// Unknown ids give an empty string instead of null.
		if(null == tp) return "";
		
		return tp.getTypeName();
	}
	
	public static String getShowTypeName(int id) {
		TypeInfo tp = getTypeInfo(id);
		if(null == tp) return "";
		
		return tp.getTypeName();
	}
	
	public static TypeInfo[] listAllType() {
		// Sized from the map and filled in HashMap iteration order, which is not registration
		// order.
		TypeInfo[] ret = new TypeInfo[types.size()];
		
		int i = 0;
		for(TypeInfo info : types.values()) {
			ret[i++] = info;
		}
		
		return ret;
	}
	
}
