/*
 * Holds the settings for an ONU loopback test and converts them to and from a fixed 10-byte SNMP
 * layout. The layout is a location byte, a two-byte frame count, a two-byte frame length, a
 * reserved byte, a two-byte VLAN tag and two trailing bytes. decode accepts exactly that length
 * and does not read the last two bytes. encode builds the same layout from the fields and writes
 * zeros in the trailing pair.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

/**
 * <pre>
 * <b>用途：</b>
 *   <li> ONU环回测试数据模型</li>
 * <b>示例：</b>
 *   <li> new ONULoopTestData()</li>
 * </pre>
 */
public class ONULoopTestData {

	private byte location = 0;
	
	private short frameNumber = 0;
	
	private short frameLength = 0;
	
	private byte reserved = 0;
	
	private short vlanTag = 0;
	
	public boolean decode (SnmpVar snmpVar) {
		
		byte[] varBytes = snmpVar.toBytes();
		
		int blen = snmpVar.toBytes().length; 
		// Any length other than 10 is rejected before reading, so the fixed offsets below never
		// read beyond the array.
		if (10 != blen) {
			return false;
		}		
		
		byte[] readTwoBytes = new byte[2];		
		
		int offset = 0;
		
		this.location = varBytes[offset ++];
		
		readTwoBytes[0] = varBytes[offset ++];
		readTwoBytes[1] = varBytes[offset ++];
		// Two-byte values are joined by IntegerUtil.bytes2Short, and encode splits them with
		// IntegerUtil.short2Bytes in the same element order.
		this.frameNumber = IntegerUtil.bytes2Short(readTwoBytes);
		
		readTwoBytes[0] = varBytes[offset ++];
		readTwoBytes[1] = varBytes[offset ++];
		this.frameLength = IntegerUtil.bytes2Short(readTwoBytes);
		
		// The reserved byte is kept so encode can send it back unchanged.
		this.reserved = varBytes[offset ++];
		
		readTwoBytes[0] = varBytes[offset ++];
		readTwoBytes[1] = varBytes[offset ++];
		this.vlanTag = IntegerUtil.bytes2Short(readTwoBytes);

		return true;
		
	}
	
	public char[] encode() {
		
		byte[] frameNum = new byte[2];
		byte[] frameLen = new byte[2];
		byte[] vlanTagID = new byte[2];		
		char[] charSend = new char[10];		
		
		byte zero = 0x0000;
		
		frameNum = IntegerUtil.short2Bytes(frameNumber);
		frameLen = IntegerUtil.short2Bytes(frameLength);
		vlanTagID = IntegerUtil.short2Bytes(vlanTag);
		
		charSend[0] = IntegerUtil.byte2Char(location);
		charSend[1] = IntegerUtil.byte2Char(frameNum[0]);
		charSend[2] = IntegerUtil.byte2Char(frameNum[1]);
		charSend[3] = IntegerUtil.byte2Char(frameLen[0]);
		charSend[4] = IntegerUtil.byte2Char(frameLen[1]);	
		charSend[5] = IntegerUtil.byte2Char(this.reserved);	
		charSend[6] = IntegerUtil.byte2Char(vlanTagID[0]);
		charSend[7] = IntegerUtil.byte2Char(vlanTagID[1]);
		// Positions 8 and 9 are always sent as zero.
		charSend[8] = IntegerUtil.byte2Char(zero);
		charSend[9] = IntegerUtil.byte2Char(zero);
	    
		return charSend;
	}
	
	public int getLocation() {
		
		return this.location;
	}
	
	/**
	 * Returns the signed short widened to int.
	 */
	public int getFrameNumber() {
		
		return this.frameNumber;
	}
	
	public int getFrameLength() {
		
		return this.frameLength;
	}
	
	public int getVlanTag() {
		
		return this.vlanTag;
	}
	
	public void setLocation(byte location) {
		
		this.location = location;
	}
	
	public void setFrameNumber(short frameNum) {
		
		this.frameNumber = frameNum;
	}
	
	public void setFrameLength(short frameLen) {
		
		this.frameLength = frameLen;
	}
	
	public void setVlanTag(short vlanTag) {
		
		this.vlanTag = vlanTag;
	}
}
