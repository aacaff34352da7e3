package com.bravimex.ems.plugin.gepon.client.ui.sketch;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Stack-line(Shi) in its bounds: a base at the bottom left, a quarter arc up into a vertical
 * stroke at the centre, a quarter arc over to a stub at the top right; the arcs have radius 5.
 */
public class ShiLine extends Rectangle2D.Double {
	private static final long serialVersionUID = 1L;

	public ShiLine(double x, double y, double w, double h) {
		super(x, y, w, h);
	}

	/**
	 * From (cx-5, y+h) to (cx, y+h-5): base end to the bottom of the stroke.
	 */
	public Shape getArcDwn() {
		double cx = getX() + getWidth() / 2;
		return new Arc2D.Double(cx - 10, getY() + getHeight() - 10, 10, 10, 270, 90, Arc2D.OPEN);
	}

	/**
	 * From (cx, y+5) to (cx+5, y): stroke top to the start of the stub.
	 */
	public Shape getArcUp() {
		double cx = getX() + getWidth() / 2;
		return new Arc2D.Double(cx, getY(), 10, 10, 180, -90, Arc2D.OPEN);
	}

	public PathIterator getPathIterator(AffineTransform at) {
		return new ShiIterator(this, at);
	}

	/**
	 * Flatness is ignored and the curves are returned as cubics.
	 */
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return new ShiIterator(this, at);
	}
}
