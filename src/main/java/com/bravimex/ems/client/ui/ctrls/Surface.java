package com.bravimex.ems.client.ui.ctrls;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * A panel that paints its background and then hands the drawing to render. The scale is only
 * stored here; subclasses apply it to the graphics themselves.
 */
public abstract class Surface extends JPanel
{
	private static final long serialVersionUID = 1L;

	private double scale = 1.0;

	public Surface()
	{
		super();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Drawing goes to a copy of the graphics, so a transform that render sets, such as the
		// scale, does not leak to the caller.
		Graphics2D g2 = (Graphics2D) g.create();
		Dimension d = getSize();
		render(d.width, d.height, g2);
		g2.dispose();
	}

	public abstract void render(int w, int h, Graphics2D g2);

	public double getScale()
	{
		return scale;
	}

	public void setScale(double scale)
	{
		this.scale = scale;
	}

	/**
	 * Turns a point on the panel into unscaled surface coordinates.
	 */
	public Point reversePoint(Point p)
	{
		// Divides by the scale and truncates toward zero, e.g. (150,75) at scale 1.5 gives
		// (100,50).
		return new Point((int) (p.x / scale), (int) (p.y / scale));
	}
}
