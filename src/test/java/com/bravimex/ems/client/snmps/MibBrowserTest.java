/*
 * Builds a MibBrowser on the event thread and finds the tree node labelled onuOnLineStatus by a
 * depth-first search of the tree's model. It selects that node and collects the text of every text
 * component. After the event thread returns, it checks that the collected texts hold the node's
 * OID and its enumerated values.
 */
package com.bravimex.ems.client.snmps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravimex.ems.client.ui.frames.Ui;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import org.junit.Test;

/** The MIB browser shows the modules' tree, and a selected node's details. */
public class MibBrowserTest {
	@Test
	public void selectedNodeShowsItsDetails() throws Exception {
		List<String> texts = new ArrayList<String>();
		// All Swing work and disposal happen inside invokeAndWait; texts is filled there and read
		// only after it returns.
		SwingUtilities.invokeAndWait(() -> {
			JFrame frm = new JFrame();
			MibBrowser b = new MibBrowser(frm);
			try {
				JTree tree = Ui.all(b.getContentPane(), JTree.class).get(0);
				TreePath p = path(tree.getModel(), new TreePath(tree.getModel().getRoot()), "onuOnLineStatus");
				assertNotNull(p);
				assertTrue(p.toString(), p.toString().contains("IPPRODUCT-ONU-MIB, ipOnuMIB, onuTable, onuEntry"));
				tree.setSelectionPath(p);
				for (JTextComponent t : Ui.all(b.getContentPane(), JTextComponent.class))
					texts.add(t.getText());
			} finally {
				b.dispose();
				frm.dispose();
			}
		});
		assertTrue(texts.toString(), texts.contains(".1.3.6.1.4.1.10456.1.3.4.1.1.9"));
		assertTrue(texts.toString(), texts.toString().contains("online(1), offline(2)"));
	}

	/**
	 * Depth-first, pre-order search from p that returns the path of the first node whose toString
	 * equals label, or null when the subtree has none; with a root whose children are A then B, a
	 * match inside A returns before B is visited.
	 */
	private static TreePath path(TreeModel m, TreePath p, String label) {
		Object n = p.getLastPathComponent();
		if (n.toString().equals(label))
			return p;
		for (int i = 0; i < m.getChildCount(n); i++) {
			TreePath r = path(m, p.pathByAddingChild(m.getChild(n, i)), label);
			if (r != null)
				return r;
		}
		return null;
	}
}
