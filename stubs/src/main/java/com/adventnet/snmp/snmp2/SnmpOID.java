// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2.SnmpOID), backed by SNMP4J/jsmiparser.
// Numeric OIDs print with a leading dot, as MibNode.getNumberedOIDString().
package com.adventnet.snmp.snmp2;

public class SnmpOID extends SnmpVar {
	private static final long serialVersionUID = 1L;

	public SnmpOID(String oid) {
		super((byte) 6, oid.matches("[0-9][0-9.]*") ? "." + oid : oid);
	}

	public Object toValue() {
		return value;
	}

	public int[] toIntArray() {
		String s = (String) value;
		String[] p = (s.startsWith(".") ? s.substring(1) : s).split("\\.");
		int[] r = new int[p.length];
		for (int i = 0; i < p.length; i++)
			r[i] = (int) Long.parseLong(p[i]);
		return r;
	}
}
