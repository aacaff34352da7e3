/*
 * A singleton that listens for node deletions from DelTopNodeAct. When an offline ONU node is
 * being deleted, it sends an SNMP set of "6" to the ONU's OLT. The OID is onuOperation from
 * IPPRODUCT-ONU-MIB plus slot, port and ONU index; for slot 1, port 2 and index 5 it gets the
 * suffix ".1.2.5". Online ONUs and non-ONU nodes are ignored. A DataException is printed and not
 * rethrown.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.client.ui.actions.DelNodeListener;
import com.bravimex.ems.client.ui.actions.DelTopNodeAct;
import com.bravimex.ems.client.ui.actions.NodeDeletedEvent;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class ONUDeleter implements DelNodeListener {
	private static ONUDeleter del = null;

	private ONUDeleter() {
		DelTopNodeAct.instance().addListener(this);
	}
	
	/**
	 * The first call creates the instance and registers it, so the listener is added once; later
	 * calls return the same object.
	 */
	public static ONUDeleter instance() {
		if ( del == null)
			del = new ONUDeleter();
		return del;
	}

	public void nodeDeleting(NodeDeletedEvent event) {
		if ( event.getSource() instanceof ONUTreeNode ) {
			ONUTreeNode node = (ONUTreeNode) event.getSource();
			// Only ONUs that are not online get the set; an online ONU is not sent a delete.
			if ( null != node && !node.isOnline() ) {
				SnmpTarget target = new SnmpTarget();
				target.setAuthProtocol(20);
				target.setLoadFromCompiledMibs(true);
				
				target.setMibOperations(MibsLoader.getMibs());
				target.setSnmpVersion(1);
				
				String oid = MibsLoader.getMibOid("onuOperation", "IPPRODUCT-ONU-MIB");
				String ponCardIndex = String.valueOf( node.getSlotID());
				String portIndex = String.valueOf(node.getPortID()); 
				//modify oid
				oid  += "." + ponCardIndex + "." + portIndex + "." + String.valueOf(node.getNodeInfo().getIndex());

				// Host, timeout and communities come from the ONU's OLT, not from the ONU node
				// itself.
				TopNodeInfo devInfo = node.getOlt().getNodeInfo();
				target.setTargetHost(devInfo.getIp());
				target.setTimeout(devInfo.getGetTimeout());
				target.setWriteCommunity(devInfo.getWriteComm());
				target.setCommunity(devInfo.getReadComm());	
				target.setObjectID(oid);
				try {
					target.snmpSet("6");	//delete ONU
				} catch (DataException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
