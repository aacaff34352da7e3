package com.bravimex.ems.plugin.utils.client.ui.basic;

import com.bravimex.ems.plugin.utils.client.ui.BasicDeviceUI;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.CardData;

/**
 * A card: a device UI built from card data.
 */
public abstract class CardUI extends BasicDeviceUI {

	/**
	 * Takes CardData, so only card data can back a card UI.
	 */
	public CardUI(CardData data) {
		super(data);
	}
}
