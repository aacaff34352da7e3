/*
 * Holds one slot's index and rectangle as plain ints, which ChassisUILoader sets from the slot
 * elements.
 */
package com.bravimex.ems.plugin.utils.client.ui.basic.conf;

import java.awt.Rectangle;

/**
 * One slot of a chassis: its index (from 1) and its bounds in chassis coordinates.
 */
public class SlotData {
	private int index;
	private int x;
	private int y;
	private int width;
	private int height;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Returns a new Rectangle on each call, so callers can change it without touching the slot;
	 * ChassisUI uses it for hit tests in chassis coordinates.
	 */
	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}
}
