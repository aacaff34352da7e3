// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.mibs.MibException), backed by SNMP4J/jsmiparser.
package com.adventnet.snmp.mibs;

public class MibException extends Exception {
	private static final long serialVersionUID = 1L;

	public MibException(String msg) {
		super(msg);
	}
}
