package com.bravimex.ems.plugin.utils.client.ui.basic.conf;

/**
 * Card data: the OID pattern (slot, ponif, onu) telling whether the card is online, the value it
 * has when online, and the number of user ports of the card.
 */
public class CardData extends BasicDeviceData {
	private String onlinoid;
	private String onlinvalue;
	/**
	 * Kept as a string, as read from the ui xml; it stays "0" when the xml gives no portnumber.
	 */
	private String portnumber = "0";

	public String getOnlinoid() {
		return onlinoid;
	}

	public void setOnlinoid(String onlinoid) {
		this.onlinoid = onlinoid;
	}

	public String getOnlinvalue() {
		return onlinvalue;
	}

	public void setOnlinvalue(String onlinvalue) {
		this.onlinvalue = onlinvalue;
	}

	public String getPortnumber() {
		return portnumber;
	}

	public void setPortnumber(String portnumber) {
		this.portnumber = portnumber;
	}
}
