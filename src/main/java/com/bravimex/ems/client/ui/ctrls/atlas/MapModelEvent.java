package com.bravimex.ems.client.ui.ctrls.atlas;

import java.util.EventObject;

/**
 * Tells that an element of a map model changed, was added or was removed.
 */
public class MapModelEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * The element is not kept; listeners can read only the source model.
	 */
	public MapModelEvent(Object source, MapElement element)
	{
		super(source);
	}
}
