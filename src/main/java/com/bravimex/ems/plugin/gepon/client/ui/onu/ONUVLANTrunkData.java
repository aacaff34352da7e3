/*
 * Uses the same 36-byte SNMP VLAN layout as ONUVLANData, reduced to trunk tags. decode keeps the
 * first two bytes of each used slot when the mode is 4, and encode writes them back with the two
 * trailing bytes zeroed. The single table column lists those tags as Cos and VID text. encode uses
 * the stored rowNum instead of recomputing it, so the caller must keep rowNum, vlanMode and
 * tVLANTag consistent.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ONUVLANTrunkData extends AbstractTableModel 
{
    private static final long serialVersionUID = 1L;
    private static final StrPicker picker = StrPicker.instance();
    
    private byte vlanMode = 0;
    private short pvid = 0;
    private byte rowNum = 0;
    /**
     * Trunk tags in slot order; encode reads only the entries below rowNum.
     */
    private List<Short> tVLANTag = new ArrayList<Short>();
    
    
    /**
     * @return the vlanMode
     */
    public byte getVlanMode() {
        return vlanMode;
    }
    /**
     * @param vlanMode the vlanMode to set
     */
    public void setVlanMode(byte vlanMode) {
        this.vlanMode = vlanMode;
    }
    /**
     * @return the pvid
     */
    public short getPvid() {
        return pvid;
    }
    /**
     * @param pvid the pvid to set
     */
    public void setPvid(short pvid) {
        this.pvid = pvid;
    }
    /**
     * @return the rowNum
     */
    public byte getRowNum() {
        return rowNum;
    }
    /**
     * @param rowNum the rowNum to set
     */
    public void setRowNum(byte rowNum) {
        this.rowNum = rowNum;
    }
    /**
     * @return the tVLANTag
     */
    public List<Short> getTVLANTag() {
        return tVLANTag;
    }
    /**
     * @param tVLANTag the tVLANTag to set
     */
    public void setTVLANTag(List<Short> tVLANTag) {
        this.tVLANTag = tVLANTag;
    }
    
    
    public boolean decode(SnmpVar snmpVar) {
        try {
            // The list is cleared first and the change fired in finally, so every exit refreshes
            // the table, including the false return for a buffer of one byte or less.
            this.tVLANTag.clear();
            byte[] varBytes = snmpVar.toBytes();
            byte[] read2Bytes = new byte[2];
            if(varBytes.length <= 1) 
                return false;
            int offset = 0;
            this.setVlanMode(varBytes[offset++]);
            read2Bytes[0] = varBytes[offset++];
            read2Bytes[1] = varBytes[offset++];
            this.setPvid(IntegerUtil.bytes2Short(read2Bytes));
            this.setRowNum(varBytes[offset++]);
    
            for (int i = 0; i < 8; i++) {
                read2Bytes[0] = varBytes[offset++];
                read2Bytes[1] = varBytes[offset++];
                // Tags are kept only in mode 4 and only for slots below the signed rowNum. In
                // every case offset moves 4 bytes per slot: two read and two skipped.
                if(this.getVlanMode() == 4 && this.getRowNum() > i) {
                    this.tVLANTag.add(IntegerUtil.bytes2Short(read2Bytes));
                }
                offset++;
                offset++;
            }
            return true;
        } finally {
            fireTableDataChanged();
        }
    }
    
    public char[] encode() {
        int i = 0;
        int len = 36;
        char [] charSend = new char[len];
        int j;
        
        charSend[i++] = IntegerUtil.byte2Char(this.vlanMode);
        byte[] bPvid = IntegerUtil.short2Bytes(this.getPvid());
        charSend[i++] = IntegerUtil.byte2Char(bPvid[0]);
        charSend[i++] = IntegerUtil.byte2Char(bPvid[1]);
        // Modes 2 and 4 send the stored count and any other mode sends 0. In mode 2 the count is
        // written but every slot stays zero, since only mode 4 fills tags.
        byte rowNum = (this.vlanMode == 2 ? this.getRowNum() : ((this.vlanMode == 4 ? this.getRowNum() : 0)));
        charSend[i++] = IntegerUtil.byte2Char(rowNum);
        for(j = 0; j < 8; j++) {
            // Needs rowNum no larger than tVLANTag's size, or get(j) throws
            // IndexOutOfBoundsException; at most eight tags fit.
            if(this.vlanMode == 4 && this.getRowNum() > j) {
                byte[] bTVLANTag = IntegerUtil.short2Bytes(tVLANTag.get(j));
                charSend[i++] = IntegerUtil.byte2Char(bTVLANTag[0]);
                charSend[i++] = IntegerUtil.byte2Char(bTVLANTag[1]);
                charSend[i++] = IntegerUtil.byte2Char((byte)0);
                charSend[i++] = IntegerUtil.byte2Char((byte)0);
            } else {
                charSend[i++] = IntegerUtil.byte2Char((byte)0);
                charSend[i++] = IntegerUtil.byte2Char((byte)0);
                charSend[i++] = IntegerUtil.byte2Char((byte)0);
                charSend[i++] = IntegerUtil.byte2Char((byte)0);
            }  
        }
        return charSend;
    }
    
    
    @Override
    public int getColumnCount() {
        return 1;
    }
    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        
        if((this.getRowCount() != 0)) {
             if(columnIndex == 0) {
                int intTVLANTag = this.getShort(tVLANTag.get(rowIndex));
                // Shows the top 3 bits as Cos and the low 12 bits as VID: 0x2005 (8197) shows
                // "Cos:1, VID:5".
                return "Cos:" + String.valueOf(intTVLANTag / 8192) + ", VID:" + String.valueOf(intTVLANTag % 4096);
            } 
        }
        return null;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column) {
        String cName = null;
        if(0 == column) {
            cName = picker.getString("ui.label.trunkvlantag");
        }
        return cName;
    }
    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        // One row per tag in the list, independent of rowNum.
        return tVLANTag.size();
    }

    
    /**
     * Unsigned view of a short, so -1 gives 65535; setShort reverses it.
     */
    public int getShort(short value) {
        return value < 0 ? value + 65536 : value;
    }
    
    public short setShort(int  value) {
        return (short)(value > 32767 ? value - 65536 : value);
    }
    
    public int getByte(byte value) {
        return value < 0 ? value + 256 : value;
    }
    
    /**
     * Values 129 to 255 map to negative bytes, so 255 gives -1.
     */
    public byte setByte(int value) {
        return (byte)(value > 128 ? value - 256 : value);
    }
}
