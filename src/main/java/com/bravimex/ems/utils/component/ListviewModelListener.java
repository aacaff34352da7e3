/*
 * Callbacks through which a list-view model reports that one item was inserted, removed or
 * changed.
 */
package com.bravimex.ems.utils.component;

import java.util.EventListener;

public interface ListviewModelListener extends EventListener{

	public void checkListItemRemoved(ListviewModelEvent event);
	public void checkListItemInserted(ListviewModelEvent event);
	public void checkListChanged(ListviewModelEvent event);
}
