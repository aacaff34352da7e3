// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2.SnmpPDU, as a received trap), backed by SNMP4J/jsmiparser.
package com.adventnet.snmp.snmp2;

import java.util.Vector;

public class SnmpPDU {
	private final int version;
	private final SnmpOID enterprise, trapOID;
	private final Vector<SnmpVarBind> varbinds;

	/** version 0 = v1, 1 = v2c; enterprise for v1, trapOID (snmpTrapOID.0) for v2c, else null */
	public SnmpPDU(int version, SnmpOID enterprise, SnmpOID trapOID, Vector<SnmpVarBind> varbinds) {
		this.version = version;
		this.enterprise = enterprise;
		this.trapOID = trapOID;
		this.varbinds = varbinds;
	}

	public Vector<SnmpVarBind> getVariableBindings() {
		return varbinds;
	}

	public int getVersion() {
		return version;
	}

	public SnmpOID getEnterprise() {
		return enterprise;
	}

	public SnmpOID getTrapOID() {
		return trapOID;
	}
}
