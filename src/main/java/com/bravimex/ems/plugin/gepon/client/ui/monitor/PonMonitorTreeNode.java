/*
 * Builds a fixed monitor subtree for one PON card slot: two port nodes, each holding an upstream
 * and a downstream forwarding node, and under each of those one item per entry of
 * PonMonitorObj.allref, named from WT-PERFORMANCE-MIB. setMonitors takes one varbind from the
 * oltMonitorMap table, reads port and direction from the OID index, and sets every item under that
 * direction from one bit of the value. setMonitors finds nodes by child position, so the layout
 * built here and that index arithmetic must change together.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.PonCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

import javax.swing.Icon;

public class PonMonitorTreeNode extends MonitorTreeNode {

	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();

	private int slot;

	public PonMonitorTreeNode(int slot) {
		this.slot = slot;
		setName(picker.getString("ui.lbl.poncard") + ":#" + slot);

		MonitorTreeNode pnd1 = new MonitorTreeNode();
		pnd1.setName(picker.getString("Port") + ":#1");
		add(pnd1);

		MonitorTreeNode upnd1 = new MonitorTreeNode();
		upnd1.setName(picker.getString("ui.lbl.upforward"));
		addMonitorItems(upnd1);
		pnd1.add(upnd1);

		MonitorTreeNode dwnnd1 = new MonitorTreeNode();
		dwnnd1.setName(picker.getString("ui.lbl.dwnforward"));
		addMonitorItems(dwnnd1);
		pnd1.add(dwnnd1);


		MonitorTreeNode pnd2 = new MonitorTreeNode();
		pnd2.setName(picker.getString("Port") + ":#2");
		add(pnd2);

		MonitorTreeNode upnd2 = new MonitorTreeNode();
		upnd2.setName(picker.getString("ui.lbl.upforward"));
		addMonitorItems(upnd2);
		pnd2.add(upnd2);

		MonitorTreeNode dwnnd2 = new MonitorTreeNode();
		dwnnd2.setName(picker.getString("ui.lbl.dwnforward"));
		addMonitorItems(dwnnd2);
		pnd2.add(dwnnd2);
	}

	/**
	 * Children are added in allref order, so child i here is the item that bit i of the monitor
	 * value drives in setMonitors.
	 */
	protected void addMonitorItems(MonitorTreeNode nd) {
		for (String s : PonMonitorObj.allref) {
			MonitorTreeNode monitornd = new MonitorTreeNode();
            MibsLoader mibsloader=new MibsLoader(EPonMNPicker.instance());
            monitornd.setName(mibsloader.getLocalizationMibName(s,"WT-PERFORMANCE-MIB"));
			nd.add(monitornd);
		}
	}

	@Override
	public void setMonitors(SnmpVarBind bind, OltTreeNode oltnd) {

		// Resets to the default label on every update, so the name stays default when no OLT child
		// has index slot + 1.
		setName(picker.getString("ui.lbl.poncard") + ":#" + slot);
		if (null != oltnd) {
			if (oltnd.getChildCount() > 0) {
				// A child whose index equals slot + 1 lends its name.
				for (int i = 0; i < oltnd.getChildCount(); i++) {
					BasicDeviceTreeNode nd = (BasicDeviceTreeNode) oltnd.getChildAt(i);
					if ( nd.getNodeInfo().getIndex() == slot + 1) {
						setName(nd.getName());
						break;
					}
				}
			}
		}

		String oid = MibsLoader.getMibOid("oltMonitorMap", "WT-PERFORMANCE-MIB");
		// index suffix after the table oid carries port and direction (1-based)
		String retoid = bind.getObjectID().toString();
		// Skips the table OID and its dot; with oid "X" and retoid "X.3.2.1", sidx is "3.2.1",
		// giving port index 1 and direction index 0 (upforward), while sidxs[0] is not used.
		String sidx = retoid.substring(oid.length() + 1, retoid.length());
		String[] sidxs = sidx.split("\\.");
		int ponport = Integer.parseInt(sidxs[1]) - 1;
		int dir = Integer.parseInt(sidxs[2]) - 1;
		
		int value = Integer.valueOf(bind.getVariable().toString());
		
		// Only two port children, each with two direction children, are built, so ponport and dir
		// must each be 0 or 1.
		MonitorTreeNode portnd = (MonitorTreeNode)getChildAt(ponport);
		
		MonitorTreeNode dirnd = (MonitorTreeNode)portnd.getChildAt(dir);
		for (int i = 0;i < PonMonitorObj.allref.length;i++) {
			MonitorTreeNode mond = (MonitorTreeNode)dirnd.getChildAt(i);
			boolean chk = PonMonitorObj.getBit(value, i);
			// A set bit gives status 2 and a clear bit gives status 0.
			mond.setStatus(chk ? 2 : 0);
		}

	}

	/**
	 * Keeps the first two children of each port (the up and down forwarding nodes) and removes any
	 * added after them, going from the end so the remaining indices stay valid.
	 */
	public void removeAllOnu() {
		
		int i = 0;
		
		MonitorTreeNode pif1 = (MonitorTreeNode)getChildAt(0);
		for ( i = pif1.getChildCount() - 1;i >= 2;i--) {
			pif1.remove(i);
		}
		
		MonitorTreeNode pif2 = (MonitorTreeNode)getChildAt(1);
		for ( i = pif2.getChildCount() - 1;i >= 2;i--) {
			pif2.remove(i);
		}
	}

	@Override
	public String getKey() {
		// Slot 3 gives the key "3.".
		return slot + ".";
	}

	public int getSlot() {
		return slot;
	}
	
	/**
	 * Shared by every instance; it is created on the first getIcon call from a new
	 * PonCardTreeNode's normal icon.
	 */
	private static Icon onuicon = null;
	@Override
	public Icon getIcon() {
		if (onuicon == null) {
			onuicon = new PonCardTreeNode().getNormalIcon();
		}
		return onuicon;
	}	
	
	

}
