package com.bravimex.ems.client.poll;

import java.util.EventObject;

/**
 * Tells a StatusPollListener which node's poll has completed.
 */
public class StatusEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int id;

	/**
	 * The node id is stored apart from the source, which EventObject requires to be non-null.
	 */
	public StatusEvent(Object source, int nodeId) {
		super(source);
		this.id = nodeId;
	}

	/**
	 * @return id of the polled node
	 */
	public int getId() {
		return id;
	}
}
