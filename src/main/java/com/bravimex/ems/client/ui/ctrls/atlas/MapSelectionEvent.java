package com.bravimex.ems.client.ui.ctrls.atlas;

import java.util.EventObject;
import java.util.List;

/**
 * Tells that the selection of a map changed.
 */
public class MapSelectionEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * oldSel and newSel are not kept; listeners can read only the source.
	 */
	public MapSelectionEvent(Object source, List oldSel, List newSel)
	{
		super(source);
	}
}
