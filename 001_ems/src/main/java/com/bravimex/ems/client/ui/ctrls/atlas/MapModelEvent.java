package com.bravimex.ems.client.ui.ctrls.atlas;

import java.util.EventObject;

/**
 * Tells which element of a map model changed, was added or was removed.
 */
public class MapModelEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private MapElement element;

	public MapModelEvent(Object source, MapElement element)
	{
		super(source);
		this.element = element;
	}

	public MapElement getElement()
	{
		return element;
	}
}
