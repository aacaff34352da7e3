/*
 * Receives notice whenever a map's selected elements change.
 */
package com.bravimex.ems.client.ui.ctrls.atlas;

import java.util.EventListener;

public interface MapSelectionListener extends EventListener
{
	public void valueChanged(MapSelectionEvent e);
}
