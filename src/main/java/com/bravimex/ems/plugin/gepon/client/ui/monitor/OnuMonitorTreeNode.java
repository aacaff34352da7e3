/*
 * Represents one ONU in the monitor tree as a fixed subtree: five port nodes, each with an
 * upstream and a downstream node that holds one status leaf per ONU counter. setMonitors takes one
 * bitmask varbind and renames the node when the OLT topology has a matching ONU. It then marks the
 * ten leaves of the addressed port and direction as monitored (2) or not (0). The icon is loaded
 * once and shared by all ONU nodes.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.ONUTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

import javax.swing.Icon;

public class OnuMonitorTreeNode extends MonitorTreeNode {
	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();
	/**
	 * Loaded lazily by getIcon and shared by every instance.
	 */
	private static Icon onuicon = null;
	
	private int slot;
	private int ponif;
	private int onuid;

	public OnuMonitorTreeNode(int slot, int ponif, int onuid) {
		this.slot = slot;
		setName(picker.getString("ui.lbl.onu") + ":#" + onuid);
		
		this.ponif = ponif;
		this.onuid = onuid;

		// Child 0 is the PON port and children 1 to 4 are the user ports, so a user port number is
		// also its child index. Under each port, child 0 is upstream and child 1 is downstream.
		for (int i = 0; i <= 4; ++i) {
			MonitorTreeNode nd = new MonitorTreeNode();
			if (i == 0) {
				nd.setName(picker.getString("ui.lbl.ponport"));
			} else {
				nd.setName(picker.getString("ui.lbl.usrport") + ":#" + i);
			}
			add(nd);
			
			MonitorTreeNode upnd = new MonitorTreeNode();
			upnd.setName(picker.getString("ui.lbl.upforward"));
			addMonitorItems(upnd);
			nd.add(upnd);

			MonitorTreeNode dwnnd = new MonitorTreeNode();
			dwnnd.setName(picker.getString("ui.lbl.dwnforward"));
			addMonitorItems(dwnnd);
			nd.add(dwnnd);
		}
	}

	protected void addMonitorItems(MonitorTreeNode nd) {
	    // Leaves follow allref order, so leaf i matches bit i of the bitmask read in setMonitors.
	    for (String s: OnuMonitorObj.allref) {
	    	MonitorTreeNode monitornd = new MonitorTreeNode();
	    	MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	    	monitornd.setName(mibsloader.getLocalizationMibName(s, "WT-PERFORMANCE-MIB"));
	    	nd.add(monitornd);
	    }
    }

	@Override
	public void setMonitors(SnmpVarBind bind, OltTreeNode oltnd) {
		// The default label is restored first, so a node whose ONU no longer appears in the
		// topology does not keep an old name.
		setName(picker.getString("ui.lbl.onu") + ":#" + onuid);
		
		if (null != oltnd && oltnd.getChildCount() > 0) {
			boolean finded = false;
			
			// A card matches when its index equals slot + 1, and ponif is used 1-based.
			for (int i = 0; i < oltnd.getChildCount(); ++i) {
				BasicDeviceTreeNode nd = (BasicDeviceTreeNode) oltnd.getChildAt(i);
				if (nd.getNodeInfo().getIndex() == slot + 1) {
					BasicDeviceTreeNode ponifnd = (BasicDeviceTreeNode) nd.getChildAt(ponif - 1);
					for (int j = 0; j < ponifnd.getChildCount(); ++j) {
						BasicDeviceTreeNode onund = (BasicDeviceTreeNode) ponifnd .getChildAt(j);
						if (onund.getNodeInfo().getIndex() == onuid) {
							setName(onund.getName());
							finded = true;
							break;
						}
					}
				}
				
				if (finded)
					break;
			}
		}
		
		String oid = MibsLoader.getMibOid("onuUniMonitorMap", "WT-PERFORMANCE-MIB");
		String retoid = bind.getObjectID().toString();
		String sidx = retoid.substring(oid.length()+1, retoid.length());
		String[] sidxs = sidx.split("\\.");
		
		// Suffix parts 4 and 5 are the 1-based user port and direction. For example,
		// ".../2.1.5.3.2" selects user port child 3 ("User port:#3") and the down branch.
		int onuport = Integer.parseInt(sidxs[3]);
		int dir = Integer.parseInt(sidxs[4]) - 1; 
		
		// The variable must be a decimal integer string, or NumberFormatException is thrown. The
		// port and direction parts index children directly, so a port above 4 or a direction
		// outside 1 to 2 throws ArrayIndexOutOfBoundsException.
		int value = Integer.valueOf(bind.getVariable().toString());
		
		MonitorTreeNode portnd = (MonitorTreeNode) getChildAt(onuport);
		MonitorTreeNode dirnd = (MonitorTreeNode) portnd.getChildAt(dir);
		// For example, a value in which getBit reports bits 0 and 1 marks the first two counter
		// leaves 2 and the other eight 0.
		for (int i = 0; i < OnuMonitorObj.allref.length; ++i) {
			MonitorTreeNode mond = (MonitorTreeNode) dirnd.getChildAt(i);
			boolean chk = OnuMonitorObj.getBit(value, i);
			mond.setStatus(chk ? 2 : 0);
		}
	}

	@Override
    public String getKey() {
	    // The key has the form slot.ponif.onuid, such as 2.1.5.
	    return slot + "." + ponif + "." + onuid;
    }

	public int getSlot() {
		return slot;
	}

	public int getPonif() {
		return ponif;
	}

	public int getOnuid() {
		return onuid;
	}

	@Override
	public Icon getIcon() {
		if (onuicon == null) {
			onuicon = new ONUTreeNode().getNormalIcon();
		}
		
	    return onuicon;
    }
}
