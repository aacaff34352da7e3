/*
 * Keeps a list of listview-model listeners and turns item updates, insertions and deletions into
 * events that are dispatched to each listener by event type. Subclasses supply the data, items are
 * editable by default, and setItem ignores writes unless overridden.
 */
package com.bravimex.ems.utils.component;

import javax.swing.event.EventListenerList;

public abstract class AbstractListViewModel implements ListviewModel{
	private EventListenerList listenerList = new EventListenerList();
	public AbstractListViewModel() {
	}

	@Override
	public void addCheckListViewModelListener (ListviewModelListener listener) {
		listenerList.add(ListviewModelListener.class, listener);
	}

	@Override
	public void removeCheckListViewModelListener (ListviewModelListener listener) {
		listenerList.remove(ListviewModelListener.class, listener);
	}

	@Override
	public boolean isItemEditable(int idx) {
		return true;
	}

	@Override
	public void setItem(int idx, ListviewItem item) {
	}
	
	public void fireItemUpdated(int index) {
		fireListViewChanged(new ListviewModelEvent(this, index));
	}

	public void fireItemInserted (int index) {
		fireListViewChanged(new ListviewModelEvent(this, index, 1));
	}

	public void fireItemDeleted (int index) {
		fireListViewChanged(new ListviewModelEvent(this, index, -1));
	}
	
  	public void fireListViewChanged (ListviewModelEvent e) {
		Object[] listeners = listenerList.getListenerList();
		// The listener array holds class and listener pairs, so stepping back by two from the end
		// visits listeners in reverse order of registration.
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == ListviewModelListener.class) {
				// event type: -1 removed, 1 inserted, 0 changed
				switch(e.getType()) {
					case -1:
						((ListviewModelListener) listeners[i + 1]).checkListItemRemoved(e);
						break;
					case 1:
						((ListviewModelListener) listeners[i + 1]).checkListItemInserted(e);
						break;
					case 0:
						((ListviewModelListener) listeners[i + 1]).checkListChanged(e);
						break;
				}
			}
		}
	}	
}
