/*
 * Table model for an ONU's multicast strip settings: a mode byte and up to eight pairs of
 * multicast and IPTV VLAN tags. decode reads a fixed layout of a mode byte, a count byte and eight
 * 4-byte slots, keeping pairs only when the mode is 2. encode writes the same 34-character layout
 * back, and getValueAt shows each tag split into CoS and VLAN ID.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 组播剥离
 */
public class ONUMultiStripData extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Only the value 2 makes decode keep tag pairs and encode write them.
	 */
	private byte multicastStripMode = 0;// Multicast strip mode. 1byte.
										// 2 enables the vlan rules

	private byte rowNum = 0;// Multicast strip vlan rule number, 1byte. Max
							// value 8.
	private List<Short> multicastVLANTag = new ArrayList<Short>();// Multicast
																	// vlan
																	// tag,2
																	// bytes
	// high 3 bits: Cos value Middle 1 bit: reserved low 12 bits:VLAN
	// Id(1-4095)
	private List<Short> iptvVLANTag = new ArrayList<Short>();// IPTV vlan
																// tag,2 bytes.
																// Same
																// format as
																// "Multicast
																// vlan tag"

	public byte getMulticastStripMode() {
		return multicastStripMode;
	}

	public void setMulticastStripMode(byte multicastStripMode) {
		this.multicastStripMode = multicastStripMode;
	}

	public byte getRowNum() {
		return rowNum;
	}

	public void setRowNum(byte rowNum) {
		this.rowNum = rowNum;
	}

	public List<Short> getMulticastVLANTag() {
		return multicastVLANTag;
	}

	public void setMulticastVLANTag(List<Short> multicastVLANTag) {
		this.multicastVLANTag = multicastVLANTag;
	}

	public List<Short> getIptvVLANTag() {
		return iptvVLANTag;
	}

	public void setIptvVLANTag(List<Short> iptvVLANTag) {
		this.iptvVLANTag = iptvVLANTag;
	}

	/**
	 * Each of the eight slots consumes 4 bytes whether it is kept or skipped, 34 bytes in all. For
	 * example, mode 2 with count 3 keeps slots 0 to 2, any other mode keeps none, and a count
	 * above 8 keeps all 8.
	 */
	public boolean decode(SnmpVar snmpVar) {
		try {
			this.multicastVLANTag.clear();
			this.iptvVLANTag.clear();
			this.setRowNum((byte) 0);
			byte[] varBytes = snmpVar.toBytes();
			byte[] read2Bytes = new byte[2];
			int offset = 0;
			if (varBytes.length <= 1) {
				return false;
			}
			this.setMulticastStripMode(varBytes[offset++]);
			this.setRowNum(varBytes[offset++]);
			for (int i = 0; i < 8; i++) {
				read2Bytes[0] = varBytes[offset++];
				read2Bytes[1] = varBytes[offset++];
				if (this.getMulticastStripMode() == 2
						&& this.getRowNum() > i) {
					this.multicastVLANTag.add(IntegerUtil
							.bytes2Short(read2Bytes));

					read2Bytes[0] = varBytes[offset++];
					read2Bytes[1] = varBytes[offset++];
					this.iptvVLANTag.add(IntegerUtil
							.bytes2Short(read2Bytes));
				} else {
					// Skips the IPTV half of an unused slot so the next slot starts 4 bytes after
					// this one.
					offset++;
					offset++;
				}
			}
			// Resets the count to the number of pairs actually kept, so getRowCount matches the
			// list sizes.
			this.setRowNum((byte) this.multicastVLANTag.size());
			return true;
		} finally {
			// Fires even on the early false return, after the lists were cleared.
			this.fireTableDataChanged();
		}
	}

	/**
	 * Each byte goes into one char. The count is written as 0 unless the mode is 2, and unused
	 * slots are zero-filled. With mode 2, both lists need at least rowNum entries, since entry j
	 * is read for every j below the count.
	 */
	public char[] encode() {
		int len = 2 + 4 * 8;
		char[] charSend = new char[len];
		int i = 0;
		charSend[i++] = IntegerUtil.byte2Char(multicastStripMode);
		charSend[i++] = IntegerUtil
		.byte2Char(multicastStripMode == 2 ? this.getRowNum()
				: (byte) 0);
		for (int j = 0; j < 8; j++) {
			if (multicastStripMode == 2
					&& this.getRowNum() > j) {
				byte[] bMulticastVLANTag = IntegerUtil
				.short2Bytes(this.multicastVLANTag
						.get(j));
				charSend[i++] = IntegerUtil
				.byte2Char(bMulticastVLANTag[0]);
				charSend[i++] = IntegerUtil
				.byte2Char(bMulticastVLANTag[1]);

				byte[] bIptvVLANTag = IntegerUtil
				.short2Bytes(this.iptvVLANTag
						.get(j));
				charSend[i++] = IntegerUtil
				.byte2Char(bIptvVLANTag[0]);
				charSend[i++] = IntegerUtil
				.byte2Char(bIptvVLANTag[1]);
			} else {
				charSend[i++] = IntegerUtil.byte2Char((byte) 0);
				charSend[i++] = IntegerUtil.byte2Char((byte) 0);
				charSend[i++] = IntegerUtil.byte2Char((byte) 0);
				charSend[i++] = IntegerUtil.byte2Char((byte) 0);
			}
		}
		return charSend;

	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (this.getRowCount() == 0) {
			return null;
		}
		if (columnIndex == 0) {
			// The unsigned tag is split by arithmetic: dividing by 8192 keeps the top 3 bits as
			// CoS, and modulo 4096 keeps the low 12 bits as VID, dropping the reserved bit. For
			// example, 41060 gives Cos:5, VID:100.
			int intMulticastVLANTag = getShort(this.multicastVLANTag
					.get(rowIndex));
			String s = "Cos:" + String.valueOf(intMulticastVLANTag / 8192)
					+ ", VID:" + String.valueOf(intMulticastVLANTag % 4096);
			return s;
		} else if (columnIndex == 1) {
			int intIPTVVLANTag = getShort(this.iptvVLANTag.get(rowIndex));
			String s = "Cos:" + String.valueOf(intIPTVVLANTag / 8192)
					+ ", VID:" + String.valueOf(intIPTVVLANTag % 4096);
			return s;
		} else {
			return null;
		}

	}

	@Override
	public String getColumnName(int column) {
		String cName = null;
		if (0 == column) {
			cName = picker.getString("ui.label.igmpmulticastvlantag");
		} else if (1 == column) {
			cName = picker.getString("ui.label.igmpiptvvlantag");
		}
		return cName;
	}

	@Override
	public int getRowCount() {
		// rowNum is kept equal to the decoded pairs by decode.
		return this.getRowNum();
	}

	/**
	 * Same unsigned conversion helpers as in ONUMultiGroupData, e.g. short -1 becomes 65535 and
	 * byte -64 becomes 192.
	 */
	public int getShort(short srt) {
		return srt < 0 ? srt + 65536 : (int) srt;
	}

	public short setShort(int srt) {
		return (short) (srt > 32767 ? (short) (srt - 65536) : srt);
	}

	public int getByte(byte srt) {
		return srt < 0 ? srt + 256 : (int) srt;
	}

	public byte setByte(int srt) {
		return (byte) (srt > 128 ? (byte) (srt - 256) : srt);
	}

}
