/*
 * Maintains a Swing tree of monitor nodes under a blank root: a control card node, PON card nodes
 * sorted by slot, and ONU nodes sorted by id beneath a child of a PON card. Nodes are created
 * once, cached by string key, and attached to the tree on demand when SNMP varbinds arrive through
 * the set*Monitors methods. Each of those methods hands every bind to its node and then refreshes
 * the whole view with one structure-changed event. The OLT topology node stored by setOlt is
 * passed to every node so that it can resolve display names.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

public class MonitorTreeModel extends DefaultTreeModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Cache of every node created so far: the control card is looked up under "0.", a PON card
	 * under "slot." and an ONU under "slot.pif.onuid.". removeAll detaches nodes but leaves them
	 * here, so the same instances are reused and attached again later.
	 */
	private Map<String, MonitorTreeNode> nodes = new HashMap<String, MonitorTreeNode>();
	private OltTreeNode olt = null;

	public MonitorTreeModel() {
		super(new MonitorTreeNode());
	}

	/**
	 * Detaches everything below the root, after each PON card drops its ONUs through removeAllOnu.
	 * Because removeAllChildren clears each child's parent, the getAndInstall methods see the
	 * cached nodes as uninstalled and insert them again on the next update.
	 */
	public void removeAll() {
		MonitorTreeNode rt = (MonitorTreeNode) root;
		
		for (int i = 0; i < root.getChildCount(); ++i) {
			MonitorTreeNode cnd = (MonitorTreeNode) rt.getChildAt(i);
			if (cnd instanceof PonMonitorTreeNode) {
				((PonMonitorTreeNode)cnd).removeAllOnu();
			}
		}
		
		rt.removeAllChildren();
		nodeStructureChanged(root);
    }

	public void setMgrCardMonitors(SnmpVarBind[] binds) {
		for (SnmpVarBind bind: binds) {
			getAndInstallCtrlCard().setMonitors(bind, olt);
		}
		
		nodeStructureChanged(root);
    }

	public void setPonMonitors(SnmpVarBind[] binds) {
		for (SnmpVarBind bind: binds) {
			// The slot is the first dotted part after the oltMonitorMap base OID and its
			// separating dot; for example, base + ".3.1.2" leaves "3.1.2" and gives slot 3.
			String oid = MibsLoader.getMibOid("oltMonitorMap", "WT-PERFORMANCE-MIB");
			String retoid = bind.getObjectID().toString();
			String sidx = retoid.substring(oid.length()+1, retoid.length());
			String[] sidxs = sidx.split("\\.");
			
			int slot = Integer.parseInt(sidxs[0]);			
			getAndInstallPonCard(slot).setMonitors(bind, olt);
		}
		
		nodeStructureChanged(root);
    }

	public void setOnuMonitors(SnmpVarBind[] binds) {
		for (SnmpVarBind bind: binds) {
			String oid = MibsLoader.getMibOid("oltMonitorMap", "WT-PERFORMANCE-MIB");
			String retoid = bind.getObjectID().toString();
			// The first three suffix parts are read as slot, PON interface and ONU id; for
			// example, suffix "2.1.5.3.2" gives slot 2, interface 1 and ONU 5.
			String sidx = retoid.substring(oid.length()+1, retoid.length());
			String[] sidxs = sidx.split("\\.");
			
			int slot = Integer.parseInt(sidxs[0]);
			int ponif = Integer.parseInt(sidxs[1]);
			int onuid = Integer.parseInt(sidxs[2]);
			
			getAndInstallOnu(slot, ponif, onuid).setMonitors(bind, olt);
		}
		
		nodeStructureChanged(root);
    }

	public CtrCardMonitorTreeNode getCtrlCard() {
		CtrCardMonitorTreeNode ct = (CtrCardMonitorTreeNode) nodes.get("0.");
		
		if (null == ct) {
			ct = new CtrCardMonitorTreeNode();
			nodes.put(ct.getKey(), ct);
		}
		
		return ct;
	}

	public CtrCardMonitorTreeNode getAndInstallCtrlCard() {
		CtrCardMonitorTreeNode ct = getCtrlCard();
		
		// Only a node with no parent is inserted, so repeated calls add no duplicates, and the
		// control card is placed at index 0 under the root.
		if (ct.getParent() == null) {
			insertNodeInto(ct, (MonitorTreeNode) root, 0);
		}
		
		return ct;
	}

	public PonMonitorTreeNode getPonCard(int slot) {
		PonMonitorTreeNode pc = (PonMonitorTreeNode) nodes.get(slot+".");
		
		if (null == pc) {
			pc = new PonMonitorTreeNode(slot);
			nodes.put(slot+".", pc);
		}
		
		return pc;
	}

	public PonMonitorTreeNode getAndInstallPonCard(int slot) {
		PonMonitorTreeNode pc = getPonCard(slot);
		
		// Keeps PON cards in ascending slot order: the new card goes before the first PON card
		// with a higher slot, or at the end if there is none. For example, with slots 1 and 4
		// present, slot 3 takes slot 4's index.
		if (pc.getParent() == null) {
			for (int i = 0; i < root.getChildCount(); i++) {
				MonitorTreeNode nd = (MonitorTreeNode) root.getChildAt(i);
				
				if (nd instanceof PonMonitorTreeNode) {
					PonMonitorTreeNode pnd = (PonMonitorTreeNode)nd;
					if (pnd.getSlot() > slot) {
						insertNodeInto(pc, (MonitorTreeNode) root, i);
						return pc;
					}
				}
			}
			
			insertNodeInto(pc, (MonitorTreeNode) root, root.getChildCount()); 
		}
		
		return pc;
	}

	public OnuMonitorTreeNode getOnu(int slot, int pif, int onuid) {
		OnuMonitorTreeNode pc = (OnuMonitorTreeNode) nodes.get(slot+"."+pif+"."+onuid+".");
		
		if (null == pc) {
			pc = new OnuMonitorTreeNode(slot, pif, onuid);
			nodes.put(slot+"."+pif+"."+onuid+".", pc);
		}
		
		return pc;
	}

	public OnuMonitorTreeNode getAndInstallOnu(int slot, int pif, int onuid) {
		OnuMonitorTreeNode onu = getOnu(slot, pif, onuid);
		
		// The ONU goes under the card's child at pif - 1, so pif is 1-based, and it is placed
		// before the first ONU with a higher id, or last.
		if (onu.getParent() == null) {
			PonMonitorTreeNode pon = getPonCard(slot);
			MonitorTreeNode ponif = (MonitorTreeNode) pon.getChildAt(pif - 1);
			
			for (int i = 0; i < ponif.getChildCount(); i++) {				
				MonitorTreeNode nd = (MonitorTreeNode) ponif.getChildAt(i);
				if (nd instanceof OnuMonitorTreeNode) {
					OnuMonitorTreeNode pnd = (OnuMonitorTreeNode)nd;
					if (pnd.getOnuid() > onuid) {
						insertNodeInto(onu, ponif, i);
						return onu;
					}
				}
			}
			
			insertNodeInto(onu, ponif, ponif.getChildCount()); 
		}
		
		return onu;
	}

	public OltTreeNode getOlt() {
		return olt;
	}

	public void setOlt(OltTreeNode olt) {
		// The comparison is by reference. A different OLT clears the tree before it is stored,
		// while the same one keeps the existing nodes.
		if (this.olt != olt) {
			removeAll();
			this.olt = olt;
		}
	}

	/**
	 * Sets status 0 on nd and on its whole subtree, without firing a model event.
	 */
	public void clearAllStatus(MonitorTreeNode nd) {
		nd.setStatus(0);
		
		for (int i = 0; i < nd.getChildCount(); ++i)
			clearAllStatus((MonitorTreeNode)nd.getChildAt(i));
    }

	public void updateAllStatus() {
		// Only top-level nodes that have children are recomputed, and updateStatusAsChild recurses
		// below them.
		for (int i = 0; i < root.getChildCount(); ++i) {
			MonitorTreeNode nd = (MonitorTreeNode) root.getChildAt(i);
			if (nd.getChildCount() > 0) {
				nd.updateStatusAsChild();
			}
		}
		
		nodeStructureChanged(root);
    }
}
