/*
 * Holds one ONU's VLAN settings decoded from an SNMP octet value and shows its C/S tag pairs as a
 * two-column Swing table. decode clears the three tag lists, fills mode, PVID, row count and tags
 * from the bytes, and fires a table change. encode writes the same 36-byte layout back as chars,
 * first resetting rowNum from the list that matches the mode. Table rows come from cVLANTag alone,
 * so decoded tags appear as rows only in mode 2, while tVLANTag is used by encode. getShort and
 * the other helpers convert between signed Java types and unsigned values.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ONUVLANData extends AbstractTableModel 
{
    private static final long serialVersionUID = 1L;
    private static final StrPicker picker = StrPicker.instance();
    
    private byte vlanMode = 0;
    private short pvid = 0;
    private byte rowNum = 0;
    /**
     * C and S tags are parallel lists: index i of each comes from the same 4-byte slot, and encode
     * reads both at the same index.
     */
    private List<Short> cVLANTag = new ArrayList<Short>();
    private List<Short> sVLANTag = new ArrayList<Short>();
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
     * @return the cVLANTag
     */
    public List<Short> getCVLANTag() {
        return cVLANTag;
    }
    /**
     * @param cVLANTag the cVLANTag to set
     */
    public void setCVLANTag(List<Short> cVLANTag) {
        this.cVLANTag = cVLANTag;
    }
    /**
     * @return the sVLANTag
     */
    public List<Short> getSVLANTag() {
        return sVLANTag;
    }
    /**
     * @param sVLANTag the sVLANTag to set
     */
    public void setSVLANTag(List<Short> sVLANTag) {
        this.sVLANTag = sVLANTag;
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
    
    
    
    /**
     * Parses a 36-byte buffer: mode(1), PVID(2), row count(1), then eight 4-byte slots. Only mode
     * 2 fills C/S pairs and mode 4 fills the first two bytes as T tags. Any buffer shorter than
     * 36 bytes returns false.
     */
    public boolean decode(SnmpVar snmpVar) {
        try {
            // The lists are cleared before the length check, so a rejected buffer leaves them
            // empty. The finally block fires a change on every exit, including the false return
            // and any exception.
            this.cVLANTag.clear();
            this.sVLANTag.clear();
            this.tVLANTag.clear();
            byte[] varBytes = snmpVar.toBytes();
            byte[] read2Bytes = new byte[2];
            if(varBytes.length < 36)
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
                // rowNum is a signed byte, so a count above 127 reads as negative and fills no
                // tags; counts above 8 still stop at the eight slots.
                if(this.getVlanMode() == 2 && this.getRowNum() > i) {
                    this.cVLANTag.add(IntegerUtil.bytes2Short(read2Bytes));
                    read2Bytes[0] = varBytes[offset++];
                    read2Bytes[1] = varBytes[offset++];
                    this.sVLANTag.add(IntegerUtil.bytes2Short(read2Bytes));
                }else if(this.getVlanMode() == 4 && this.getRowNum() > i){
                    this.tVLANTag.add(IntegerUtil.bytes2Short(read2Bytes));
                    // Mode 4 keeps only the first two bytes of the slot and skips the other two,
                    // so offset still advances 4 bytes per slot and ends at 36.
                    offset++;
                    offset++;
                }else {
                    offset++;
                    offset++;
                }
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
        // Recomputes rowNum from the list that matches the mode, overwriting any value set
        // earlier; any mode other than 2 or 4 sends a count of 0 and no tags.
        switch(this.vlanMode) {
        case 2:
            setRowNum((byte) this.cVLANTag.size());
            break;
        case 4:
            setRowNum((byte) this.tVLANTag.size());
            break;
        default:
            setRowNum((byte) 0);
            break;
        }
        charSend[i++] = IntegerUtil.byte2Char(getRowNum());
        for(j = 0; j < 8; j++) {
            // Mode 2 needs sVLANTag to hold at least as many entries as cVLANTag. Only eight slots
            // exist, so entries past the eighth are not written even though the count byte
            // reflects the full list size.
            if(this.vlanMode == 2 && this.getRowNum() > j) {
                byte[] bCVLANTag = IntegerUtil.short2Bytes(cVLANTag.get(j));
                charSend[i++] = IntegerUtil.byte2Char(bCVLANTag[0]);
                charSend[i++] = IntegerUtil.byte2Char(bCVLANTag[1]);
                byte[] bSVLANTag = IntegerUtil.short2Bytes(sVLANTag.get(j));
                charSend[i++] = IntegerUtil.byte2Char(bSVLANTag[0]);
                charSend[i++] = IntegerUtil.byte2Char(bSVLANTag[1]);
            } else if(this.vlanMode == 4 && this.getRowNum() > j) {
                byte[] bTVLANTag = IntegerUtil.short2Bytes(tVLANTag.get(j));
                charSend[i++] = IntegerUtil.byte2Char(bTVLANTag[0]);
                charSend[i++] = IntegerUtil.byte2Char(bTVLANTag[1]);
                charSend[i++] = IntegerUtil.byte2Char((byte)0);
                charSend[i++] = IntegerUtil.byte2Char((byte)0);
            } else {
                // Unused slots are written as four zero bytes.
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
        return 2;
    }
    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        
        if((this.getRowCount() != 0)) {
            if(columnIndex == 0) {
                int intCVLANTag = this.getShort(cVLANTag.get(rowIndex));
                // Splits the unsigned tag value: /8192 keeps the top 3 bits as Cos and %4096 keeps
                // the low 12 bits as VID, leaving bit 12 out. Tag 0xA064 (41060) shows "Cos:5,
                // VID:100".
                return "Cos:" + String.valueOf(intCVLANTag / 8192) + ", VID:" + String.valueOf(intCVLANTag % 4096);
            } else if(columnIndex == 1) {
                int intIPTVVLANTag = this.getShort(sVLANTag.get(rowIndex));
                return "Cos:" + String.valueOf(intIPTVVLANTag / 8192) + ", VID:" + String.valueOf(intIPTVVLANTag % 4096);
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
            cName = picker.getString("ui.label.cvlantag");
        } else if(1 == column) {
            cName = picker.getString("ui.label.svlantag");
        }
        return cName;
    }
    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        // Row count follows the C tag list only, so a value decoded in mode 4 shows no rows.
        return cVLANTag.size();
    }

    
    /**
     * Reads a short as unsigned, so -24476 becomes 41060; setShort maps 41060 back to -24476.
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
     * Values 129 to 255 become negative, so 200 gives -56; for 128 the (byte) cast alone already
     * gives -128.
     */
    public byte setByte(int value) {
        return (byte)(value > 128 ? value - 256 : value);
    }
}
