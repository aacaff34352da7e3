// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.ui.MibTree), backed by SNMP4J/jsmiparser.
package com.adventnet.snmp.ui;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;

import com.adventnet.snmp.mibs.MibOperations;

public class MibTree extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private final JTree tree = new JTree();

	public MibTree(MibOperations ops) {
		setViewportView(tree);
	}

	public JTree getTree() { return tree; }
	public void addTreeSelectionListener(TreeSelectionListener l) { tree.addTreeSelectionListener(l); }
}
