package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a MonitorTreeNode as a check box and its icon and name: status 0 unchecked, 2 checked,
 * 1 (partly monitored) checked and greyed.
 */
public class MonitorTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;
	private JPanel panel = new JPanel(new BorderLayout());
	private JCheckBox check = new JCheckBox();

	public MonitorTreeCellRenderer() {
		panel.setOpaque(false);
		check.setOpaque(false);
		panel.add(check, BorderLayout.WEST);
		panel.add(this, BorderLayout.CENTER);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof MonitorTreeNode) {
			MonitorTreeNode nd = (MonitorTreeNode) value;
			setText(nd.getName());
			setIcon(nd.getIcon());
			check.setSelected(nd.getStatus() != 0);
			check.setEnabled(nd.getStatus() != 1);
		}
		// The label does not invalidate itself, so the panel's size is computed again here.
		panel.invalidate();
		return panel;
	}
}
