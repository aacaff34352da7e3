/*
 * Stores map elements in two lists: insertion order, and drawing order whose first entry is
 * painted first, furthest back. Adding or removing updates both lists and notifies the registered
 * MapModelListeners, and nodeChanged only notifies; bringFront only reorders the drawing list and
 * sends no event. The read methods use the drawing list, except filterElements2, which uses the
 * insertion list.
 */
package com.bravimex.ems.client.ui.ctrls.atlas.topmap;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.ui.ctrls.atlas.MapElement;
import com.bravimex.ems.client.ui.ctrls.atlas.MapModel;
import com.bravimex.ems.client.ui.ctrls.atlas.MapModelEvent;
import com.bravimex.ems.client.ui.ctrls.atlas.MapModelListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Keeps the elements twice: in the order they were added, and in drawing order, where links go
 * to the back and bringFront moves an element to the front.
 */
public class DefaultMapModel implements MapModel
{
	private List<MapElement> elements = new ArrayList<MapElement>();

	private List<MapElement> zorder = new ArrayList<MapElement>();

	protected EventListenerList listenerList = new EventListenerList();

	public DefaultMapModel()
	{
	}

	public void addElement(MapElement e)
	{
		elements.add(e);
		if (e instanceof MapPath)
			zorder.add(0, e);
		else
			zorder.add(e);
		fire(0, e);
	}

	public void removeElement(MapElement e)
	{
		// Both lists must change together, or the element would remain in one view of the model.
		elements.remove(e);
		zorder.remove(e);
		fire(2, e);
	}

	public void bringFront(MapElement e)
	{
		// remove returns false for an element not held, so none is added; e.g. [path, a, b] with
		// bringFront(a) becomes [path, b, a].
		if (zorder.remove(e))
			zorder.add(e);
	}

	public void nodeChanged(MapElement e)
	{
		fire(1, e);
	}

	public Iterator iterator()
	{
		return zorder.iterator();
	}

	public int size()
	{
		return zorder.size();
	}

	public MapElement get(int index)
	{
		return zorder.get(index);
	}

	public MapElement findFirst(Filter filter)
	{
		// Walks from the end, so the first match is the element painted last, on top.
		for (int i = zorder.size() - 1; i >= 0; i--)
		{
			if (filter.accept(zorder.get(i)))
				return zorder.get(i);
		}
		return null;
	}

	public List<MapElement> filterElements(Filter filter)
	{
		return filter(zorder, filter);
	}

	public List<MapElement> filterElements2(Filter filter)
	{
		return filter(elements, filter);
	}

	private static List<MapElement> filter(List<MapElement> lst, Filter filter)
	{
		List<MapElement> ret = new ArrayList<MapElement>();
		for (MapElement e : lst)
		{
			if (filter.accept(e))
				ret.add(e);
		}
		return ret;
	}

	public void addMapModelListener(MapModelListener l)
	{
		listenerList.add(MapModelListener.class, l);
	}

	public void removeMapModelListener(MapModelListener l)
	{
		listenerList.remove(MapModelListener.class, l);
	}

	/**
	 * kind 0 inserted, 1 changed, 2 removed.
	 */
	protected void fire(int kind, MapElement e)
	{
		MapModelEvent event = new MapModelEvent(this, e);
		Object[] listeners = listenerList.getListenerList();
		// The array holds class and listener pairs, so listeners sit at odd indexes; stepping back
		// by 2 notifies the newest first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			MapModelListener l = (MapModelListener) listeners[i + 1];
			if (0 == kind)
				l.elementInsterted(event);
			else if (1 == kind)
				l.elementChanged(event);
			else
				l.elementRemoved(event);
		}
	}
}
