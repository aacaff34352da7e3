/*
 * Listener told, through a NodeDeletedEvent, that a topology node is about to be deleted.
 */
package com.bravimex.ems.client.ui.actions;

import java.util.EventListener;

public interface DelNodeListener extends EventListener {
	public void nodeDeleting(NodeDeletedEvent e);
}
