/*
 * Models an ONU's IGMP snooping parameters and shows them as an editable table with one row per
 * user port. decode fills a robustness counter, a last-query counter, a port count, one two-byte
 * group entry per port, a two-byte qualifier bitmap and an option byte from an SNMP value, then
 * notifies listeners. The table edits the first byte of each port's entry in place. encode writes
 * the same fields back in the same order, taking the port count from the current list size.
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
 *   <li> ONU IGMP Snooping Parameter模型</li>
 * <b>示例：</b>
 *   <li> new ONUIGMPSnoopPara()</li>
 * </pre>
 */
public class ONUIGMPSnoopPara extends AbstractTableModel {

	/**序列化*/
	private static final long serialVersionUID = 1L;
	
	/**<b>国际化字串生成类</b>*/	
	private static final StrPicker picker = StrPicker.instance();	
	
	/**robustness counter*/
	private byte robCount = 0;
	
	/**last query interval counter*/
	private byte lasQueCount = 0;
	
	/**
	 * This is set only by decode; encode ignores it and uses groupsList.size() instead.
	 */
	private byte pNumber = 0;
	
	/**multicast group list for a port number*/
	private List<List<Byte>> groupsList = new ArrayList<List<Byte>>();
	
	/**
	 * Starts at 1, so encode sends a qualifier of 1 unless decode or setQualifierBitMap has
	 * replaced it.
	 */
	private short qualifierBitMap = 1;
	
	/**option bitMapCount*/
	private byte optionBitMap = 0; 
	
	public boolean decode (SnmpVar snmpVar) {
		
		// The finally block fires a table change on every exit, including the short-input return.
		try {					
			
			groupsList.clear();
			
			byte[] varBytes = snmpVar.toBytes();
			
			int blen = snmpVar.toBytes().length; 
			// Three bytes is the smallest input that holds the counters and the port count. Each
			// port adds two bytes and three trailing bytes follow, so the full length is 6 + 2 ×
			// port count; four ports give 14 bytes.
			if (3 > blen) {
				
				return false;
			}		
			
			byte[] readTwoBytes = new byte[2];			
			
			int offset = 0;
			
			this.robCount = varBytes[offset ++];
			this.lasQueCount = varBytes[offset ++];
			this.pNumber = varBytes[offset ++];
			
			for (int x = 0; x< pNumber; x ++) {
				List<Byte> q = new ArrayList<Byte>();
				for ( int i = 0; i < 2; i ++) {
					byte s = varBytes[offset ++];
					q.add(s);
				}
				groupsList.add(q);
			}
			
			readTwoBytes[0] = varBytes[offset ++];
			readTwoBytes[1] = varBytes[offset ++];
			// The qualifier is rebuilt from the two bytes that follow the last port entry.
			this.qualifierBitMap = IntegerUtil.bytes2Short(readTwoBytes);
			
			this.optionBitMap = varBytes[offset ++];
			
			return true;
			
		} finally{
			
			fireTableDataChanged();			
		}
	}
	
	public char[] encode() {
		
		// The array holds three leading bytes, two per port, and three trailing bytes; five ports
		// give 16 chars.
		char[] charSend = new char[6 + groupsList.size() * 2];
		
		// The size is cast to byte, so it fits the one-byte port count field only up to 127.
		byte pn = (byte)groupsList.size();		
		byte zero = 0x0000;
		byte one = 0x0001;
		
		charSend[0] = IntegerUtil.byte2Char(robCount);
		charSend[1] = IntegerUtil.byte2Char(lasQueCount);
		charSend[2] = IntegerUtil.byte2Char(pn);
		
		for (int i = 0; i< groupsList.size(); i ++) {
			// Port i's two bytes go at positions 3 + 2i and 4 + 2i.
			charSend[3 + i * 2] = IntegerUtil.byte2Char(groupsList.get(i).get(0));
			charSend[4 + i * 2] = IntegerUtil.byte2Char(groupsList.get(i).get(1));
		}
		// the three trailing bytes carry the qualifier bitmap and the option bitmap
		charSend[3 + groupsList.size() * 2] = IntegerUtil.byte2Char((byte)(qualifierBitMap >> 8));
		// Sent values come from the decoded or set qualifier and option bitmaps.
		charSend[4 + groupsList.size() * 2] = IntegerUtil.byte2Char((byte)qualifierBitMap);
		charSend[5 + groupsList.size() * 2] = IntegerUtil.byte2Char(optionBitMap);	 
			
		return charSend;
	}
	
	public byte getRobCount() {
		
		return robCount;
	}
	
	public byte getLamCount() {
		
		return lasQueCount;
	}
	
	public byte getpNumber() {
		
		return pNumber;
	}
	
	public List<List<Byte>> getGroupsList() {
		
		return groupsList;
	}
	
	public short getQuaBitMap() {
		
		return qualifierBitMap;	
	}
	
	public byte getOptionBitMapCount() {
		
		return optionBitMap;	
	}
	
	public void setRobCount(byte robCount) {
		
		this.robCount = robCount;
	}
	
	public void setLasQueCount(byte lasQueCount) {
		
		this.lasQueCount = lasQueCount;
	}
	
	public void setGroupsList(List<List<Byte>> groupsList) {
		
		// Stores the given list itself, so later table edits change the caller's inner lists.
		this.groupsList = groupsList;
	}
	
	public void setQualifierBitMap(short qualifierBitMap) {
		
		this.qualifierBitMap = qualifierBitMap;
	}
	
	public void setOptionBitMap(byte optionBitMap) {
		
		this.optionBitMap = optionBitMap;	
	}
	
	@Override
	public int getColumnCount() {
		
		return 2;
	}
	
	@Override
	public int getRowCount() {
		
		return getGroupsList().size();
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		if (columnIndex == 0) {
			
			return picker.getString("ui.label.userport") + String.valueOf(rowIndex + 1);
		} else {
			
			// Only the first byte of the port's pair is shown, as a signed Java byte widened to
			// int.
			int value = groupsList.get(rowIndex).get(0);
			return String.valueOf(value);
		}
	}
	
	@Override
	public void setValueAt(Object obj, int rowIndex, int columnIndex) {
		
		if (columnIndex == 1) {
			
			// Integer.valueOf throws NumberFormatException on text that is not an integer. The
			// cast keeps only the low eight bits, so "300" is stored as 44.
			int value = Integer.valueOf(obj.toString().trim());
			groupsList.get(rowIndex).set(0, (byte)value);
		}
		
		// Fires for any column, although only column 1 changes data.
		fireTableCellUpdated(rowIndex, columnIndex);
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		if (columnIndex == 1) {
			
			return true;
		}
		
		return false;
	}

	@Override
	public String getColumnName(int column) {
		
		String cName = null;
		
		if (0 == column) {
			
			cName = picker.getString("ui.lbl.onuport");
		} else if (1 == column) {
			
			cName = picker.getString("title.igmpgroup");
		}
		
		return cName;
	}	
}
