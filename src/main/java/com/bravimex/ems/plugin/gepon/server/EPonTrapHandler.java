/*
 * Turns SNMP traps from an EPON device into stored and broadcast trap records. handTrap resolves
 * the trap's MIB object name from its PDU, then dispatches on four names to a handler that reads a
 * state value and its index from one varbind, picks a kind and localized name, and drops the trap
 * if the device's rule for that kind filters it. Otherwise the handler builds a description and
 * parameter string from the OID index and finds the matching topology node through a path made of
 * the device path plus padded indexes. notify2AllClient then saves the record and broadcasts it. A
 * shared SnmpTarget, built on the first trap, is pointed at the trap's host only for ONU online
 * traps, to read the ONU type and MAC.
 */
package com.bravimex.ems.plugin.gepon.server;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.dbclient.topdb.TopInfoManager;
import com.bravimex.ems.plugin.gepon.bean.ONUStatus;
import com.bravimex.ems.plugin.gepon.bean.PonIfStatus;
import com.bravimex.ems.plugin.gepon.bean.SwitchCardStatus;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.plugin.gepon.supports.EPONTrapRules;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.protocol.bean.TrapBean;
import com.bravimex.ems.protocol.server.TrapNotify;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.server.plugin.AbstractPollNode;
import com.bravimex.ems.server.plugin.ITrapHandler;
import com.bravimex.ems.server.startup.PluginManager;
import com.bravimex.ems.server.transport.ProtocolHandler;
import com.bravimex.ems.server.trap.EMSTrapSaver;
import com.bravimex.ems.utils.arithmetic.JudgeString;
import com.bravimex.ems.utils.mibs.MibName;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Used through the single instance returned by instance(), so the target and topInfoManager fields
 * carry over from one trap to the next.
 */
public class EPonTrapHandler implements ITrapHandler, EPonMibConstants, EPON {

  private static final Log logger = LogFactory.getLog(EPonTrapHandler.class);

  /**
   * Sentinel returned by getTrapMibName when no name resolves; handTrap compares it by reference,
   * so the same instance must be returned, not an equal new MibName.
   */
  private static final MibName EMPTY_MIB_NAME = new MibName("", "");

  private static final MibName MIB_SW_RSTP_TRAP = new MibName("coreswithrstpchange",
      "IPPRODUCT-SWITCH-MIB");

  private static final MibName MIB_SW_PORT_LINK = new MibName("trunkOltEnable",
      "IPPRODUCT-SWITCH-MIB");

  private static final MibName MIB_ONU_LINK_STA = new MibName("onulinkstatuschange",
      "IPPRODUCT-ONU-MIB");

  private static final MibName MIB_ONU_PORT_STA = new MibName("onuportstatuschange",
      "IPPRODUCT-ONU-MIB");

  private static final MibName MIB_ONU_RSTP_STA = new MibName("uniportrstpstatuschange",
      "IPPRODUCT-ONU-MIB");

  private static final MibName MIB_ONU_ONLINE_STA = new MibName("onuonlinestatuschange",
      "IPPRODUCT-ONU-MIB");

  /**
   * Gives localized labels for trap names and index columns; its static getIndexs parses the index
   * suffix of a varbind OID.
   */
  private static final MibsLoader mibsLoader = new MibsLoader(EPonMNPicker.instance());

  private static final ProtocolHandler emsHandler = ProtocolHandler.instance();

  /**
   * Keys used to localize the index labels in each trap description.
   */
  private static final MibName MIB_SWPORT_ID = new MibName("swPortId", "IPPRODUCT-SWITCH-MIB");

  private static final MibName MIB_OLT_ID = new MibName("oltportid", "IPPRODUCT-OLT-MIB");

  private static final MibName MIB_ONU_ID = new MibName("onuId", "IPPRODUCT-ONU-MIB");

  private static final MibName MIB_ONUPORT_ID = new MibName("onuportid", "IPPRODUCT-ONU-MIB");

  private static EPonTrapHandler hd = null; // Handler Instance

  private SnmpTarget target = null;
  
  /**
   * Shared by the SnmpTarget and by the two getters, which look up the numbered OIDs of the
   * onuDeviceType and onuBaseMac columns.
   */
  private final static MibOperations mibs = MibOperationsFactory.createMibOptions(); 
  
  private TopInfoManager topInfoManager = null;

  /**
   * handler receive trap. save to database and notify to all clients.
   * @param event: TrapEvent
   * @param pollNode : PollNode
   */
  public void handTrap(TrapEvent event, AbstractPollNode pollNode) {
	// Built once, on the first trap of any kind; getTargetSnmpParam later sets its host and
	// communities before each ONU online lookup.
	if(target == null) {
        target = new SnmpTarget();
		target.setSnmpVersion(1);
        target.setMibOperations(mibs);
        target.setAuthProtocol(20);
        target.setLoadFromCompiledMibs(true);
	}

    MibName mibName = getTrapMibName(event);

    // A reference check is enough because getTrapMibName returns the EMPTY_MIB_NAME instance
    // itself.
    if (EMPTY_MIB_NAME == mibName) {
      return;
    }

    // Any other name, such as coldStart, matches no branch, so the trap is neither saved nor
    // broadcast.
    if (mibName.equals(MIB_SW_PORT_LINK)) { // trap - port linkup & trap - port down
      swPortLinkChange(event, pollNode);
    } else if(mibName.equals(MIB_ONU_LINK_STA)) { //onulinkstatuschange
      onuLinkChange(event, pollNode);
    } else if(mibName.equals(MIB_ONU_ONLINE_STA)) { //onuonlinestatuschange
      onuOnlineChange(event, pollNode);
    } else if(mibName.equals(MIB_ONU_PORT_STA)) { //onuportstatuschange
      onuPortStatusChange(event, pollNode);
    }
  }

  /**
   * New trap information object
   * @param event
   * @param rule
   * @return Trap information object
   */
  private ExTrapInfo newTrapInfo(TrapEvent event, TrapRuleInfo rule) {
    // Host comes from the trap's agent address, time is the local receive time in milliseconds and
    // severity comes from the rule; the caller fills in kind, description and node.
    ExTrapInfo ret = new ExTrapInfo();

    ret.setHost(event.getAgentAddress());
    ret.setTrapTime(System.currentTimeMillis());
    ret.setSeverity(rule.getSeverity().toInt());

    return ret;
  }

  /**
   * swPortLinkChange
   * @param event
   * @param pollNode
   */
  private void swPortLinkChange(TrapEvent event, AbstractPollNode pollNode) {
    Vector<?> vbs = event.getTrapPDU().getVariableBindings();

    SnmpVarBind vb = null;

    // With three varbinds the state is in the third, otherwise in the first; the chosen varbind's
    // OID also carries the index that getIndexs parses.
    if (vbs.size() == 3) {
      vb = (SnmpVarBind) vbs.get(2);
    } else {
      vb = (SnmpVarBind) vbs.get(0);
    }

    // The value must be an Integer; 1 selects the link-up kind and name, and any other value
    // selects link-down.
    int plugin = (Integer) vb.getVariable().toValue();
    int traptype = (plugin == 1) ? 100728833 : 100728834;
    String trapname = (plugin == 1) ? "SNI_PORT_LINKUP" : "SNI_PORT_LINKDOWN";

    // Rules are kept per agent system id; a filtered rule ends handling before anything is saved
    // or broadcast.
    EPONTrapRules rules = (EPONTrapRules) PluginManager.getRulesManager().getTrapRules(pollNode.getAgentSystemId());

    TrapRuleInfo rule = rules.getRule(traptype);

    if (rule.isFilter()) {
      return;
    }

    ExTrapInfo trap = newTrapInfo(event, rule);

    trap.setKind(traptype);

    // Only idx[0], the switch port, is used here.
    Object[] idx = MibsLoader.getIndexs(vb.getObjectID().toString());

    String desc = mibsLoader.getLocalizationMibName(trapname, "GEPON_TRAP_NAME") + "(";

    desc += mibsLoader.getLocalizationMibName("swPortId", "IPPRODUCT-SWITCH-MIB") + ":" + idx[0] + ")";
    trap.setTrapDesc(desc);
    trap.setTrapParas(idx[0].toString());

    // The node path ends in the fixed segment "0001" and holds no port index, so every port's trap
    // maps to the same node.
    String path = pollNode.getDeviceInfo().getPath() + "0001";

    TopInfoManager mgr = new TopInfoManager();

    // When no node matches, NE id and name stay unset but the trap is still saved and broadcast.
    List<TopNodeInfo> nds = mgr.listTop("FPath='" + path + "'", null, null);

   TrapBean bean = new TrapBean();

    if (nds.size() > 0) {
      trap.setNEID(nds.get(0).getId());
      trap.setNEName(nds.get(0).getName());

      SwitchCardStatus st = new SwitchCardStatus(trap.getNEID(), pollNode.getDevID());
      // The property key carries the port number, so port 3 gives swPortLinkState3 with the
      // varbind's string value.
      st.setProperty("swPortLinkState" + idx[0], vb.getVariable().toString());
    }

    bean.setTrap(trap);

    notify2AllClient(bean);

  }

  //onulinkstatuschange
  /**
   * onuLinkChange 
   * @param event
   * @param pollNode
   */
  private void onuLinkChange(TrapEvent event, AbstractPollNode pollNode) {

    Vector<?> vbs = event.getTrapPDU().getVariableBindings();

    SnmpVarBind vb = null;

    if (vbs.size() == 3) {
      vb = (SnmpVarBind) vbs.get(2);
    } else {
      vb = (SnmpVarBind) vbs.get(0);
    }

    int link = (Integer) vb.getVariable().toValue();
    int traptype = (link == 1) ? 100990977 : 100990978;
    String trapname = (link == 1) ? "ONU_LINK_UP" : "ONU_LINK_DOWN";

    EPONTrapRules rules = (EPONTrapRules) PluginManager.getRulesManager().getTrapRules(pollNode.getAgentSystemId());

    TrapRuleInfo rule = rules.getRule(traptype);

    if (rule.isFilter()) {
      return;
    }

    ExTrapInfo trap = newTrapInfo(event, rule);

    trap.setKind(traptype);

    // idx holds switch port, OLT port and ONU id, in that order.
    Object[] idx = MibsLoader.getIndexs(vb.getObjectID().toString());

    String desc = mibsLoader.getLocalizationMibName(trapname, "GEPON_TRAP_NAME") + "(";

    desc += mibsLoader.getLocalizationMibName(MIB_SWPORT_ID) + ":" + idx[0] + "  ";
    desc += mibsLoader.getLocalizationMibName(MIB_OLT_ID) + ":" + idx[1] + "  ";
    desc += mibsLoader.getLocalizationMibName(MIB_ONU_ID) + ":" + idx[2] + ")";
    trap.setTrapDesc(desc);

    trap.setTrapParas(idx[0] + "," + idx[1] + "," + idx[2]);

    // Only the path uses the switch port plus one; the description and parameters keep the raw
    // index. For idx 2,1,5 the path is the device path, then "0003" and "0001".
    idx[0] = (Integer) idx[0] + 1; // swPortId

    // The path stops at the OLT port level, so the trap is attached to that PON port node, not to
    // the ONU.
    String path = pollNode.getDeviceInfo().getPath() + JudgeString.lpad(idx[0].toString(), 4, "0000")
        + JudgeString.lpad(idx[1].toString(), 4, "0000");

    TopInfoManager mgr = new TopInfoManager();

    List<TopNodeInfo> nds = mgr.listTop("FPath='" + path + "'", null, null);

    TrapBean bean = new TrapBean();

    if (nds.size() > 0) {
      trap.setNEID(nds.get(0).getId());
      trap.setNEName(nds.get(0).getName());

      PonIfStatus st = new PonIfStatus(trap.getNEID(), pollNode.getDevID());
      // One is subtracted again so the stored switch port equals the value from the trap.
      st.setProperty("swPortId", (Integer) idx[0] - 1);
      st.setProperty("oltportid", idx[1]);
      st.setProperty("onuId", idx[2]);
    }

    bean.setTrap(trap);

    notify2AllClient(bean);

  }

  //onuonlinestatuschange
  /**
   * onuOnlineChange 
   * @param event
   * @param pollNode
   */
  private void onuOnlineChange(TrapEvent event, AbstractPollNode pollNode) {

    Vector<?> vbs = event.getTrapPDU().getVariableBindings();

    SnmpVarBind vb = null;

    if (vbs.size() == 3) {
      vb = (SnmpVarBind) vbs.get(2);
    } else {
      vb = (SnmpVarBind) vbs.get(0);
    }

    // 1 selects online, 3 is replaced by power down below, and any other value selects offline.
    int link = (Integer) vb.getVariable().toValue();
    int traptype = (link == 1) ? 100990979 : 100990980;
    String trapname = (link == 1) ? "ONU_ONLINE" : "ONU_OFFLINE";

    // A value of 3 (powerdown) replaces both the name and the kind, so the rule lookup uses the replaced kind.
    boolean pwdwn = (link == 3);

    trapname = pwdwn ? "ONU_POWER_DOWN" : trapname;
    traptype = pwdwn ? 100990983 : traptype;

    EPONTrapRules rules = (EPONTrapRules) PluginManager.getRulesManager().getTrapRules(pollNode.getAgentSystemId());

    TrapRuleInfo rule = rules.getRule(traptype);

    if (rule.isFilter()) {
      return;
    }

    ExTrapInfo trap = newTrapInfo(event, rule);

    trap.setKind(traptype);

    Object[] idx = MibsLoader.getIndexs(vb.getObjectID().toString());

    String desc = mibsLoader.getLocalizationMibName(trapname, "GEPON_TRAP_NAME") + "(";

    desc += mibsLoader.getLocalizationMibName(MIB_SWPORT_ID) + ":" + idx[0] + "  "; // swPortId
    desc += mibsLoader.getLocalizationMibName(MIB_OLT_ID) + ":" + idx[1] + "  "; // oltportid
    desc += mibsLoader.getLocalizationMibName(MIB_ONU_ID) + ":" + idx[2] + ")"; // onuid
    trap.setTrapDesc(desc);

    trap.setTrapParas(idx[0] + "," + idx[1] + "," + idx[2]);

    idx[0] = (Integer) idx[0] + 1; // swPortId

    // Three padded segments reach down to the ONU node itself.
    String path = pollNode.getDeviceInfo().getPath() + JudgeString.lpad(idx[0].toString(), 4, "0000")
        + JudgeString.lpad(idx[1].toString(), 4, "0000") + JudgeString.lpad(idx[2].toString(), 4, "0000");

    TopInfoManager mgr = new TopInfoManager();
 
    // Get the values of the ONU extended attributes
    
    getTargetSnmpParam(trap.getHost());
    
    // These raw trap indexes are appended to the column OIDs for the two SNMP gets.
    int[] index = new int[3];
    // The SNMP get uses the switch port the trap reported, as the saved swPortId does.
    index[0] = (Integer)idx[0] - 1;
    index[1] = (Integer)idx[1];
    index[2] = (Integer)idx[2];
    
    ONUStatus onu = new ONUStatus(trap.getNEID(), pollNode.getDevID());

    onu.setProperty("swPortId", index[0]);
    onu.setProperty("oltportid", idx[1]);
    onu.setProperty("onuId", idx[2]);
    // The raw varbind value is stored, so a power down is kept as 3 rather than as the kind.
    onu.setProperty("onuOnLineStatus", link);
    // Both gets run in line before the topology query; a failed get yields 0 for the type and an
    // empty string for the MAC.
    onu.setProperty("onuDeviceType", getOnuDeviceType(index));
    onu.setProperty("onuBaseMac", getOnuDeviceMac(index));
    
    // The query matches the ONU path and its parent path, which is the ONU path minus its last
    // four characters. Ordering by FPath puts the shorter parent first, so with two rows index 1
    // is the ONU; zero rows or more than two leave the NE unset.
    List<TopNodeInfo> nds = mgr.listTop("FPath='" + path + "' OR FPath='"
        + path.substring(0, path.length() - 4) + "'", "FPath", null);

    if(nds.size() == 1) {
    	// only the parent PON port exists, so the ONU node is new
    	((EPonPollNode) pollNode).saveONU(onu, nds.get(0).getId());
    	
	    trap.setNEID(onu.getNodeId());
	    trap.setNEName(onu.getDefaultName());
    	
    } else if(nds.size() == 2) {
	    // The ONU already exists, so the device sent to clients carries its node id.
	    trap.setNEID(nds.get(1).getId());
	    
	  	onu.setNodeId(nds.get(1).getId());

        trap.setNEName(nds.get(1).getName());
    }

    TrapBean bean = new TrapBean();
    // Only this handler attaches the device status to the bean, so clients receive the ONU's type,
    // MAC and state with the trap.
    bean.getDevices().add(onu);

    bean.setTrap(trap);

    notify2AllClient(bean);

  }

  //onuportstatuschange
  /**
   * onuPortStatusChange 
   * @param event
   * @param pollNode
   */
  private void onuPortStatusChange(TrapEvent event, AbstractPollNode pollNode) {

    Vector<?> vbs = event.getTrapPDU().getVariableBindings();

    SnmpVarBind vb = null;

    if (vbs.size() == 3) {
      vb = (SnmpVarBind) vbs.get(2);
    } else {
      vb = (SnmpVarBind) vbs.get(0);
    }

    int link = (Integer) vb.getVariable().toValue();
    int traptype = (link == 1) ? 100990981 : 100990982;
    String trapname = (link == 1) ? "ONU_PORT_UP" : "ONU_PORT_DOWN";

    EPONTrapRules rules = (EPONTrapRules) PluginManager.getRulesManager().getTrapRules(pollNode.getAgentSystemId());

    TrapRuleInfo rule = rules.getRule(traptype);

    if (rule.isFilter()) {
      return;
    }

    ExTrapInfo trap = newTrapInfo(event, rule);

    trap.setKind(traptype);

    // Four indexes are expected here, the fourth being the ONU port.
    Object[] idx = MibsLoader.getIndexs(vb.getObjectID().toString());

    String desc = mibsLoader.getLocalizationMibName(trapname, "GEPON_TRAP_NAME") + "(";

    desc += mibsLoader.getLocalizationMibName(MIB_SWPORT_ID) + ":" + idx[0] + "  "; // swPortId
    desc += mibsLoader.getLocalizationMibName(MIB_OLT_ID) + ":" + idx[1] + "  "; // oltportid
    desc += mibsLoader.getLocalizationMibName(MIB_ONU_ID) + ":" + idx[2] + "  "; // onuId
    desc += mibsLoader.getLocalizationMibName(MIB_ONUPORT_ID) + ":" + idx[3] + ")"; // onuportid

    trap.setTrapDesc(desc);

    trap.setTrapParas(idx[0] + "," + idx[1] + "," + idx[2] + "," + idx[3]);

    idx[0] = (Integer) idx[0] + 1; // swPortId

    // The path has three segments, so the trap is attached to the ONU node, not to the port.
    String path = pollNode.getDeviceInfo().getPath() + JudgeString.lpad(idx[0].toString(), 4, "0000")
        + JudgeString.lpad(idx[1].toString(), 4, "0000") + JudgeString.lpad(idx[2].toString(), 4, "0000");

    TopInfoManager mgr = new TopInfoManager();

    List<TopNodeInfo> nds = mgr.listTop("FPath='" + path + "'", null, null);

    TrapBean bean = new TrapBean();

    if (nds.size() > 0) {
      trap.setNEID(nds.get(0).getId());
      trap.setNEName(nds.get(0).getName());

      ONUStatus st = new ONUStatus(trap.getNEID(), pollNode.getDevID());

      st.setProperty("swPortId", (Integer) idx[0] - 1);
      st.setProperty("oltportid", idx[1]);
      st.setProperty("onuId", idx[2]);
      st.setProperty("onuportid", idx[3]);
    }

    bean.setTrap(trap);

    notify2AllClient(bean);

  }

  /**
   * getTrapMibName
   * @param event
   * @return MibName Object
   */
  protected MibName getTrapMibName(TrapEvent event) {

    // PDU version 0 is treated as v1 and 1 as v2c; any other version yields the empty name.
    if (event.getTrapPDU().getVersion() == 0) { // SNMP v1

      SnmpOID snmpoid = event.getTrapPDU().getEnterprise();

      // For v1, generic type 0 maps to coldStart and type 6 builds the enterprise OID plus the
      // specific type, so enterprise E with specific type 2 looks up "E.2". Other generic types
      // give the empty name.
      switch (event.getTrapType()) {
        case 0: // cold start
          return new MibName("coldStart", "SNMPv2-MIB");
        case 6: // enterprise specific
          if (null == snmpoid) {
            logger.error("receive a error v1 trap, getEnterprise() return null");
            return EMPTY_MIB_NAME;
          }

          MibNode mib = MibsLoader.getMibNode(snmpoid.toString() + "." + event.getSpecificType());

          return new MibName(mib.getLabel(), mib.getModuleName());
        default:
          return EMPTY_MIB_NAME;
      }
    } else if (event.getTrapPDU().getVersion() == 1) { // SNMP v2c
      SnmpOID snmpoid = event.getTrapPDU().getTrapOID();

      if (null == snmpoid) {
        logger.error("receive a error v2c trap, getTrapOID return null");
        return EMPTY_MIB_NAME;
      }

      // For v2c the trap OID names the MIB node directly.
      MibNode mib = MibsLoader.getMibNode(snmpoid.toString());

      return new MibName(mib.getLabel(), mib.getModuleName());
    }

    return EMPTY_MIB_NAME;

  }

  /**
   * notify2AllClient
   * @param bean
   */
  private void notify2AllClient(TrapBean bean) {
    // The trap is saved before the broadcast, and both use the record held by the same bean.
    TrapNotify ntf = new TrapNotify();
    ntf.setDataBean(bean);
    EMSTrapSaver.instance().saveTrap(bean.getTrap());
    emsHandler.broadcast(ntf);
  }

  /**
   * instance
   * @return Instance of ITrapHandler
   */
  
  public static ITrapHandler instance() {
    // Created on the first call and reused afterwards.
    if (null == hd) {
      hd = new EPonTrapHandler();
    }
    return hd;
  }
  
  /**
   * Created on first use and kept for later lookups.
   */
  private TopInfoManager getTopInfoManagerInstance(){
	if(topInfoManager == null)
		topInfoManager = new TopInfoManager();
		  
	return topInfoManager;
  }
  
  /**
   * Looks up topology nodes by the trap host's IP. Each match overwrites host, timeout and
   * communities, so the last match wins, and no match leaves the earlier settings in place. Needs
   * target, which handTrap builds.
   */
  private void getTargetSnmpParam(String deviceIp) {
	  
	  List<?> nodes = getTopInfoManagerInstance().listTop("FIP='" + deviceIp + "'", null, null);
	  Iterator<?> itr = nodes.iterator();
	  TopNodeInfo info = null;
	  while(itr.hasNext()) {
		  info = (TopNodeInfo)itr.next();
		  target.setTargetHost(deviceIp);
		  target.setTimeout(info.getGetTimeout());
		  target.setWriteCommunity(info.getWriteComm());
		  target.setCommunity(info.getReadComm());
	   }	
  }
  
  private int getOnuDeviceType(int[] index) {
	  int onudeviceType = 0;
	  
	  // For index {2,1,5} the OID is the column's numbered OID followed by ".2.1.5".
	  String oid = mibs.getMibNode("onuDeviceType").getNumberedOIDString() + "." + index[0] + "." + index[1] + "." + index[2];
	  target.setObjectID(oid);
	  SnmpVar var = target.snmpGetVariable();
	  // Returns the integer value only when a value came back and the target reports error code 0;
	  // otherwise it returns 0.
	  if((null != var) && (var.toValue() != null) && (target.getErrorCode() == 0)) {
		  onudeviceType = (Integer)var.toValue();
		  return onudeviceType;
	  } else {
		  return 0;
	  }
  }
  
  private String getOnuDeviceMac(int[] index) {
	  String onuBaseMacStr = "";
	  
	  String oid = mibs.getMibNode("onuBaseMac").getNumberedOIDString() + "." + index[0] + "." + index[1] + "." + index[2];
	  target.setObjectID(oid);
	  SnmpVar var = target.snmpGetVariable();
	  if((null != var) && (var.toValue() != null) && (target.getErrorCode() == 0)) {
		  // Each byte is masked with 0xFF so negative bytes become 0 to 255; a byte of -1 becomes
		  // 255 and prints "ff".
		  byte[] byt = var.toBytes();
		  char cha[] = new char[var.toBytes().length];
		  for(int i = 0; i < var.toBytes().length; i++) {
			  cha[i] = (char)(byt[i] & 0xFF);
			  // toHexString gives lowercase with no padding, so 10 gives "a", which is prefixed
			  // with "0"; each pair is followed by "-".
			  onuBaseMacStr += (Integer.toHexString(cha[i]).length() == 2) ? (Integer.toHexString(cha[i])  + "-") : ("0" + Integer.toHexString(cha[i])  + "-");
		  }
		  // Drops the trailing "-", so bytes 0x0A and 0xFF give "0a-ff"; when the get fails, the
		  // empty string is returned unchanged.
		  onuBaseMacStr = onuBaseMacStr.substring(0, onuBaseMacStr.length() - 1);
	  } 
		  
	  return onuBaseMacStr;
  }
}
