/*
 * Tracks which chassis or card image lies under the mouse, highlights the hovered card, sets
 * tooltips and the cursor, and turns clicks into EponUIEvents for registered EponUIListeners.
 * mouseMoved records the hovered UI and the point in its unscaled coordinates in handler fields.
 * mouseClicked only reads those fields, so a click reports whatever the last move found.
 */
package com.bravimex.ems.plugin.gepon.client.ui.devcomp;

import com.bravimex.ems.plugin.utils.client.ui.BasicDeviceUI;
import com.bravimex.ems.plugin.utils.client.ui.DeviceSurfacePanel;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.SlotData;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

public class ChassisSurfacePanel extends DeviceSurfacePanel {

	private static final long serialVersionUID = 1L;
	private Handler handler = null;
	private EventListenerList listenerList = new EventListenerList();

	public ChassisSurfacePanel(EponChassisUI ui) {
		super(ui);
		handler = new Handler();
		addMouseMotionListener(handler);
		addMouseListener(handler);
	}

	public void addEponUIListener(EponUIListener l) {
		listenerList.add(EponUIListener.class, l);
	}

	public void removeEponUIListener(EponUIListener l) {
		listenerList.remove(EponUIListener.class, l);
	}

	protected void fireUIClicked(EponUIEvent e) {
		// getListenerList returns alternating class and listener entries, so the loop steps by two
		// from the last pair and takes the listener at i + 1.
		Object[] listeners = listenerList.getListenerList();
		// 逆序散发事件到监听器，通知到后注册的监听器首先收到事件
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == EponUIListener.class) {
				((EponUIListener) listeners[i + 1]).uiClicked(e);
			}
		}
	}

	class Handler extends MouseAdapter implements MouseMotionListener {

		private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		private Cursor handleCursor = new Cursor(Cursor.HAND_CURSOR);
		/**
		 * Null when the pointer is outside the UI bounds; a click in that state fires no event.
		 */
		private BasicDeviceUI uiUnderMouse = null;
		private Point pointInUI = new Point();

		public void mouseClicked(MouseEvent e) {
			if (null != uiUnderMouse) {
				EponUIEvent event = new EponUIEvent(e.getSource(),
						uiUnderMouse, pointInUI.x, pointInUI.y, e
								.getClickCount(), e.getButton());
				fireUIClicked(event);
			}
		}

		public void mouseDragged(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
			if (null == ui) {
				return;
			}
			// Reset before every check, so moving off the image restores the default cursor and
			// clears the hovered UI.
			setCursor(defaultCursor);
			uiUnderMouse = null;
			Rectangle uirect = getUIBounds();
			Point p = e.getPoint();
			// 如果鼠标移出编辑区域，不予理睬
			if (!uirect.contains(p)) {
				return;
			}
			// 消除ui相对于面板的偏移量，得到ui相对于图例
			p.translate(-uirect.x, -uirect.y);
			// 将缩放后坐标转换为1:1时坐标
			int x = (int) (p.x / getScale());
			int y = (int) (p.y / getScale());

			EponChassisUI chui = (EponChassisUI) ui;

			setToolTipText(chui.getTooltipAt(x, y));
			Iterator<SlotData> itr = chui.slotIterator();
			chui.getTooltipAt(x, y);
			uiUnderMouse = chui;
			pointInUI.setLocation(x, y);
			// The chassis is the default target until a card is found. Every card is deselected,
			// then only the one whose slot contains the point is selected again. For example, a
			// slot at (100, 20) and a chassis point of (130, 50) give card coordinates (30, 30),
			// which are used for its tooltip and click event.
			while (itr.hasNext()) {
				SlotData slot = itr.next();
				Rectangle rect = slot.getBounds(); // 得到相对于ui的坐标
				EponCardUI card = (EponCardUI) chui.getCard(slot.getIndex());
				if (null != card) {
					card.setSelected(false);
					repaint();
				}

				if (rect.contains(pointInUI) && card != null) {
					card.setSelected(true);
					setCursor(handleCursor);
					int x1 = x - slot.getX();
					int y1 = y - slot.getY();
					setToolTipText(card.getTooltipAt(x1, y1));
					uiUnderMouse = card;
					pointInUI.setLocation(x1, y1);
				}
			}
		}

	}
}
