// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2.SnmpCounter64), backed by SNMP4J/jsmiparser.
package com.adventnet.snmp.snmp2;

import java.math.BigInteger;

public class SnmpCounter64 extends SnmpVar {
	private static final long serialVersionUID = 1L;

	public SnmpCounter64(BigInteger value) {
		super((byte) 0x46, value);
	}

	public BigInteger toBigInteger() {
		return (BigInteger) value;
	}
}
