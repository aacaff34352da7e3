package com.bravimex.ems.plugin.gepon.client.ui.sketch;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Mirror of ShiLine: a base at the top left, a quarter arc down into the vertical stroke, a
 * quarter arc over to a stub at the bottom right.
 */
public class AntiShiLine extends Rectangle2D.Double {
	private static final long serialVersionUID = 1L;

	public AntiShiLine(double x, double y, double w, double h) {
		super(x, y, w, h);
	}

	/**
	 * Radius 5 from (cx-5, y) to (cx, y+5): it joins the base's end to the top of the vertical
	 * stroke.
	 */
	public Shape getArcDwn() {
		double cx = getX() + getWidth() / 2;
		return new Arc2D.Double(cx - 10, getY(), 10, 10, 90, -90, Arc2D.OPEN);
	}

	/**
	 * From (cx, y+h-5) to (cx+5, y+h): it joins the stroke's bottom to the stub.
	 */
	public Shape getArcUp() {
		double cx = getX() + getWidth() / 2;
		return new Arc2D.Double(cx, getY() + getHeight() - 10, 10, 10, 180, 90, Arc2D.OPEN);
	}

	public PathIterator getPathIterator(AffineTransform at) {
		return new AntiShiIterator(this, at);
	}

	/**
	 * Flatness is ignored and the curves are returned as cubics.
	 */
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return new AntiShiIterator(this, at);
	}
}
