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

/**
 * Client entry point of the EPON plugin; initialize registers trap handling, node factories,
 * supported types and card UIs under numeric type ids.
 */
public class EponClientPluginEntry implements ClientPluginEntry, EPON{
    /**
     * The steps run in this order: the ONU deleter singleton is created first, and types are
     * registered before their UI is installed.
     */
    public void initialize() {       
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
	 * Upgrade and monitor panels are registered only for type 1000, the root device type.
	 */
	private void registUpgradePanel() {
        PluginManager.registUpgradePanelFactory(1000, UpgradePanelFactory.instance());
        PluginManager.registMonitPanelFactory(1000,new EPonMonitPanelFactory());
    }    
	
    /**
     * Ids 1000, 3000 and 4000 cover the device, PON and PON port; 5000 to 5010 and 5999 are ONU
     * models. Only 1000 is a root and is shown on the map.
     */
    private void registSupportTypes() {
        PluginManager.registSupportType(newType(1000, "GEPON DEVICE", true, true, true));
        PluginManager.registSupportType(newType(3000, "GEPON PON", false, false, true));
        PluginManager.registSupportType(newType(4000, "PON PORT", false, false, true));
        PluginManager.registSupportType(newType(5000, "ONU-UNKOWN", false, false, true));
        PluginManager.registSupportType(newType(5001, "ONU-1FE", false, false, true));
        PluginManager.registSupportType(newType(5002, "ONU-1GE", false, false, true));
        PluginManager.registSupportType(newType(5003, "EPN-102", false, false, true));
        PluginManager.registSupportType(newType(5010, "EPN-103", false, false, true));
        PluginManager.registSupportType(newType(5004, "ONU-4FE", false, false, true));
        PluginManager.registSupportType(newType(5005, "ONU-8FE", false, false, true));
        PluginManager.registSupportType(newType(5006, "EPN-402NV", false, false, true));
        PluginManager.registSupportType(newType(5007, "ONU-HU4FE", false, false, true));
		PluginManager.registSupportType(newType(5008, "ONU-HWUV2FE", false, false, true));
		PluginManager.registSupportType(newType(5009, "ONU-HUS2FE", false, false, true));
		// 5999 reuses the name "ONU-8FE" already given to 5005, so the two types can only be told
		// apart by id.
		PluginManager.registSupportType(newType(5999, "ONU-8FE", false, false, true));

    }
    /**
     * Builds a TypeInfo from the arguments; root sets the root-device flag.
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
    protected void registTrapHandler() {
        PluginManager.registTrapHandler(1000, EPonTrapExternalHandler.instance());
    }
    protected void registTrapRule() {
        PluginManager.getTrapRules().addTrapRules(new EPONTrapRules());
    }
    /**
     * One shared factory serves every registered type id; a new type id must also be added here or
     * no tree node is built for it.
     */
    protected void registTopNodeFactory() {
        EponTopNodeFactory factory = new EponTopNodeFactory();
        PluginManager.registTopNodeFactory(1000, factory);
        PluginManager.registTopNodeFactory(3000, factory);
        PluginManager.registTopNodeFactory(4000, factory);
        PluginManager.registTopNodeFactory(5000, factory);
        PluginManager.registTopNodeFactory(5001, factory);
        PluginManager.registTopNodeFactory(5002, factory);
        PluginManager.registTopNodeFactory(5003, factory);
        PluginManager.registTopNodeFactory(5010, factory);
        PluginManager.registTopNodeFactory(5004, factory);
        PluginManager.registTopNodeFactory(5005, factory);
        PluginManager.registTopNodeFactory(5006, factory);
        PluginManager.registTopNodeFactory(5007, factory);
        PluginManager.registTopNodeFactory(5008, factory);
        PluginManager.registTopNodeFactory(5009, factory);
        PluginManager.registTopNodeFactory(5999, factory);
    }
    /**
     * Alarm thresholds are registered only for the root device type 1000.
     */
    protected void registAlarmThreshHoldFactory(){
    	EponAlarmThreshHoldFactory factory= new EponAlarmThreshHoldFactory();    	
    	PluginManager.registAlarmThreshHoldFactory(1000, factory);
    	
    }
    /**
     * Map element classes: 1 is the optical splitter, 1000 the OLT, and every ONU id maps to
     * ONUMapNode.
     */
    protected void registMapNodeClass(){
    	PluginManager.registMapElementClass(1, OpticalSplitMapNode.class);
    	PluginManager.registMapElementClass(1000, OLTMapNode.class);
    	PluginManager.registMapElementClass(5000, ONUMapNode.class);
    	PluginManager.registMapElementClass(5001, ONUMapNode.class);
    	PluginManager.registMapElementClass(5002, ONUMapNode.class);
    	PluginManager.registMapElementClass(5003, ONUMapNode.class);
    	PluginManager.registMapElementClass(5010, ONUMapNode.class);
    	PluginManager.registMapElementClass(5004, ONUMapNode.class);
    	PluginManager.registMapElementClass(5005, ONUMapNode.class);
    	PluginManager.registMapElementClass(5006, ONUMapNode.class);
    	PluginManager.registMapElementClass(5007, ONUMapNode.class);
    	PluginManager.registMapElementClass(5008, ONUMapNode.class);
    	PluginManager.registMapElementClass(5009, ONUMapNode.class);
    	PluginManager.registMapElementClass(5999, ONUMapNode.class);
    }
    /**
     * Each type id gets its card layout from an XML file under the plugin conf package. Several
     * ONU ids (5007, 5008, 5009, 5999) fall back to the default ONU layout.
     */
    protected void registUI(){
        // The chassis loader is built only for whatever its constructor does; the instance is not
        // kept.
        new EponChassisUILoader();//机框

        EponCardUILoader cardloader = new EponCardUILoader();
        
        //控制板
        DeviceUIDataManager.installUI(1000,
            cardloader.loadConfig(this.getConfigFile("ctrl_card.ui.xml")),
            cardloader);

        //pon板
        DeviceUIDataManager.installUI(3000,
            cardloader.loadConfig(this.getConfigFile("pon_card.ui.xml")),cardloader);

        //缺省的onu配置文件        
		DeviceUIDataManager.installUI(5000,
            cardloader.loadConfig(this.getConfigFile("onu.default.ui.xml")),
            cardloader);

        //onu_1FE          
		DeviceUIDataManager.installUI(5001,
            cardloader.loadConfig(this.getConfigFile("onu.1fe.ui.xml")),
            cardloader);
        
		//onu_1GE         
		DeviceUIDataManager.installUI(5002,
	        cardloader.loadConfig(this.getConfigFile("onu.1ge.ui.xml")),
	        cardloader);
		
		
		//onu_1GE_1FE         
		DeviceUIDataManager.installUI(5003,
	        cardloader.loadConfig(this.getConfigFile("onu.1ge1fe.ui.xml")),
	        cardloader);
		//onu_MIPL         
		DeviceUIDataManager.installUI(5010,
	        cardloader.loadConfig(this.getConfigFile("onu.1ge1fe.ui_pl.xml")),
	        cardloader);
		
		//onu_4FE         
		DeviceUIDataManager.installUI(5004,
	        cardloader.loadConfig(this.getConfigFile("onu.4fe.ui.xml")),
	        cardloader);
		
		//onu_8FE         
		DeviceUIDataManager.installUI(5005,
	        cardloader.loadConfig(this.getConfigFile("onu.8fe.ui.xml")),
	        cardloader);
		
		//onu_402NV         
		DeviceUIDataManager.installUI(5006,
		        cardloader.loadConfig(this.getConfigFile("onu.hwv4fe.ui.xml")),
		        cardloader);
		//onu_HU_4FE         
		DeviceUIDataManager.installUI(5007,
		        cardloader.loadConfig(this.getConfigFile("onu.default.ui.xml")),
		        cardloader);
		//onu_HWUV_2FE         
		DeviceUIDataManager.installUI(5008,
		        cardloader.loadConfig(this.getConfigFile("onu.default.ui.xml")),
		        cardloader);
		//onu_HUS_2FE         
		DeviceUIDataManager.installUI(5009,
		        cardloader.loadConfig(this.getConfigFile("onu.default.ui.xml")),
		        cardloader);
		//onu_8FE         
		DeviceUIDataManager.installUI(5999,
	        cardloader.loadConfig(this.getConfigFile("onu.default.ui.xml")),
	        cardloader);
    }
    /**
     * Resolves the name against the classpath folder of the UI config files; returns null if the
     * resource is missing.
     */
    protected URL getConfigFile(String name) {
        return EponClientPluginEntry.class.getResource("/com/bravimex/ems/plugin/gepon/client/ui/conf/" + name);
    }

	public String getPluginName() {		
		return "EPON Plugin";
	}
	public AbstractAction getPerformanceMonitor() {	
		return new MonitorAction();
	}
}
