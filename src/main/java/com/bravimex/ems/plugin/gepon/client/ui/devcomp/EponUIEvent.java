/*
 * Click event naming the chassis or card UI that was hit, the point in that UI's unscaled
 * coordinates, the click count and the mouse button.
 */
package com.bravimex.ems.plugin.gepon.client.ui.devcomp;

import com.bravimex.ems.plugin.utils.client.ui.BasicDeviceUI;

import java.util.EventObject;

public class EponUIEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	/**
	 * These values equal MouseEvent.NOBUTTON through BUTTON3, so getButton can be compared with
	 * either set of constants.
	 */
	public static final int NOBUTTON=0;
	public static final int BUTTON1=1;
	public static final int BUTTON2=2;
	public static final int BUTTON3=3;
 
	private BasicDeviceUI ui;
	private int x;
	private int y;
	private int clickcount;
	private int button;

	public EponUIEvent(Object source, BasicDeviceUI ui, int x, int y,
			int count, int button) {
		super(source);
		this.ui = ui;
		this.x = x;
		this.y = y;
		this.clickcount = count;
		this.button = button;
	}
  
	public BasicDeviceUI getUi() {
		return ui;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getClickcount() {
		return clickcount;
	}

	public int getButton() {
		return button;
	}

}
