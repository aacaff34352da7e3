/*
 * Receives a StatusEvent each time the polling thread finishes polling one node.
 */
package com.bravimex.ems.client.poll;

import java.util.EventListener;

public interface StatusPollListener extends EventListener {
	public void statusChange(StatusEvent e);
}
