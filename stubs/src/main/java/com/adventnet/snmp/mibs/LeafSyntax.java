// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.mibs.LeafSyntax), backed by SNMP4J/jsmiparser.
// The syntax of a MIB object (or textual convention) read from a jsmiparser type chain.
package com.adventnet.snmp.mibs;

import java.util.List;

import org.jsmiparser.smi.SmiNamedNumber;
import org.jsmiparser.smi.SmiPrimitiveType;
import org.jsmiparser.smi.SmiRange;
import org.jsmiparser.smi.SmiType;

public class LeafSyntax {
	String name, equivName, text;
	byte type;
	String[] enumLabels;
	int[] enumInts;
	boolean ranged, sized;
	long min = Integer.MIN_VALUE, max = Integer.MAX_VALUE;

	LeafSyntax(SmiType t) {
		SmiPrimitiveType p = t.getPrimitiveType();
		type = p == null ? 4 : asnType(p);
		if (type == 0x41 || type == 0x42 || type == 0x43) {
			min = 0;
			max = 4294967295L;
		} else if (type == 0x46) {
			min = 0;
			max = Long.MAX_VALUE;
		}
		List<SmiRange> ranges = null;
		for (SmiType s = t; s != null; s = s.getBaseType()) {
			if (name == null)
				name = s.getId();
			boolean base = s.getModule() == null || s.getModule().getId().startsWith("JSMI") || s.getModule().getId().endsWith("-SMI");
			if (equivName == null && base)
				equivName = s.getId();
			if (enumLabels == null && s.getEnumValues() != null) {
				List<SmiNamedNumber> e = s.getEnumValues();
				enumLabels = new String[e.size()];
				enumInts = new int[e.size()];
				for (int i = 0; i < e.size(); i++) {
					enumLabels[i] = e.get(i).getId();
					enumInts[i] = e.get(i).getValue().intValue();
				}
			}
			if (ranges == null && !base && (s.getRangeConstraints() != null || s.getSizeConstraints() != null)) {
				sized = s.getRangeConstraints() == null;
				ranges = sized ? s.getSizeConstraints() : s.getRangeConstraints();
			}
		}
		StringBuilder sb = new StringBuilder(name == null ? "" : name);
		if (enumLabels != null) {
			sb.append(" {");
			for (int i = 0; i < enumLabels.length; i++)
				sb.append(i > 0 ? ", " : " ").append(enumLabels[i]).append('(').append(enumInts[i]).append(')');
			sb.append(" }");
		} else if (ranges != null && !ranges.isEmpty()) {
			ranged = true;
			min = Long.MAX_VALUE;
			max = Long.MIN_VALUE;
			sb.append(sized ? " (SIZE(" : " (");
			for (int i = 0; i < ranges.size(); i++) {
				SmiRange r = ranges.get(i);
				min = Math.min(min, r.getMinValue().max(LONG_MIN).longValue());
				max = Math.max(max, r.getMaxValue().min(LONG_MAX).longValue());
				sb.append(i > 0 ? " | " : "").append(r.getMinValue()).append(r.isSingle() ? "" : ".." + r.getMaxValue());
			}
			sb.append(sized ? "))" : ")");
		}
		text = sb.toString();
	}

	private static final java.math.BigInteger LONG_MIN = java.math.BigInteger.valueOf(Long.MIN_VALUE),
			LONG_MAX = java.math.BigInteger.valueOf(Long.MAX_VALUE);

	/** ASN.1 tag of a primitive type */
	static byte asnType(SmiPrimitiveType p) {
		switch (p) {
		case ENUM: case INTEGER: case INTEGER_32: return 2;
		case OBJECT_IDENTIFIER: return 6;
		case IP_ADDRESS: return 0x40;
		case COUNTER_32: return 0x41;
		case GAUGE_32: case UNSIGNED_32: return 0x42;
		case TIME_TICKS: return 0x43;
		case OPAQUE: return 0x44;
		case COUNTER_64: return 0x46;
		default: return 4;
		}
	}

	public byte getType() { return type; }
	/** the TC name when a TC is used, else the base type as written ("INTEGER", "Integer32", "OCTET STRING", ...) */
	public String getName() { return name; }
	public boolean isEnumerated() { return enumLabels != null; }

	public String getLabel(int v) {
		for (int i = 0; enumInts != null && i < enumInts.length; i++)
			if (enumInts[i] == v)
				return enumLabels[i];
		return null;
	}

	/** the enumeration's value, -1 if the label is unknown */
	public int getInt(String label) {
		for (int i = 0; enumLabels != null && i < enumLabels.length; i++)
			if (enumLabels[i].equals(label))
				return enumInts[i];
		return -1;
	}

	public String[] getEnumlabels() { return enumLabels; }
	public int[] getEnumint() { return enumInts; }
	/** true for a value range or a SIZE constraint (then min/max are the size bounds) */
	public boolean isRanged() { return ranged; }
	public long getMin() { return min; }
	public long getMax() { return max; }
	public String getDescription() { return text; }
	public String toString() { return text; }
}
