/*
 * Holds one ONU's QoS queue configuration and converts it between the SNMP octet-string form and
 * lists: per-link queue sizes, per-port queue sizes, and a shared flood queue id and size. decode
 * fills the lists from a received value. The setters plus encode build a value to send, and the
 * getters read either side. valueLength must be set before encode, since it sizes the output
 * array.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************
 * ONU QOS 每个队列的配置信息
 */
public class ONUQueCfgData extends Exception{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Written first by encode; it also sizes encode's output array as valueLength + 1.
	 */
	private byte valueLength =0;
	/**
	 * Link queue sizes are kept unsigned as Integer, while port queue sizes stay raw signed bytes.
	 */
	private List<List<Integer>> lnkQues = new ArrayList<List<Integer>>();
	private List<List<Byte>> portQues = new ArrayList<List<Byte>>();
    /// <summary>
    /// 所有branch统一缓冲的队列id 
    /// </summary>
    private byte floodQue;

    /// <summary>
    /// 所有branch统一缓冲区的大小
    /// </summary>
    private byte floodQueSize; 
	
	/**
	 * Byte 0 is skipped. Then come a link count, each link as a count followed by that many sizes,
	 * a port count in the same form, and the flood queue id and size. Example: [L,1,2,10,20,0,f,s]
	 * gives one link with queues 10 and 20, no ports, and flood queue f with size s.
	 */
	public boolean decode(SnmpVar snmpVar) {
        lnkQues.clear();
        portQues.clear();
		byte[] varBytes =snmpVar.toBytes();	
		int blen = snmpVar.toBytes().length;	
		// A one-byte value means no configuration: returns false with both lists already cleared.
		if(1 == blen) return false;
		int offset =1;		
        int linkQueNum = varBytes[offset++];
        
        for(int x=0; x < linkQueNum; x++)
        {
        	List<Integer> q= new ArrayList<Integer>();
            int b =(int)(varBytes[offset++]);
            for(int i =0; i < b; i++)
            {
            	// Masking with 0xFF keeps link sizes in 0–255, so byte 0xC8 reads as 200; port
            	// sizes below stay signed.
            	int s=0xFF& Integer.valueOf(varBytes[offset++]);
            	q.add(s);
            }
            lnkQues.add(q); 
        }
        
        int portQueNum =(int)(varBytes[offset++]);
        for(int x=0; x<portQueNum; x++)
        {
        	List<Byte> q= new ArrayList<Byte>();
            int b=(int)(varBytes[offset++]);
            for(int i =0; i < b; i++)
            {
            	byte s=varBytes[offset++];
            	q.add(s);
            }
            portQues.add(q);
        }
        
        floodQue = varBytes[offset++];
        floodQueSize = varBytes[offset++];
        return true;
	}
	
	/**
	 * Writes valueLength, the link count, each link's count and sizes, then the ports the same
	 * way, then a zero, then the flood queue id and size. One link with two queues and no ports
	 * needs 9 chars, so valueLength must be at least 8 or the array overflows.
	 */
	public char[] encode(){
		char[] sendChar= new char[valueLength + 1];
		int n=0;
		byte zero =0;
		sendChar[n++]= IntegerUtil.byte2Char(valueLength);
		
		int linkNum = getLinkNumber();
		sendChar[n++]= IntegerUtil.byte2Char((byte)linkNum);
		
		for(int i=0; i<linkNum; ++i)
		{
			int lnkQueNum = getLnkQue(i).size();
			sendChar[n++]= IntegerUtil.byte2Char((byte)lnkQueNum);
			
			for(int j=0; j<lnkQueNum; ++j)
		       sendChar[n++]=(char)getLnkQueSize(i, j);
		
		}
		
		int portNum = getPortNumber();
		sendChar[n++]= IntegerUtil.byte2Char((byte)portNum);
		for(int i=0; i<portNum; ++i)
		{
			int portQueNum = getPortQue(i).size();
			// A port with no queues is written as its zero count alone.
			sendChar[n++]= IntegerUtil.byte2Char((byte)portQueNum);
			if(portQueNum == 0) continue;
			for(int j=0; j<portQueNum; ++j)
		       sendChar[n++]=IntegerUtil.byte2Char(getPortQueSize(i, j));
		}
		
		sendChar[n++]= IntegerUtil.byte2Char(zero);
		
		sendChar[n++]= IntegerUtil.byte2Char(floodQue);
		sendChar[n++]= IntegerUtil.byte2Char(floodQueSize);
	
		return  sendChar;
	}

	
	public int getLinkNumber() {
		return lnkQues.size();
	}	
	
    public List<Integer> getLnkQue(int index) 
    {
        return this.lnkQues.get(index);
    }
	
    public int getLnkQueSize(int lnk, int qid) 
    {
        return this.lnkQues.get(lnk).get(qid);
    }
	
    public int getPortNumber() 
    {
        return this.portQues.size();
	}

	public List<Byte> getPortQue(int index) 
	{
	    return this.portQues.get(index);
	}
	
	public byte getPortQueSize(int port, int qid) 
	{
	    return this.portQues.get(port).get(qid);
	}

	public int getFloodQueSize()
	{
	    // Widened from a signed byte, so stored sizes above 127 come back negative.
	    return (int) this.floodQueSize;
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to it show through; the previous internal
	 * list is cleared first.
	 */
	public void setPortQues(List<List<Byte>> portQues) {
		this.portQues.clear();
		this.portQues = portQues;
	}

	public void setLnkQues(List<List<Integer>> lnkQues) {
		this.lnkQues.clear();
		this.lnkQues = lnkQues;
	}

	public void setValueLength(byte valueLength) {
		this.valueLength = valueLength;
	}

	public void setFloodQue(byte floodQue) {
		this.floodQue = floodQue;
	}

	public void setFloodQueSize(byte floodQueSize) {
		this.floodQueSize = floodQueSize;
	}
}
