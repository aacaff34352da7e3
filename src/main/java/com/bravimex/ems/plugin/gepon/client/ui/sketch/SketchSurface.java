/*
 * Draws a fixed line schematic at absolute pixel positions. A GEPON-1 box sits on the left and an
 * ONU-UNI1 box on the right, linked by a ShiLine, straight segments, a rounded rectangle and an
 * AntiShiLine.
 */
package com.bravimex.ems.plugin.gepon.client.ui.sketch;

import com.bravimex.ems.client.ui.ctrls.Surface;

import java.awt.Color;
import java.awt.Graphics2D;

public class SketchSurface extends Surface {

	@Override
	public void render(int w, int h, Graphics2D g2) {
		final int rectwidth=65;
		final int rectheight=50;
		g2.setColor(Color.black);
		g2.drawRect(20, 175, rectwidth, rectheight);
		g2.drawString("GEPON-1", 25, 205);
		ShiLine shi=new ShiLine(100, 100, 10, 100);
		g2.draw(shi);
		g2.drawLine(110, 100, 150, 100);
		g2.drawRoundRect(155, 95, 40, 10, 6, 6);
		g2.drawLine(200, 100, 220, 100);
		AntiShiLine shi2=new AntiShiLine(220, 100, 10, 100);		
		g2.draw(shi2);
		g2.drawLine(230, 200, 260, 200);
		g2.drawRect(265, 175, rectwidth, rectheight);
		g2.drawString("ONU-UNI1", 270, 205);
	}


}
