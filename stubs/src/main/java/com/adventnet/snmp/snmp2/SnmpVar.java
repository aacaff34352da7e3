// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.snmp2.SnmpVar), backed by SNMP4J/jsmiparser.
// One value class for every ASN.1 type; octet strings map one byte to one char (ISO-8859-1).
package com.adventnet.snmp.snmp2;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Holds every ASN.1 value as a type tag plus a boxed value. createVariable parses text into that
 * pair according to the tag. toString, toBytes and equals read the octet and IpAddress bytes back.
 * Only the OID, NULL and Counter64 types get their own subclass.
 */
public class SnmpVar implements Serializable {
	private static final long serialVersionUID = 1L;

	/** ASN.1 tag: 2 INTEGER, 4 OCTET STRING, 5 NULL, 6 OID, 0x40 IpAddress, 0x41 Counter32, 0x42 Gauge32, 0x43 TimeTicks, 0x44 Opaque, 0x46 Counter64 */
	protected byte type;
	/** Integer, Long, BigInteger, byte[] (octets, IpAddress) or null */
	protected Object value;

	protected SnmpVar(byte type, Object value) {
		this.type = type;
		this.value = value;
	}

	public static SnmpVar createVariable(String value, byte type) throws SnmpException {
		try {
			switch (type) {
			case 2:
				return new SnmpVar(type, value == null ? 0 : Integer.valueOf(value.trim()));
			case 0x41: case 0x42: case 0x43:
				long l = value == null ? 0 : Long.parseLong(value.trim());
				if (l < 0 || l > 0xFFFFFFFFL)
					throw new SnmpException("Value out of range: " + value);
				return new SnmpVar(type, l);
			case 0x46:
				BigInteger b = value == null ? BigInteger.ZERO : new BigInteger(value.trim());
				if (b.signum() < 0 || b.bitLength() > 64)
					throw new SnmpException("Value out of range: " + value);
				return new SnmpCounter64(b);
			case 0x40:
				byte[] ip = new byte[4];
				if (value != null && value.length() > 0) {
					String[] p = value.trim().split("\\.");
					if (p.length != 4)
						throw new SnmpException("Invalid IpAddress: " + value);
					for (int i = 0; i < 4; i++) {
						int v = Integer.parseInt(p[i]);
						if (v < 0 || v > 255)
							throw new SnmpException("Invalid IpAddress: " + value);
						ip[i] = (byte) v;
					}
				}
				return new SnmpVar(type, ip);
			case 6:
				return new SnmpOID(value == null ? "" : value);
			case 5:
				return new SnmpNull();
			default:
				return new SnmpVar(type, value == null ? new byte[0] : value.getBytes(StandardCharsets.ISO_8859_1));
			}
		} catch (NumberFormatException e) {
			throw new SnmpException("Invalid value for type " + type + ": " + value);
		}
	}

	public byte getType() {
		return type;
	}

	/** Integer, Long, BigInteger or String (octets one byte to one char). */
	public Object toValue() {
		if (value instanceof byte[])
			return toString();
		return value;
	}

	public byte[] toBytes() {
		if (value instanceof byte[])
			return ((byte[]) value).clone();
		if (value instanceof BigInteger)
			return ((BigInteger) value).toByteArray();
		return toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	public String toString() {
		if (value instanceof byte[]) {
			byte[] b = (byte[]) value;
			if (type == 0x40) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < b.length; i++)
					sb.append(i > 0 ? "." : "").append(b[i] & 0xFF);
				return sb.toString();
			}
			return new String(b, StandardCharsets.ISO_8859_1);
		}
		return String.valueOf(value);
	}

	public boolean equals(Object o) {
		if (!(o instanceof SnmpVar) || ((SnmpVar) o).type != type)
			return false;
		Object v = ((SnmpVar) o).value;
		if (value instanceof byte[] && v instanceof byte[])
			return Arrays.equals((byte[]) value, (byte[]) v);
		return value == null ? v == null : value.equals(v);
	}

	public int hashCode() {
		return value instanceof byte[] ? Arrays.hashCode((byte[]) value) : (value == null ? 0 : value.hashCode());
	}
}
