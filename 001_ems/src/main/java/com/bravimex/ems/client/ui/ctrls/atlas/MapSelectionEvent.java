package com.bravimex.ems.client.ui.ctrls.atlas;

import java.util.EventObject;
import java.util.List;

/**
 * The selection of a map before and after a change.
 */
public class MapSelectionEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private List oldSelection;
	private List newSelection;

	public MapSelectionEvent(Object source, List oldSel, List newSel)
	{
		super(source);
		this.oldSelection = oldSel;
		this.newSelection = newSel;
	}

	public List getOldSelection()
	{
		return oldSelection;
	}

	public List getNewSelection()
	{
		return newSelection;
	}
}
