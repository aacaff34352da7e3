package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the ONU multicast PVID list: one column, one row per entry, with rowNum as the
 * row count.
 */
public class ONUMultiVlanData extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private static final StrPicker picker = StrPicker.instance();
    /*
     * Start of get igmpMulticastPvid
     */
    private byte rowNum = 0;

    public byte getRowNum() {
        return rowNum;
    }

    public void setRowNum(byte rowNum) {
        this.rowNum = rowNum;
    }

    private List<Short> multicastPvid = new ArrayList<Short>();

    public List<Short> getMulticastPvid() {
        return multicastPvid;
    }

    public void setMulticastPvid(List<Short> multicastPvid) {
        this.multicastPvid = multicastPvid;
    }

    /**
     * Wire layout is a count byte followed by two bytes per PVID. Returns false when there are
     * fewer than two bytes. Table listeners are always notified, even when decoding fails or
     * throws.
     */
    public boolean decode(SnmpVar snmpVar) {
        try {
            // default setValue
            multicastPvid.clear();
            setRowNum((byte) 0);
            byte[] varBytes = snmpVar.toBytes();
            byte[] readTwoBytes = new byte[2];
            // A lone count byte carries no PVID, so it is rejected; the list and rowNum have
            // already been reset.
            if (varBytes.length <= 1)
                return false;
            int offset = 0;
            // read Row number.
            setRowNum(varBytes[offset++]);
            // At most 64 entries are read, so a count above 64 still yields only 64 PVIDs. A count
            // smaller than the data leaves the trailing bytes unread.
            for (int i = 0; i < 64; i++) {
                // read multicastPvid.
                if (getRowNum() > i) {
                    // A count byte larger than the number of byte pairs present makes this read
                    // run past the end of the array.
                    readTwoBytes[0] = varBytes[offset++];
                    readTwoBytes[1] = varBytes[offset++];
                    multicastPvid.add(IntegerUtil.bytes2Short(readTwoBytes));
                }
            }
            return true;
        } finally {
            fireTableDataChanged();
        }

    }

    // Encode igmpMulticastPvid data
    public char[] encode() {
        int len = 129;
        char[] charSend = new char[len]; // create a char array
        int i = 0;
        charSend[i++] = IntegerUtil.byte2Char(getRowNum()); // set the rowNum

        for (int j = 0; j < 64; j++) {
            // multicastPvid must hold at least min(rowNum, 64) entries, or get(j) throws.
            if (getRowNum() > j) {
                // multicast_Vlan is a short, so the byte array is 2 bytes.
                byte[] bMultiVlan = IntegerUtil.short2Bytes(multicastPvid.get(j));
                charSend[i++] = IntegerUtil.byte2Char(bMultiVlan[0]);
                charSend[i++] = IntegerUtil.byte2Char(bMultiVlan[1]);
            } else {
                charSend[i++] = IntegerUtil.byte2Char((byte) 0);
                charSend[i++] = IntegerUtil.byte2Char((byte) 0);
            }
        }
        // return char charSend
        return charSend;
    }

    /*
     * The methods are for get/set Igmp multicast PVID end. //
     */

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.table.AbstractTableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.table.AbstractTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            if (getRowCount() == 0)
                return null;
            // A negative short is widened to its unsigned value, for example -1 becomes 65535.
            int intMulticastPvid = getShort(multicastPvid.get(rowIndex)); // transfer
            // short
            // to
            // int,if
            // short
            // value
            // is
            // negative,then
            // the
            // integer
            // value
            // is
            // short
            // value
            // add
            // 65536
            String s = "Cos:" + String.valueOf(intMulticastPvid / 8192) + ", VID:"
                    + String.valueOf(intMulticastPvid % 4096);
            return s;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column) {
        String cName = null;
        if (0 == column) {
            cName = picker.getString("ui.label.igmpmulticastpvid");
        }
        return cName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        // A negative rowNum byte gives a negative row count.
        return getRowNum();
    }

    /*
     * Help methods get Integer from short type value
     */
    public int getShort(short value) {
        return value < 0 ? value + 65536 : value;
    }

    /*
     * Help methods set short from int type value
     */
    public short setShort(int value) {
        return (short) (value > Short.MAX_VALUE ? value - 65536 : value);
    }

    /**
     * Unsigned view of a byte, for example -1 becomes 255.
     */
    public int getByte(byte value) {
        return value < 0 ? value + 256 : value;
    }

    public byte setByte(int value) {
        return (byte) (value > 128 ? value - 256 : value);
    }
}
