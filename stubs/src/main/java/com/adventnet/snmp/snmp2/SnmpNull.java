// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2.SnmpNull), backed by SNMP4J/jsmiparser.
// Also stands for noSuchObject, noSuchInstance and endOfMibView.
package com.adventnet.snmp.snmp2;

public class SnmpNull extends SnmpVar {
	private static final long serialVersionUID = 1L;

	public SnmpNull() {
		super((byte) 5, null);
	}

	public String toString() {
		return "NULL";
	}
}
