// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.beans.DataException), backed by SNMP4J/jsmiparser.
package com.adventnet.snmp.beans;

public class DataException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataException(String msg) {
		super(msg);
	}
}
