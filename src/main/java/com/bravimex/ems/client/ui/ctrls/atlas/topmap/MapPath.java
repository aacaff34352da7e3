/*
 * Represents a link between two map nodes as a drawable line. It is backed by a TopLinkInfo
 * record, which is built from the two nodes when none is given. getLine recomputes the endpoints
 * on each call: getLinkPos picks the side of each node that faces the other, and that node's
 * getLinkedPoint turns the side code into a point. draw, containsPoint, inRange and getBounds all
 * go through getLine, so the path follows its nodes when they move without any explicit update.
 */
package com.bravimex.ems.client.ui.ctrls.atlas.topmap;

import com.bravimex.ems.client.ui.ctrls.atlas.MapElement;
import com.bravimex.ems.dbclient.beans.TopLinkInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

public class MapPath extends MapElement
{
	protected static final float stroke = 1.0f;
	
	public static final int CABLE_LINK = 1;
	public static final int FIBER_LINK = 2;
	
	private MapNode startNode;
	
	private MapNode endNode;
	
	private Line2D line = null;	
	
	private TopLinkInfo linkInfo; 

	public MapPath(TopLinkInfo info,MapNode start,MapNode end)
	{
		this.startNode = start;
		this.endNode = end;
		
		// Without a record, one is built as a cable link (type 1) from the start node to the end
		// node, inside the start node's top map; both nodes must be non-null here.
		if(null == info)
		{
			linkInfo = new TopLinkInfo();
			
			linkInfo.setLinkNode(end.getNodeInfo().getNodeId());
			linkInfo.setTopNode(start.getNodeInfo().getNodeId());
			linkInfo.setTopID(start.getNodeInfo().getTopId());
			
			linkInfo.setLinkType(1);
		}else
			linkInfo = info;
		
		// The line must exist before getLine is first called, because getLine only resets the
		// endpoints of this instance and never creates one.
		line = new Line2D.Double(start.getLocation(),end.getLocation());
	}
	public MapPath(int linkType,MapNode start,MapNode end)
	{
		this(null,start,end);
		// Runs after the delegated constructor has built the default record, so the given type
		// replaces its cable default.
		linkInfo.setLinkType(linkType);
	}
	public MapPath(MapNode start,MapNode end)
	{
		this(null,start,end);
	}
	/*
	 * get the end node
	 */
	public MapNode getEndNode()
	{
		return endNode;
	}
	/*
	 * set another node
	 * @param endNode
	 */
	public void setEndNode(MapNode endNode)
	{
		// The location-to-location line set here lasts only until the next getLine call, which
		// measures from the nodes' linked points instead.
		getLine().setLine(startNode.getLocation(),endNode.getLocation());
		this.endNode = endNode;
	}
	
	/*
	 * get start node
	 */
	public MapNode getStartNode()
	{
		return startNode;
	}
	/*
	 * set new start node
	 * @param startNode
	 */
	public void setStartNode(MapNode startNode)
	{
		this.getLine().setLine(startNode.getLocation(),endNode.getLocation());
		this.startNode = startNode;
	}
	/* (non-Javadoc)
	 * @see com.bravimex.ems.client.ui.ctrls.atlas.MapElement#draw(java.awt.Graphics2D)
	 */
	public void draw(Graphics2D g2)
	{
		if(null==getStartNode()||null==getEndNode())
		{
			return ;
		}
		
		if (!isVisible())
			return;
		
		if(isSelected())
			g2.setStroke(new BasicStroke(stroke*2));
		else
			g2.setStroke(new BasicStroke(stroke*2));
		
		/***************
		 * Line Color
		 **************/
		g2.setColor(getLineColor());

		Line2D l= getLine();

		g2.draw(l);
		
		// The base stroke is restored so that the selection handles are drawn thinner than the
		// line.
		g2.setStroke(new BasicStroke(stroke));
		
		if(isSelected())//Selected, show tip point
		{
			Point pm = getMiddlePoint(l);
			//start..
			g2.drawRect((int)l.getP1().getX(),(int)l.getP1().getY(),2,2);
			//middle...
			g2.drawRect(pm.x,pm.y,2,2);
			//end
			g2.drawRect((int)l.getP2().getX(),(int)l.getP2().getY(),2,2);
		}
	}
	/*
	 * get node's link line color
	 */
	protected Color getLineColor()
	{
		// Fiber links are olive (128,128,0); cable links and any unknown type are black.
		switch(linkInfo.getLinkType())
		{
		case CABLE_LINK:
			return Color.BLACK;
		case FIBER_LINK:
			return new Color(128,128,0);
		default:
			return Color.BLACK;
		}
	}
	/*
	 * get link pos
	 */
	private int getLinkPos(MapNode n1,MapNode n2)
	{
		// Returns the side of n1 that faces n2 as a code: 2 top, 4 right, 6 bottom or 8 left,
		// which are the codes the node classes' getLinkedPoint accepts. Each node is reduced to
		// the center of its bounds.
		Rectangle b1 = n1.getBounds();
		Point p1 = new Point();
		p1.setLocation(b1.getLocation());
		p1.setLocation(p1.x+b1.width/2,p1.y+b1.height/2);
		
		Rectangle b2 = n2.getBounds();
		Point p2 = new Point();
		p2.setLocation(b2.getLocation());
		p2.setLocation(p2.x+b2.width/2,p2.y+b2.height/2);
		
		// Slope between the centers, with y flipped to point up. Equal x gives 2, so vertical
		// pairs count as steep. Example: centers (0,0) and (10,30) give -3, which is steep with n2
		// lower, so side 6; centers (0,0) and (30,10) give about -0.33, so side 4.
		double tan = p2.x-p1.x==0?2:(p1.y-p2.y)/(double)(p2.x-p1.x);
		
		if(tan>1||tan<-1)
		{			
			if(p2.y>p1.y)
				return 6;
			else 
				return 2;
		}
		if(p2.x>p1.x)
			return 4;
		else
			return 8;
	}
	/*
	 * Check if the point p is contained in the line
	 * We will accept the point within a rectangle with length 2pix
	 */
	public boolean containsPoint(Point p)
	{
		Rectangle rect=new Rectangle();
		Point pr = new Point();
		pr.setLocation(p.x,p.y);
		rect.setLocation(p);
		// The 2x2 box has its top-left corner at p, so the hit tolerance reaches only right and
		// down from the point.
		rect.width = 2;
		rect.height = 2;
		
		return rect.intersectsLine(getLine());
	}
	public boolean inRange(Rectangle range)
	{
		// A null range never matches; otherwise the result is true when either end node's location
		// lies in the range or when the line crosses it.
		if(null==range)
			return false;
		//if either end of the link lies in the range, then return
		if(range.contains(startNode.getLocation())||range.contains(endNode.getLocation()))
			return true;
		//otherwise
		boolean ret = range.intersectsLine(getLine());
		ret =ret?ret:range.contains(startNode.getLocation())||range.contains(endNode.getLocation());
		
		return ret;
	}
	protected Line2D getLine()
	{
		// Each node uses its own facing side, so the two ends can attach to different sides. The
		// same Line2D instance is reset and returned on every call, so callers that hold it see it
		// change.
		Point p1=startNode.getLinkedPoint(getLinkPos(startNode,endNode));
		Point p2=endNode.getLinkedPoint(getLinkPos(endNode,startNode));
		line.setLine(p1,p2);
		
		return line;
	}
	protected Point getMiddlePoint(Line2D l)
	{
		// The midpoint is P2 plus half of P1-P2. For P1 (10,20) and P2 (30,40) this gives (20,30);
		// Point.setLocation rounds any fractional half.
		double x=(l.getP1().getX()-l.getP2().getX())/2;
		x=l.getP2().getX()+x;
		double y=(l.getP1().getY()-l.getP2().getY())/2;
		y=l.getP2().getY()+y;
		Point ret = new Point();
		ret.setLocation(x,y);
		return ret;
	}
	public TopLinkInfo getLinkInfo()
	{
		return linkInfo;
	}
	/*
	 * for link bounds is to get the line's bounds
	 */
	public Rectangle getBounds()
	{
		Rectangle ret=new Rectangle();
		Line2D l = getLine();
		// Bounding box of the current line, with coordinates truncated to int; a horizontal or
		// vertical link yields a zero height or width.
		ret.x = (int)Math.min(l.getX1(),l.getX2());
		ret.y = (int)Math.min(l.getY1(),l.getY2());
		ret.width = (int)Math.abs(l.getX1()-l.getX2());
		ret.height = (int)Math.abs(l.getY1()-l.getY2());
		return ret;
	}
	public String toString()
	{
		return startNode.toString()+"<->"+endNode.toString();
	}
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height)
	{
		return false;
	}
}
