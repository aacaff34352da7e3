/*
 * Formats the first six bytes of an SNMP value or byte array as a lowercase colon-separated MAC
 * string.
 */
package com.bravimex.ems.utils.component;

import com.adventnet.snmp.snmp2.SnmpVar;

public class MacIpVarUtilities {

	public static String varToMacStr(SnmpVar mac) {
		return MacIpVarUtilities.varToMacStr(mac.toBytes());
	}

	public static String varToMacStr(byte[] mac) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			// Masking maps a signed byte to 0..255, so byte -1 prints as ff; arrays shorter than
			// six bytes throw.
			int m = mac[i] & 0xff;
			String s = Integer.toHexString(m);
			if (s.length() == 1)
				s = "0" + s;
			sb.append(s);
			if (i < 5)
				sb.append(":");
		}
		return sb.toString();
	}
}
