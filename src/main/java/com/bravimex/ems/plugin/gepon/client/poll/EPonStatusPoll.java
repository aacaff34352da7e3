/*
 * Polls one OLT over SNMP. poll walks the online device nodes under the OLT, chooses a routine for
 * the chassis, control card, PON card, PON port or ONU, and fetches the OIDs that
 * PollPluginManager lists for that node's type name. Before a request is sent, placeholders in the
 * OIDs are replaced with indexes taken from the node and its parents. A single SnmpTarget and a
 * single SnmpInfoPack are shared by all routines in a pass: each routine resets the OID list and
 * the version on the target, then stores results in the pack keyed by the final OID string. At the
 * end of the pass the pack is stored in StatusMap under the OLT's id.
 */
package com.bravimex.ems.plugin.gepon.client.poll;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.Filter;
import com.bravimex.ems.client.poll.StatusPoll;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.launch.PollPluginManager;
import com.bravimex.ems.plugin.gepon.client.ui.top.CtrCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PonCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.utils.CaredOID;
import com.bravimex.ems.protocol.bean.SnmpInfoPack;
import com.bravimex.ems.resource.MibOperationsFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * EPON版本的可扩展状态轮询
 */
public class EPonStatusPoll implements StatusPoll {
    private static final Log logger = LogFactory.getLog(EPonStatusPoll.class);

    /**
     * The OLT root whose subtree is polled; poll returns at once, without touching StatusMap, when
     * it is null.
     */
    private OltTreeNode olt;

    public EPonStatusPoll(OltTreeNode olt) {
        this.olt = olt;
    }

    public void poll() {
        if (null == olt) {
            return;
        }
        // The target and the pack are created fresh for each pass, so values from an earlier pass
        // never carry into the new pack.
        SnmpTarget target = new SnmpTarget();
        SnmpInfoPack value = new SnmpInfoPack();

        TopNodeInfo devInfo = olt.getNodeInfo();
        target.setTargetHost(devInfo.getIp());
        target.setTimeout(devInfo.getGetTimeout());
        target.setWriteCommunity(devInfo.getWriteComm());
        target.setCommunity(devInfo.getReadComm());
	    target.setAuthProtocol(20); 
        target.setLoadFromCompiledMibs(true);
        target.setMibOperations(MibOperationsFactory.createMibOptions());
        target.setRetries(3);       	

            List<BasicTopTreeNode> topTreeNodeList = olt.listClan(new Filter() {
                public boolean accept(Object obj) {
                    // 仅保留设备节点，并且仅保留在线节点。
                    boolean ret = false;
                    if (obj instanceof BasicDeviceTreeNode) {
                        BasicDeviceTreeNode nd = (BasicDeviceTreeNode) obj;
                        ret = nd.isOnline();
                    }
                    return ret;
                }
            });

            for (Iterator itr = topTreeNodeList.iterator(); itr.hasNext();) {
                BasicDeviceTreeNode treeNode = (BasicDeviceTreeNode) itr.next();

                // OltTreeNode is tested first, and a node that matches none of the five classes is
                // skipped. The error codes the routines return are discarded, so a failed request
                // only leaves its OIDs unset in the pack.
                if (treeNode instanceof OltTreeNode) {
                	pollChassisInfo(treeNode, target, value);
    			} else if (treeNode instanceof CtrCardTreeNode) {
                    pollManagerCard(treeNode, target, value);
                } else if (treeNode instanceof PonCardTreeNode) {
                    pollPonCard(treeNode, target, value);
                } else if (treeNode instanceof PortTreeNode) {
                    pollPonPort(treeNode, target, value);
                } else if (treeNode instanceof ONUTreeNode) {
                    pollONU(treeNode, target, value);
                }
            }
        // 更新哈希表
        StatusMap.installMap(olt.getNodeInfo().getId(), value);
    }

    /**
     * Indexes come from the tree: the ONU's own index, its parent port's index, and the
     * grandparent card's index minus one, so a card with index 3 fills {$slotid} with 2. The
     * parent and grandparent must be BasicTopTreeNode for the casts below.
     */
    private int pollONU(BasicDeviceTreeNode treeNode, SnmpTarget target, SnmpInfoPack value) {
    	String typename = treeNode.getTypeName();
        List<CaredOID> careOIDList = PollPluginManager.getCares(typename);
        
        // A missing or empty list for the type name means no request is sent and 0 is returned.
        if (null != careOIDList && careOIDList.size() != 0) {
        	String ponPortIndex = String.valueOf(((BasicTopTreeNode) treeNode.getParent()).getNodeInfo().getIndex());
        	String ponCardIndex = String.valueOf(((BasicTopTreeNode) treeNode.getParent().getParent()).getNodeInfo().getIndex()-1);
        	String onuIndex = String.valueOf(treeNode.getNodeInfo().getIndex());

        	List<String> single = new ArrayList<String>();
        	List<String> tbl = new ArrayList<String>();
        	
        	// Each template gets all three placeholders replaced and then goes to the scalar list
        	// or the table list by isTableVar. For example, with card index 3, port 2 and ONU 5, a
        	// template ending in .{$slotid}.{$ponifid}.{$onuid} ends in .2.2.5.
        	for (Iterator itr = careOIDList.iterator(); itr.hasNext();) {
        		CaredOID careOID = (CaredOID)itr.next();
        		
                String oid = careOID.getOid();
                oid = oid.replace("{$slotid}", ponCardIndex);
                oid = oid.replace("{$ponifid}", ponPortIndex);
                oid = oid.replace("{$onuid}", onuIndex);
                
                if (!careOID.isTableVar()) {
                	single.add(oid);
                } else {
                	tbl.add(oid);
                }
        	}
            // single值部分
        	target.setObjectIDList(single.toArray(new String[single.size()]));
            // All scalar OIDs go in one get; the i-th variable is stored under the i-th OID
            // string, which relies on the reply keeping the request order.
            target.setSnmpVersion(1);

            SnmpVar[] singlevars = target.snmpGetVariables();

            if (null != singlevars) {
                for (int i = 0; i < singlevars.length; i++) {
                    value.setAttribute(single.get(i), singlevars[i]);
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("poll epon pollPluginPonPort fail,ip:" +
                        olt.getNodeInfo().getIp() + "(err:" + target.getErrorString() +
                        ")");
                }
            }
            
            target.setObjectIDList(tbl.toArray(new String[tbl.size()]));
            target.setSnmpVersion(1);

            // The code reads the result as one row per record with one entry per requested table
            // OID, and takes the column count from the first row.
            SnmpVar[][] tblvars = target.snmpGetAllVariables();
            if(null != tblvars){
            	int reccount = tblvars.length;
            	int fieldcount = tblvars[0].length;
            	
            	// Transposes records into per-OID columns: 4 records of 2 fields become 2 arrays
            	// of 4, and each array is stored under its table OID, so a table attribute holds
            	// one value per record.
            	SnmpVar[][] convert = new SnmpVar[fieldcount][reccount];
            	for (int i=0; i<fieldcount; i++) {
            		for (int j=0; j<reccount; j++) {
            			convert[i][j] = tblvars[j][i];
            		}
            		value.setAttribute(tbl.get(i), convert[i]);
            	}
            }
            else {
                if (logger.isDebugEnabled()) {
                    logger.debug("poll epon pollPluginPonPort fail,ip:" +
                        olt.getNodeInfo().getIp() + "(err:" + target.getErrorString() +
                        ")");
                }
            }
            
            // This is the code the target reports after the table walk, which is the last request
            // made in this routine.
            return target.getErrorCode();
        }
        else{
        	return 0;
        }
	}
    
    /**
     * 轮询PON端口状态，返回snmp错误代码（非异常代码）
     *
     * @param treeNode PON节点
     * @param target
     * @param value
     * @return snmp错误代码
     */
    private int pollPonPort(BasicTopTreeNode treeNode, SnmpTarget target,
        SnmpInfoPack value) {
    	String typename = treeNode.getTypeName();
        List<CaredOID> careOIDList = PollPluginManager.getCares(typename);
        
        if (null != careOIDList && careOIDList.size() != 0) {
        	// {$ponifid} comes from this port's index and {$slotid} from the parent card's index
        	// used unchanged, whereas pollONU and pollPonCard subtract one; {$onuid} is not
        	// replaced here.
        	String ponPortIndex = String.valueOf(treeNode.getNodeInfo().getIndex());
        	String ponCardIndex = String.valueOf(((BasicTopTreeNode) treeNode.getParent()).getNodeInfo().getIndex());
        	String[] oids = new String[careOIDList.size()];
        	for(int i=0;i<careOIDList.size();i++){
        		oids[i] = careOIDList.get(i).getOid();
        		oids[i] = oids[i].replace("{$slotid}", ponCardIndex);
        		oids[i] = oids[i].replace("{$ponifid}", ponPortIndex);
        	}
        	target.setObjectIDList(oids);
            target.setSnmpVersion(1);

            SnmpVar[] vars = target.snmpGetVariables();

            if (null != vars) {
                for (int i = 0; i < vars.length; i++) {
                    // Values are keyed by the substituted OID strings, so anything reading the
                    // pack must build the same strings to find them.
                    value.setAttribute(oids[i], vars[i]);
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("poll epon pollPluginPonPort fail,ip:" +
                        olt.getNodeInfo().getIp() + "(err:" + target.getErrorString() +
                        ")");
                }
            }
            
            return target.getErrorCode();
        }
        else{
        	return 0;
        }
    }

    /**
     * 轮询PON卡状态，返回snmp错误代码（非异常代码）
     *
     * @param treeNode PON卡节点
     * @param target
     * @param value
     * @return snmp错误代码
     */
    private int pollPonCard(BasicTopTreeNode treeNode, SnmpTarget target,
    		SnmpInfoPack value) {
      	String typename = treeNode.getTypeName();
        List<CaredOID> careOIDList = PollPluginManager.getCares(typename);
        if (null != careOIDList && careOIDList.size() != 0) {
        	// Only {$ponslotid} is replaced, with the card's index minus one, so index 1 gives 0;
        	// any other placeholder in a template is sent as written.
        	String ponCardIndex = String.valueOf(treeNode.getNodeInfo().getIndex()-1);
        	String[] oids = new String[careOIDList.size()];
        	for(int i=0;i<careOIDList.size();i++){
        		oids[i] = careOIDList.get(i).getOid();
        		oids[i] = oids[i].replace("{$ponslotid}", ponCardIndex);
        	}
        	target.setObjectIDList(oids);
            target.setSnmpVersion(1);

            SnmpVar[] vars = target.snmpGetVariables();

            if (null != vars) {
                for (int i = 0; i < vars.length; i++) {
                    value.setAttribute(oids[i], vars[i]);
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("poll epon pollPluginPonCard fail,ip:" +
                        olt.getNodeInfo().getIp() + "(err:" + target.getErrorString() +
                        ")");
                }
            }

            return target.getErrorCode();
        }
        else return 0;
    }

    /**
     * 轮询管理卡状态，返回snmp错误代码（非异常代码）
     *
     * @param treeNode 管理卡节点
     * @param target
     * @param value
     * @return snmp错误代码
     */
    private int pollManagerCard(BasicTopTreeNode treeNode, SnmpTarget target,
    		SnmpInfoPack value) {
      	String typename = treeNode.getTypeName();
        List<CaredOID> careOIDList = PollPluginManager.getCares(typename);
        if (null != careOIDList && careOIDList.size() != 0) {
        	// Templates are sent as listed, with no substitution, so the list for this type must
        	// hold complete OIDs.
        	String[] oids = new String[careOIDList.size()];
        	for(int i=0;i<careOIDList.size();i++){
        		oids[i] = careOIDList.get(i).getOid();
        	}
        	target.setObjectIDList(oids);
            target.setSnmpVersion(1);

            SnmpVar[] vars = target.snmpGetVariables();

            if (null != vars) {
                for (int i = 0; i < vars.length; i++) {
                    value.setAttribute(oids[i], vars[i]);
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("poll epon pollPluginManageCard fail,ip:" +
                        olt.getNodeInfo().getIp() + "(err:" + target.getErrorString() +
                        ")");
                }
            }

            return target.getErrorCode();
        }
        else return 0;
    }

    /**
     * 轮询机框信息，返回snmp错误代码（非异常代码）
     *
     * @param treeNode OLT节点
     * @param target
     * @param value
     * @return snmp错误代码
     */
    private int pollChassisInfo(BasicTopTreeNode treeNode, SnmpTarget target, SnmpInfoPack value) {
      	String typename = treeNode.getTypeName();
        List<CaredOID> careOIDList = PollPluginManager.getCares(typename);
        if (null != careOIDList && careOIDList.size() != 0) {
        	// Works like the control-card routine: OIDs are used without substitution and are
        	// looked up by the chassis node's type name.
        	String[] oids = new String[careOIDList.size()];
        	for(int i=0;i<careOIDList.size();i++){
        		oids[i] = careOIDList.get(i).getOid();
        	}
        	target.setObjectIDList(null);
        	target.setObjectIDList(oids);
            target.setSnmpVersion(1);

            SnmpVar[] vars = target.snmpGetVariables();

            if (null != vars) {
                for (int i = 0; i < vars.length; i++) {
                    value.setAttribute(oids[i], vars[i]);
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("poll epon pollPluginSysInfo fail,ip:" +
                        olt.getNodeInfo().getIp() + "(err:" + target.getErrorString() +
                        ")");
                }
            }

            return target.getErrorCode();
        }
        else return 0;
    }
}
