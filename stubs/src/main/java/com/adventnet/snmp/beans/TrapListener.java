// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.beans.TrapListener), backed by SNMP4J/jsmiparser.
package com.adventnet.snmp.beans;

import java.util.EventListener;

public interface TrapListener extends EventListener {
	void receivedTrap(TrapEvent event);
}
