/*
 * Builds and updates a monitor tree for the control card's network-side port. The tree has this
 * node as root, one port node under it, and an up-forward and a down-forward node under that; each
 * direction node holds one leaf per counter in CtrlCardMonitorObj.allref. setMonitors reads one
 * SNMP binding from the monitor-map table and takes the port and direction from the OID suffix. It
 * then sets each leaf's status from the bits of the returned value.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.plugin.gepon.client.ui.top.CtrCardTreeNode;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

public class CtrCardMonitorTreeNode extends MonitorTreeNode {
	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Shared by all instances and filled on the first getIcon call.
	 */
	private static Icon ctricon = null;

	public CtrCardMonitorTreeNode() {
		this.setName(picker.getString("ui.lbl.nni"));

		MonitorTreeNode nd = new MonitorTreeNode();
		nd.setName(picker.getString("ui.lbl.nniport"));
		add(nd);

		MonitorTreeNode upnd = new MonitorTreeNode();
		upnd.setName(picker.getString("ui.lbl.upforward"));
		this.addMonitorItems(upnd);
		nd.add(upnd);
		MonitorTreeNode dwnnd = new MonitorTreeNode();
		dwnnd.setName(picker.getString("ui.lbl.dwnforward"));
		this.addMonitorItems(dwnnd);
		nd.add(dwnnd);
	}

	/**
	 * Leaves are added in allref order, because setMonitors finds leaf i by position and reads bit
	 * i of the map value for it.
	 */
	protected void addMonitorItems(MonitorTreeNode nd)
	{
		for (String s: CtrlCardMonitorObj.allref)
		{
			MonitorTreeNode monitornd = new MonitorTreeNode();
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			monitornd.setName(mibsloader.getLocalizationMibName(s, "WT-PERFORMANCE-MIB"));
			nd.add(monitornd);
		}
	}

	@Override
	public void setMonitors(SnmpVarBind bind, OltTreeNode oltnd) {
		this.setName(picker.getString("ui.lbl.nni"));
		// The node is renamed after the OLT's first child only when that child is a control-card
		// node; otherwise it keeps the fixed label set just above.
		if (null != oltnd && oltnd.getChildCount()>0)
		{
			TreeNode nd = oltnd.getChildAt(0);
			if (nd instanceof CtrCardTreeNode)
			{
				this.setName(nd.toString());
			}
		}

		String oid = MibsLoader.getMibOid("swSniMonitorMap", "WT-PERFORMANCE-MIB");
		String retoid = bind.getObjectID().toString();
		// Takes the part after the map OID and its dot, for example a returned OID of the map OID
		// plus ".1.2" gives "1.2", which splits into port 1 and direction 2.
		String sidx = retoid.substring(oid.length()+1, retoid.length());
		String[] sidxs = sidx.split("\\.");
		// Both indexes are 1-based on the wire and become 0-based child positions; only port index
		// 1 exists as a child here, so the rows of other switch ports are passed over.
		int port = Integer.parseInt(sidxs[0])-1;
		int dir = Integer.parseInt(sidxs[1])-1;
		if (port >= getChildCount())
			return;
		int value = Integer.valueOf(bind.getVariable().toString());
		
		MonitorTreeNode portnd = (MonitorTreeNode) this.getChildAt(port);
		MonitorTreeNode dirnd = (MonitorTreeNode) portnd.getChildAt(dir);

		for (int i=0; i<CtrlCardMonitorObj.allref.length; i++)
		{
			MonitorTreeNode mond = (MonitorTreeNode) dirnd.getChildAt(i);
			boolean chk = CtrlCardMonitorObj.getBit(value,i);
			// A set bit gives status 2 and a clear bit gives 0, for every counter in allref.
			mond.setStatus(chk?2:0);
		}
	}

	@Override
	public String getKey() {
		return "0.";
	}

	@Override
	public Icon getIcon() {
		if (ctricon == null)
			ctricon = (new CtrCardTreeNode()).getNormalIcon();
		return ctricon;
	}
}
