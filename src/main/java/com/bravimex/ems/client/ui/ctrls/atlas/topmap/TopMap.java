/*
 * Draws a scalable topology map: an optional background image first, then each MapElement of a
 * MapModel, then a dashed rubber-band rectangle while a range selection is in progress. One
 * Handler turns keyboard and mouse input into selection changes, drags and Ctrl+arrow moves,
 * working in map coordinates obtained through reversePoint. Selection lives only in each element's
 * selected flag, so getSelectNode rebuilds it by filtering the model; each selection operation
 * reads the old list before changing flags and reports both lists through fireSelectionChange.
 * ModelHandler repaints on every model event, and beginUpdate/endUpdate suppress repaints while a
 * batch of moves is applied.
 */
package com.bravimex.ems.client.ui.ctrls.atlas.topmap;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.ui.ctrls.Surface;
import com.bravimex.ems.client.ui.ctrls.atlas.IAtlas;
import com.bravimex.ems.client.ui.ctrls.atlas.MapElement;
import com.bravimex.ems.client.ui.ctrls.atlas.MapModel;
import com.bravimex.ems.client.ui.ctrls.atlas.MapModelEvent;
import com.bravimex.ems.client.ui.ctrls.atlas.MapModelListener;
import com.bravimex.ems.client.ui.ctrls.atlas.MapSelectionEvent;
import com.bravimex.ems.client.ui.ctrls.atlas.MapSelectionListener;
import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.event.EventListenerList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TopMap extends Surface implements IAtlas
{
	private static final Log logger = LogFactory.getLog(TopMap.class);

	private static final long serialVersionUID = 1L;

	private MapModel model = null;
	
	/**
	 * Background image; when null, getOriginalSize falls back to 800x600.
	 */
	private BufferedImage atlas = null;
	private Handler handler;
	private ModelHandler modelHandle = null;
	
	/**
	 * Step for Ctrl+arrow moves; keyReleased resets it to 1 and each Ctrl+arrow press adds one, so
	 * a held key moves by 1, 2, 3 and so on.
	 */
	private int moveinc;
	
	/**
	 * While true, repaint() does nothing; endUpdate clears it and repaints once.
	 */
	private boolean beginUpdate = false;
	
	/**
	 * When set, presses only clear the selection, drags are ignored, keyboard select-all is
	 * skipped and moveNode returns early.
	 */
	private boolean locked = false;
	

	private boolean showMap = true;
	
	/**
	 * When false, mouseDragged returns at once, so neither element dragging nor rubber-band
	 * selection happens.
	 */
	private boolean canRange = true;
	
	private ExTopMapInfo info = null;
	
	protected EventListenerList listenerList = new EventListenerList();

	public TopMap()
	{
		this(null);
	}
	
	/**
	 * A null model is replaced by a new DefaultMapModel; either way modelHandle is registered so
	 * model events repaint. range is created here because mouse presses and render use it.
	 */
	public TopMap(MapModel model)
	{
		super();
		setFocusable(true);
		modelHandle = new ModelHandler();
		if(null == model)
		{
			this.model = new DefaultMapModel();
			this.model.addMapModelListener(modelHandle);
		}
		else
		{
			this.model = model;
			this.model.addMapModelListener(modelHandle);
		}

		handler = new Handler();
		addKeyListener(handler);
		addMouseListener(handler);
		addMouseMotionListener(handler);
		range = new Rectangle();
		setBackground(new Color(213,232,247,255));
	}
	
	protected class ModelHandler implements MapModelListener
	{
		@Override
		public void elementChanged(MapModelEvent e)
		{
			repaint();
		}

		@Override
		public void elementInsterted(MapModelEvent e)
		{
			repaint();
		}

		@Override
		public void elementRemoved(MapModelEvent e)
		{
			repaint();
		}
	}

	/**
	 * Reports the previous selection against the full element list; the cast requires the model to
	 * be a DefaultMapModel.
	 */
	public void selectAll()
	{
		List<MapElement> oldSel = getSelectNode();
		List<MapElement> newSel = new ArrayList<MapElement>();
		DefaultMapModel md = (DefaultMapModel) model;
		for(int i = 0; i < md.size(); i++)
		{
			MapElement e = md.get(i);
			e.setSelected(true);
			newSel.add(e);
		}
		repaint();
		fireSelectionChange(oldSel, newSel);
	}

	/**
	 * Fires even when nothing was selected, with an empty new list.
	 */
	public void clearSelect()
	{
		List oldSel = getSelectNode();
		DefaultMapModel md = (DefaultMapModel) model;
		for(int i = 0; i < md.size(); i++)
		{
			MapElement e = md.get(i);
			e.setSelected(false);
		}
		repaint();
		List<MapElement> newSel = new ArrayList<MapElement>();
		fireSelectionChange(oldSel, newSel);
	}

	/**
	 * clearSelect fires its own event, so listeners get two: old selection to empty, then old
	 * selection to the elements inside rect.
	 */
	public void selectRange(Rectangle rect)
	{
		List oldSel = getSelectNode();
		clearSelect();
		Iterator itr = model.iterator();
		while(itr.hasNext())
		{
			MapElement e = (MapElement) itr.next();
			if(e.inRange(rect))
				e.setSelected(true);
		}
		repaint();
		List newSel = getSelectNode();
		fireSelectionChange(oldSel, newSel);
	}

	/**
	 * p is in component pixels; reversePoint maps it to model coordinates before hit-testing
	 * against each element's area. Callers treat a null result as no element at that point.
	 */
	public MapElement getElementAtPoint(java.awt.Point p)
	{
		final java.awt.Point pt = reversePoint(p);
		return model.findFirst(new Filter()
		{
			@Override
			public boolean accept(Object obj)
			{
				if(obj instanceof MapElement)
				{
					return ((MapElement) obj).containsPoint(pt);
				}
				
				return false;
			}
			
		});
	}

	/**
	 * Keeps drag state across mouse events: pressPoint stays fixed as the anchor of a range
	 * selection, while dragBegin holds the last mouse position so each drag moves by the delta
	 * since the previous event, not since the press.
	 */
	protected class Handler implements KeyListener, MouseListener, MouseMotionListener
	{
		private boolean dragging = false;
		private java.awt.Point pressPoint = new java.awt.Point();
		private java.awt.Point dragBegin = new java.awt.Point();

		@Override
		public void keyPressed(KeyEvent e)
		{
			if(65 == e.getKeyCode() && e.isControlDown() && !locked)
			{
				selectAll();
				return;
			}
			// The locked flag is not checked on this path, but moveNode returns early when locked.
			if((37 == e.getKeyCode() || 39 == e.getKeyCode() || 38 == e.getKeyCode() || 40 == e.getKeyCode()) && e.isControlDown())
			{
				TopMap.this.requestFocus();
				int xoffset = 0, yoffset = 0;
				switch(e.getKeyCode())
				{
				case KeyEvent.VK_LEFT:
					xoffset -= moveinc;
					break;
				case KeyEvent.VK_UP:
					yoffset -= moveinc;
					break;
				case KeyEvent.VK_RIGHT:
					xoffset += moveinc;
					break;
				case KeyEvent.VK_DOWN:
					yoffset += moveinc;
					break;
				}
				// the step grows while the key is held down
				++moveinc;
				// Repaints requested during the move are dropped; endUpdate repaints once
				// afterwards.
				beginUpdate();
				moveNode(getSelectNode(), xoffset, yoffset);
				endUpdate();
			}
		}
		
		@Override
		public void keyReleased(KeyEvent e)
		{
			moveinc = 1;
			
		}


		@Override
		public void keyTyped(KeyEvent e){}

		@Override
		public void mouseClicked(MouseEvent e){}

		@Override
		public void mouseEntered(MouseEvent e){}

		@Override
		public void mouseExited(MouseEvent e){}

		/**
		 * p must already be in model coordinates, as pressPoint is. True when a selected element
		 * contains it.
		 */
		protected boolean inSelects(final java.awt.Point p)
		{
			MapElement e = model.findFirst(new Filter()
			{
				@Override
				public boolean accept(Object obj)
				{
					MapElement e = (MapElement) obj;
					if(null == e)
						return false;
					return e.containsPoint(p) && e.isSelected();
				}
			});
			
			return null != e;
		}
		
		/**
		 * A press on an element starts dragging; a press on empty space starts a range selection.
		 * Without Ctrl, pressing on an already selected element keeps the group so it can be
		 * dragged together; any other press clears the selection first.
		 */
		@Override
		public void mousePressed(MouseEvent e)
		{
			TopMap.this.requestFocus();
			
			if(isLocked())
			{
				clearSelect();
				return;
			}
			
			java.awt.Point p = reversePoint(e.getPoint());
			dragBegin.setLocation(p);
			pressPoint.setLocation(p);
			logger.debug("set source point x:" + e.getPoint().x + " y:" + e.getPoint().y);
			range.setLocation(p);
			range.width = 0;
			range.height = 0;

			MapElement node = getElementAtPoint(e.getPoint());
			dragging = (null != node);
			rangging = !dragging;

			if(!e.isControlDown() && !inSelects(pressPoint))
				clearSelect();
			List oldSel = getSelectNode();
			// Ctrl toggles the element under the cursor, and an event fires whether it was added
			// or removed.
			if(null != node && e.isControlDown() )
			{
				node.setSelected(!node.isSelected());
				List newSel = getSelectNode();
				fireSelectionChange(oldSel, newSel);
			}
			else if(null != node)
			{
				// An event fires only if the element was not already selected; either way the
				// element is then brought to the front of the model's order.
				if(!node.isSelected())
				{
					node.setSelected(true);
					List newSel = getSelectNode();
					fireSelectionChange(oldSel, newSel);
				}
				((DefaultMapModel) model).bringFront(node);
			}
			
			repaint();
		}
		
		@Override
		public void mouseReleased(MouseEvent e)
		{
			TopMap.this.requestFocus();
			dragging = false;
			rangging = false;
			
			repaint();
			
		}
		
		@Override
		public void mouseDragged(MouseEvent e)
		{
			if(!canRange || locked)
				return;
			java.awt.Point p = reversePoint(e.getPoint());
			if(dragging)
			{
				// Delta since the previous drag event: from (100,50) to (104,48) moves the
				// selection by (4,-2). dragBegin is updated after this, so the next event
				// continues from here.
				int xoffset = p.x - dragBegin.x;
				int yoffset = p.y - dragBegin.y;
				logger.debug("move delta x:" + xoffset + " delta y:" + yoffset);
				
				moveNode(getSelectNode(), xoffset, yoffset);
			}
			dragBegin.setLocation(p);
			if(rangging)
			{
				// Rebuilt from the fixed press point each time and then normalised: press (50,50),
				// drag to (20,80) gives width -30, so x becomes 20 and width 30, with height 30.
				range.setLocation(pressPoint);
				range.width = dragBegin.x - range.x;
				range.height = dragBegin.y - range.y;
				if(0 > range.width)
				{
					range.x += range.width;
					range.width = -range.width;
				}
				if(0 > range.height)
				{
					range.y += range.height;
					range.height = -range.height;
				}
				selectRange(range);
			}
			if(dragging || rangging)
				repaint();
		}
		
		/**
		 * Keeps dragBegin current between drags. Only MapNode elements get a tooltip, their
		 * toString; anything else clears it to an empty string.
		 */
		@Override
		public void mouseMoved(MouseEvent e)
		{
			dragBegin = reversePoint(e.getPoint());
			
			MapElement nd = getElementAtPoint(e.getPoint());
			
			if(null != nd && (nd instanceof MapNode))
			{
				setToolTipText(nd.toString());
			}
			else 
				setToolTipText("");
		}
	}
	

	/**
	 * Scaling first lets the image, elements and range all be drawn in model coordinates. Dash and
	 * stroke width are divided by the scale so the rubber band keeps the same screen size: at
	 * scale 2 the stroke is 0.5 model units, one pixel.
	 */
	@Override
	public void render(int w, int h, Graphics2D g2)
	{
		g2.scale(getScale(), getScale());
		if(null != atlas && showMap)
			g2.drawImage(atlas, 0, 0, this);
		
		Iterator itr = model.iterator();
		while(itr.hasNext())
		{
			MapElement node = (MapElement) itr.next();
			if(null != node)
				node.draw(g2);
		}
		
		if(rangging && !locked)
		{
			float[] dash = new float[]{(float)(1.3/getScale())};
			float width = (float)(1/getScale());
			g2.setColor(java.awt.Color.GRAY);
			g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 10, dash, 1.0f));
			
			g2.draw(range);
		}
	}
	
	@Override
	public void repaint()
	{
		if(!beginUpdate)
			super.repaint();
	}


	@Override
	public List<MapElement> getSelectNode()
	{
		return model.filterElements(new Filter()
		{
			@Override
			public boolean accept(Object obj)
			{
				if(obj instanceof MapElement)
				{
					return ((MapElement) obj).isSelected();
				}

				return false;
			}
		});
	}
	
	public List<MapElement> getSelectNode2()
	{
		return model.filterElements2(new Filter()
		{
			@Override
			public boolean accept(Object obj)
			{
				if(obj instanceof MapElement)
				{
					return ((MapElement) obj).isSelected();
				}

				return false;
			}
		});
	}
	
	@Override
	public boolean isLocked()
	{
		return locked;
	}

	@Override
	public boolean isMapVisible()
	{
		return showMap;
	}

	/**
	 * Only MapNode entries move, by shifting their node info coordinates, marking them modified
	 * and notifying the model; other element kinds in the list are skipped.
	 */
	@Override
	public void moveNode(List nodes, int deltax, int deltay)
	{
		if(null == nodes || isLocked())
			return;
		getElementsBound(new Filter(){
			@Override
			public boolean accept(Object obj)
			{
				MapElement e = (MapElement)obj;
				return e.isSelected();
			}});
		Dimension dim = new Dimension();
		dim.width = (getAtlas() == null) ? 800 : getAtlas().getWidth(this);
		dim.height = (getAtlas() == null) ? 600 : getAtlas().getHeight(this);
		
		Iterator itr = nodes.iterator();
		while(itr.hasNext())
		{
			MapElement e = (MapElement) itr.next();
			if(e instanceof MapNode)
			{
				ExTopMapNodeInfo info = ((MapNode) e).getNodeInfo();
				info.setX(info.getX() + deltax);
				info.setY(info.getY() + deltay);
				e.setModified(true);
				((DefaultMapModel) model).nodeChanged((MapNode) e);
				
			}
		}
	}


	@Override
	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	@Override
	public void setMapVisible(boolean visible)
	{
		this.showMap = visible;
	}

	/**
	 * Preferred size becomes the image size times the scale: 1000x500 at 1.5 gives 1500x750.
	 * Without an image only the scale changes.
	 */
	@Override
	public void scale(double scale)
	{
        setScale(scale);
        if(null != getAtlas())
        {
            firePropertyChange("preferredSize", getPreferredSize(), getPreferredSize());
            int w = getAtlas().getWidth(this);
            int h = getAtlas().getHeight(this);
            Dimension dim = new Dimension();
            dim.setSize(w * scale, h * scale);
            setPreferredSize(dim);
        }
	}
	private void beginUpdate()
	{
		this.beginUpdate = true;
	}
	
	private void endUpdate()
	{
		this.beginUpdate = false;
		repaint();
	}

	
	public Image getAtlas()
	{
		return atlas;
	}
	
	/**
	 * Blocks on a MediaTracker until the image is ready before reading its size; load errors and
	 * exceptions are only logged. Passing null removes the image but leaves the preferred size as
	 * it was.
	 */
	public void setAtlas(BufferedImage atlas)
	{
		this.atlas = atlas;
		if(null != this.atlas)
		{
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(this.atlas, 0);
			try
			{
				tracker.waitForID(0);
				if(tracker.isErrorAny())
					logger.error("Error loading image ");
			}
			catch(Exception ex)
			{
				logger.error(ex);
			}
			setPreferredSize(new Dimension(atlas.getWidth(null), atlas.getHeight(null)));
		}
	}


	public boolean isCanRange()
	{
		return canRange;
	}

	public void setCanRange(boolean canRange)
	{
		this.canRange = canRange;
	}

	@Override
	public MapModel getModel()
	{
		return model;
	}

	/**
	 * Moves modelHandle from the old model to the new one; model must not be null, since a
	 * listener is added to it.
	 */
	@Override
	public void setModel(MapModel model)
	{
		if(model != this.model)
		{
			this.model.removeMapModelListener(modelHandle);
		}
		this.model = model;
		this.model.addMapModelListener(modelHandle);
	}
	
	/**
	 * Never smaller than 800x600: a 1024x400 image gives 1024x600.
	 */
	@Override
	public Dimension getOriginalSize()
	{
		Dimension dim = new Dimension();
		dim.width = (atlas == null) ? 800 : atlas.getWidth(null);
		dim.height = (atlas == null) ? 600 : atlas.getHeight(null);

		if(dim.width < 800)
			dim.width = 800;
		if(dim.height < 600)
			dim.height = 600;
		
		return dim;
	}
	
	/**
	 * Union of the bounds of the accepted elements, all of them when filter is null, with a 2-unit
	 * margin on every side. One element at (10,10) sized 20x20 gives nwp (8,8), sep (30,30),
	 * result (8,8,26,26). With no match the result is an empty rectangle at the origin.
	 */
	public Rectangle getElementsBound(Filter filter)
	{
		Rectangle ret = new Rectangle();
		Iterator itr = model.iterator();
		java.awt.Point nwp = null, sep = null;
		while(itr.hasNext())
		{
			MapElement e = (MapElement) itr.next();
			if(null != filter)
			{
				if(!filter.accept(e)) 
					continue;
			}
			Rectangle b = e.getBounds();
			if(null == nwp)
			{
				nwp = new java.awt.Point();
				nwp.setLocation(b.x - 2, b.y - 2);
				sep = new java.awt.Point();
				sep.setLocation(b.x + b.width, b.y + b.height);
			}
			else
			{
				nwp.x = Math.min(nwp.x, b.x - 2);
				nwp.y = Math.min(nwp.y, b.y - 2);
				sep.x = Math.max(sep.x, b.x + b.width);
				sep.y = Math.max(sep.y, b.y + b.height);
			}
		}
		if(null == nwp)
			return ret;
		ret.setLocation(nwp);
		ret.width = sep.x - nwp.x + 4;
		ret.height = sep.y - nwp.y + 4;
		return ret;
	}
	
	public TopMapInfo getInfo()
	{
		return info;
	}

	public void setInfo(ExTopMapInfo info)
	{
		this.info = info;
	}

	/**
	 * Inside a JViewport this is the viewport's current size times the scale; otherwise the
	 * original map size.
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		Dimension ret = new Dimension();
		
		
		ret = getOriginalSize();
		
		if(getParent() instanceof JViewport)
		{
			int vw = ((JViewport)getParent()).getWidth();
			int vh = ((JViewport)getParent()).getHeight();
			ret.setSize(vw * getScale(), vh * getScale());
		}
		
		return ret;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction)
	{
		return 4;
	}
	
	/**
	 * Stretches to the viewport height only when the viewport is taller than the preferred size,
	 * so small maps fill the view and larger ones scroll.
	 */
	public boolean getScrollableTracksViewportHeight()
	{
		if(getParent() instanceof JViewport)
		{
			return ((JViewport)getParent()).getHeight() > getPreferredSize().height;
		}
		return false;
	}
	
	public boolean getScrollableTracksViewportWidth()
	{
		if(getParent() instanceof JViewport)
		{
			return ((JViewport)getParent()).getWidth() > getPreferredSize().width;
		}
		return false;
	}
	
	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction)
	{
		return 4;
	}

	/**
	 * EventListenerList stores type/listener pairs, so the loop steps back two at a time and
	 * notifies the most recently added listener first.
	 */
	protected void fireSelectionChange(List oldSel, List newSel)
	{
		MapSelectionEvent event = new MapSelectionEvent(this, oldSel, newSel);
		Object[] listeners = listenerList.getListenerList();
		for(int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if(listeners[i] == MapSelectionListener.class)
			{
				((MapSelectionListener) listeners[i + 1]).valueChanged(event);
			}
		}
	}

	@Override
	public void addMapSelectionListener(MapSelectionListener l)
	{
		listenerList.add(MapSelectionListener.class, l);
	}

	@Override
	public void removeMapSelectionListener(MapSelectionListener l)
	{
		listenerList.remove(MapSelectionListener.class, l);
	}
	
	/**
	 * Set by mousePressed when the press hits no element; render draws range only while this is
	 * set.
	 */
	private boolean rangging = false;
	private Rectangle range;
	
	/**
	 * Goes through repaint(), so it has no effect inside a beginUpdate/endUpdate batch.
	 */
	public void notify2NodeChange()
	{
		repaint();
	}
}
