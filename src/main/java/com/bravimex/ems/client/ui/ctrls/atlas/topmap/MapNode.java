package com.bravimex.ems.client.ui.ctrls.atlas.topmap;

import com.bravimex.ems.client.ui.ctrls.atlas.MapElement;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A node on a topology map. Its position is the x and y of its map node info, so moving the node
 * changes the info that is saved.
 */
public abstract class MapNode extends MapElement
{
	/**
	 * Kept as given, not copied; moves write into it and saveMap sends it.
	 */
	protected ExTopMapNodeInfo nodeInfo;

	public MapNode(ExTopMapNodeInfo info)
	{
		this.nodeInfo = info;
	}

	public ExTopMapNodeInfo getNodeInfo()
	{
		return nodeInfo;
	}

	public Point getLocation()
	{
		// A new Point each time, so changing it does not move the node.
		return new Point(nodeInfo.getX(), nodeInfo.getY());
	}

	public void setLocation(int x, int y)
	{
		nodeInfo.setX(x);
		nodeInfo.setY(y);
	}

	public String getText()
	{
		return nodeInfo.getName();
	}

	/**
	 * Draws the text centred under the node's bounds in the current colour.
	 */
	protected void drawText(Graphics2D g2, String text)
	{
		if (null == text)
			return;
		Rectangle b = getBounds();
		FontMetrics fm = g2.getFontMetrics();
		// drawString takes the baseline, so adding the ascent puts the text top at the node's
		// bottom edge; bounds x 10, width 40 and text 20 wide give x 20.
		g2.drawString(text, b.x + (b.width - fm.stringWidth(text)) / 2, b.y + b.height + fm.getAscent());
	}

	protected void drawSelect(Graphics2D g2)
	{
		Rectangle b = getBounds();
		g2.setColor(Color.BLUE);
		g2.setStroke(new BasicStroke(1.0f));
		// Outline 2 px outside the bounds, with 4x4 handles at the corners just outside it.
		g2.drawRect(b.x - 2, b.y - 2, b.width + 4, b.height + 4);
		g2.fillRect(b.x - 4, b.y - 4, 4, 4);
		g2.fillRect(b.x + b.width + 2, b.y - 4, 4, 4);
		g2.fillRect(b.x - 4, b.y + b.height + 2, 4, 4);
		g2.fillRect(b.x + b.width + 2, b.y + b.height + 2, 4, 4);
	}

	protected void drawFocuse(Graphics2D g2)
	{
		Rectangle b = getBounds();
		g2.setColor(Color.GRAY);
		// Dashed grey outline, 2 on and 2 off, 3 px outside the bounds so it sits beyond the
		// selection outline.
		g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{2f}, 0f));
		g2.drawRect(b.x - 3, b.y - 3, b.width + 6, b.height + 6);
	}

	/**
	 * The point where a link meets the node: 2 top, 4 right, 6 bottom, 8 left.
	 */
	public abstract Point getLinkedPoint(int pos);

	public abstract Dimension getDimension();

	public abstract boolean contains(double x, double y);

	public String toString()
	{
		// The node name; TopMap also shows it as the tooltip.
		return getText();
	}
}
