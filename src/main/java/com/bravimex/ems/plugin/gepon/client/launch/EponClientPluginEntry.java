/*
 * Registers the EPON plugin with the client's PluginManager. initialize runs a fixed sequence that
 * installs the trap handler and trap rules, the tree-node and alarm-threshold factories, the
 * supported device types, per-type UI layouts, the upgrade and monitor panels, and map element
 * classes. Nearly every registration is keyed by a type id from the EPON interface, so the same id
 * set is repeated in registSupportTypes, registTopNodeFactory, registMapNodeClass and registUI. A
 * new ONU type generally needs an entry in each of these lists to be handled everywhere. UI
 * layouts are XML files read from the classpath through getConfigFile.
 */
package com.bravimex.ems.plugin.gepon.client.launch;

import com.bravimex.ems.client.plugin.ClientPluginEntry;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.plugin.gepon.client.trap.EPonTrapExternalHandler;
import com.bravimex.ems.plugin.gepon.client.ui.action.MonitorAction;
import com.bravimex.ems.plugin.gepon.client.ui.alarmThreshHold.EponAlarmThreshHoldFactory;
import com.bravimex.ems.plugin.gepon.client.ui.classis.EPonMonitPanelFactory;
import com.bravimex.ems.plugin.gepon.client.ui.classis.UpgradePanelFactory;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EponCardUILoader;
import com.bravimex.ems.plugin.gepon.client.ui.devcomp.EponChassisUILoader;
import com.bravimex.ems.plugin.gepon.client.ui.map.OLTMapNode;
import com.bravimex.ems.plugin.gepon.client.ui.map.ONUMapNode;
import com.bravimex.ems.plugin.gepon.client.ui.map.OpticalSplitMapNode;
import com.bravimex.ems.plugin.gepon.client.ui.poncard.ONUDeleter;
import com.bravimex.ems.plugin.gepon.client.ui.top.EponTopNodeFactory;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.plugin.gepon.supports.EPONTrapRules;
import com.bravimex.ems.plugin.utils.client.ui.DeviceUIDataManager;

import java.net.URL;

import javax.swing.AbstractAction;

public class EponClientPluginEntry implements ClientPluginEntry, EPON{
    public void initialize() {       
		// ONUDeleter.instance() is called only for its effect; the returned object is not kept.
		ONUDeleter.instance();
        registTrapHandler();
        registTrapRule();
        registTopNodeFactory();
        registAlarmThreshHoldFactory();
        registSupportTypes();   
        registUI();
        registUpgradePanel();
        registMapNodeClass();
    }
	/**
	 * Both panels are keyed only by the system id; the upgrade factory comes from
	 * UpgradePanelFactory.instance(), while a new monitor factory is built on each call.
	 */
	private void registUpgradePanel() {
        PluginManager.registUpgradePanelFactory(GEPON_SYSTEM_EMS_ID, UpgradePanelFactory.instance());
        PluginManager.registMonitPanelFactory(GEPON_SYSTEM_EMS_ID,new EPonMonitPanelFactory());
    }    
	
    /**
     * Only the system id is registered as a root device and shown on the map; every other type is
     * tree-only. GEPON_ONU_MAX_EMS_ID reuses the display name ONU-8FE, so two ids share that name.
     */
    private void registSupportTypes() {
        PluginManager.registSupportType(newType(GEPON_SYSTEM_EMS_ID, "GEPON DEVICE", true, true, true));
        PluginManager.registSupportType(newType(GEPON_PONCARD_EMS_ID, "GEPON PON", false, false, true));
        PluginManager.registSupportType(newType(GEPON_PONIF_EMS_ID, "PON PORT", false, false, true));
        PluginManager.registSupportType(newType(GEPON_ONU_UNKNOW_EMS_ID, "ONU-UNKOWN", false, false, true));
        PluginManager.registSupportType(newType(GEPON_ONU_1FE_EMS_ID, "ONU-1FE", false, false, true));
        PluginManager.registSupportType(newType(GEPON_ONU_1GE_EMS_ID, "ONU-1GE", false, false, true));
        PluginManager.registSupportType(newType(GEPON_ONU_1GE1FE_EMS_ID, "EPN-102", false, false, true));
        PluginManager.registSupportType(newType(GEPON_ONU_1GE1FE_EMS_ID_PL, "EPN-103", false, false, true));
        PluginManager.registSupportType(newType(GEPON_ONU_4FE_EMS_ID, "ONU-4FE", false, false, true));
        PluginManager.registSupportType(newType(GEPON_ONU_8FE_EMS_ID, "ONU-8FE", false, false, true));
        PluginManager.registSupportType(newType(GEPON_ONU_HWV4FE_EMS_ID, "EPN-402NV", false, false, true));
        PluginManager.registSupportType(newType(GEPON_ONU_HU4FE_EMS_ID, "ONU-HU4FE", false, false, true));
		PluginManager.registSupportType(newType(GEPON_ONU_HWUV2FE_EMS_ID, "ONU-HWUV2FE", false, false, true));
		PluginManager.registSupportType(newType(GEPON_ONU_HUS2FE_EMS_ID, "ONU-HUS2FE", false, false, true));
		PluginManager.registSupportType(newType(GEPON_ONU_MAX_EMS_ID, "ONU-8FE", false, false, true));

    }
    /**
     * The booleans are positional in the order root, mapVisible, treeVisible; for example (id,
     * name, false, false, true) yields a non-root type shown only in the tree.
     */
    private static TypeInfo newType(int id, String typeName, boolean root, boolean mapVisible,
            boolean treeVisible) {
        TypeInfo ret = new TypeInfo();
        ret.setId(id);
        ret.setTypeName(typeName);
        ret.setMapVisible(mapVisible);
        ret.setTreeVisible(treeVisible);
        ret.setRootDev(root);
        return ret;

    }
    /**
     * Traps are handled only under the system id, so every trap for this plugin goes through that
     * one handler.
     */
    protected void registTrapHandler() {
        PluginManager.registTrapHandler(GEPON_SYSTEM_EMS_ID, EPonTrapExternalHandler.instance());
    }
    /**
     * The rules are added to the rule collection held by PluginManager rather than keyed by a type
     * id.
     */
    protected void registTrapRule() {
        PluginManager.getTrapRules().addTrapRules(new EPONTrapRules());
    }
    /**
     * One factory instance serves every EPON id, including the card and PON port ids, so tree
     * nodes at all levels come from the same object.
     */
    protected void registTopNodeFactory() {
        EponTopNodeFactory factory = new EponTopNodeFactory();
        PluginManager.registTopNodeFactory(GEPON_SYSTEM_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_PONCARD_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_PONIF_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_UNKNOW_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_1FE_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_1GE_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_1GE1FE_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_1GE1FE_EMS_ID_PL, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_4FE_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_8FE_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_HWV4FE_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_HU4FE_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_HWUV2FE_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_HUS2FE_EMS_ID, factory);
        PluginManager.registTopNodeFactory(GEPON_ONU_MAX_EMS_ID, factory);
    }
    /**
     * Only the system id gets a threshold factory; no other type id is registered here.
     */
    protected void registAlarmThreshHoldFactory(){
    	EponAlarmThreshHoldFactory factory= new EponAlarmThreshHoldFactory();    	
    	PluginManager.registAlarmThreshHoldFactory(GEPON_SYSTEM_EMS_ID, factory);
    	
    }
    /**
     * Map element classes: 1 is the optical splitter, 1000 the OLT, and every ONU id maps to
     * ONUMapNode.
     */
    protected void registMapNodeClass(){
    	PluginManager.registMapElementClass(OPT_SPLITER_EMS_ID, OpticalSplitMapNode.class);
    	PluginManager.registMapElementClass(GEPON_SYSTEM_EMS_ID, OLTMapNode.class);
    	// The card and PON port ids get no map element class, so only the splitter, the system and
    	// the ONU types can become map elements.
    	PluginManager.registMapElementClass(GEPON_ONU_UNKNOW_EMS_ID, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_1FE_EMS_ID, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_1GE_EMS_ID, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_1GE1FE_EMS_ID, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_1GE1FE_EMS_ID_PL, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_4FE_EMS_ID, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_8FE_EMS_ID, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_HWV4FE_EMS_ID, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_HU4FE_EMS_ID, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_HWUV2FE_EMS_ID, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_HUS2FE_EMS_ID, ONUMapNode.class);
    	PluginManager.registMapElementClass(GEPON_ONU_MAX_EMS_ID, ONUMapNode.class);
    }
    /**
     * The PON port id gets no layout here. The HU4FE, HWUV2FE, HUS2FE and MAX ids reuse
     * onu.default.ui.xml, the same layout as the unknown ONU type.
     */
    protected void registUI(){
        // The chassis loader is created only for its constructor's effect; the instance is not
        // stored.
        new EponChassisUILoader();//机框

        // One loader parses every layout file below and is also passed to installUI with each
        // result. The default ONU file is parsed again for each id that uses it, so those ids get
        // separate parsed copies.
        EponCardUILoader cardloader = new EponCardUILoader();
        
        //控制板
        DeviceUIDataManager.installUI(GEPON_SYSTEM_EMS_ID,
            cardloader.loadConfig(this.getConfigFile("ctrl_card.ui.xml")),
            cardloader);

        //pon板
        DeviceUIDataManager.installUI(GEPON_PONCARD_EMS_ID,
            cardloader.loadConfig(this.getConfigFile("pon_card.ui.xml")),cardloader);

        //缺省的onu配置文件        
		DeviceUIDataManager.installUI(GEPON_ONU_UNKNOW_EMS_ID,
            cardloader.loadConfig(this.getConfigFile("onu.default.ui.xml")),
            cardloader);

        //onu_1FE          
		DeviceUIDataManager.installUI(GEPON_ONU_1FE_EMS_ID,
            cardloader.loadConfig(this.getConfigFile("onu.1fe.ui.xml")),
            cardloader);
        
		//onu_1GE         
		DeviceUIDataManager.installUI(GEPON_ONU_1GE_EMS_ID,
	        cardloader.loadConfig(this.getConfigFile("onu.1ge.ui.xml")),
	        cardloader);
		
		
		//onu_1GE_1FE         
		DeviceUIDataManager.installUI(GEPON_ONU_1GE1FE_EMS_ID,
	        cardloader.loadConfig(this.getConfigFile("onu.1ge1fe.ui.xml")),
	        cardloader);
		//onu_MIPL         
		DeviceUIDataManager.installUI(GEPON_ONU_1GE1FE_EMS_ID_PL,
	        cardloader.loadConfig(this.getConfigFile("onu.1ge1fe.ui_pl.xml")),
	        cardloader);
		
		//onu_4FE         
		DeviceUIDataManager.installUI(GEPON_ONU_4FE_EMS_ID,
	        cardloader.loadConfig(this.getConfigFile("onu.4fe.ui.xml")),
	        cardloader);
		
		//onu_8FE         
		DeviceUIDataManager.installUI(GEPON_ONU_8FE_EMS_ID,
	        cardloader.loadConfig(this.getConfigFile("onu.8fe.ui.xml")),
	        cardloader);
		
		//onu_402NV         
		DeviceUIDataManager.installUI(GEPON_ONU_HWV4FE_EMS_ID,
		        cardloader.loadConfig(this.getConfigFile("onu.hwv4fe.ui.xml")),
		        cardloader);
		//onu_HU_4FE         
		DeviceUIDataManager.installUI(GEPON_ONU_HU4FE_EMS_ID,
		        cardloader.loadConfig(this.getConfigFile("onu.default.ui.xml")),
		        cardloader);
		//onu_HWUV_2FE         
		DeviceUIDataManager.installUI(GEPON_ONU_HWUV2FE_EMS_ID,
		        cardloader.loadConfig(this.getConfigFile("onu.default.ui.xml")),
		        cardloader);
		//onu_HUS_2FE         
		DeviceUIDataManager.installUI(GEPON_ONU_HUS2FE_EMS_ID,
		        cardloader.loadConfig(this.getConfigFile("onu.default.ui.xml")),
		        cardloader);
		//onu_8FE         
		DeviceUIDataManager.installUI(GEPON_ONU_MAX_EMS_ID,
	        cardloader.loadConfig(this.getConfigFile("onu.default.ui.xml")),
	        cardloader);
    }
    /**
     * Resolves a name against a fixed classpath folder; for example "pon_card.ui.xml" becomes
     * /com/bravimex/ems/plugin/gepon/client/ui/conf/pon_card.ui.xml. Class.getResource returns
     * null when no resource has that name.
     */
    protected URL getConfigFile(String name) {
        return EponClientPluginEntry.class.getResource("/com/bravimex/ems/plugin/gepon/client/ui/conf/" + name);
    }

	public String getPluginName() {		
		return "EPON Plugin";
	}
	/**
	 * Returns a new MonitorAction on every call rather than a cached one.
	 */
	public AbstractAction getPerformanceMonitor() {	
		return new MonitorAction();
	}
}
