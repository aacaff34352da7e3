/*
 * Declares what a scrollable map view offers: selected elements, locking, showing or hiding the
 * map picture, moving and scaling nodes, swapping its MapModel, its unscaled size, and listeners
 * told when the selection changes.
 */
package com.bravimex.ems.client.ui.ctrls.atlas;

import java.awt.Dimension;
import java.util.List;

import javax.swing.Scrollable;

/**
 * A map view over a MapModel, shown in a scroll pane.
 */
public interface IAtlas extends Scrollable
{
	public List<MapElement> getSelectNode();

	public boolean isLocked();

	public void setLocked(boolean locked);

	public boolean isMapVisible();

	public void setMapVisible(boolean visible);

	public void moveNode(List nodes, int deltax, int deltay);

	public void scale(double scale);

	public MapModel getModel();

	public void setModel(MapModel model);

	public Dimension getOriginalSize();

	public void addMapSelectionListener(MapSelectionListener l);

	public void removeMapSelectionListener(MapSelectionListener l);
}
