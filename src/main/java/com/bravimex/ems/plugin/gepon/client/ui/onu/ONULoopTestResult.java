/*
 * Reads the result of an ONU loopback test from a fixed 13-byte SNMP value. The layout is one
 * status byte, then six two-byte counters in this order: frames sent, frames received correctly,
 * corrupted frames, and minimum, maximum and average delay. decode fills the fields only when the
 * length matches. The getters return the last decoded values, which are all zero before a
 * successful decode.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

/**
 * <pre>
 * <b>用途：</b>
 *   <li> ONU环回测试结果模型</li>
 * <b>示例：</b>
 *   <li> new ONULoopTestResult()</li>
 * </pre>
 */
public class ONULoopTestResult {
	
	private byte status = 0;
		
	private short frameSent = 0;
	
	private short frameRevdOK = 0;
	
	private short corruptedFrame = 0;
	
	private short minDelay = 0;
	
	private short maxDelay = 0;
	
	private short averageDelay = 0;
	
	public boolean decode (SnmpVar snmpVar) {
		
		byte[] varBytes = snmpVar.toBytes();		
		
		int blen = snmpVar.toBytes().length; 
		// 13 bytes is one status byte plus six two-byte values; any other length leaves every
		// field unchanged.
		if (13 != blen) {
			return false;
		}
		
		// One scratch array is reused for each pair, filled at offsets 1 and 2, then 3 and 4, and
		// so on up to 11 and 12.
		byte[] readTwoBytes = new byte[2];	
		
		int offset = 0;
		
		this.status = varBytes[offset ++];
		
		readTwoBytes[0] = varBytes[offset ++];
		readTwoBytes[1] = varBytes[offset ++];
		this.frameSent = IntegerUtil.bytes2Short(readTwoBytes);
		
		readTwoBytes[0] = varBytes[offset ++];
		readTwoBytes[1] = varBytes[offset ++];
		this.frameRevdOK = IntegerUtil.bytes2Short(readTwoBytes);
		
		readTwoBytes[0] = varBytes[offset ++];
		readTwoBytes[1] = varBytes[offset ++];
		this.corruptedFrame = IntegerUtil.bytes2Short(readTwoBytes);
		
		readTwoBytes[0] = varBytes[offset ++];
		readTwoBytes[1] = varBytes[offset ++];
		this.minDelay = IntegerUtil.bytes2Short(readTwoBytes);
		
		readTwoBytes[0] = varBytes[offset ++];
		readTwoBytes[1] = varBytes[offset ++];
		this.maxDelay = IntegerUtil.bytes2Short(readTwoBytes);
		
		readTwoBytes[0] = varBytes[offset ++];
		readTwoBytes[1] = varBytes[offset ++];
		// The average delay is read from the last two bytes, offsets 11 and 12.
		this.averageDelay = IntegerUtil.bytes2Short(readTwoBytes);	
		
		return true;
	}
	
	public byte getStatus() {		
		
		return this.status;
	}
	
	/**
	 * Values are signed shorts as built by IntegerUtil.bytes2Short.
	 */
	public short getFrameSent() {
		
		return this.frameSent;
	}
	
	public short getFrameRevdOK() {
		
		return this.frameRevdOK;	
	}
	
	public short getCorruptedFrame() {
		
		return this.corruptedFrame;
	}
	
	public short getMinDelay() {
		
		return this.minDelay;
	}
	
	public short getMaxDelay() {
		
		return this.maxDelay;
	}
	
	public short getAverageDelay() {
		
		return this.averageDelay;
	}
}
