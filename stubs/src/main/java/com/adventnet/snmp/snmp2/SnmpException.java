// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2.SnmpException), backed by SNMP4J/jsmiparser.
package com.adventnet.snmp.snmp2;

public class SnmpException extends Exception {
	private static final long serialVersionUID = 1L;

	public SnmpException(String msg) {
		super(msg);
	}
}
