/*
 * A Filter with an extra check, driveoutClan, applied to a Swing TreeNode.
 */
package com.bravimex.ems.client.ui.top;

import com.bravimex.ems.Filter;

import javax.swing.tree.TreeNode;

public interface TreeNodeFilter extends Filter{

	abstract boolean driveoutClan(TreeNode node);
	
}
