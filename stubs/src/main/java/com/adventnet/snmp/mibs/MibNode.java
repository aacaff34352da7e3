// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.mibs.MibNode), backed by SNMP4J/jsmiparser.
// One instance per defined OID value of the loaded modules; lookups always return the same instance.
package com.adventnet.snmp.mibs;

import java.util.Vector;

public class MibNode {
	String label, module, numberedOID, oidString, description, status, units;
	MibNode parent;
	final Vector<MibNode> children = new Vector<MibNode>();
	LeafSyntax syntax;
	int access;
	boolean index, column;
	/** the INDEX objects of the table entry (for the entry and its columns), else null */
	Vector<Object> indexes;

	MibNode(String label, String module, String numberedOID) {
		this.label = label;
		this.module = module;
		this.numberedOID = numberedOID;
	}

	/** null for a node without a value syntax (OID nodes, tables, entries) */
	public LeafSyntax getSyntax() { return syntax; }
	public String getLabel() { return label; }
	public String getModuleName() { return module; }
	/** numeric with a leading dot, no instance, e.g. ".1.3.6.1.4.1.10456.1" */
	public String getNumberedOIDString() { return numberedOID; }
	/** the path of labels from the root, with a leading dot, e.g. ".iso.org.dod.internet" */
	public String getOIDString() { return oidString; }
	public boolean isWriteable() { return access == 0xaaab || access == 0xaaba || access == 0xaabc; }
	public boolean isReadable() { return access == 0xaaaa || access == 0xaaba || access == 0xaabc; }
	public boolean isIndex() { return index; }
	public boolean isTableColumn() { return column; }
	/** 0 not-accessible, 1 accessible-for-notify, 0xaaaa read-only, 0xaaab write-only, 0xaaba read-write, 0xaabc read-create */
	public int getAccess() { return access; }
	public String getDescription() { return description; }
	public String getStatus() { return status; }
	/**
	 * Always null in this stub, even when the object has a REFERENCE clause, which AdventNet
	 * returns as text.
	 */
	public String getReference() { return null; }
	public String getUnits() { return units; }
	/** the child nodes in OID order */
	public Vector getChildList() { return new Vector<MibNode>(children); }
	/** the INDEX objects of the node's table entry in INDEX order; empty for other nodes */
	public Vector getIndexes(MibOperations ops) { return indexes == null ? new Vector<Object>() : new Vector<Object>(indexes); }
	public String toString() { return label; }
}
