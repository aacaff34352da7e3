/*
 * Paints a filled triangle in the component's foreground colour, or grey without a component,
 * pointing up for dir 0 and down otherwise.
 */
package com.bravimex.ems.client.ui.traptab;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**表头排序箭头图标类
 *
 */
public class UpDownArrow implements Icon
{
	private static final int SIZE = 8;

	/**
	 * 0 points up (ascending), 1 points down (descending).
	 */
	private int dir;

	public UpDownArrow(int dir)
	{
		this.dir = dir;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Color color = null == c ? Color.GRAY : c.getForeground();
		g.setColor(color);
		// Base spans x to x+8 with the tip at x+4; pointing up, base at y+6 and tip at y+1.
		int[] xs = new int[] {x, x + SIZE / 2, x + SIZE};
		int[] ys;
		if (0 == dir)
		{
			ys = new int[] {y + SIZE - 2, y + 1, y + SIZE - 2};
		} else
		{
			ys = new int[] {y + 1, y + SIZE - 2, y + 1};
		}
		g.fillPolygon(xs, ys, 3);
	}

	public int getIconWidth()
	{
		// One extra pixel because the triangle reaches x+SIZE inclusive.
		return SIZE + 1;
	}

	public int getIconHeight()
	{
		return SIZE;
	}
}
