package com.bravimex.ems.plugin.utils.client.ui.basic.conf;

import com.bravimex.ems.plugin.utils.client.ui.led.LampData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data of a drawable device: its base image (absolute class path) and its lamps.
 */
public class BasicDeviceData implements Cloneable {
	private String iconName;
	private List<LampData> lamps = new ArrayList<LampData>();

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public void addLamp(LampData lamp) {
		lamps.add(lamp);
	}

	public Iterator<LampData> lampIterator() {
		return lamps.iterator();
	}

	/**
	 * Each lamp is copied, so the lamp status of one device UI does not reach the others.
	 */
	@Override
	public Object clone() {
		try {
			BasicDeviceData ret = (BasicDeviceData) super.clone();
			// A fresh list is needed because super.clone copies only the list reference, so adding
			// a lamp to the clone would also change the original.
			ret.lamps = new ArrayList<LampData>();
			for (LampData lamp : lamps) {
				ret.lamps.add(lamp.clone());
			}
			return ret;
		} catch (CloneNotSupportedException e) {
			// Not reached here, since the class implements Cloneable.
			return null;
		}
	}
}
