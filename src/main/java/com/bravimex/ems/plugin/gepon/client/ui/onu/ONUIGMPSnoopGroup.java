/*
 * Holds the IGMP snooping group list an ONU reports and shows it as a two-column Swing table, and
 * separately builds a request to send. decode parses an SNMP value into two parallel read lists,
 * one of four-byte addresses and one of one-byte port bitmaps, then notifies table listeners.
 * getValueAt shows each row as a dotted address and a list of 1-based port numbers. The write side
 * is independent: callers set an operation code, count, addresses and bitmaps, then call encode,
 * which reads none of the decoded state.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * <pre>
 * <b>用途：</b>
 *   <li>  ONU IGMP Snooping Group 模型</li>
 * <b>示例：</b>
 *   <li>  new ONUIGMPSnoopGroup()</li>
 * </pre>
 */

public class ONUIGMPSnoopGroup extends AbstractTableModel {

	/**序列化*/
	private static final long serialVersionUID = 1L;
	
	/**<b>国际化字串生成类</b>*/	
	private static final StrPicker picker = StrPicker.instance();	
	
	//读
	
	private byte groupNumRead = 0;	
	
	/**
	 * Each entry is one group address held as four raw bytes; entry i pairs with bitMapRead entry
	 * i.
	 */
	private List<List<Byte>> ipAddrRead = new ArrayList<List<Byte>>();	
	
	/**
	 * usport contained in the group address<br>
	 * bitMapRead[0] 0000 0000
	 */
	private List<Byte> bitMapRead = new ArrayList<Byte>();
	
	//写
	
	private byte operCodeWrite = 0;
	
	/**
	 * encode loops this many times and indexes ipAddrWrite and bitMapWrite by position, so both
	 * lists need at least this many entries.
	 */
	private byte groupNumWrite = 0;	
	
	private List<List<Byte>> ipAddrWrite = new ArrayList<List<Byte>>();	
	private List<Byte> bitMapWrite = new ArrayList<Byte>();
	
	public boolean decode(SnmpVar snmpVar) {
		
		// The finally block notifies listeners on every exit, including the early false return and
		// any exception, so a table reflects the cleared lists.
		try {
			
			ipAddrRead.clear();			
			bitMapRead.clear();
			
			byte[] varBytes = snmpVar.toBytes();		
			int blen = snmpVar.toBytes().length; 
			// A single byte can only be the group count, so it is treated as carrying no groups.
			if (1 == blen) {
				return false;
			}		
		
			int offset = 0;
			
			groupNumRead = varBytes[offset++];
			// Each group takes five bytes: four address bytes, then one bitmap byte. A count of 2
			// reads bytes 1 to 10. A count byte above 127 is negative as a Java byte, so the loop
			// runs zero times.
			for (int x = 0; x< groupNumRead; x ++) {
				List<Byte> q = new ArrayList<Byte>();
				for ( int i = 0; i < 4; i ++) {
					byte s = varBytes[offset ++];
					q.add(s);
				}
				ipAddrRead.add(q);
				
				byte b = varBytes[offset ++];
				bitMapRead.add(b);				
			}					
		
			return true;
			
		} finally {
			
			fireTableDataChanged();			
		}
	}
	
	public char[] encode() {
		
		// One opcode byte and one count byte, then five bytes per group; for example, 3 groups
		// give 2 + 15 = 17 chars.
		int len = 2 + groupNumWrite * 5;
		
		char[] charSend = new char[len];
		
		int i = 0;
		
		charSend[i++] = IntegerUtil.byte2Char(operCodeWrite);
		charSend[i++] = IntegerUtil.byte2Char(groupNumWrite);
		for (int j = 0; j< groupNumWrite; j ++) {			
			charSend[i ++] = IntegerUtil.byte2Char(ipAddrWrite.get(j).get(0));
			charSend[i ++] = IntegerUtil.byte2Char(ipAddrWrite.get(j).get(1));			
			charSend[i ++] = IntegerUtil.byte2Char(ipAddrWrite.get(j).get(2));
			charSend[i ++] = IntegerUtil.byte2Char(ipAddrWrite.get(j).get(3));
			charSend[i ++] = IntegerUtil.byte2Char(bitMapWrite.get(j));
		}		 		
	 
		return charSend;
	}
	
	public void setOperCodeWrite(byte operCode) {
		
		this.operCodeWrite = operCode;
	}
	
	public void setGroupNumWrite(byte groupNum) {
		
		this.groupNumWrite = groupNum;
	}

	public void setIPAddrWrite (List<List<Byte>> ipAddrList) {
		
		this.ipAddrWrite = ipAddrList;
	}
	
	public void setBitMapWrite(List<Byte> bitMapList) {
		
		this.bitMapWrite = bitMapList;
	}
	
	public byte getGroupNumber() {
		
		return groupNumRead;
	}
	
	public List<List<Byte>> getIPAddrRead() {
		
		return ipAddrRead;
	}
	
	public int getColumnCount() {
	
		return 2;
	}
	
	public int getRowCount() {
		
		return getIPAddrRead().size();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		if (columnIndex == 0) {
			
			// Rows come from ipAddrRead, so with a zero count there are normally no rows to ask
			// for.
			if (getGroupNumber() == 0) return null;
			
			// Adding 256 turns a negative signed byte into its unsigned octet; for example, -64
			// becomes 192.
			int ip0 = (ipAddrRead.get(rowIndex).get(0) >= 0) ? ipAddrRead.get(rowIndex).get(0) : ipAddrRead.get(rowIndex).get(0) + 256;
			int ip1 = (ipAddrRead.get(rowIndex).get(1) >= 0) ? ipAddrRead.get(rowIndex).get(1) : ipAddrRead.get(rowIndex).get(1) + 256;
			int ip2 = (ipAddrRead.get(rowIndex).get(2) >= 0) ? ipAddrRead.get(rowIndex).get(2) : ipAddrRead.get(rowIndex).get(2) + 256;
			int ip3 = (ipAddrRead.get(rowIndex).get(3) >= 0) ? ipAddrRead.get(rowIndex).get(3) : ipAddrRead.get(rowIndex).get(3) + 256;

			return String.valueOf(ip0) + '.' + String.valueOf(ip1) + '.' + String.valueOf(ip2) + '.' + String.valueOf(ip3);
		} else if (columnIndex == 1) {
			
			if (getGroupNumber() == 0) return null;
			
			byte bitMap = bitMapRead.get(rowIndex).byteValue();		
			String s = "";			
			
			// For each bit position i from 0 to 7 that IntegerUtil.getBit reports as set, port i +
			// 1 is appended. If positions 0 and 2 are set, s becomes "1, 3, ".
			for (int i = 0; i < 8; i++) {
				if (IntegerUtil.getBit(bitMap, i)) {			
					s = s + String.valueOf(i + 1) + ", ";
				}				
			}
			// Removes the trailing ", ", so "1, 3, " becomes "1, 3"; a bitmap with no set bits
			// yields the empty string.
			if (2 < s.length()) {
				
				s = s.substring(0, s.length() - 2);
			}						
			return s;	
		} else {
			
			return null;
		}
	}
		
	/**
	 * Shifts the wanted bit down to position 0 and masks it, giving 0 or 1; for example, index 2
	 * of 0x05 gives 1.
	 */
	public int byteBit (int index, byte value) {
		byte com1 = 0x0001;
		return (value >> index) & com1;
	}

	@Override
	public String getColumnName(int column) {
		String cName = null;
		if (0 == column) {
			cName = picker.getString("ui.lbl.igmpaddr");
		} else if (1 == column) {
			cName = picker.getString("title.igmpmember");
		}
		return cName;
	}	
}
