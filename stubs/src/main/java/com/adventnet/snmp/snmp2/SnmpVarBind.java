// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2.SnmpVarBind), backed by SNMP4J/jsmiparser.
package com.adventnet.snmp.snmp2;

import java.io.Serializable;

/**
 * Pairs an OID with its value; only the value can be replaced after construction.
 */
public class SnmpVarBind implements Serializable {
	private static final long serialVersionUID = 1L;
	private SnmpOID oid;
	private SnmpVar var;

	public SnmpVarBind(SnmpOID oid, SnmpVar var) {
		this.oid = oid;
		this.var = var;
	}

	public SnmpOID getObjectID() {
		return oid;
	}

	public SnmpVar getVariable() {
		return var;
	}

	public void setVariable(SnmpVar var) {
		this.var = var;
	}

	public String toString() {
		return oid + ": " + var;
	}
}
