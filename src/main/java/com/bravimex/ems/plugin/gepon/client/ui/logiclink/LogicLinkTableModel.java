/*
 * Presents a single SNMP octet-string value as a one-column list of bytes. getRowCount reads a
 * two-byte count from the head of the value, and getValueAt returns the byte at offset two plus
 * the row. Both read only cell (0,0) and ignore the column index.
 */
package com.bravimex.ems.plugin.gepon.client.ui.logiclink;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

/**
 * 逻辑端口表格模型类
 * 
 * <code>LogicLinkTableModel</code>
 */
public class LogicLinkTableModel extends MibTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * 构造一个新的模型
     * @param model MIB模块
     * @param objFilter 结点过滤表达式
     * @param mibLoader Mib加载器
     */
    public LogicLinkTableModel(String model, String[] objFilter, MibsLoader mibLoader) {
        super(model, objFilter, mibLoader);
    }

    /*
     * (non-Javadoc)
     * @see com.bravimex.ems.utils.component.MibTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            if (null == commModel.getSnmpVarAt(0, 0)) {
                return null;
            }
            SnmpVar var = commModel.getSnmpVarAt(0, 0).getVariable();
            byte[] val = var.toBytes();
            // A value of two bytes or fewer carries no entries and gives null, which matches the
            // zero row count below.
            if (val.length <= 2) {
                return null;
            }
            // Row 0 is byte 2, and the result is a signed Byte, so 0xFF comes back as -1. A row
            // past the array end throws and ends as null.
            return val[rowIndex + 2];
        } catch (Exception ex) {
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.bravimex.ems.utils.component.MibTableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        if (null == commModel.getSnmpVarAt(0, 0)) {
            return 0;
        }
        SnmpVar var = commModel.getSnmpVarAt(0, 0).getVariable();
        byte[] val = var.toBytes();
        if (val.length <= 2) {
            return 0;
        }
        // the first two bytes hold the entry count, high byte first
        int num = (val[0] & 0xFF) * 256 + (val[1] & 0xFF);
        return num;
    }
}
