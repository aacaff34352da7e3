/*
 * Holds a query's MIB list and its SNMP results as rows of var binds, with one column per MIB in
 * list order. Callers read a value by row and MIB. When new binds are set, the index values are
 * recovered: for each index of each queried MIB, one entry is taken from every row's OID,
 * converted to that index's syntax type, and stored under the index MIB. getSnmpVar then serves
 * index MIBs from that map and other MIBs from their column.
 */
package com.bravimex.ems.utils.snmps;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.utils.mibs.MibName;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据查询MIB列表集构建返回结果集合
 */
public class SnmpValues {
    /** 查询MIB列表 */
    private MibName[] mibs;
    /** SNMP 查询到的数据 */
    private SnmpVarBind[][] binds;
    /** 查询到的索引属性值 */
    private Map<MibName, SnmpVar[]> idxMibs;

    /**
     * 构建查询结果集.
     * @param mibs
     */
    public SnmpValues(MibName[] mibs) {
        this.mibs = mibs;
        idxMibs = new HashMap<MibName, SnmpVar[]>();
    }

    /**
     * 第一个mib的index个数.
     * @return
     */
    public int getIndexCount() {
        if (null == mibs || mibs.length == 0) {
            return 0;
        }
        // Only the first MIB's index count is used; SnmpHandler.query compares it with the number
        // of given indexes to choose GET-ALL.
        MibNode mb = MibsLoader.getMibNode(mibs[0]);
        return mb.getIndexes(MibsLoader.getMibs()).size();
    }

    /**
     * 查询MIB的OIDS.
     * @return
     */
    public String[] getQueryOids() {
        String[] ret = new String[mibs.length];
        int i = 0;
        for (MibName mn : mibs) {
            ret[i++] = mn.getObjectID();
        }
        return ret;
    }

    /**
     * 根据指定的索引行（可缺省）获取指定MIB的值
     * @param row 第几行结果
     * @param mib 查询的MIB，如 WH:whChPCurrent
     * @return
     */
    public SnmpVar getSnmpVar(int row, MibName mib) {
        if (null == binds || binds.length <= row || row < 0) {
            return null;
        }
        MibNode idxMib = MibsLoader.getMibNode(mib);
        // Index MIBs are not columns in binds, so their values come from the map that buildIndexs
        // built.
        if (idxMib.isIndex()) {
            return getIndexVar(row, mib);
        }
        int col = indexOfMibName(mib);
        if (col == -1) {
            return null;
        } else {
            // The column found by indexOfMibName lines up with binds because query built its OIDs
            // in the same order as mibs.
            return (null != binds[row][col]) ? binds[row][col].getVariable() : null;
        }
    }

    /**
     * 根据指定的索引行（可缺省）获取指定MIB的索引值
     * @param row 第几行结果
     * @param mib 查询的MIB
     * @return
     */
    protected SnmpVar getIndexVar(int row, MibName mib) {
        SnmpVar[] vars = idxMibs.get(mib);
        if (null == vars || vars.length <= row || row < 0) {
            return null;
        }
        return vars[row];
    }

    /**
     * 返回MIB在查询列表中的位置，不存在时返回-1.
     * @param mib
     * @return
     */
    protected int indexOfMibName(MibName mib) {
        if (null == mibs) {
            return -1;
        }
        for (int i = 0; i < mibs.length; i++) {
            if (mibs[i].equals(mib)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取所有查询到的值.
     * @return
     */
    public SnmpVarBind[][] getBinds() {
        return binds;
    }

    /**
     * 设置查询到的值.
     * @param binds
     */
    public void setBinds(SnmpVarBind[][] binds) {
        // The map is rebuilt only when a different array is set; setting the same array again
        // keeps the current map, even if the array's contents have changed.
        if (this.binds != binds) {
            this.binds = binds;
            buildIndexs();
        }
    }

    /**
     * 构建查询到的索引值.
     */
    protected void buildIndexs() {
        // The map is cleared first, so null or empty binds leave no stale index values from an
        // earlier result.
        idxMibs.clear();
        if (null == binds || binds.length == 0) {
            return;
        }
        int c = 0;
        for (MibName mib : mibs) {
            MibNode nd = MibsLoader.getMibNode(mib);
            int j=0;
            for (Object obj : nd.getIndexes(MibsLoader.getMibs())) {
                if (obj instanceof MibNode) {
                    MibNode idxNd = (MibNode) obj;
                    MibName idxMib = new MibName(idxNd.getLabel(), idxNd.getModuleName());
                    // An index used by several MIBs, such as a table index shared by two columns,
                    // is filled only from the first MIB that lists it.
                    if (idxMibs.containsKey(idxMib)) {
                        continue;
                    }
                    SnmpVar[] vars = new SnmpVar[binds.length];
                    for (int ii = 0; ii < binds.length; ii++) {
                        // Column c is this MIB's position, and the j-th entry returned by
                        // getIndexs for that row's OID becomes the value; for example, a MIB's
                        // second index takes entry 1.
                        String oid = binds[ii][c].getObjectID().toString();
                        Object[] idxobj = MibsLoader.getIndexs(oid);
                        try {
                            vars[ii] = SnmpVar.createVariable(String.valueOf(idxobj[j]), idxNd.getSyntax().getType());
                        } catch (SnmpException e) {
                            // A value that fails conversion leaves that row null and does not stop
                            // the rest of the build.
                            vars[ii] = null;
                        }
                    }
                    idxMibs.put(idxMib, vars);
                }
                // j advances for every entry in the index list, including ones that are not
                // MibNodes, so it keeps matching the entry's position.
                j++;
            }
            c++;
        }
    }
}
