/*
 * Gives callers a StatusPoll object through a single getter.
 */
package com.bravimex.ems.client.ui.top;

import com.bravimex.ems.client.poll.StatusPoll;

public interface StatusPollDepot {
	public StatusPoll getPollObject();
}
