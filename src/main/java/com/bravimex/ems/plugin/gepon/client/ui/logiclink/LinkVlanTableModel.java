/*
 * Shows SNMP table cells as one half of a numeric value: each cell is parsed as a long, and
 * bridgetype picks whether its bits above 16 or its low 16 bits are returned. Because bridgetype
 * is read on every getValueAt call, setBridgetype takes effect on the next read.
 */
package com.bravimex.ems.plugin.gepon.client.ui.logiclink;

import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

public class LinkVlanTableModel extends MibTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0, so the three-argument constructor gives the upper-half view.
     */
    int bridgetype = 0;
    private static final int translatedVlan = 6;

    /**
     * 构造一个新的模型
     * @param model MIB模块
     * @param objFilter 结点过滤表达式
     * @param mibLoader Mib加载器
     */
    public LinkVlanTableModel(String model, String[] objFilter, MibsLoader mibLoader) {
        super(model, objFilter, mibLoader);
    }

    /**
     * 构造一个新的模型
     * @param model MIB模块
     * @param objFilter 结点过滤表达式
     * @param mibLoader Mib加载器
     */
    public LinkVlanTableModel(int brigdeType, String model, String[] objFilter, MibsLoader mibLoader) {
        super(model, objFilter, mibLoader);
        bridgetype = brigdeType;
    }

    /*
     * (non-Javadoc)
     * @see com.bravimex.ems.utils.component.MibTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            if (null == commModel.getSnmpVarAt(rowIndex, columnIndex)) {
                return null;
            }
            // A cell whose text is not a decimal long throws here and ends as null through the
            // catch.
            long value = Long.valueOf(commModel.getSnmpVarAt(rowIndex, columnIndex).getVariable().toString());
            // Example: a cell holding 6553701 (0x00640065) yields 100 for any bridge type other
            // than translatedVlan (6), and 101 when it equals 6.
            if (this.bridgetype != translatedVlan) {
                return value >> 16;

            } else {
                return (value & 0xFFFF);
            }

        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * @return the bridgetype
     */
    public int getBridgetype() {
        return bridgetype;
    }

    /**
     * @param bridgetype
     *            the bridgetype to set
     */
    public void setBridgetype(int bridgetype) {
        this.bridgetype = bridgetype;
    }

}
