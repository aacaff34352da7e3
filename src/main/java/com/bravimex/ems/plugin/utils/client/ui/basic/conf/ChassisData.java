package com.bravimex.ems.plugin.utils.client.ui.basic.conf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chassis data: the base image, the lamps and the slots.
 */
public class ChassisData extends BasicDeviceData {
	/**
	 * Kept in xml order, which is the order ChassisUI draws the slots and hit-tests them.
	 */
	private List<SlotData> slots = new ArrayList<SlotData>();

	public void addSlot(SlotData slot) {
		slots.add(slot);
	}

	public Iterator<SlotData> slotIterator() {
		return slots.iterator();
	}

	public int getSlotCount() {
		return slots.size();
	}
}
