package com.bravimex.ems.client.ui.ctrls.atlas;

import com.bravimex.ems.Filter;

import java.util.Iterator;
import java.util.List;

/**
 * The elements of a map. iterator, get and filterElements follow the drawing order, back to
 * front; filterElements2 follows the order the elements were added in.
 */
public interface MapModel
{
	/**
	 * Walks the drawing order; callers cast each item to MapElement.
	 */
	public Iterator iterator();

	public int size();

	public MapElement get(int index);

	/**
	 * The front-most element the filter accepts, or null.
	 */
	public MapElement findFirst(Filter filter);

	public List<MapElement> filterElements(Filter filter);

	public List<MapElement> filterElements2(Filter filter);

	/**
	 * Listeners are told of adds, removals and changes made through the model.
	 */
	public void addMapModelListener(MapModelListener l);

	public void removeMapModelListener(MapModelListener l);
}
