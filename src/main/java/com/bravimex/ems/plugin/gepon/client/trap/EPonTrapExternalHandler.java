/*
 * Keeps the shared topology tree and the topology map in step with device traps. handleTrap
 * chooses a path by trap kind. One kind marks each device status in the trap as online, and first
 * inserts any node the tree lacks when the status carries node info. Another kind marks the trap's
 * network element offline and refreshes that node and every node below it. Both paths end with one
 * node-change notice to the map, and other kinds change nothing.
 */
package com.bravimex.ems.plugin.gepon.client.trap;

import com.bravimex.ems.client.plugin.TrapExternalHandler;
import com.bravimex.ems.client.ui.ctrls.atlas.topmap.AtlasManipulator;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.protocol.bean.IDeviceStatus;
import com.bravimex.ems.protocol.bean.TrapBean;

public class EPonTrapExternalHandler implements TrapExternalHandler, EPON {
	private static EPonTrapExternalHandler handler = null;
	public void handleTrap(TrapBean trap) {
		switch (trap.getTrap().getKind()) {
		case 100990979 :
			handleOnline(trap);
			break;
			
		case 100990980:
			handleOffline(trap);
			break;

		default :
			break;
		}
	}
	
	private void handleOnline(TrapBean trap) {
		TopTreeModel md = TopTreeModel.instance();
		BasicDeviceTreeNode nd;
		boolean online;
		for (IDeviceStatus st : trap.getDevices()) {
			// A node missing from the tree but described by node info is inserted and then looked
			// up again, so the status update and the online flag land on the new node.
			nd = (BasicDeviceTreeNode)md.getNode(st.getNodeId());
			if (null != st.getNodeInfo() && null == nd) {
				md.insertDeviceNode(st.getNodeInfo());
				nd = (BasicDeviceTreeNode)md.getNode(st.getNodeId());
				if (null != nd) {
					if (null != st)
						nd.updateStatus(st);
					nd.setOnline(true);
					md.nodeChanged(nd);
				}
				continue;
			}
			// unknown node without node info: nothing to insert or update
			if (null == nd)
				continue;
			// The earlier online state is kept so that a node already online gets its status
			// refreshed without firing a tree change event.
			online = nd.isOnline();
			if (null != st)
				nd.updateStatus(st);
			nd.setOnline(true);
			if (!online)
				md.nodeChanged(nd);
		}
		// The map is notified once after the whole list, even when the trap lists no devices.
		AtlasManipulator atl = AtlasManipulator.instance();
		atl.getTopMap().notify2NodeChange();
	}
	
	private void handleOffline(TrapBean trap) {
		TopTreeModel md = TopTreeModel.instance();
		// Offline traps name one element by its NEID instead of listing device statuses.
		BasicDeviceTreeNode nd = (BasicDeviceTreeNode)md.getNode(trap.getTrap().getNEID());
		if (null != nd) {
			nd.setOnline(false);
			fireHierarchyChanged(nd, md);
		}
		AtlasManipulator atl = AtlasManipulator.instance();
		atl.getTopMap().notify2NodeChange();
	}
	
	/**
	 * Sends nodeChanged for nd and then, recursively and depth first, for every descendant; each
	 * child must be a BasicDeviceTreeNode or the cast fails.
	 */
	public void fireHierarchyChanged(BasicDeviceTreeNode nd, TopTreeModel md) {
		md.nodeChanged(nd);
		for (int i = 0; i < nd.getChildCount(); i++)
			fireHierarchyChanged((BasicDeviceTreeNode)nd.getChildAt(i), md);
	}
	
	/**
	 * Creates the shared handler on the first call; later calls return the same object.
	 */
	public static EPonTrapExternalHandler instance() {
		if (null == handler)
			handler = new EPonTrapExternalHandler();
		return handler;
	}
}
