/*
 * Shows, as the panel's tooltip, the tip the displayed device UI gives for the point under the
 * mouse. The handler is registered for both motion and button events, but only pointer movement
 * does anything.
 */
package com.bravimex.ems.plugin.gepon.client.ui.devcomp;

import com.bravimex.ems.plugin.utils.client.ui.BasicDeviceUI;
import com.bravimex.ems.plugin.utils.client.ui.DeviceSurfacePanel;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class CardSurfacePanel extends DeviceSurfacePanel {

	private static final long serialVersionUID = 1L;
	private Handler handler = null;

	public CardSurfacePanel(BasicDeviceUI ui) {
		super(ui);
		handler = new Handler();
		addMouseMotionListener(handler);
		addMouseListener(handler);
	}

	class Handler extends MouseAdapter implements MouseMotionListener {

		public void mouseDragged(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
			if (null == ui) {
				return;
			}
			Rectangle uirect = getUIBounds();
			Point p = e.getPoint();
			if (!uirect.contains(p)) {
				return;
			}
			// 消除ui相对于面板的偏移量，得到ui相对于图例
			p.translate(-uirect.x, -uirect.y);
			// 将缩放后坐标转换为1:1时坐标
			int x = (int) (p.x / getScale());
			int y = (int) (p.y / getScale());
			// Example: with scale 2 and UI bounds at (10, 10), a pointer at (50, 30) becomes (40,
			// 20) after removing the offset and (20, 10) unscaled. The int cast drops any
			// fraction.
			setToolTipText(ui.getTooltipAt(x, y));
			
		}

	}
}
