/*
 * Serves an SNMP table to a Swing JTable one page at a time. Each configured column label is
 * resolved to a MIB node. Pages of rows are fetched from the agent with repeated GETNEXT, or with
 * a GETBULK variant, and kept in a list, and a cursor picks the page the table shows. Rows are
 * arrays of varbinds in column order, and the values of index columns are rebuilt from the
 * instance suffix of the returned OIDs. Reads turn varbinds into display values by MIB syntax,
 * edits convert values back into the varbind in place, and a per-page change map records marked
 * cells so set() sends only those, one SET per row. Callers set the target, the optional index
 * prefix and the flag column, then call reset() to load the first page and seek()/prior() to move.
 */
package com.bravimex.ems.utils.component;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.utils.arithmetic.JudgeString;
import com.bravimex.ems.utils.arithmetic.Matrix;
import com.bravimex.ems.utils.mibs.MibName;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.Point;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class BulkMibTableModel extends AbstractTableModel implements IMibTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * Cell editors keyed by column label and built from each column's MIB node; lookups go through
     * the label, so hiding a column does not shift them.
     */
    protected Map<String, TableCellEditor> editors = null;

    protected Map<String, TableCellRenderer> renderers = null;

    /**
     * Only read here; when true, no cell is editable.
     */
    private boolean readonly = false;

    // 状态为隐藏的列代号
    private Map<String, String> hideColumns = null;

    /**
     * Model-column positions, not table positions, whose integer value is shown as upper-case hex;
     * getValueAt compares them after converting the table column.
     */
    private List<Integer> hexIntCols = new ArrayList<Integer>();

    private MibsLoader mibLoader;

    /**
     * Parallel to cols, with the same order and length; each entry is whatever
     * MibsLoader.getMibNode returned for that label.
     */
    private List<MibNode> mibs = null;

    // 列头的代号
    private String[] cols;

    private String model;

    /**
     * Loaded pages in fetch order, each an array [row][model column] of varbinds; only reset()
     * clears them.
     */
    private List<SnmpVarBind[][]> bulks;

    /**
     * One map per page, at the same position as in bulks, from the key "row_modelColumn" to true
     * for cells marked as changed; unmarking removes the key.
     */
    private List<Map<String, Boolean>> changemap = null;

    /**
     * Index of the shown page in bulks; -1 means none, and every data accessor then returns empty
     * results.
     */
    private int cursor = -1;

    /**
     * Index values appended to each column OID to start the walk, e.g. {1, 2} gives the suffix
     * ".1.2"; flagOid carries the same suffix, so the walk stays inside rows whose instance begins
     * with it.
     */
    private Object[] origIdnex;

    /**
     * Position among the non-index columns only, with index columns not counted, of the column
     * whose returned OIDs decide where the walk ends.
     */
    private int overflowFlag = 0;

    /**
     * Prefix, the flag column OID plus the index suffix, that each fetched flag-column OID must
     * start with; the first one that does not ends the table and sets eof.
     */
    private String flagOid = "";

    /**
     * Once set, seek stops fetching and queryBulk returns "eof".
     */
    private boolean eof = false;

    /**
     * The flag column's node, asked for the table's ordered index nodes so that index columns can
     * be matched to parts of the instance OID.
     */
    private MibNode nonidx;

    /**
     * Rows requested per page: the GETNEXT loop count in queryNext and the max-repetitions of
     * queryBulk.
     */
    private int recordsPerPage = 10;

    /**
     * Bracketed list of non-index column names built with fresh start OIDs; seek returns it after
     * a fetch and queryBulk prefixes it to error messages.
     */
    private StringBuffer logs = new StringBuffer();

    private SnmpTarget target;

    private boolean useBulk = true;

    /**
     * The maps and lists must exist before buildMib and buildCellUI fill them; cols is kept by
     * reference.
     */
    public BulkMibTableModel(String model, String[] cols, MibsLoader mibLoader) {
        this.mibLoader = mibLoader;
        editors = new HashMap<String, TableCellEditor>();
        renderers = new HashMap<String, TableCellRenderer>();
        hideColumns = new HashMap<String, String>();
        bulks = new ArrayList<SnmpVarBind[][]>();
        mibs = new ArrayList<>();
        changemap = new ArrayList<Map<String, Boolean>>();
        this.cols = cols;
        this.model = model;

        buildMib();
        buildCellUI();
    }

    /**
     * A label containing a dot is split by MibName into label and module; other labels are looked
     * up in the current model module. One entry is added per label whatever the lookup returns,
     * which keeps mibs aligned with cols.
     */
    protected void buildMib() {
        mibs.clear();
        for (String col : this.cols) {
            if (col.contains(".")) {
                MibName mn = new MibName(col);
                mibs.add(MibsLoader.getMibNode(mn.getLabel(), mn.getModule()));
            } else {
                mibs.add(MibsLoader.getMibNode(col, model));
            }
        }
    }

    /**
     * Takes a model column position.
     */
    public void addHexCol(int col) {
        hexIntCols.add(col);
    }

    /**
     * Hiding stores the label once, so hiding twice counts once; the structure event makes the
     * table rebuild, since getColumnCount and the column mapping change.
     */
    @Override
    public void setColumnVisible(String col, boolean visible) {
        if (visible) {
            hideColumns.remove(col);
        } else {
            hideColumns.put(col, col);
        }
        fireTableStructureChanged();
    }

    public boolean isColumnVisible(String col) {
        return !hideColumns.containsKey(col);
    }

    @Override
    public int indexOfCol(String mibLabel) {
        int i = 0;
        for (String c : cols) {
            if (c == mibLabel || c.equals(mibLabel))
                return i;
            i++;
        }
        return -1;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) { // convertColumnIndexToModel
        // Maps the table column past hidden columns, then looks the editor up by that column's
        // label.
        column = convertUIColToValueCol(column);
        return editors.get(cols[column]);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) { // convertColumnIndexToModel
        // Same mapping as getCellEditor, for the renderer.
        column = convertUIColToValueCol(column);
        return renderers.get(cols[column]);
    }

    /**
     * Pairs mibs and cols by position, so buildMib must have run for the current cols first.
     */
    private void buildCellUI() {
        editors.clear();
        renderers.clear();

        int i = 0;
        for (MibNode nd : mibs) {
            addColumnEdtRnd(nd, cols[i++]);
        }
    }

    /**
     * create Editor and Renderer
     * @param node
     * @param mibLabel
     */
    protected void addColumnEdtRnd(MibNode node, String mibLabel) {
        TableCellEditor editor = MibTableCellUIFactory.createCellEditor(node, mibLoader);
        editors.put(mibLabel, editor);
        TableCellRenderer renderer = null;

        renderer = MibTableCellUIFactory.createCellRenderer(node);
        renderers.put(mibLabel, renderer);
    }

    @Override
    public void insertColumn(String mibLabel, int index) {
        // An unresolvable label is ignored. Otherwise cols and mibs both get the entry at the same
        // position and later columns shift right, e.g. inserting x at 1 into {a, b} gives {a, x,
        // b}; only the new column's editor and renderer are created.
        MibNode node = null;
        if (mibLabel.contains(".")) {
            MibName mn = new MibName(mibLabel);
            node = MibsLoader.getMibNode(mn.getLabel(), mn.getModule());
        } else {
            node = MibsLoader.getMibNode(mibLabel, model);
        }

        if (null == node)
            return;
        String[] newCols = new String[cols.length + 1];
        System.arraycopy(cols, 0, newCols, 0, index);
        newCols[index] = mibLabel;
        System.arraycopy(cols, index, newCols, index + 1, newCols.length - index - 1);
        cols = newCols;
        mibs.add(index, node);

        addColumnEdtRnd(node, newCols[index]);
        fireTableStructureChanged();
    }

    /**
     * Replaces the module and labels and rebuilds the nodes and cell UI; loaded pages are left as
     * they are.
     */
    public void rebuildColumns(String model, String[] cols) {
        this.model = model;
        this.cols = cols;
        buildMib();
        buildCellUI();
        fireTableStructureChanged();
    }

    @Override
    public int getColumnCount() {
        // Visible columns: all nodes minus hidden labels.
        return mibs.size() - hideColumns.size();
    }

    @Override
    public int getRowCount() {
        // Rows of the current page only; 0 before the first fetch or when the page array is null.
        if (cursor < bulks.size() && cursor >= 0 && bulks.size() != 0) {
            SnmpVarBind[][] bulks = this.bulks.get(cursor);
            if (null == bulks) {
                return 0;
            }
            return bulks.length;
        }
        return 0;
    }

    /**
     * True when bit pos (0 = lowest) of src is set; e.g. src 0xA0 gives true for pos 7 and false
     * for pos 6.
     */
    private boolean getBit(int src, int pos) {
        int flag = 1 << pos;
        src = src & flag;
        return src == flag;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The cell's varbind is turned into a display value by the column's syntax: enumerated
        // first, then the named textual types, then hex columns, then the raw value. Any
        // exception, including a missing varbind, yields null.
        columnIndex = convertUIColToValueCol(columnIndex);
        MibNode nd = mibs.get(columnIndex);
        if (cursor < bulks.size() && cursor >= 0 && bulks.size() != 0) {
            SnmpVarBind[][] bulk = bulks.get(cursor);
            if (null == bulk) {
                return null;
            }
            try {
                if (null == bulk) {
                    return null;
                }
                SnmpVar var = bulk[rowIndex][columnIndex].getVariable();
                if (null == var) {
                    return null;
                }

                if (nd.getSyntax().isEnumerated()) {
                    /* 本地化枚举类型的显示 */
                    return mibLoader.getLocalizationEnumeratName(var, nd);
                } else if ("MacAddress".equals(nd.getSyntax().getName())) {
                    StringBuffer sb = new StringBuffer();
                    /* 将byte类型的mac地址转为appearnce格式 */
                    byte[] mac = bulk[rowIndex][columnIndex].getVariable().toBytes();
                    for (int i = 0; i < mac.length; i++) {
                        // Maps a signed byte to 0..255, e.g. -1 becomes 255, so the hex has no
                        // sign extension; pairs then join as e.g. "00-1A-FF".
                        char m = (char)((mac[i] >= 0) ? mac[i] : (256 + mac[i]));
                        String s = Integer.toHexString(m);
                        if (s.length() == 1) {
                            s = "0" + s;
                        }
                        sb.append(s).append(" ");
                    }
                    return sb.toString().trim().replace(" ", "-").toUpperCase();
                } else if ("DisplayString".equals(nd.getSyntax().getName())) {
                    String str = bulk[rowIndex][columnIndex].getVariable().toString().trim();

                    // The string's ISO-8859-1 bytes are the raw octets from the agent, and they
                    // are re-read as GBK text for display.
                    return new String(str.getBytes("ISO-8859-1"), "GBK");

                } else if ("OCTET STRING".equals(nd.getSyntax().getName())) {
                    String str = bulk[rowIndex][columnIndex].getVariable().toString().trim();
                    return new String(str.getBytes("ISO-8859-1"), "GBK");
                } else if ("IpAddress".equalsIgnoreCase(nd.getSyntax().getName())) {
                    return (bulk[rowIndex][columnIndex] != null) ? bulk[rowIndex][columnIndex].getVariable().toString() : "";
                } else if ("PortList".equalsIgnoreCase(nd.getSyntax().getName())) {
                    // Each character of the string is one octet, read from bit 7 down to 0 with
                    // ports numbered from 1, so a first octet 0xA0 gives "{Port1;Port3}". With no
                    // bit set only "{" was written and "}" is appended; otherwise the trailing ';'
                    // becomes '}'.
                    StringBuffer buf = new StringBuffer();
                    String s = (bulk[rowIndex][columnIndex] != null) ? bulk[rowIndex][columnIndex].getVariable().toString() : "";
                    int port = 1;
                    buf.append("{");
                    for (int i = 0; i < s.length(); i++) {
                        char v = s.charAt(i);
                        for (int j = 7; j >= 0; j--) {
                            if (getBit(v, j)) {
                                buf.append("Port").append(port).append(";");
                            }
                            port++;
                        }
                    }
                    if (buf.length() == 1) {
                        buf.append("}");
                    } else {
                        buf.setCharAt(buf.length() - 1, '}');
                    }
                    return buf.toString();
                } else if (hexIntCols.contains(columnIndex))
                {
                    // hexIntCols is matched against the converted model column; e.g. 255 shows as
                    // "FF". A non-Integer value throws, and the cell shows null.
                    Integer i = (Integer)bulk[rowIndex][columnIndex].getVariable().toValue();
                    return Integer.toHexString(i).toUpperCase();
                } else {
                    return (bulk[rowIndex][columnIndex] != null) ? bulk[rowIndex][columnIndex].getVariable().toValue() : "";
                }
            } 
            catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Maps a table column to a model column by counting only visible labels. Example: cols {a, b,
     * c} with b hidden, table column 1 skips a and b and returns 2. A table column past the last
     * visible one returns cols.length.
     */
    protected int convertUIColToValueCol(int col) {
        int ret = 0;
        int i = 0;
        for (String c : cols) {
            if (!isColumnVisible(c)) {
                ret++;
            } else {
                if (i == col)
                    return ret;
                ret++;
                i++;
            }
        }
        return ret;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The converted value is written into the existing varbind of the current page; no cell is
        // marked and no event fires, and set() sends only cells marked through setCellChanged.
        columnIndex = convertUIColToValueCol(columnIndex);
        MibNode nd = mibs.get(columnIndex);

        if (cursor < bulks.size() && cursor >= 0 && bulks.size() != 0) {
            SnmpVarBind[][] bulk = bulks.get(cursor);
            if (null == bulk) {
                return;
            }

            // A null value clears the cell; a value that cannot be converted to the column's SNMP
            // type leaves the cell as it was.
            if (null == aValue) {
                bulk[rowIndex][columnIndex] = null;
            } else {
                Object value = aValue;
                if (nd.getSyntax().isEnumerated()) {
                    // The shown text is a localized label; it is mapped back to the MIB label and
                    // then to its integer.
                    String sellabel = mibLoader.getLocalizationEnumeratLabel(String.valueOf(aValue), nd);
                    value = nd.getSyntax().getInt(sellabel);
                    // 对于枚举值的设置，直接保存label的数字值
                } else if ("DisplayString".equals(nd.getSyntax().getName())) {
                    String str = aValue.toString().trim();
                    try {
                        // Reverses the display path: GB2312 bytes are carried as ISO-8859-1
                        // characters, one byte per character, for the varbind. On failure value
                        // stays the untrimmed input.
                        value = new String(str.getBytes("GB2312"), "8859_1");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                else if ("MacAddress".equals(nd.getSyntax().getName())) {
                    // An unparsable MAC leaves the cell unchanged. A parsed one is stored here and
                    // again below from value.
                    String mac = JudgeString.string2Mac(aValue.toString());
                    if (null == mac) {
                        return;
                    }
                    value = mac;
                    try {
                        bulk[rowIndex][columnIndex].setVariable(SnmpVar.createVariable(mac, nd.getSyntax().getType()));
                    } catch (SnmpException e) {
                        return;
                    }
                } else if (nd.getSyntax().isRanged()) {
                    // Out-of-range numbers are clamped, e.g. range 1~100 with input 150 stores
                    // "100". Non-numeric text makes Long.valueOf throw out of this method.
                    long v = Long.valueOf(aValue.toString());
                    if (v < nd.getSyntax().getMin()) {
                        value = String.valueOf(nd.getSyntax().getMin());
                    } else if (v > nd.getSyntax().getMax()) {
                        value = String.valueOf(nd.getSyntax().getMax());
                    }
                }

                try {
                    bulk[rowIndex][columnIndex].setVariable(SnmpVar.createVariable(value.toString(), nd.getSyntax().getType())); // 对于enumerated，输入的数据应该是数字的实际数据
                } catch (SnmpException e) {
                    return;
                }
            }
        }
    }

    @Override
    public SnmpVarBind getSnmpVarBindAt(int rowIndex, int columnIndex) {
        // Takes a model column directly, unlike getValueAt, so callers pass converted columns.
        if (cursor < bulks.size() && cursor >= 0 && bulks.size() != 0) {
            SnmpVarBind[][] bulk = bulks.get(cursor);
            if (null == bulk) {
                return null;
            }
            return bulk[rowIndex][columnIndex];
        }
        return null;
    }

    @Override
    public String getColumnName(int column) {
        // The localized name gets "[min~max]" for a writable ranged column whose bounds are not
        // the full int range, then "(unit)" when a unit exists; e.g. 1..100 with unit s gives
        // "Name[1~100](s)".
        MibNode mib = mibs.get(convertUIColToValueCol(column));
        String ret = mibLoader.getLocalizationMibName(mib);

        boolean all = mib.getSyntax().getMin() != -2147483648;
        all = all && (mib.getSyntax().getMax() != 2147483647);

        if (all && mib.getSyntax().isRanged() && mib.isWriteable()) {
            ret += "[" + mib.getSyntax().getMin() + "~" + mib.getSyntax().getMax() + "]";
        }

        String unit = mibLoader.getMibUnit(mib.getLabel(), mib.getModuleName());
        if (!"".equals(unit))
            ret += "(" + unit + ")";

        return ret;
    }

    @Override
    public String getColumnMibName(int column) {
        // Indexes cols by model position, with no mapping past hidden columns.
        return cols[column];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (isReadonly()) {
            return false;
        } else {
            columnIndex = convertUIColToValueCol(columnIndex);
            return mibs.get(columnIndex).isWriteable();
        }
    }

    public boolean isReadonly() {
        return readonly;
    }

    @Override
    public List<MibNode> getMibNodes() {
        return mibs;
    }

    @Override
    public boolean isCellChanged(int row, int col) {
        // Looks up "row_modelColumn" in the current page's map; e.g. row 3 at table column 1 with
        // column 0 hidden gives the key "3_2". With no page the result is false.
        if (cursor < changemap.size() && cursor >= 0 && changemap.size() != 0) {
            col = convertUIColToValueCol(col);
            Map<String, Boolean> changes = changemap.get(cursor);
            return changes.containsKey(row + "_" + col) && changes.get(row + "_" + col);
        }
        return false;
    }

    @Override
    public void setCellChanged(int row, int col, boolean value) {
        // Uses the same key as isCellChanged, so the map only ever holds true entries.
        if (cursor < changemap.size() && cursor >= 0 && changemap.size() != 0) {
            Map<String, Boolean> changes = changemap.get(cursor);
            col = convertUIColToValueCol(col);
            if (value)
                changes.put(row + "_" + col, true);
            else
                changes.remove(row + "_" + col);
        }
    }

    /**
     * Returns the OIDs the next request starts from, one per non-index column in column order.
     * With a current page these are the OIDs of its last row, so the walk resumes after it.
     * Otherwise they are the column OIDs plus the index suffix, and flagOid, nonidx and the
     * column-name log are rebuilt for a fresh walk.
     */
    protected String[] getLastBalkOid() {
        if (cursor >= 0 && cursor < bulks.size() && bulks.size() != 0) {
            SnmpVarBind[][] binds = bulks.get(cursor);
            SnmpVarBind[] record = binds[binds.length - 1];

            int i = 0;
            List<String> oidlist = new ArrayList<String>();
            for (MibNode mib : mibs) {
                if (!mib.isIndex())
                    oidlist.add(record[i].getObjectID().toString());
                i++;
            }
            return oidlist.toArray(new String[oidlist.size()]);
        } else {
            // e.g. origIdnex {1, 2} appends ".1.2" to each column OID.
            String postfix = "";
            if (null != origIdnex) {
                for (Object obj : origIdnex) {
                    postfix += "." + obj;
                }
            }
            List<String> oidlist = new ArrayList<String>();
            int i = 0;
            logs.setLength(0);
            logs.append("[");
            for (MibNode mib : mibs) {
                if (mib.isIndex())
                    continue;
                if (i == overflowFlag) {
                    flagOid = mib.getNumberedOIDString() + postfix;
                    nonidx = mib;
                }
                oidlist.add(mib.getNumberedOIDString() + postfix);
                // getColumnName is given the non-index counter, which matches the mibs position
                // only while no index or hidden column comes earlier.
                logs.append(this.getColumnName(i)).append(";");
                i++;
            }
            logs.append("]");
            return oidlist.toArray(new String[oidlist.size()]);
        }
    }

    public String reset() throws SnmpRWException {
        // Drops all pages, marks and eof, then fetches the first page through seek, which always
        // fetches when cursor is -1.
        bulks.clear();
        changemap.clear();
        cursor = -1;
        eof = false;
        fireTableDataChanged();
        return seek();
    }

    public void setPage(int i) {
        // Moves only among loaded pages; an index outside them is ignored.
        if (i >= 0 && i < bulks.size()) {
            cursor = i;
            fireTableDataChanged();
        }
    }

    public int getPageCount() {
        return bulks.size();
    }

    public int getCurrentPage() {
        return cursor;
    }

    /**
     * 跳转到下一页，当已到达最后一页且未结束时，自动请求后面的记录。
     */
    public String seek() throws SnmpRWException {
        // True on the last loaded page and also with none loaded (-1 >= -1). A fetch goes through
        // queryNext, whose appendValues moves the cursor; if no rows come back, the cursor stays.
        if (cursor >= bulks.size() - 1) {
            if (!isEOF()) {
                queryNext();
                return logs.toString();
            } else {
                return null;
            }
        }
        cursor++;
        fireTableDataChanged();
        return null;
    }

    public void prior() {
        if (cursor <= 0) {
            return;
        }
        cursor--;
        fireTableDataChanged();
    }

    public boolean isFirstPage() {
        return cursor <= 0;
    }

    public boolean isEndOfPage() {
        // True only on the last loaded page once the walk has reached the end.
        return (cursor == bulks.size() - 1) && isEOF();
    }

    protected boolean isEOF() {
        return eof;
    }

    /**
     * Fetches one page with a single GETBULK of up to recordsPerPage repetitions. An agent error
     * throws with the column list and error text. Otherwise the reply is transposed, each row is
     * read as one varbind per non-index column, index cells are rebuilt as in queryNext, and rows
     * stop at the first one outside flagOid. With no reply, an empty page is appended.
     */
    public String queryBulk() throws SnmpRWException {
        if (eof)
            return "eof";
        String[] oids = getLastBalkOid();
        Vector<?> idxnd = nonidx.getIndexes(MibsLoader.getMibs());
        SnmpVarBind[][] result = new SnmpVarBind[0][mibs.size()];

        target.setObjectIDList(oids);
        target.setMaxRepetitions(recordsPerPage);
        
        SnmpVarBind[][] values = target.snmpGetBulkVariableBindings();
        if (target.getErrorCode() != 0) {
            throw new SnmpRWException(logs.toString() + target.getErrorString());
        }
        if (values != null) {
            // Sized as values with its two dimensions swapped, for Matrix.transpose to fill.
            SnmpVarBind[][] vars = new SnmpVarBind[values[0].length][values.length];
            Matrix.transpose(values, vars);

            SnmpVarBind[][] records = new SnmpVarBind[vars.length][mibs.size()];
            int r = 0;
            int i = 0;

            for (SnmpVarBind[] rec : vars) {
                SnmpVarBind[] row = vars[i++];
                if (null == row) {
                    continue;
                }
                // A plain string prefix test; the first row outside flagOid ends the table and is
                // not kept.
                String flagoid = row[overflowFlag].getObjectID().toString();
                if (!flagoid.startsWith(flagOid)) {
                    eof = true;
                    break;
                }

                String oid = rec[0].getObjectID().toString();
                String srcoid = MibsLoader.getMibNode(oid).getNumberedOIDString();
                Object[] idxsec = MibsLoader.getIndexs(oid);
                // Instance suffix: the first column's OID minus that column's OID, e.g. "X.7.2"
                // from column "X" gives ".7.2"; index cells get their own column OID plus this
                // suffix.
                String idxoid = oid.substring(srcoid.length(), oid.length());

                int c = 0;
                int vc = 0;
                for (MibNode mib : mibs) {
                    if (mib.isIndex()) {
                        // The index column's position in the table's index list selects its value
                        // among the parsed index parts; a failed type conversion leaves the value
                        // null.
                        int idxidx = idxnd.indexOf(mib);
                        if (idxidx != -1 && idxidx < idxsec.length) {
                            SnmpVar v = null;
                            try {
                                v = SnmpVar.createVariable(String.valueOf(idxsec[idxidx]), mib.getSyntax().getType());
                            } catch (SnmpException e) {
                            }
                            records[r][c++] = new SnmpVarBind(new SnmpOID(mib.getNumberedOIDString() + idxoid), v);
                        }
                    } else {
                        // Non-index cells take the reply's varbinds in order.
                        records[r][c++] = vars[r][vc++];
                    }
                }
                r++;
            }
            if (r > 0) {
                // Trims records to the r rows that were filled.
                result = Matrix.subLength(records, new SnmpVarBind[r][mibs.size()]);
            }else
            {
                result = records;
            }
        }

        appendValues(result);
        return "";
    }

    /**
     * Fetches one page with up to recordsPerPage GETNEXT requests for all non-index columns, each
     * starting from the OIDs the previous reply returned. A reply outside flagOid sets eof and
     * ends the page, and three failed or empty replies in a row also end it. No error is thrown.
     * Rows found become a new page; with none, the pages stay unchanged.
     */
    public String queryNext() {
        String[] oids = getLastBalkOid();
        Vector<?> idxnd = nonidx.getIndexes(MibsLoader.getMibs());

        List<SnmpVarBind[]> result = new ArrayList<SnmpVarBind[]>();
        
        int failtm = 0;

        // Failures also use up iterations, so a page can hold fewer than recordsPerPage rows
        // without eof.
        for (int i = 0; i < recordsPerPage; i++) {
            if(failtm >= 3)
                break;
            
            target.setObjectIDList(oids);
            SnmpVarBind[] rec = target.snmpGetNextVariableBindings();
            
            if (rec != null && (target.getErrorCode() == 0)) {
                SnmpVarBind[] newrecord = new SnmpVarBind[mibs.size()];
                String flagoid = rec[overflowFlag].getObjectID().toString();
                if (!flagoid.startsWith(flagOid)) {
                    eof = true;
                    break;
                }

                String oid = rec[0].getObjectID().toString();
                String srcoid = MibsLoader.getMibNode(oid).getNumberedOIDString();
                Object[] idxsec = MibsLoader.getIndexs(oid);
                String idxoid = oid.substring(srcoid.length(), oid.length());

                int c = 0;
                int vc = 0;
                for (MibNode mib : mibs) {
                    if (mib.isIndex()) {
                        int idxidx = idxnd.indexOf(mib);
                        if (idxidx != -1 && idxidx < idxsec.length) {
                            SnmpVar v = null;
                            try {
                                v = SnmpVar.createVariable(String.valueOf(idxsec[idxidx]), mib.getSyntax().getType());
                            } catch (SnmpException e) {
                            }
                            newrecord[c++] = new SnmpVarBind(new SnmpOID(mib.getNumberedOIDString() + idxoid), v);
                        }
                    } else {
                        newrecord[c++] = rec[vc++];
                    }
                }
                // Carries the returned OIDs forward so the next GETNEXT asks for the following
                // row; rec must have one entry per requested OID.
                for (int j = 0; j < rec.length; j++) {
                    oids[j] = rec[j].getObjectID().toString();
                }
                failtm = 0;
                result.add(newrecord);
            }else {
            	failtm++;
            }
            
            // Waits 10 ms between requests; an interrupt is swallowed and the loop goes on.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
        if (result.size() > 0) {
            appendValues(result.toArray(new SnmpVarBind[result.size()][mibs.size()]));
        }

        return "";
    }

    /**
     * Adds the page with a fresh change map and makes it current by incrementing cursor, which
     * relies on cursor being on the last page, as reset and seek arrange before fetching.
     */
    protected void appendValues(SnmpVarBind[][] values) {
        cursor++;
        bulks.add(values);
        changemap.add(new HashMap<String, Boolean>());
        fireTableDataChanged();
    }

    /**
     * Sends the marked cells of the current page, one SET per row holding all of that row's
     * changed columns. The index part of the log comes from the first row only and is added to
     * each row's entry. The first failing row throws after earlier rows were already written and
     * unmarked; null means nothing was marked.
     */
    public String[] set() throws SnmpRWException {
        List<String> oids = new ArrayList<String>();
        List<SnmpVar> vars = new ArrayList<SnmpVar>();
        List<String> ret = new ArrayList<String>();
        StringBuffer logindex = new StringBuffer();
        StringBuffer log = new StringBuffer();
        boolean logidxgot = false;
        for (int row = 0; row < getRowCount(); row++) {
            log.setLength(0);
            log.append("[");
            oids.clear();
            vars.clear();
            List<Point> cells = new ArrayList<Point>();

            // col is a UI column; the varbind and the MIB node are taken at its value column.
            for (int col = 0; col < getColumnCount(); col++) {
                int vcol = convertUIColToValueCol(col);
                SnmpVarBind var = getSnmpVarBindAt(row, vcol);
                if (mibs.get(vcol).isIndex() && !logidxgot)
                    logindex.append(getColumnName(col)).append(":").append(getValueAt(row, col)).append(";");
                if (isCellChanged(row, col)) {
                    oids.add(var.getObjectID().toString());
                    vars.add(var.getVariable());
                    cells.add(new Point(col, row));
                    log.append(this.getColumnName(col)).append(":").append(getValueAt(row, col)).append(";");
                }
            }
            logidxgot = true;
            log.append("]");
            if (oids.size() != 0) {
                try {
                    target.setObjectIDList(oids.toArray(new String[oids.size()]));
                    target.snmpSetVariables(vars.toArray(new SnmpVar[vars.size()]));

                    if (target.getErrorCode() != 0) {
                        throw new SnmpRWException(log + target.getErrorString());
                    }

                    // Marks are cleared only after a successful SET; each Point holds (table
                    // column, row).
                    for (Point cell : cells) {
                        setCellChanged(cell.y, cell.x, false);
                    }
                    if (logindex.length() > 0)
                        log.append("[index ").append(logindex).append("]");
                    ret.add(log.toString());
                } catch (DataException e) {
                    throw new SnmpRWException(log + e.getMessage());
                }
            }
        }
        return ret.size() == 0 ? null : ret.toArray(new String[ret.size()]);
    }

    public Object[] getOrgIdnex() {
        return origIdnex;
    }

    /**
     * Set before reset() so that the start OIDs and flagOid carry the index suffix.
     */
    public void setOriginalIdnex(Object... origIdnex) {
        this.origIdnex = origIdnex;
    }

    public int getOverflowFlag() {
        return overflowFlag;
    }

    /**
     * Picks the flag column as getLastBalkOid does, counting only non-index columns: with an index
     * column first and then a, b, flag 1 picks b. The suffix uses origIdnex as it is at call time;
     * a position past the last non-index column changes neither flagOid nor nonidx.
     */
    public void setOverflowFlag(int overflowFlag) {
        this.overflowFlag = overflowFlag;

        String postfix = "";
        if (null != origIdnex) {
            for (Object obj : origIdnex) {
                postfix += "." + obj;
            }
        }
        int i = 0;
        for (MibNode mib : mibs) {
            if (mib.isIndex())
                continue;
            if (i == overflowFlag) {
                flagOid = mib.getNumberedOIDString() + postfix;
                nonidx = mib;
            }
            i++;
        }
    }

    public int getRecordsPerPage() {
        return recordsPerPage;
    }

    /**
     * Applies from the next fetch; loaded pages keep their size.
     */
    public void setRecordsPerPage(int recordsPerPage) {
        this.recordsPerPage = recordsPerPage;
    }

    public String getLogs() {
        return logs.toString();
    }

    public SnmpTarget getTarget() {
        return target;
    }

    /**
     * Every request goes through this target, so it must be set before the first fetch or set().
     */
    public void setTarget(SnmpTarget target) {
        this.target = target;
    }

    @Override
    public String query(SnmpTarget target, Object... index) throws SnmpRWException {
        throw new SnmpRWException("not support");
    }

    @Override
    public String[] set(SnmpTarget target) throws SnmpRWException {
        throw new SnmpRWException("not support");
    }

    public boolean isUseBulk() {
        return useBulk;
    }

    public void setUseBulk(boolean useBulk) {
        this.useBulk = useBulk;
    }

}
