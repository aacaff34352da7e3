/*
 * Provides the base node of the monitor tree, which holds a display name and an integer status
 * that subclasses fill in from SNMP data. toString returns the name, so a Swing tree shows it as
 * the label. Parent statuses are derived bottom-up from leaf statuses by updateStatusAsChild.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class MonitorTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 2657084833650738828L;

	private int status;
	private String name;
	protected Icon icon = null; 

	public MonitorTreeNode() {
	}

	public MonitorTreeNode(Object userObject, boolean allowsChildren) {
	    super(userObject, allowsChildren);
    }

	public MonitorTreeNode(Object userObject) {
	    super(userObject);
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The default key is the display name, and subclasses override it.
	 */
	public String getKey() {
	    return name;
    }

	/**
	 * No-op here; node types that take SNMP data override it.
	 */
	public void setMonitors(SnmpVarBind binds, OltTreeNode oltnd) {
	    
    }

	public Icon getIcon() {
	    return null;
    }

	public void autoUpdateStatus() {
		if (getChildCount() > 0) {
		}
    }

	/**
	 * A leaf reports its stored status. A parent becomes 1 if any child is 1, 2 if the children
	 * include a 2 and no 0 or 1, 1 for a mix of 0 and 2, and otherwise 0. Values other than 0, 1
	 * and 2 are ignored.
	 */
	public int updateStatusAsChild() {
		if (getChildCount() == 0) return status;

		int ret = 0;
		boolean exist_0 = false;
		
		for (int i = 0; i < getChildCount(); i++) {
			MonitorTreeNode cd = (MonitorTreeNode) getChildAt(i);
			if (cd.updateStatusAsChild() == 0) {
				exist_0 = true;
			} else if (cd.updateStatusAsChild() == 1) {
				ret = 1;
			} else if (cd.updateStatusAsChild() == 2 && ret != 1) {
				ret = 2; 
			}
		}

		// a mix of unmonitored and fully monitored children counts as partial
		status = (exist_0 && ret == 2) ? 1 : ret;
		
		return status;
    }
}
