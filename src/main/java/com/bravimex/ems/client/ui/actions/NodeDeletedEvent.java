/*
 * Event whose source is the node or name of a deleted topology node; it adds nothing beyond
 * EventObject.
 */
package com.bravimex.ems.client.ui.actions;

import java.util.EventObject;

/**
 * 定义节点事件，用于删除拓扑节点处理中
 * 
 */

public class NodeDeletedEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public NodeDeletedEvent(Object nodeName) {
		super(nodeName);
	}

}
