// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.ui.NodeData), backed by SNMP4J/jsmiparser.
// A node of MibTree; its user object is a MibNode, a MibTrap, a MibTC or a plain name.
package com.adventnet.snmp.ui;

import javax.swing.tree.DefaultMutableTreeNode;

import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;

public class NodeData extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	public NodeData(Object userObject) {
		super(userObject);
	}

	public MibTrap getMibTrap() {
		return userObject instanceof MibTrap ? (MibTrap) userObject : null;
	}

	public MibTC getMibTC() {
		return userObject instanceof MibTC ? (MibTC) userObject : null;
	}
}
