/*
 * Checks that MibOperationsFactory.snmpVar2String shows an INTEGER SnmpVar as its enumeration
 * label, whether the column is named by a numeric instance OID or by its label. It also checks
 * that an OID no loaded MIB defines gives an empty string.
 */
package com.bravimex.ems.resource;

import static org.junit.Assert.assertEquals;

import com.adventnet.snmp.snmp2.SnmpVar;
import org.junit.Test;

/** The MIB modules in resource/mibs load, and an SNMP value is shown through its MIB node. */
public class MibOperationsFactoryTest {
	private static final String ONU_ONLINE_STATUS = ".1.3.6.1.4.1.10456.1.3.4.1.1.9";

	@Test
	public void enumeratedValueIsShownAsItsLabel() throws Exception {
		// The (byte) 2 is the ASN.1 INTEGER tag. The trailing .1.1.1 is an instance suffix, so the
		// lookup has to reach the column's node from a deeper OID.
		assertEquals("online", MibOperationsFactory.snmpVar2String(SnmpVar.createVariable("1", (byte) 2),
				ONU_ONLINE_STATUS + ".1.1.1"));
		assertEquals("offline", MibOperationsFactory.snmpVar2String(SnmpVar.createVariable("2", (byte) 2),
				"onuOnLineStatus"));
	}

	@Test
	public void unknownOidGivesEmptyText() throws Exception {
		assertEquals("", MibOperationsFactory.snmpVar2String(SnmpVar.createVariable("1", (byte) 2), ".1.3.6.1.4.1.99999.1"));
	}
}
