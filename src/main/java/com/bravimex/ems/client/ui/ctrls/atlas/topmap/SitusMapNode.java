/*
 * Draws a site node on the topology map. It uses the icon of the matching topology tree node when
 * one exists, and otherwise a built-in glyph of three cyan rounded squares joined by lines.
 * getBounds follows the same choice: the icon size with a tree node, 31x29 without one. Hit tests
 * and range checks use those bounds, while getLinkedPoint gives fixed offsets for link attachment.
 */
package com.bravimex.ems.client.ui.ctrls.atlas.topmap;

import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/*
 * Situs Map Node, 
 * to a situs map node within a map that exists in the situs map model
 */
public class SitusMapNode extends MapNode
{
	private Rectangle bounds = null;
	
	public SitusMapNode(ExTopMapNodeInfo info)
	{
		super(info);
	}
	public boolean contains(double x,double y)
	{
		return getBounds().contains(x,y);
	}
	public Point getLinkedPoint(int pos)
	{
		Point p = new Point();
		p.setLocation(getLocation());
		// Offsets are fixed: left (1,18), right (31,18), top (16,1), bottom (20,28). They do not
		// follow the icon size that getBounds uses. Any other code returns the location.
		switch(pos)
		{
		case 8: // left
			p.x+=1;
			p.y+=18;
			return p;
		case 4: // right
			p.x+=31;
			p.y+=18;
			return p;
		case 2: // top
			p.x+=16;
			p.y+=1;
			return p;
		case 6: // bottom
			p.x+=20;
			p.y+=28;
			return p;
		default:
			return p;
		}
	}
	public void draw(Graphics2D g2)
	{
		Point l = getLocation();
		
		BasicTopTreeNode nd = TopTreeModel.instance().getNode(getNodeInfo().getNodeId());
		
		if(null!=nd)
		{
			// With a tree node, the icon replaces the glyph. The method returns after drawing the
			// text and selection marks, so the glyph is not drawn as well.
			nd.getIcon().paintIcon(null, g2,l.x,l.y);
			
			//draw text
			g2.setColor(Color.BLACK);
			drawText(g2,getText());
			
			if(isSelected())
				drawSelect(g2);
			
			if(isFocused())
				drawFocuse(g2);
			return;
		}		
		
		g2.setColor(Color.BLACK);
		
		g2.setStroke(new BasicStroke(1.0F));
		// The glyph is drawn from nodeInfo's X and Y rather than from getLocation. Two lines run
		// from the top square down to the two lower ones, then cyan fills are drawn with black
		// rounded outlines on top.
		g2.drawLine(nodeInfo.getX()+10+6,nodeInfo.getY()+6,nodeInfo.getX()+1+5,nodeInfo.getY()+16+5);
		g2.drawLine(nodeInfo.getX()+10+6,nodeInfo.getY()+6,nodeInfo.getX()+20+5,nodeInfo.getY()+16+5);
		
		g2.setColor(Color.CYAN);
		g2.fillRoundRect(nodeInfo.getX()+11,nodeInfo.getY()+1,10,10,4,4);
		g2.fillRoundRect(nodeInfo.getX()+2,nodeInfo.getY()+18,10,10,4,4);
		g2.fillRoundRect(nodeInfo.getX()+21,nodeInfo.getY()+18,10,10,4,4);
		
		g2.setColor(Color.BLACK);
		g2.drawRoundRect(nodeInfo.getX()+10,nodeInfo.getY()+1,11,10,4,4);
		g2.drawRoundRect(nodeInfo.getX()+1,nodeInfo.getY()+18,10,10,4,4);
		g2.drawRoundRect(nodeInfo.getX()+20,nodeInfo.getY()+18,10,10,4,4);
		
		//draw text
		drawText(g2,getText());
		
		if(isSelected())
			drawSelect(g2);
		
		if(isFocused())
			drawFocuse(g2);		
	}
	public boolean containsPoint(Point p)
	{
		return getBounds().contains(p);
	}
	public boolean inRange(Rectangle range)
	{
		return getBounds().intersects(range)||range.contains(getBounds());
	}
	public Rectangle getBounds()
	{
		// The tree lookup is repeated on each call, so the size tracks whether a tree node exists
		// at that moment. The shared rectangle is reused and its position refreshed.
		BasicTopTreeNode nd = TopTreeModel.instance().getNode(getNodeInfo().getNodeId());
		
		if(null==bounds)
		{
			bounds=new Rectangle();
		}
		
		bounds.x = getLocation().x;
		bounds.y = getLocation().y;
		
		bounds.width = null==nd?31:nd.getIcon().getIconWidth();
		bounds.height = null==nd?29:nd.getIcon().getIconHeight();
		
		return bounds;
	}
	public Dimension getDimension()
	{
		return null;
	}
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height)
	{
		return false;
	}
}
