/*
 * A callback given one topology node by BasicTopTreeNode.accept, which ignores its result.
 */
package com.bravimex.ems.client.ui.top;

public interface ITopoNodeVisitor {
	boolean visitor(BasicTopTreeNode node);
}
