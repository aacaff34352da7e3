/*
 * Draws an ONU device on the topology map inside a fixed 23 by 25 box at the node's location,
 * always as a drawn shape and never as an icon. The fill colour comes from the online and fault
 * state of the matching TopTreeModel node. Hit tests, link points and range checks all use the one
 * bounds rectangle kept by getBounds.
 */
package com.bravimex.ems.plugin.gepon.client.ui.map;

import com.bravimex.ems.client.ui.ctrls.atlas.topmap.MapNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class ONUMapNode extends MapNode {

	private Rectangle bounds;

	public ONUMapNode(ExTopMapNodeInfo info) {
		super(info);
	}

	public boolean contains(double x, double y) {
		return getBounds().contains(x, y);
	}

	/**
	 * The same Rectangle is reused and only its position is updated, so every caller gets the one
	 * shared object.
	 */
	public Rectangle getBounds() {
		if (null == bounds) {
			bounds = new Rectangle();
			bounds.width = 23;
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
	 * At location (100, 50), position 2 gives (112, 51) and position 6 gives (112, 75); unknown
	 * positions return the location unchanged.
	 */
	public Point getLinkedPoint(int pos) {
		Point p = new Point();
		p.setLocation(this.getLocation());
		// 2: top centre, 4: right middle, 6: bottom centre, 8: left middle
		switch (pos) {
		case 2:
			p.x += 12;
			p.y += 1;
			break;

		case 4:
			p.x += 23;
			p.y += 13;
			break;

		case 6:
			p.x += 12;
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
		// Gray when offline, green when online, and translucent red (alpha 200) when online with a
		// reported fault.
		if( !isOnline()) {
			g2.setColor(Color.GRAY);
		} else {
			g2.setColor(Color.GREEN);
			if(isError()) {
				g2.setColor(new Color(255,0,0,200));
			}
		}
		
		g2.fillRect(l.x + 1, l.y + 1, 22, 24);

		// The points form a trapezoid that narrows to the right: its left edge at x+5 runs from
		// y+1 to y+24, and its right edge at x+18 from y+5 to y+21. It is filled over the body,
		// outlined, then crossed by three short black lines.
		int[] xpoints = new int[4];
		int[] ypoints = new int[4];
		xpoints[0] = l.x+5;
		xpoints[1] = l.x+18;
		xpoints[2] = l.x+18;
		xpoints[3] = l.x+5;
		ypoints[0] = l.y+1;
		ypoints[1] = l.y+5;
		ypoints[2] = l.y+21;
		ypoints[3] = l.y+24;
		g2.fillPolygon(new Polygon(xpoints,ypoints,4));
		
		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke((float) 1.0));
		g2.drawRect(l.x + 1, l.y + 1, 22, 24);
		g2.drawPolygon(xpoints,ypoints,4);
		g2.drawLine(l.x +10, l.y + 7, l.x + 17, l.y + 9);
		g2.drawLine(l.x +10, l.y + 12, l.x + 17, l.y + 12);
		g2.drawLine(l.x +10, l.y + 17, l.x + 17, l.y + 16);
		
		
		// The text takes the black just set for the outlines, and the later setColor keeps black
		// for the selection and focus marks.
		drawText(g2, this.getText());
		g2.setColor(Color.BLACK);

		if (this.isSelected()) {
			this.drawSelect(g2);
		}
		if (this.isFocused()) {
			this.drawFocuse(g2);
		}
	}

	private boolean isOnline() {
		com.bravimex.ems.client.ui.top.BasicTopTreeNode node = TopTreeModel.instance().getNode(getNodeInfo().getNodeId());
		// A node that is missing or is not a device tree node counts as online with no fault.
		if(node instanceof com.bravimex.ems.client.ui.top.BasicDeviceTreeNode) {
			return ((com.bravimex.ems.client.ui.top.BasicDeviceTreeNode) node).isOnline();
		}
		return true;
	}

	private boolean isError() {
		com.bravimex.ems.client.ui.top.BasicTopTreeNode node = TopTreeModel.instance().getNode(getNodeInfo().getNodeId());
		if(node instanceof com.bravimex.ems.client.ui.top.BasicDeviceTreeNode) {
			return ((com.bravimex.ems.client.ui.top.BasicDeviceTreeNode) node).checkFault();
		}
		return false;
	}
	
	/**
	 * True when the box overlaps the range or sits completely inside it.
	 */
	public boolean inRange(Rectangle range) {
		return (getBounds().intersects(range) || range.contains(getBounds()));
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		return false;
	}
}
