/*
 * Swing surface that shows one BasicDeviceUI over a tiled background image, centred and scaled by
 * the Surface scale. Mouse moves are mapped from panel pixels back into unscaled device
 * coordinates. Those coordinates set the tooltip and, through getUIAt, find the part under the
 * pointer. A click on such a part selects it and notifies listeners: uiFocusChanged first, only
 * when the selection changes, then uiClicked. Selecting clears the selected flag across the whole
 * device tree before marking the new part.
 */
package com.bravimex.ems.plugin.utils.client.ui;

import com.bravimex.ems.client.ui.ctrls.Surface;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.event.EventListenerList;

public class DeviceSurfacePanel extends Surface {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all panels and loaded lazily by getShadingImg. It stays null while the resource is
	 * missing, so each call retries the lookup.
	 */
	private static Image shadingImg = null;
	protected BasicDeviceUI ui;
	public static int AL_LEFT = 0;// left
	public static int AL_CENTER = 1;// center

	private boolean online = false;
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Changed only through setSelectUI, which keeps the selected flags in the device tree
	 * consistent with it.
	 */
	private BasicDeviceUI selectUI = null;
	private Handler handler = null;

	public DeviceSurfacePanel(BasicDeviceUI ui) {
		super();
		this.ui = ui;
		handler = new Handler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	public void render(int w, int h, Graphics2D g2) {
		if (null == ui)
			return;

		// draw shading img
		Dimension d = getSize();
		if (null != getShadingImg()) {
			int imgw = getShadingImg().getWidth(this);
			int imgh = getShadingImg().getHeight(this);
			// Tiles cover the panel from the origin. For example, an 800x600 panel with a 100x100
			// image draws 8x6 copies; partial tiles at the far edges are clipped.
			for (int drawx = 0; drawx < d.width; drawx += imgw) {
				for (int drawy = 0; drawy < d.height; drawy += imgh) {
					g2.drawImage(getShadingImg(), drawx, drawy, imgw, imgh,
							this);
				}
			}
		}

		if (null == ui)
			return;
		// Translating before scaling puts the device at its centred offset in panel pixels and
		// then multiplies only the device's own coordinates by the scale. In the other order the
		// offset would be scaled too.
		Point p = getUIBounds().getLocation();
		g2.translate(p.x, p.y);
		g2.scale(getScale(), getScale());
		ui.render(w, h, g2);

	}

	/**
	 * <pre>
	 *  get the surrounding box of the device UI at the current scale,
	 *  centered in the panel where it fits
	 * </pre>
	 * 
	 * @return
	 */
	public Rectangle getUIBounds() {
		Rectangle rect = new Rectangle();
		Dimension dim = getSize();
		double uiw = ui.getWidth() * this.getScale();
		double uih = ui.getHeight() * this.getScale();
		// Example: a 400x300 panel with a 100x80 device at scale 2 gives 200x160, so
		// x=(400-200)/2=100 and y=(300-160)/2=70. On an axis where the device is larger than the
		// panel, the offset is 0, pinning it to the left or top edge.
		double x = (dim.width > uiw ? (dim.getWidth() - uiw) / 2 : 0);
		double y = (dim.height > uih ? (dim.getHeight() - uih) / 2 : 0);
		rect.setLocation((int) x, (int) y);

		rect.width = (int) uiw;
		rect.height = (int) uih;
		return rect;
	}

	/**
	 * set scale and resize the preferred size to the scaled device UI
	 * 
	 * @param scale
	 */
	@Override
	public void setScale(double scale) {
		super.setScale(scale);
		if (null != ui) {
			int uiw = (int) (ui.getWidth() * this.getScale());
			int uih = (int) (ui.getHeight() * this.getScale());
			// The preferred size is the scaled device size, truncated, so an enclosing scroll pane
			// can scroll it. For example, 100x80 at 1.5 gives 150x120.
			this.setPreferredSize(new Dimension(uiw, uih));
		}
	}

	/**
	 * set device UI
	 * 
	 * @param ui
	 */
	public void setDeviceUI(BasicDeviceUI ui) {
		// The preferred size is recomputed only by setScale, not here.
		this.ui = ui;
		repaint();
	}

	public BasicDeviceUI getDeviceUI() {
		return ui;
	}

	/**
	 * window shadow img
	 * 
	 * @return
	 */
	public static Image getShadingImg() {
		if (null == shadingImg) {
			URL url = DeviceSurfacePanel.class
					.getResource("/com/bravimex/ems/plugin/utils/client/ui/shading.jpg");
			if (null != url) {
				shadingImg = Toolkit.getDefaultToolkit().createImage(url);
				MediaTracker tracker = new MediaTracker(new JLabel());
				tracker.addImage(shadingImg, 0);

				try {
					tracker.waitForAll();
				} catch (InterruptedException ex) {
				}
			}
		}
		return shadingImg;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	class Handler extends MouseAdapter implements MouseMotionListener {
		private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		private Cursor handleCursor = new Cursor(Cursor.HAND_CURSOR);
		private BasicDeviceUI uiUnderMouse = null;
		private Point pointInUI = new Point();

		public void mouseClicked(MouseEvent e) {
			if (null != uiUnderMouse) {
				DeviceSurfacePanel.this.setSelectUI(uiUnderMouse);
				DeviceSurfacePanel.this.repaint();
				DeviceUIEvent event = new DeviceUIEvent(e.getSource(),
						uiUnderMouse, e.getClickCount(), e.getButton());
				DeviceSurfacePanel.this.fireUIClicked(event);
			}
		}

		public void mouseDragged(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
			if (null == DeviceSurfacePanel.this.ui)
				return;
			DeviceSurfacePanel.this.setCursor(defaultCursor);
			// Cleared before the bounds check, so a pointer outside the device leaves nothing
			// clickable for mouseClicked.
			uiUnderMouse = null;
			Rectangle uirect = DeviceSurfacePanel.this.getUIBounds();

			// use mouse point;
			Point p = e.getPoint();
			if (!uirect.contains(p))
				return;

			// Example: with bounds at (100,70) and scale 2, a pointer at (150,90) becomes (50,20)
			// and then device point (25,10).
			p.translate(-uirect.x, -uirect.y);
			int x = (int) (p.x / DeviceSurfacePanel.this.getScale());
			int y = (int) (p.y / DeviceSurfacePanel.this.getScale());
			pointInUI.setLocation(x, y);

			DeviceSurfacePanel.this.setToolTipText(DeviceSurfacePanel.this.ui
					.getTooltipAt(x, y));
			// check ui is over
			uiUnderMouse = DeviceSurfacePanel.this.ui.getUIAt(x, y);
			if (null != uiUnderMouse) {// handle cursor
				DeviceSurfacePanel.this.setCursor(handleCursor);
			} else {// default cursor
				DeviceSurfacePanel.this.setCursor(defaultCursor);
			}
		}
	}

	/**
	 * Clears sel, then recurses into each subdevice; a null map ends that branch.
	 */
	private void clearUISelect(BasicDeviceUI sel) {
		if (null == sel)
			return;
		sel.setSelected(false);
		// devices without sub devices keep a null map
		if (null == sel.getSubdevices())
			return;
		Collection<BasicDeviceUI> subs = sel.getSubdevices().values();
		for (BasicDeviceUI ui : subs) {
			clearUISelect(ui);
		}
	}

	public BasicDeviceUI getSelectUI() {
		return selectUI;
	}

	public void setSelectUI(BasicDeviceUI selectUI) {
		// Clearing starts at the root ui, not at the old selection, so every flag in the tree
		// drops. Choosing the same UI again does nothing and fires nothing, and choosing null
		// clears without an event.
		if (ui != null && this.selectUI != selectUI) {
			this.clearUISelect(ui);
			this.selectUI = selectUI;
			if (null != selectUI) {
				this.selectUI.setSelected(true);
				this.fireUISelected(new DeviceUIEvent(this, selectUI));
			}
		}
	}

	// ////////////////////////////////////////////
	// event
	public void addDeviceUIListener(DeviceUIListener l) {
		listenerList.add(DeviceUIListener.class, l);
	}

	public void removeDeviceUIListener(DeviceUIListener l) {
		listenerList.remove(DeviceUIListener.class, l);
	}

	protected void fireUIClicked(DeviceUIEvent e) {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener pairs, so stepping by two from the end
		// notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == DeviceUIListener.class) {
				((DeviceUIListener) listeners[i + 1]).uiClicked(e);
			}
		}
	}

	protected void fireUISelected(DeviceUIEvent e) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == DeviceUIListener.class) {
				((DeviceUIListener) listeners[i + 1]).uiFocusChanged(e);
			}
		}
	}

}
