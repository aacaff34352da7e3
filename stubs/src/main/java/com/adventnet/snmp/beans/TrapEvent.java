// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.beans.TrapEvent), backed by SNMP4J/jsmiparser.
package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.snmp2.SnmpPDU;

public class TrapEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final String agentAddress;
	private final transient SnmpPDU pdu;
	private final int trapType, specificType;

	/** agentAddress: dotted IPv4, no port; trapType/specificType: v1 generic and specific trap (v2c: -1) */
	public TrapEvent(Object source, String agentAddress, SnmpPDU pdu, int trapType, int specificType) {
		super(source);
		this.agentAddress = agentAddress;
		this.pdu = pdu;
		this.trapType = trapType;
		this.specificType = specificType;
	}

	public String getAgentAddress() {
		return agentAddress;
	}

	public SnmpPDU getTrapPDU() {
		return pdu;
	}

	public int getTrapType() {
		return trapType;
	}

	public int getSpecificType() {
		return specificType;
	}
}
