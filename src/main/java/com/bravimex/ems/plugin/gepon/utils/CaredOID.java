package com.bravimex.ems.plugin.gepon.utils;

/**
 * One OID a poll cares about; it may hold the place holders {$slotid}, {$ponifid}, {$onuid} and
 * {$ponslotid}, and tells whether it is a table column.
 */
public class CaredOID {
	/**
	 * Stored as given, place holders included; this class neither checks nor fills them in.
	 */
	private String oid;

	private boolean tableVar;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public boolean isTableVar() {
		return tableVar;
	}

	public void setTableVar(boolean tableVar) {
		this.tableVar = tableVar;
	}
}
