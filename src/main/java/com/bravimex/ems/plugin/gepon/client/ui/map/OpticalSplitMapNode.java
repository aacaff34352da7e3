/*
 * Draws an optical splitter on the topology map: a light gray box with five short output lines on
 * its right, inside a 21 by 25 area at the node's location. It reads no online or fault state, so
 * it looks the same except for selection and focus marks. Hit tests, link points and range checks
 * share the rectangle from getBounds.
 */
package com.bravimex.ems.plugin.gepon.client.ui.map;

import com.bravimex.ems.client.ui.ctrls.atlas.topmap.MapNode;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public class OpticalSplitMapNode extends MapNode {

	private Rectangle bounds;

	public OpticalSplitMapNode(ExTopMapNodeInfo info) {
		super(info);
	}

	public boolean contains(double x, double y) {
		return getBounds().contains(x, y);
	}

	/**
	 * One Rectangle is kept, and only its x and y are refreshed from getLocation on each call.
	 */
	public Rectangle getBounds() {
		if (null == bounds) {
			bounds = new Rectangle();
			bounds.width = 21;
			bounds.height = 25;
		}
		bounds.x = this.getLocation().x;
		bounds.y = this.getLocation().y;
		return bounds;
	}

	public Dimension getDimension() {
		return null;
	}

	/**
	 * At location (100, 50), position 4 gives (121, 63), the right tip of the output lines; other
	 * positions return the location.
	 */
	public Point getLinkedPoint(int pos) {
		Point p = new Point();
		p.setLocation(this.getLocation());
		// 2: top centre, 4: right middle, 6: bottom centre, 8: left middle
		switch (pos) {

		case 2:
			p.x += 11;
			p.y += 1;
			break;

		case 4:
			p.x += 21;
			p.y += 13;
			break;

		case 6:
			p.x += 11;
			p.y += 25;
			break;

		case 8:
			p.x += 1;
			p.y += 13;
			break;

		default:
			break;
		}
		return p;
	}

	public boolean containsPoint(Point p) {
		return getBounds().contains(p);
	}

	public void draw(Graphics2D g2) {
		Point l = this.getLocation();

		g2.setColor(Color.LIGHT_GRAY);
		g2.fillRect(l.x + 1, l.y + 1, 12, 24);
		g2.setColor(Color.BLACK);
		g2.drawRect(l.x + 1, l.y + 1, 12, 24);
		g2.setStroke(new BasicStroke((float) 1.0));
		g2.drawLine(l.x + 13, l.y + 1, l.x + 20, l.y + 1);
		g2.drawLine(l.x + 13, l.y + 7, l.x + 20, l.y + 7);
		g2.drawLine(l.x + 13, l.y + 13, l.x + 20, l.y + 13);
		g2.drawLine(l.x + 13, l.y + 19, l.x + 20, l.y + 19);
		g2.drawLine(l.x + 13, l.y + 25, l.x + 20, l.y + 25);

		drawText(g2, this.getText());

		if (this.isSelected()) {
			this.drawSelect(g2);
		}
		if (this.isFocused()) {
			this.drawFocuse(g2);
		}
	}

	public boolean inRange(Rectangle range) {
		// True when the area overlaps the range or lies wholly inside it.
		return (getBounds().intersects(range) || range.contains(getBounds()));
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		return false;
	}
}
