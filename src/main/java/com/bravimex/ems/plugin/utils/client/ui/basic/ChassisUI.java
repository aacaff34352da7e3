/*
 * Adds cards to the basic device UI, held in a map from slot index to card that the constructor
 * creates empty. Slot geometry comes from the ChassisData the UI was built with. render draws the
 * chassis and then each present card moved to its slot's origin, and getUIAt returns the card of
 * the first slot whose bounds hold a point. insertCard replaces any card already at that index.
 */
package com.bravimex.ems.plugin.utils.client.ui.basic;

import com.bravimex.ems.plugin.utils.client.ui.BasicDeviceUI;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.ChassisData;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.SlotData;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A chassis: a device UI with slots (numbered from 1) holding card UIs, each drawn at its slot.
 */
public abstract class ChassisUI extends BasicDeviceUI {

	public ChassisUI(ChassisData data) {
		super(data);
		// Starts with no cards, so getCard returns null for any slot until insertCard fills it.
		setSubdevices(new HashMap<Integer, BasicDeviceUI>());
	}

	public Iterator<SlotData> slotIterator() {
		// Relies on the device data being a ChassisData, which the constructor requires.
		return ((ChassisData) getDeviceData()).slotIterator();
	}

	public int getSlotCount() {
		return ((ChassisData) getDeviceData()).getSlotCount();
	}

	public BasicDeviceUI getCard(int slotIndex) {
		return getSubdevices().get(slotIndex);
	}

	public void insertCard(int slotIndex, CardUI card) {
		getSubdevices().put(slotIndex, card);
	}

	/**
	 * @return the slot index holding the card, -1 when none does.
	 */
	public int getSlotOfUI(CardUI card) {
		// Compares by identity; if the same card sits in several slots, one of them is returned.
		for (Map.Entry<Integer, BasicDeviceUI> e : getSubdevices().entrySet()) {
			if (e.getValue() == card) {
				return e.getKey();
			}
		}
		return -1;
	}

	public void render(int w, int h, Graphics2D g2) {
		super.render(w, h, g2);
		Iterator<SlotData> itr = slotIterator();
		while (itr.hasNext()) {
			SlotData slot = itr.next();
			BasicDeviceUI card = getCard(slot.getIndex());
			if (null != card) {
				// Saves the transform so this card's translation does not shift the next card or
				// later drawing.
				AffineTransform at = g2.getTransform();
				g2.translate(slot.getX(), slot.getY());
				card.render(w, h, g2);
				g2.setTransform(at);
			}
		}
	}

	public BasicDeviceUI getUIAt(int x, int y) {
		Iterator<SlotData> itr = slotIterator();
		while (itr.hasNext()) {
			SlotData slot = itr.next();
			// The point is in chassis coordinates; a hit on an empty slot returns null, the same
			// as a miss.
			if (slot.getBounds().contains(x, y)) {
				return getCard(slot.getIndex());
			}
		}
		return null;
	}
}
