/*
 * Holds one ONU VLAN configuration and shows its VLAN list as a two-column table. decode parses
 * the bytes of an SNMP value into the fields and two parallel lists, and encode builds a send
 * buffer back from them. The row count and the encoded length both follow the size of the vlanTag
 * list, not the stored vlanNum. A table event fires after every decode, but not when the setters
 * replace the lists.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ONUVlanData extends AbstractTableModel
{

	private static final long serialVersionUID = 1L;
	private byte len = 0;
	private short option = 0;
	private byte policy = 0;	
	private short pvid = 0;
	private short vlanNum = 0;
	/**
	 * Index i of vlanTag and index i of egressTag describe the same entry. encode and getValueAt
	 * need egressTag to have at least as many entries as vlanTag.
	 */
	private List<Short> vlanTag = new ArrayList<Short>();
	private List<Byte> egressTag = new ArrayList<Byte>();

	public ONUVlanData()
	{
	}

	public boolean decode(SnmpVar Var)
	{
		try
		{
			this.vlanTag.clear();
			this.egressTag.clear();
			byte[] varBytes = Var.toBytes();
			int blen = Var.toBytes().length;
			// The first byte counts the bytes that follow it, so any total length other than that
			// byte plus one is rejected. By then both lists are already cleared, and the finally
			// block still fires a table event.
			if (blen != (varBytes[0] & 0xFF) + 1) { return false; }
			// The layout is: length byte, 2-byte option, policy byte, 2-byte PVID, 2-byte entry
			// count, then the entries.
			int offset = 0;
			byte[] readTwoBytes = new byte[2];
			len = varBytes[offset++];
			readTwoBytes[0] = varBytes[offset++];
			readTwoBytes[1] = varBytes[offset++];
			option = IntegerUtil.bytes2Short(readTwoBytes);
			policy = varBytes[offset++];
			readTwoBytes[0] = varBytes[offset++];
			readTwoBytes[1] = varBytes[offset++];
			pvid = IntegerUtil.bytes2Short(readTwoBytes);
			readTwoBytes[0] = varBytes[offset++];
			readTwoBytes[1] = varBytes[offset++];
			vlanNum = IntegerUtil.bytes2Short(readTwoBytes);
			// each entry: 2-byte tag, 1-byte egress flag, 1 padding byte
			for (int i = 0; i < vlanNum; i++)
			{
				readTwoBytes[0] = varBytes[offset++];
				readTwoBytes[1] = varBytes[offset++];
				vlanTag.add(IntegerUtil.bytes2Short(readTwoBytes));
				egressTag.add(varBytes[offset++]);
				offset++;
			}
			return true;
		}
		finally
		{
			this.fireTableDataChanged();
		}

	}

	public char[] encode()
	{
		this.len = this.getLen();
		this.vlanNum = this.getVlanNum();
		// getLen counts 7 header bytes after the length byte plus 4 per entry. Masking with 0xFF
		// and adding one for the length byte sizes the buffer, so two VLANs give len 15 and a
		// 16-char buffer.
		char[] charSend = new char[(len & 0xFF) + 1];
		int i = 0;
		byte zero = 0;
		byte[] bpvid = IntegerUtil.short2Bytes(pvid);
		byte[] bVlanNum = IntegerUtil.short2Bytes(vlanNum);
		charSend[i++] = IntegerUtil.byte2Char(len);
		// The two option bytes are written as zero here, whatever decode read.
		charSend[i++] = IntegerUtil.byte2Char(zero);
		charSend[i++] = IntegerUtil.byte2Char(zero);
		charSend[i++] = IntegerUtil.byte2Char(policy);
		charSend[i++] = IntegerUtil.byte2Char(bpvid[0]);
		charSend[i++] = IntegerUtil.byte2Char(bpvid[1]);
		charSend[i++] = IntegerUtil.byte2Char(bVlanNum[0]);
		charSend[i++] = IntegerUtil.byte2Char(bVlanNum[1]);
		for (int j = 0; j < vlanNum; j++)
		{
			byte[] bVlanTag = IntegerUtil.short2Bytes(vlanTag.get(j));
			charSend[i++] = IntegerUtil.byte2Char(bVlanTag[0]);
			charSend[i++] = IntegerUtil.byte2Char(bVlanTag[1]);
			charSend[i++] = IntegerUtil.byte2Char(egressTag.get(j));
			charSend[i++] = IntegerUtil.byte2Char(zero);
		}
		return charSend;
	}

	public byte getLen()
	{
		return (byte) (7 + this.getVlanNum() * 4);
	}

	public short getOption()
	{
		return option;
	}

	public byte getPolicy()
	{
		return policy;
	}

	public short getPVID()
	{
		return pvid;
	}

	/**
	 * This is derived from the list size, so setVlanNum changes neither the rows nor encode, which
	 * overwrites vlanNum from here.
	 */
	public short getVlanNum()
	{
		return (short) vlanTag.size();
	}

	public List<Short> getVlanTag()
	{
		return vlanTag;
	}

	public List<Byte> getEgressTag()
	{
		return egressTag;
	}

	public void setLen(byte len)
	{
		this.len = len;
	}

	public void setPolicy(byte policy)
	{
		this.policy = policy;
	}

	public void setPvid(short pvid)
	{
		this.pvid = pvid;
	}

	public void setVlanNum(short vlanNum)
	{
		this.vlanNum = vlanNum;
	}

	public void setVlanTag(List<Short> vlanTag)
	{
		this.vlanTag = vlanTag;
	}

	public void setEgressTag(List<Byte> egressTag)
	{
		this.egressTag = egressTag;
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public int getRowCount()
	{
		return this.getVlanNum();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (0 == columnIndex)
		{
			if(rowIndex > vlanNum)
			{
				return null;
			}
			return String.valueOf(vlanTag.get(rowIndex));
		} else if (1 == columnIndex)
		{
			if(rowIndex > vlanNum)
			{
				return null;
			}
			// Egress codes 0, 1 and 2 map to fixed English text, and any other code shows an empty
			// cell.
			int egressTag = this.egressTag.get(rowIndex);
			String s = "";
			switch(egressTag)
			{
				case 0:
					s = "Pass unmodified";
					break;
				case 1:
					s = "Add VLAN Tag";
					break;
				case 2:
					s = "Remove VLAN Tag";
					break;
				default:
					s = "";
			}
			return s;
		} else
		{
			return null;
		}
	}

	@Override
	public String getColumnName(int column)
	{
		String cName = "";
		if (0 == column)
		{
			cName = "VLAN Tag";
		} else if (1 == column)
		{
			cName = "Egress Tag";
		}
		return cName;
	}

}
