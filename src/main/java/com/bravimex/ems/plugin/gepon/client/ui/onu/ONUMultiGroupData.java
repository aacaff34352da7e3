/*
 * Swing table model that turns the raw octets of one SNMP variable into multicast group rows with
 * six columns: entry type, user ID, destination MAC, source MAC, VLAN and destination IP. decode
 * clears six parallel lists, walks the bytes record by record, appends one value to every list per
 * record, and then sets the count that getRowCount reports. getValueAt and getColumnName read
 * those lists by row and column, and the remaining helpers convert between bytes and display
 * strings.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ONUMultiGroupData extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private StrPicker picker = StrPicker.instance();

	/**
	 * Row count reported by getRowCount. decode resets it to 0 at the start and sets it to the
	 * number of records only after the whole buffer has been parsed.
	 */
	private Byte num = 0;

	/**
	 * The six lists are parallel: index i of each holds one field of record i, so they must stay
	 * the same length.
	 */
	private List<Byte> type = new ArrayList<Byte>();// Type: DA + ID, DA + ID +
													// VLAN, DA + ID + SA or
													// IP + ID + VLAN
	private List<Short> userId = new ArrayList<Short>();// UserID,WORD
	private List<String> destMac = new ArrayList<String>();// DestMac
	private List<String> sourceMac = new ArrayList<String>();// sourceMac
	private List<Short> vlan = new ArrayList<Short>();// vlan
	private List<String> destIp = new ArrayList<String>();// DestIp

	/**
	 * Returns false when the value has two bytes or fewer, leaving every list empty and the count
	 * at 0. Otherwise each record is a skipped byte, a type byte and a two-byte user ID, followed
	 * by a payload chosen by type. Type 0 takes 6 more bytes (10 per record), type 1 takes 8, type
	 * 2 takes 12 and type 3 takes 6; any other type takes none. The loop ends when the offset
	 * reaches the buffer length.
	 */
	public boolean decode(SnmpVar snmpVar) {
		try {
			setNum((byte) 0);
			type.clear();
			userId.clear();
			destMac.clear();
			sourceMac.clear();
			vlan.clear();
			destIp.clear();

			byte[] varBytes = snmpVar.toBytes();

			if (varBytes.length <= 2) {
				return false;
			}

			byte[] read2Bytes = new byte[2];
			int offset = 0;
			byte rowNum = 0;
			byte rowType = 0;

			for (offset = 0, rowNum = 0; varBytes.length > offset; rowNum++) {
				// These buffers are fresh and zeroed for each record, so a field the type does not
				// carry is stored as zero bytes. For example, a type 0 record shows its source MAC
				// as 00:00:00:00:00:00 and its IP as 0.0.0.0.
				byte[] vlanBytes = new byte[2];
				byte[] destMacBytes = new byte[6];
				byte[] sourceMacBytes = new byte[6];
				byte[] destIpBytes = new byte[4];

				// skip the leading byte of each row
				offset++;
				// 根据上面的类型读取转化成对应的字节
				rowType = varBytes[offset++];
				this.type.add(rowType);

				read2Bytes[0] = varBytes[offset++];
				read2Bytes[1] = varBytes[offset++];
				this.userId.add(IntegerUtil.bytes2Short(read2Bytes));

				switch (rowType) {
				case 0: // DA + ID, DA字符串,6个字节
					destMacBytes[0] = varBytes[offset++];
					destMacBytes[1] = varBytes[offset++];
					destMacBytes[2] = varBytes[offset++];
					destMacBytes[3] = varBytes[offset++];
					destMacBytes[4] = varBytes[offset++];
					destMacBytes[5] = varBytes[offset++];
					break;

				case 1: // DA + VLAN + ID
					// For this type the VLAN is read before the destination MAC.
					vlanBytes[0] = varBytes[offset++];
					vlanBytes[1] = varBytes[offset++];
					destMacBytes[0] = varBytes[offset++];
					destMacBytes[1] = varBytes[offset++];
					destMacBytes[2] = varBytes[offset++];
					destMacBytes[3] = varBytes[offset++];
					destMacBytes[4] = varBytes[offset++];
					destMacBytes[5] = varBytes[offset++];
					break;
				case 2: // DA + ID + SA (源)
					destMacBytes[0] = varBytes[offset++];
					destMacBytes[1] = varBytes[offset++];
					destMacBytes[2] = varBytes[offset++];
					destMacBytes[3] = varBytes[offset++];
					destMacBytes[4] = varBytes[offset++];
					destMacBytes[5] = varBytes[offset++];
					sourceMacBytes[0] = varBytes[offset++];
					sourceMacBytes[1] = varBytes[offset++];
					sourceMacBytes[2] = varBytes[offset++];
					sourceMacBytes[3] = varBytes[offset++];
					sourceMacBytes[4] = varBytes[offset++];
					sourceMacBytes[5] = varBytes[offset++];
					break;
				case 3: // IP + ID + VLAN
					vlanBytes[0] = varBytes[offset++];
					vlanBytes[1] = varBytes[offset++];
					destIpBytes[0] = varBytes[offset++];
					destIpBytes[1] = varBytes[offset++];
					destIpBytes[2] = varBytes[offset++];
					destIpBytes[3] = varBytes[offset++];
					break;
				default:
					break;
				}
				// All four lists get an entry for every record, whatever its type, which keeps
				// them aligned with type and userId.
				this.destMac.add(bytes2Mac(destMacBytes));
				this.sourceMac.add(bytes2Mac(sourceMacBytes));
				this.vlan.add(IntegerUtil.bytes2Short(vlanBytes));
				this.destIp.add(bytes2Ip(destIpBytes));
			}
			setNum(rowNum);
			return true;

		} finally {
			// Runs on both returns and on an exception, so the bound table repaints even after the
			// lists were only cleared.
			fireTableDataChanged();
		}
	}

	public StrPicker getPicker() {
		return picker;
	}

	public void setPicker(StrPicker picker) {
		this.picker = picker;
	}

	public Byte getNum() {
		return num;
	}

	public void setNum(Byte num) {
		this.num = num;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex > getNum()) {
			return null;
		}
		switch (columnIndex) {
		case 0: {
			String type = "";
			// Type codes outside 0 to 3 display as an empty string.
			switch (this.type.get(rowIndex)) {
			case 0:
				type = "DA + ID";
				break;
			case 1:
				type = "DA + ID +VLAN";
				break;
			case 2:
				type = "DA + ID + SA";
				break;
			case 3:
				type = "IP + ID + VLAN";
				break;

			default:
				break;
			}
			return type;
		}
		case 1:
			return String.valueOf(this.userId.get(rowIndex));
		case 2:
			return String.valueOf(this.destMac.get(rowIndex));
		case 3:
			return String.valueOf(this.sourceMac.get(rowIndex));
		case 4:
			return String.valueOf(this.vlan.get(rowIndex));
		case 5:
			return String.valueOf(this.destIp.get(rowIndex));
		}
		return null;

	}

	@Override
	public String getColumnName(int column) {
		String cName = "";
		if (0 == column) {
			cName = this.picker.getString("ui.label.onumultimode.type");
		} else if (1 == column) {
			cName = this.picker.getString("ui.label.onumultimode.userId");
		} else if (2 == column) {
			cName = this.picker.getString("ui.label.onumultimode.destMac");
		} else if (3 == column) {
			cName = this.picker.getString("ui.label.onumultimode.sourceMac");
		} else if (4 == column) {
			cName = this.picker.getString("ui.label.onumultimode.vlan");
		} else if (5 == column) {
			cName = this.picker.getString("ui.label.onumultimode.destIp");
		}
		return cName;
	}

	@Override
	public int getColumnCount() {
		// Must match the six column cases in getValueAt and getColumnName.
		return 6;
	}

	@Override
	public int getRowCount() {
		return getNum();
	}

	/**
	 * Reads a short as unsigned, e.g. -1 becomes 65535. setShort does the reverse, e.g. 40000
	 * becomes -25536.
	 */
	public int getShort(short srt) {
		return srt < 0 ? srt + 65536 : (int) srt;
	}

	public short setShort(int srt) {
		return (short) (srt > 32767 ? (short) (srt - 65536) : srt);
	}

	/**
	 * Reads a byte as unsigned, e.g. -64 becomes 192.
	 */
	public int getByte(byte srt) {
		return srt < 0 ? srt + 256 : (int) srt;
	}

	public byte setByte(int srt) {
		return (byte) (srt > 128 ? (byte) (srt - 256) : srt);
	}

	/**
	 * Joins the unsigned byte values with dots and drops the trailing dot, e.g. {-64, -88, 1, 1}
	 * gives 192.168.1.1. It needs at least one byte, since the result is cut by one character.
	 */
	public String bytes2Ip(byte[] bt) {
		if (bt == null) {
			throw new java.lang.Error();
		}
		String ret = "";

		for (int i = 0; i < bt.length; i++) {
			int iData = getByte(bt[i]);
			ret += iData + ".";
		}
		ret = ret.substring(0, ret.length() - 1);
		return ret;
	}

	/**
	 * Fewer than four parts leave the remaining bytes 0, a fifth part does not fit the 4-byte
	 * array, and values above 255 wrap in the byte cast.
	 */
	public byte[] ip2Bytes(String value) {
		byte[] ret = new byte[4];
		String[] ip = value.split("\\.");
		for (int i = 0; i < ip.length; i++) {
			ret[i] = (byte) Integer.parseInt(ip[i]);
		}
		return ret;
	}

	/**
	 * Each byte becomes two uppercase hex digits joined by colons, e.g. 10 and -1 give 0A:FF.
	 */
	public String bytes2Mac(byte[] bt) {
		if (bt == null) {
			throw new java.lang.Error();
		}

		String ret = "";

		for (int i = 0; i < bt.length; i++) {
			String hexData = Integer.toHexString(getByte(bt[i]));
			if (hexData.length() == 1) {
				hexData = "0" + hexData;
			}
			ret += hexData.toUpperCase() + ":";
		}
		ret = ret.substring(0, ret.length() - 1);
		return ret;
	}

	/**
	 * Parses colon-separated hex pairs into a 6-byte array, the inverse of bytes2Mac; missing
	 * pairs stay 0.
	 */
	public byte[] mac2Bytes(String value) {
		byte[] ret = new byte[6];
		String[] mac = value.split(":");
		for (int i = 0; i < mac.length; i++) {
			ret[i] = (byte) Integer.parseInt(mac[i], 16);
		}
		return ret;
	}

	public String bytes2String(byte[] bt) {
		if (bt == null) {
			throw new java.lang.Error();
		}

		String ret = "";

		for (int i = 0; i < bt.length; i++) {
			ret += IntegerUtil.byte2Char(bt[i]);
		}
		return ret;
	}

	/**
	 * Copies len bytes starting at offset. Only the local copy of offset advances, so the caller's
	 * value is unchanged.
	 */
	public String getString(byte[] varBytes, int offset, int len) {

		byte[] readBytes = new byte[len];
		for (int i = 0; i < len; i++) {
			readBytes[i] = varBytes[offset++];
		}

		return bytes2String(readBytes);
	}

	/**
	 * Truncates or zero-pads the platform-default encoding of value to exactly len bytes.
	 */
	public byte[] string2Bytes(String value, int len) {
		byte[] ret = new byte[len];
		byte[] val = value.getBytes();
		for (int i = 0; i < len && i < val.length; i++) {
			ret[i] = val[i];
		}
		return ret;
	}

}
