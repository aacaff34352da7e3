package com.bravimex.ems.client.ui.ctrls.atlas;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * Something drawn on a map, in unscaled map coordinates. An element is visible and unselected
 * when created; modified marks a position not yet saved.
 */
public abstract class MapElement implements ImageObserver
{
	private boolean selected = false;
	private boolean focused = false;
	private boolean visible = true;
	private boolean modified = false;

	public abstract void draw(Graphics2D g2);

	/**
	 * p is in unscaled map coordinates, as TopMap passes reversed points.
	 */
	public abstract boolean containsPoint(Point p);

	/**
	 * True when the element falls in the range; rubber-band selection uses this.
	 */
	public abstract boolean inRange(Rectangle range);

	public abstract Rectangle getBounds();

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isFocused()
	{
		return focused;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isModified()
	{
		return modified;
	}

	/**
	 * Set by moves and by the layout action; cleared by a successful save.
	 */
	public void setModified(boolean modified)
	{
		this.modified = modified;
	}
}
