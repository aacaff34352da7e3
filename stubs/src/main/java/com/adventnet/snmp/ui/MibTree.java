// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.ui.MibTree), backed by SNMP4J/jsmiparser.
// A scrolled JTree of the loaded modules: each module with its OID subtree, textual conventions and v1 traps.
package com.adventnet.snmp.ui;

import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;

public class MibTree extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private final JTree tree;

	public MibTree(MibOperations ops) {
		NodeData root = new NodeData("MIBs");
		for (Map.Entry<String, List<Object>> m : ops.getModuleContents().entrySet()) {
			NodeData mod = new NodeData(m.getKey());
			for (Object o : m.getValue())
				mod.add(o instanceof MibNode ? subtree((MibNode) o) : new NodeData(o));
			root.add(mod);
		}
		tree = new JTree(root);
		setViewportView(tree);
	}

	private static NodeData subtree(MibNode nd) {
		NodeData n = new NodeData(nd);
		for (Object c : nd.getChildList())
			if (((MibNode) c).getModuleName().equals(nd.getModuleName()))
				n.add(subtree((MibNode) c));
		return n;
	}

	public JTree getTree() {
		return tree;
	}

	public void addTreeSelectionListener(TreeSelectionListener l) {
		tree.addTreeSelectionListener(l);
	}
}
