// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.ui.NodeData), backed by SNMP4J/jsmiparser.
package com.adventnet.snmp.ui;

import javax.swing.tree.DefaultMutableTreeNode;

import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;

public class NodeData extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	public MibTrap getMibTrap() { return null; }
	public MibTC getMibTC() { return null; }
}
