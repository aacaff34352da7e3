// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.mibs.MibTrap), backed by SNMP4J/jsmiparser.
// An SMIv1 TRAP-TYPE of a loaded module, as shown by the MIB browser.
package com.adventnet.snmp.mibs;

public class MibTrap {
	private final String name, enterprise, description;

	MibTrap(String name, String enterprise, String description) {
		this.name = name;
		this.enterprise = enterprise;
		this.description = description;
	}

	/** the enterprise OID, numeric with a leading dot */
	public String getEnterprise() { return enterprise; }
	public String getDescription() { return description; }
	public String toString() { return name; }
}
