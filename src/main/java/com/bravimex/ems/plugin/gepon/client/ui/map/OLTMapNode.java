/*
 * Draws an OLT device on the topology map inside a fixed 23 by 29 box anchored at the node's
 * location. draw paints the device's tree icon when TopTreeModel has a node for this id. Otherwise
 * it draws a two-part box coloured by the online and fault state of that node. Hit tests, link
 * points and range checks all go through getBounds.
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
import java.awt.Rectangle;

public class OLTMapNode extends MapNode {

	private Rectangle bounds;

	public OLTMapNode(ExTopMapNodeInfo info) {
		super(info);
	}

	public boolean contains(double x, double y) {
		return getBounds().contains(x, y);
	}

	/**
	 * One Rectangle is created on first use, and its position is refreshed from getLocation on
	 * every call. Callers therefore share one object, and a held reference moves on the next call.
	 */
	public Rectangle getBounds() {
		if (null == bounds) {
			bounds = new Rectangle();
			bounds.width = 23;
			bounds.height = 29;
		}
		bounds.x = this.getLocation().x;
		bounds.y = this.getLocation().y;
		return bounds;
	}

	public Dimension getDimension() {
		return null;
	}

	/**
	 * Each position gives an edge midpoint. At location (100, 50), position 4 yields (122, 64);
	 * any other position returns the location itself.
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
				p.x += 22;
				p.y += 14;
				break;

			case 6:
				p.x += 11;
				p.y += 27;
				break;

			case 8:
				p.x += 1;
				p.y += 14;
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
		com.bravimex.ems.client.ui.top.BasicTopTreeNode nd = TopTreeModel.instance().getNode(getNodeInfo().getNodeId());
		if (null != nd) {
			nd.getIcon().paintIcon(null, g2, l.x, l.y);
		} else {
		
		// Fallback shape: gray when offline, green when online, and translucent red (alpha 200)
		// when online with a fault. A wide body and a 7-pixel centre stripe are filled in that
		// colour, then outlined in black.
		if( !isOnline()) {
			g2.setColor(Color.GRAY);
		} else {
			g2.setColor(Color.GREEN);
			if(isError()) {
				g2.setColor(new Color(255,0,0,200));
			}
		}
		g2.fillRect(l.x + 1, l.y + 1, 21, 27);
		g2.fillRect(l.x + 8, l.y + 1, 7, 27);
		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke((float) 1.0));
		g2.drawRect(l.x + 1, l.y + 1, 21, 27);
		g2.drawRect(l.x + 8, l.y + 1, 7, 27);
		}
		g2.setColor(Color.BLACK);
		drawText(g2, this.getText());

		if (this.isSelected()) {
			this.drawSelect(g2);
		}
		if (this.isFocused()) {
			this.drawFocuse(g2);
		}
	}

	private boolean isOnline() {
		com.bravimex.ems.client.ui.top.BasicTopTreeNode node = TopTreeModel.instance().getNode(getNodeInfo().getNodeId());
		// A node that is missing or is not a device tree node counts as online; isError likewise
		// reports no fault for it.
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
	
	public boolean inRange(Rectangle range) {
		// In range when the box overlaps the rectangle or lies fully inside it.
		return (getBounds().intersects(range) || range.contains(getBounds()));
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		// Returning false tells the image producer that no further updates are wanted.
		return false;
	}
}
