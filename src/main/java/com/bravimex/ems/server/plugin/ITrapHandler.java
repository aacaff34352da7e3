package com.bravimex.ems.server.plugin;

import com.adventnet.snmp.beans.TrapEvent;

/**
 * The trap handler interface plugged in AbstractPollNode. Implement this
 * interface receive trap notification.
 */

public interface ITrapHandler {
	/**
	 * Called with the received trap and the polled node it is associated with.
	 */
	void handTrap(TrapEvent event, AbstractPollNode node);

}
