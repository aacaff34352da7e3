/*
 * Chassis image whose tooltip names the slot under the point, or else a chassis lamp, using a
 * localized format from the shared StrPicker. It also stores an OLT id for callers.
 */
package com.bravimex.ems.plugin.gepon.client.ui.devcomp;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.utils.client.ui.basic.ChassisUI;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.ChassisData;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.SlotData;
import com.bravimex.ems.plugin.utils.client.ui.led.LampData;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;

public class EponChassisUI extends ChassisUI {

	private static final StrPicker picker = StrPicker.instance();
	private int oltid;
	public EponChassisUI(ChassisData data) {
		super(data);
	}

	public String getTooltipAt(int x, int y) {
		 
		Iterator<SlotData> itr = slotIterator();
		while (itr.hasNext()) {
			SlotData slot = itr.next();
			Rectangle rect = slot.getBounds();
			// Slots are checked before lamps. The tip shows the index minus one, so slot index 3
			// appears as 2, matching the zero-based slot number passed during polling.
			if (rect.contains(x,y)) { 
				String s = picker.getString("ui.tip.slot");
				return String.format(s,(slot.getIndex()-1));
			}
		}

		Iterator<LampData> lampitr = getDeviceData().lampIterator();
		while (lampitr.hasNext()) {
			LampData lamp = lampitr.next();
			Rectangle rect = lamp.getBounds();
			if (rect.contains(x-rect.x,y-rect.y)) { 
				return lamp.getName();
			}
		}
		return getDefaultTip(); 
	}
   public void render(int w, int h, Graphics2D g2) {
	   super.render(w, h, g2);
   }

	public void showDevice() {

	}
	/**
	 * @return the oltid
	 */
	public int getOltid() {
		return oltid;
	}
	/**
	 * @param oltid the oltid to set
	 */
	public void setOltid(int oltid) {
		this.oltid = oltid;
	}
}
