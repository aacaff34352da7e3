/*
 * Receives a map model's per-element notices of change, insertion and removal.
 */
package com.bravimex.ems.client.ui.ctrls.atlas;

import java.util.EventListener;

public interface MapModelListener extends EventListener
{
	public void elementChanged(MapModelEvent e);

	public void elementInsterted(MapModelEvent e);

	public void elementRemoved(MapModelEvent e);
}
