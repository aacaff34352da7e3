/*
 * Card image that can be shaded by poll state and highlighted when hovered. render draws the base
 * image, then a translucent overlay for OFFLINE (grey) or ERROR (red), then a white overlay when
 * selected. The state and selection overlays can stack.
 */
package com.bravimex.ems.plugin.gepon.client.ui.devcomp;

import com.bravimex.ems.plugin.utils.client.ui.basic.CardUI;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.CardData;
import com.bravimex.ems.plugin.utils.client.ui.led.LampData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;

public class EponCardUI extends CardUI {

	public static final int OFFLINE = 1;
	public static final int ERROR = 2; 
	public static final int NORMAL = 3;
	
	private boolean selected = false;
	/**
	 * Defaults to 0, which matches no constant, so a new card draws no state overlay.
	 */
	private int state;
	private int portnumber = 1;
	public EponCardUI(CardData dt) {
		super(dt);
	}

	/**
	 * Lamp bounds are tested against the point as given, in the card's unscaled coordinates. The
	 * first lamp that contains the point wins; otherwise the default tip is returned.
	 */
	public String getTooltipAt(int x, int y) {
		 
		Iterator<LampData> lampitr = getDeviceData().lampIterator();
		while (lampitr.hasNext()) {
			LampData lamp = lampitr.next();
			Rectangle rect = lamp.getBounds();
			if (rect.contains(x,y)) { 
				return lamp.getName();
			}
		}
		return getDefaultTip(); 
	}

	public void showDevice() {

	}
	public void render(int w, int h, Graphics2D g2){
		super.render(w,h,g2);
		switch (getState()) {
		case OFFLINE:
			g2.setColor(new Color(200,200,200,90));
			g2.fillRect(0,0,getWidth(),getHeight());
			break;
		case ERROR:
			g2.setColor(new Color(255,0,0,90));
			g2.fillRect(0,0,getWidth(),getHeight());
			break;
		case NORMAL:
		}
		if (selected) {
			g2.setColor(new Color(255,255,255,90));
			g2.fillRect(0,0,getWidth(),getHeight());
		}
	}

	public int getState() {
		return state;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}


	@Override
	public void setState(int state) {
		this.state = state;
	}

	public int getPortnumber() {
		return portnumber;
	}

	public void setPortnumber(int portnumber) {
		this.portnumber = portnumber;
	}
	
	
}
