// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.mibs.MibTC), backed by SNMP4J/jsmiparser.
// A textual convention of a loaded module, as shown by the MIB browser.
package com.adventnet.snmp.mibs;

import org.jsmiparser.smi.SmiTextualConvention;

public class MibTC {
	private final LeafSyntax syntax;
	private final String tcDescription;

	MibTC(SmiTextualConvention tc) {
		syntax = new LeafSyntax(tc);
		tcDescription = tc.getDescription();
	}

	public String getName() { return syntax.name; }
	/** the base type, e.g. "OCTET STRING", "INTEGER" */
	public String getEquivname() { return syntax.equivName; }
	/** the syntax with its enumeration or value range in braces, e.g. "INTEGER { up(1), down(2) }" */
	public String getDescription() {
		return syntax.ranged && !syntax.sized ? syntax.equivName + " { " + syntax.min + ".." + syntax.max + " }" : syntax.text;
	}
	public String getTCDescription() { return tcDescription; }
	/** the largest SIZE, 0 without a SIZE constraint */
	public int getSize() { return syntax.sized ? (int) syntax.max : 0; }
	public boolean isEnumerated() { return syntax.isEnumerated(); }
	public boolean isRanged() { return syntax.ranged && !syntax.sized; }
	public boolean isConstrained() { return syntax.sized; }
	public String toString() { return syntax.name; }
}
