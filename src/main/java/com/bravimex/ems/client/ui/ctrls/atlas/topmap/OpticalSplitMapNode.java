/*
 * Draws an optical splitter node as a gray 12x24 body with five short horizontal stubs on its
 * right side. It also provides the fixed 21x25 box used for hit tests, range checks and link
 * attachment. Drawing, bounds and linked points are all offsets from the node's location.
 */
package com.bravimex.ems.client.ui.ctrls.atlas.topmap;

import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/*
 * 
 * Optical Split Node
 */

public class OpticalSplitMapNode extends MapNode
{
	private Rectangle bounds;
	
	public OpticalSplitMapNode(ExTopMapNodeInfo info)
	{
		super(info);
	}
	public boolean contains(double x,double y)
	{
		return getBounds().contains(x,y);
	}
	/*
	 * to get the bounds of this element
	 */
	public Rectangle getBounds()
	{
		// The rectangle is created once and its position is refreshed from the location on each
		// call, so every caller gets the same shared instance.
		if(null==bounds)
		{
			bounds=new Rectangle();
			
			bounds.width = 21;
			bounds.height = 25;
		}
		
		bounds.x = getLocation().x;
		bounds.y = getLocation().y;
		
		return bounds;
	}
	public Dimension getDimension()
	{
		return null;
	}
	/*
	 * Get point info contain posX and posY info
	 * (non-Javadoc)
	 * @see com.bravimex.ems.client.ui.ctrls.atlas.topmap.MapNode#getLinkedPoint(int)
	 */
	public Point getLinkedPoint(int pos)
	{
		Point p = new Point();
		p.setLocation(getLocation());
		// Offsets stay inside the 21x25 box: left (1,13), right (21,13), top (11,1), bottom
		// (11,25). Any other code returns the location itself.
		switch(pos)
		{
		case 8: // left
			p.x+=1;
			p.y+=13;
			return p;
		case 4: // right
			p.x+=21;
			p.y+=18-5;
			return p;
		case 2: // top
			p.x+=11;
			p.y+=1;
			return p;
		case 6: // bottom
			p.x+=11;
			p.y+=25;
			return p;
		default:
			return p;
		}
	}
	public boolean containsPoint(Point p)
	{
		return getBounds().contains(p);
	}
	/* (non-Javadoc)
	 * @see com.bravimex.ems.client.ui.ctrls.atlas.MapElement#draw(java.awt.Graphics2D)
	 */
	public void draw(Graphics2D g2)
	{
		Point l = getLocation();
		//draw border
		g2.setColor(Color.LIGHT_GRAY);
		g2.fillRect(l.x+1,l.y+1,12,24);
		
		g2.setColor(Color.BLACK);
		g2.drawRect(l.x+1,l.y+1,12,24);		
		
		
		g2.setStroke(new BasicStroke(1.0F));
		// The stubs run from the body's right edge out to x+20, six pixels apart from y+1 to y+25.
		g2.drawLine(l.x+13,l.y+1,l.x+20,l.y+1);
		g2.drawLine(l.x+13,l.y+7,l.x+20,l.y+7);
		g2.drawLine(l.x+13,l.y+13,l.x+20,l.y+13);
		g2.drawLine(l.x+13,l.y+19,l.x+20,l.y+19);
		g2.drawLine(l.x+13,l.y+25,l.x+20,l.y+25);
		
		//draw text
		drawText(g2,getText());
		
		if(isSelected())
			drawSelect(g2);
		
		if(isFocused())
			drawFocuse(g2);
		
	}
	/*
	 * check if this node is in range
	 */
	public boolean inRange(Rectangle range)
	{
		// True when the node overlaps the range or lies wholly inside it.
		return getBounds().intersects(range)||range.contains(getBounds());
	}	
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height)
	{
		return false;
	}
}
