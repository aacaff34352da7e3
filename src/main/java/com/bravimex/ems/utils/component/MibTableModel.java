/*
 * A Swing table model that keeps a matrix of SNMP varbinds, one column per MIB node, fills it from
 * an agent with the query methods, and sends edited cells back with set or setForSla. The inner
 * CommonMibTableModel owns the node list, the varbind matrix and the per-cell change flags, all in
 * absolute row and column numbers. The outer class maps view coordinates onto those, skipping
 * hidden columns and, when revolved, transposing so that each MIB column becomes a view row whose
 * name sits in view column 0. setValueAt converts displayed text back to SNMP values and flags the
 * cell, set writes flagged cells row by row, and setValues, which every query calls, replaces the
 * data and clears all flags.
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
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.Point;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Editors and renderers are chosen per MIB column label, so every cell of one MIB column shares
 * them whichever way the table is oriented.
 */
public class MibTableModel extends AbstractTableModel implements RevolvableTableModel, IMibTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * Holds the data in absolute coordinates; every outer accessor converts view indexes before
     * calling it.
     */
    protected CommonMibTableModel commModel = null;
    /**
     * When true, view rows are MIB columns and view columns are data rows, shifted by one because
     * view column 0 holds the column names.
     */
    private boolean revolved = false;

    /**
     * Keyed by the label string as it appears in cols, for example "ifDescr" or "IF-MIB.ifDescr".
     */
    protected Map<String, TableCellEditor> editors = null;
    protected Map<String, TableCellRenderer> renderers = null;
    /**
     * Used only for view column 0 in revolved mode, where the cells show column names.
     */
    private TableHeadCellRenderer headRenderer = null;

    /**
     * While true, isCellEditable returns false for every cell.
     */
    private boolean readonly = false;

    /**
     * Hidden labels are stored as both key and value; the map's size is subtracted from the column
     * count, and a label is visible if it is not a key here.
     */
    private Map<String, String> hideColumns = null;

    /**
     * Column labels in absolute order, either plain labels resolved in the model's module or
     * "module.label".
     */
    private String[] cols = null;

    /**
     * Absolute column indexes whose integer values are shown in upper-case hex and whose header
     * ranges are written in hex.
     */
    private List<Integer> hexIntCols = new ArrayList<>();

    protected MibsLoader mibLoader;

    /**
     * The inner model starts with no data, so the row count is 0 until setValues or a query
     * supplies rows; the editors and renderers are built last because they need the resolved
     * nodes.
     */
    public MibTableModel(String model, String[] cols, MibsLoader mibLoader) {
        this.mibLoader = mibLoader;
        commModel = new CommonMibTableModel(model, cols, (SnmpVarBind[][]) null);
        editors = new HashMap<String, TableCellEditor>();
        renderers = new HashMap<String, TableCellRenderer>();
        headRenderer = new TableHeadCellRenderer();
        hideColumns = new HashMap<String, String>();
        this.cols = cols;
        buildCellUI();
    }

    /**
     * Takes an absolute column index and fires no event, so it takes effect on the next header or
     * cell repaint.
     */
    public void addHexCol(int col) {
        hexIntCols.add(col);
    }

    /**
     * Keeps all data in absolute coordinates and knows nothing about hidden columns or revolving.
     */
    protected class CommonMibTableModel {
        /**
         * Module used to resolve labels that carry no "module." prefix.
         */
        private String mibModule = "";
        /**
         * Indexed [row][column] in node order; null means no data and gives a row count of 0.
         */
        private SnmpVarBind[][] vars;
        /**
         * Keys are "row_col" in absolute coordinates, for example "2_5"; only true values are
         * stored.
         */
        private Map<String, Boolean> changemap = null;
        private List<MibNode> nodes = null;

        public CommonMibTableModel(String module, String[] cols) {
            this(module, cols, (SnmpVarBind[][]) null);
        }

        public CommonMibTableModel(String module, String[] cols, SnmpVarBind[][] vars) {
            this.changemap = new HashMap<>();
            this.mibModule = module;
            this.nodes = new ArrayList<MibNode>();
            this.setCols(cols);
            this.vars = vars;
        }

        /**
         * "IF-MIB.ifDescr" is split on the dot and looked up as label "ifDescr" in module
         * "IF-MIB". A label that resolves to no node is skipped, so later nodes move up one
         * position relative to their labels in cols.
         */
        public void setCols(String[] cols) {
            nodes.clear();
            for (String col : cols) {
                MibNode mib = null;
                if (col.contains(".")) {
                    String[] s = col.split("\\.");
                    mib = MibsLoader.getMibNode(s[1], s[0]);
                } else {
                    mib = MibsLoader.getMibNode(col, this.mibModule);
                }
                if (null != mib) {
                    nodes.add(mib);
                }
            }
        }

        public MibNode getMibNode(int columnIndex) {
            return nodes.get(columnIndex);
        }

        public int getColumnCount() {
            return nodes.size();
        }

        /**
         * Builds the header text from the localized node name, a range suffix and a unit suffix. A
         * writable, ranged, non-MacAddress syntax with both bounds set gets "[min~max]", for
         * example "[1~4094]", or "[0~FF]" for a hex column with range 0..255. The localized names
         * "Egress Ports" and "Untagged Ports" get no range.
         */
        public String getColumnName(int columnIndex) {
            if (columnIndex >= nodes.size()) {
                System.out.print("");
            }
            boolean hex = hexIntCols.contains(columnIndex);
            MibNode mib = nodes.get(columnIndex);
            String ret = mibLoader.getLocalizationMibName(mib);
            // The bounds count as set only when neither is the Integer extreme that stands for an
            // open end.
            boolean all = mib.getSyntax().getMin() != Integer.MIN_VALUE;
            all = all && (mib.getSyntax().getMax() != Integer.MAX_VALUE);
            if (!(mib.getSyntax().getName().equals("MacAddress")) && all) {
                if (mib.getSyntax().isRanged() && mib.isWriteable()) {
                    if (hex && !ret.equals("Egress Ports") && !ret.equals("Untagged Ports")) {
                        ret = ret + "[" + Long.toHexString(mib.getSyntax().getMin()).toUpperCase() + "~"
                                + Long.toHexString(mib.getSyntax().getMax()).toUpperCase() + "]";
                    } else if (!ret.equals("Egress Ports") && !ret.equals("Untagged Ports")) {
                        ret = ret + "[" + mib.getSyntax().getMin() + "~" + mib.getSyntax().getMax() + "]";
                    }
                }
            }
            // Quotes from the MIB UNITS clause are removed; a missing or blank unit falls back to
            // the loader's unit table, and a non-empty unit is appended in parentheses, as in
            // "Speed(Mbps)".
            String unit = mib.getUnits();
            if (null != unit) {
                unit = unit.replaceAll("\"", "");
            }
            if (null == unit || "".equals(unit.trim())) {
                unit = mibLoader.getMibUnit(mib.getLabel(), mib.getModuleName());
            }
            if (!"".equals(unit)) {
                ret = ret + "(" + unit + ")";
            }
            return ret;
        }

        public int getRowCount() {
            return null == vars ? 0 : vars.length;
        }

        public SnmpVarBind getSnmpVarAt(int rowIndex, int columnIndex) {
            return null == vars ? null : vars[rowIndex][columnIndex];
        }

        /**
         * Turns a raw varbind into display form, with the first matching syntax winning:
         * enumerations, MacAddress, DisplayString, OCTET STRING, IpAddress and PortList, then hex
         * columns, then the plain value. Any exception, such as an index out of range or a hex
         * column whose value is not an Integer, yields null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                if (null == vars) {
                    return null;
                }
                SnmpVar var = vars[rowIndex][columnIndex].getVariable();
                if (null == var) {
                    return null;
                }
                MibNode nd = getMibNode(columnIndex);
                // Enumerated integers are shown as localized labels, which setValueAt maps back to
                // numbers.
                if (nd.getSyntax().isEnumerated()) {
                    return mibLoader.getLocalizationEnumeratName(var, nd);
                }
                if ("MacAddress".equals(nd.getSyntax().getName())) {
                    StringBuffer sb = new StringBuffer();
                    byte[] mac = vars[rowIndex][columnIndex].getVariable().toBytes();
                    for (int i = 0; i < mac.length; i++) {
                        // Widens the signed byte to 0..255, so -1 becomes 255 and then "ff"; with
                        // the padding and joining below, bytes 00 1A FF give "00-1A-FF".
                        char m = (char) (mac[i] >= 0 ? mac[i] : (256 + mac[i]));
                        String s = Integer.toHexString(m);
                        if (s.length() == 1) s = "0" + s;
                        sb.append(s).append(" ");
                    }
                    return sb.toString().trim().replace(" ", "-").toUpperCase();
                }
                // the agent sends GBK text as raw bytes, read here as ISO-8859-1
                if ("DisplayString".equals(nd.getSyntax().getName())) {
                    String str = vars[rowIndex][columnIndex].getVariable().toString().trim();
                    // This decoding is the reverse of setValueAt, which stores GB2312 bytes as
                    // ISO-8859-1 text, so edited text survives the round trip.
                    return new String(str.getBytes("ISO-8859-1"), "GBK");
                }
                // Plain OCTET STRING values are decoded the same way as DisplayString.
                if ("OCTET STRING".equals(nd.getSyntax().getName())) {
                    String str = vars[rowIndex][columnIndex].getVariable().toString().trim();
                    return new String(str.getBytes("ISO-8859-1"), "GBK");
                }
                if ("IpAddress".equalsIgnoreCase(nd.getSyntax().getName())) {
                    return null != vars[rowIndex][columnIndex] ? vars[rowIndex][columnIndex].getVariable().toString() : "";
                }
                // Each character of the value is treated as one port flag, not as a bit field. A
                // non-zero character at position 0 or 1 adds "GE1" or "GE2", and one at position
                // i≥2 adds "PON(i-1)"; flags at positions 0 and 3 give "{GE1;PON2}", and no flags
                // give "{}".
                if ("PortList".equalsIgnoreCase(nd.getSyntax().getName())) {
                    StringBuffer buf = new StringBuffer();
                    String s = null != vars[rowIndex][columnIndex] ? vars[rowIndex][columnIndex].getVariable().toString()
                            : "";
                    int port = 1;
                    buf.append("{");
                    for (int i = 0; i < s.length(); i++) {
                        char v = s.charAt(i);
                        if (v > 0 && i < 2) buf.append("GE").append(i + 1).append(";");
                        else if (v > 0 && i >= 2) buf.append("PON").append(i - 1).append(";");
                    }
                    if (buf.length() == 1) buf.append("}");
                    else
                        buf.setCharAt(buf.length() - 1, '}');
                    return buf.toString();

                }
                if (hexIntCols.contains(columnIndex)) {
                    // A value of 255 is shown as "FF".
                    Integer i = (Integer) vars[rowIndex][columnIndex].getVariable().toValue();
                    return Integer.toHexString(i).toUpperCase();
                }
                return null != vars[rowIndex][columnIndex] ? vars[rowIndex][columnIndex].getVariable().toValue()
                        : "";
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Tests one bit: with src 5 (binary 101) and pos 2 the mask is 4, so the result is true.
         */
        private boolean getBit(int src, int pos) {
            int flag = 1 << pos;
            src = src & flag;
            return src == flag;
        }

        /**
         * Writability depends only on the column's node, so the row index has no effect.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return nodes.get(columnIndex).isWriteable();
        }

        /**
         * The inverse of getValueAt: the displayed value is turned into text that
         * SnmpVar.createVariable can parse for the node's type, and that text replaces the
         * variable of the existing varbind, which keeps its OID. A null value removes the whole
         * varbind from the cell.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            MibNode nd = nodes.get(columnIndex);
            if (null == aValue) {
                vars[rowIndex][columnIndex] = null;
            } else {
                Object value = aValue;
                if (nd.getSyntax().isEnumerated()) {
                    // The localized label is mapped back to the MIB label and then to its integer.
                    String sellabel = mibLoader.getLocalizationEnumeratLabel(String.valueOf(aValue), nd);
                    value = nd.getSyntax().getInt(sellabel);
                } else if ("DisplayString".equals(nd.getSyntax().getName())) {
                    String str = aValue.toString().trim();
                    try {
                        // Stores the GB2312 bytes as ISO-8859-1 characters so the agent receives
                        // the raw GBK bytes; if the encoding is missing, the untrimmed original
                        // value is used.
                        value = new String(str.getBytes("GB2312"), "8859_1");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ("MacAddress".equals(nd.getSyntax().getName())) {
                    // Text that string2Mac rejects leaves the cell unchanged.
                    value = JudgeString.string2Mac(aValue.toString());
                    if (null == value) {
                        return;
                    }
                } else if (nd.getSyntax().isRanged()) {
                    // For ranged string syntaxes the length of the text is compared with the range,
                    // and for other syntaxes the number itself. Outside it, the value is replaced by
                    // the bound as text. With range 1..4, "abcdef" becomes "4".
                    Long v = null;
                    if (nd.getSyntax().getType() == 4) {
                        v = (long) aValue.toString().length();
                    } else {
                        try {
                            // Text that is not a number leaves v null, so no clamping happens and
                            // the conversion below decides.
                            v = Long.parseLong(aValue.toString().trim());
                        } catch (NumberFormatException e) {
                            v = null;
                        }
                    }
                    if (null != v && v < nd.getSyntax().getMin()) {
                        value = String.valueOf(nd.getSyntax().getMin());
                    } else if (null != v && v > nd.getSyntax().getMax()) {
                        value = String.valueOf(nd.getSyntax().getMax());
                    }
                }
                try {
                    vars[rowIndex][columnIndex].setVariable(SnmpVar.createVariable(value.toString(), nd.getSyntax()
                            .getType()));
                } catch (SnmpException e) {
                    // If the text cannot be converted to the node's SNMP type, the varbind keeps
                    // its previous value.
                    return;
                }
            }
        }

        public List<MibNode> getNodes() {
            return nodes;
        }

        /**
         * Adds only the node; existing rows in vars keep their previous width.
         */
        public void insertColumn(MibNode node, int index) {
            nodes.add(index, node);
        }

        public void clearChangedMap() {
            changemap.clear();
        }

        /**
         * The flags use absolute coordinates. Clearing removes the key, so the map only ever holds
         * true entries, and the update event is fired with the same absolute coordinates.
         */
        public void setCellChanged(int row, int col, boolean value) {
            String key = row + "_" + col;
            if (value) {
                changemap.put(key, value);
            } else {
                changemap.remove(key);
            }
            fireTableCellUpdated(row, col);
        }

        public boolean isCellChanged(int row, int col) {
            String key = row + "_" + col;
            Boolean ret = changemap.get(key);
            return null == ret ? false : ret;
        }
    }

    // maps a visible column index to its index among all columns, skipping hidden ones
    protected int convertUIColToValueCol(int col) {
        // With cols {a,b,c,d} and b hidden, view column 0 gives 0, 1 gives 2 and 2 gives 3. An
        // index past the visible columns gives cols.length.
        int ret = 0;
        int i = 0;
        for (String c : cols) {

            if (!isColumnVisible(c)) {
                ret++;
            } else {
                if (i == col) {
                    return ret;
                }
                ret++;
                i++;
            }
        }
        return ret;
    }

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
            if (c == mibLabel || c.equals(mibLabel)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        int col = revolved ? row : column;
        col = convertUIColToValueCol(col);
        return editors.get(cols[col]);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (revolved && 0 == column) {
            return headRenderer;
        }
        int col = revolved ? row : column;
        col = convertUIColToValueCol(col);
        return renderers.get(cols[col]);
    }

    /**
     * Pairs each node with the label at the same position in cols, then creates that column's
     * editor and renderer.
     */
    private void buildCellUI() {
        editors.clear();
        renderers.clear();
        int i = 0;
        for (MibNode nd : commModel.nodes) {
            addColumnEdtRnd(nd, cols[i++]);
        }
    }

    protected void addColumnEdtRnd(MibNode node, String mibLabel) {
        TableCellEditor editor = MibTableCellUIFactory.createCellEditor(node, mibLoader);
        editors.put(mibLabel, editor);
        TableCellRenderer renderer = null;
        renderer = MibTableCellUIFactory.createCellRenderer(node);
        renderers.put(mibLabel, renderer);
    }

    @Override
    public void insertColumn(String mibLabel, int index) {
        MibNode node = null;
        if (mibLabel.contains(".")) {
            String[] s = mibLabel.split("\\.");
            node = MibsLoader.getMibNode(s[1], s[0]);
        } else {
            node = MibsLoader.getMibNode(mibLabel, commModel.mibModule);
        }
        if (null == node) {
            return;
        }
        String[] newCols = new String[cols.length + 1];
        System.arraycopy(cols, 0, newCols, 0, index);
        newCols[index] = mibLabel;
        System.arraycopy(cols, index, newCols, index + 1, newCols.length - index - 1);
        cols = newCols;
        commModel.insertColumn(node, index);
        addColumnEdtRnd(node, mibLabel);
        fireTableStructureChanged();
    }

    @Override
    public void revolve(boolean value) {
        if (revolved != value) {
            revolved = value;
            buildCellUI();
            fireTableStructureChanged();
        }
    }

    /**
     * Drops all data, so the table is empty until the next query or setValues.
     */
    public void rebuildColumns(String[] cols) {
        commModel.vars = (SnmpVarBind[][]) null;
        commModel.setCols(cols);
        this.cols = cols;
        buildCellUI();
        fireTableStructureChanged();
    }

    @Override
    public int getColumnCount() {
        // In revolved mode there is one view column per data row plus the name column, so 3 data
        // rows give 4 columns; otherwise hidden columns are subtracted from the node count.
        return revolved ? commModel.getRowCount() + 1 : (commModel.getColumnCount() - hideColumns.size());
    }

    @Override
    public int getRowCount() {
        return revolved ? commModel.getColumnCount() - hideColumns.size() : commModel.getRowCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (revolved) {
            int row = convertUIColToValueCol(rowIndex);
            return 0 == columnIndex ? commModel.getColumnName(row) : commModel.getValueAt(columnIndex - 1, row);
        } else {
            int col = convertUIColToValueCol(columnIndex);
            return commModel.getValueAt(rowIndex, col);
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (revolved) {
            int row = convertUIColToValueCol(rowIndex);
            if (null == commModel.getValueAt(columnIndex - 1, row)
                    || !commModel.getValueAt(columnIndex - 1, row).toString().equals(aValue.toString())) {
                commModel.setValueAt(aValue, columnIndex - 1, row);
                commModel.setCellChanged(columnIndex - 1, row, true);
                fireTableCellUpdated(columnIndex - 1, row);
            }
        } else {
            int col = convertUIColToValueCol(columnIndex);
            if (null == commModel.getValueAt(rowIndex, col)
                    || !commModel.getValueAt(rowIndex, col).toString().equals(aValue.toString())) {
                commModel.setValueAt(aValue, rowIndex, col);
                commModel.setCellChanged(rowIndex, col, true);
                fireTableCellUpdated(rowIndex, col);
            }
        }
    }

    public void deleteRow(int rowIndex) {
        // Row deletion is ignored in revolved mode. The rebuilt table keeps every column of each
        // remaining row.
        if (revolved) return;
        int n = commModel.getColumnCount();
        List lst = new ArrayList();
        // Copies the varbinds of every row except rowIndex into a flat list, in row order. With 3
        // rows and rowIndex 1, the list holds rows 0 and 2, 2×n entries.
        for (int i = 0; i < commModel.vars.length; i++) {
            for (int j = 0; j < n; j++) {
                if (i != rowIndex) {
                    lst.add(commModel.vars[i][j]);
                }
            }
        }
        // Reshapes the list into rows of n, where n is the node count.
        SnmpVarBind[][] c = new SnmpVarBind[lst.size() / n][n];
        Iterator it = lst.iterator();
        for (int i = 0; i < c.length; i++) {
            for (int j = 0; j < n; j++) {
                c[i][j] = (SnmpVarBind) it.next();
            }
        }
        commModel.vars = c;
        // Change flags of later rows move up one row and the old last row's flags are cleared.
        // Each update fires a cell update.
        for (int r = rowIndex; r < c.length; r++) {
            for (int i = 0; i < commModel.nodes.size(); i++) {
                commModel.setCellChanged(r, i, commModel.isCellChanged(r + 1, i));
            }
        }
        for (int i = 0; i < commModel.nodes.size(); i++) {
            // Clears the flags of the old last row, whose index equals the new row count; after
            // deleting row 1 of 3 that is row 2, whose flags were already copied into row 1.
            commModel.setCellChanged(Math.max(rowIndex, c.length), i, false);
        }
    }

    /**
     * Returns only the SnmpVar without its OID; view column 0 in revolved mode has no variable and
     * gives null.
     */
    public SnmpVar getSnmpVarAt(int rowIndex, int columnIndex) {
        if (revolved) {
            int row = convertUIColToValueCol(rowIndex);
            return 0 == columnIndex ? null : commModel.getSnmpVarAt(columnIndex - 1, row).getVariable();
        } else {
            int col = convertUIColToValueCol(columnIndex);
            return commModel.getSnmpVarAt(rowIndex, col).getVariable();
        }
    }

    /**
     * Addresses the cell by data row and column label, ignoring hidden columns and orientation.
     */
    public SnmpVar getAbsoluteSnmpVarAt(int rowIndex, String col) {
        int c = indexOfCol(col);
        return commModel.getSnmpVarAt(rowIndex, c).getVariable();
    }

    @Override
    public SnmpVarBind getSnmpVarBindAt(int rowIndex, int columnIndex) {
        if (revolved) {
            int row = convertUIColToValueCol(rowIndex);
            return 0 == columnIndex ? null : commModel.getSnmpVarAt(columnIndex - 1, row);
        } else {
            int col = convertUIColToValueCol(columnIndex);
            return commModel.getSnmpVarAt(rowIndex, col);
        }
    }

    /**
     * While true, setValues replaces the data without firing events; beginUpdating and endUpdating
     * fire nothing themselves, so the caller must refresh the table after endUpdating.
     */
    boolean updating = false;

    /**
     * Every change flag is discarded here, so anything edited but not yet sent is lost. Revolved
     * mode needs a structure change because its column count follows the row count.
     */
    public void setValues(SnmpVarBind[][] vars) {
        commModel.vars = vars;
        commModel.clearChangedMap();
        if (!updating)
            if (revolved) {
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
    }

    public void beginUpdating() {
        updating = true;
    }

    public void endUpdating() {
        updating = false;
    }

    /**
     * Hands out the model's own matrix, not a copy.
     */
    public SnmpVarBind[][] getValues() {
        return commModel.vars;
    }

    /**
     * Ignored unless there is exactly one value per node. The new row is appended after the
     * existing ones, each varbind carries its node's OID string, and setValues then clears every
     * change flag.
     */
    public void insertRow(SnmpVar[] var) {
        if (var.length != this.commModel.getColumnCount()) return;
        SnmpVarBind[][] old = null == this.commModel.vars ? new SnmpVarBind[0][] : this.commModel.vars;
        SnmpVarBind[][] vars = new SnmpVarBind[old.length + 1][this.commModel.getColumnCount()];
        int i = 0;
        for (i = 0; i < old.length; i++) {
            vars[i] = old[i];
        }
        SnmpVarBind[] insertVarBinds = new SnmpVarBind[var.length];
        for (int j = 0; j < insertVarBinds.length; j++) {
            insertVarBinds[j] = new SnmpVarBind(new SnmpOID(this.getMibNodes().get(j).getOIDString()), var[j]);
        }
        vars[i] = insertVarBinds;
        this.setValues(vars);
    }

    @Override
    public String getColumnName(int column) {
        if (revolved) {
            return 0 == column ? "" : String.valueOf(column);
        } else {
            int col = convertUIColToValueCol(column);
            return commModel.getColumnName(col);
        }
    }

    @Override
    public String getColumnMibName(int column) {
        if (revolved) {
            return 0 == column ? "" : String.valueOf(column);
        } else {
            int col = convertUIColToValueCol(column);
            return commModel.getMibNode(col).getLabel();
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (isReadonly()) return false;
        if (revolved) {
            int row = convertUIColToValueCol(rowIndex);
            return 0 == columnIndex ? false : commModel.isCellEditable(columnIndex, row);
        } else {
            int col = convertUIColToValueCol(columnIndex);
            return commModel.isCellEditable(rowIndex, col);
        }
    }

    public boolean isRevolved() {
        return revolved;
    }

    public boolean isReadonly() {
        return readonly;
    }

    @Override
    public List<MibNode> getMibNodes() {
        return commModel.nodes;
    }

    @Override
    public boolean isCellChanged(int row, int col) {
        if (revolved) {
            if (0 != col) {
                int r = convertUIColToValueCol(row);
                return commModel.isCellChanged(col - 1, r);
            }
            return false;
        } else {
            int c = convertUIColToValueCol(col);
            return commModel.isCellChanged(row, c);
        }
    }

    @Override
    public void setCellChanged(int row, int col, boolean value) {
        if (revolved) {
            if (0 != col) {
                int r = convertUIColToValueCol(row);
                commModel.setCellChanged(col - 1, r, value);
            }
        } else {
            int c = convertUIColToValueCol(col);
            commModel.setCellChanged(row, c, value);
        }
    }

    public void clearChangeMap() {
        // Clears all flags and fires a data change so that changed-cell highlighting disappears.
        commModel.clearChangedMap();
        fireTableDataChanged();
    }

    /**
     * When false, index columns are not requested from the agent; their values are rebuilt from
     * each returned row's OID instead.
     */
    private boolean queryIndex = false;

    @Override
    public String query(SnmpTarget target, Object... indexs) throws SnmpRWException {
        CommonMibTableModel md = commModel;
        String postfix = "";
        if (null != indexs) {
            for (Object obj : indexs) {
                postfix += ("." + obj);
            }
        }
        List<MibNode> mibs = md.getNodes();
        List<String> oidlist = new ArrayList<>();
        int i = 0;
        StringBuffer log = new StringBuffer("[");
        // The last node supplies the table's list of index nodes, which gives each index column
        // its position within a row's index values.
        MibNode nonidx = mibs.get(mibs.size() - 1);
        for (MibNode mib : mibs) {
            if (mib.isIndex() && !queryIndex) continue;
            oidlist.add(mib.getNumberedOIDString() + postfix);
            if (isColumnVisible(getMibNodes().get(i).getLabel())) log.append(md.getColumnName(i)).append(";");
            i++;
        }
        log.append("]");
        Vector<?> idxnd = nonidx.getIndexes(MibsLoader.getMibs());
        String[] oids = oidlist.toArray(new String[oidlist.size()]);
        target.setObjectIDList(oids);
        SnmpVarBind[][] vars = target.snmpGetAllVariableBindings();
        // A null result with no error leaves an empty table rather than the previous rows.
        if (target.getErrorCode() == 0) {
            if (vars != null) {
                SnmpVarBind[][] records = new SnmpVarBind[vars.length][mibs.size()];
                int r = 0;
                for (SnmpVarBind[] rec : vars) {
                    String oid = rec[0].getObjectID().toString();
                    Object[] idxsec = MibsLoader.getIndexs(oid);
                    // The part of the row's OID beyond the first requested OID: if the request was
                    // "T.2" plus postfix ".3" and the row came back as "T.2.3.7", idxoid is ".7",
                    // and an index column with OID "T.1" gets "T.1.3.7".
                    String idxoid = oid.substring(oids[0].length(), oid.length());
                    int c = 0;
                    int vc = 0;
                    for (MibNode mib : mibs) {
                        if (mib.isIndex() && !queryIndex) {
                            int idxidx = idxnd.indexOf(mib);
                            if (idxidx != -1 && idxidx < idxsec.length) {
                                SnmpVar v = null;
                                try {
                                    // If the index text cannot be converted, the index varbind is
                                    // built with a null variable.
                                    v = SnmpVar.createVariable(String.valueOf(idxsec[idxidx]), mib.getSyntax()
                                            .getType());
                                } catch (SnmpException e) {
                                }
                                records[r][c++] = new SnmpVarBind(new SnmpOID(mib.getNumberedOIDString() + postfix
                                        + idxoid), v);
                            }
                        } else {
                            records[r][c++] = vars[r][vc++];
                        }
                    }
                    r++;
                }
                setValues(records);
            } else {
                setValues((SnmpVarBind[][]) null);
            }
        } else {
            setValues((SnmpVarBind[][]) null);
            throw new SnmpRWException(log + target.getErrorString());
        }
        return log.toString();
    }

    /**
     * Sends the same request as query but keeps only the rows whose OIDs end in the wanted
     * numbers, in the order of flagIndex. The result always has flagIndex.length rows, and slots
     * for numbers that never match stay null.
     */
    public String query4llidMac(SnmpTarget target, int[] flagIndex, Object... indexs) throws SnmpRWException {
        CommonMibTableModel md = commModel;
        String postfix = "";
        if (null != indexs) {
            for (Object obj : indexs) {
                postfix += ("." + obj);
            }
        }
        List<MibNode> mibs = md.getNodes();
        List<String> oidlist = new ArrayList<>();
        int i = 0;
        StringBuffer log = new StringBuffer("[");
        MibNode nonidx = mibs.get(mibs.size() - 1);
        for (MibNode mib : mibs) {
            if (mib.isIndex() && !queryIndex) continue;
            oidlist.add(mib.getNumberedOIDString() + postfix);
            if (isColumnVisible(getMibNodes().get(i).getLabel())) log.append(md.getColumnName(i)).append(";");
            i++;
        }
        log.append("]");
        Vector<?> idxnd = nonidx.getIndexes(MibsLoader.getMibs());
        String[] oids = oidlist.toArray(new String[oidlist.size()]);
        target.setObjectIDList(oids);
        SnmpVarBind[][] vars = target.snmpGetAllVariableBindings();
        if (target.getErrorCode() == 0) {
            if (vars != null) {
                SnmpVarBind[][] records = new SnmpVarBind[vars.length][mibs.size()];
                SnmpVarBind[][] records1 = new SnmpVarBind[flagIndex.length][mibs.size()];
                int r = 0;
                int flagr = 0;
                int j = 0;
                // keep only the rows whose last index element matches the next wanted flag index
                for (SnmpVarBind[] rec : vars) {
                    String oid = rec[0].getObjectID().toString();
                    Object[] idxsec = MibsLoader.getIndexs(oid);
                    String idxoid = oid.substring(oids[0].length(), oid.length());
                    int c = 0;
                    int vc = 0;
                    for (MibNode mib : mibs) {
                        if (mib.isIndex() && !queryIndex) {
                            int idxidx = idxnd.indexOf(mib);
                            if (idxidx != -1 && idxidx < idxsec.length) {
                                SnmpVar v = null;
                                try {
                                    v = SnmpVar.createVariable(String.valueOf(idxsec[idxidx]), mib.getSyntax()
                                            .getType());
                                } catch (SnmpException e) {
                                }
                                // Compares the last arc of the row suffix with the next wanted
                                // number, so for a row ending ".7" and flagIndex {3,7} this
                                // matches once j has reached 1.
                                if (j < flagIndex.length && Integer.parseInt(idxoid.substring(idxoid.lastIndexOf(".") + 1)) == flagIndex[j]) {
                                    records1[j][c++] = new SnmpVarBind(new SnmpOID(mib.getNumberedOIDString() + postfix
                                            + idxoid), v);
                                }
                            }
                        } else {
                            // Returned varbinds are matched on the last arc of their own OID. Once
                            // all requested columns of a matching row are taken, j moves to the
                            // next wanted number and filling restarts at column 0, so flagIndex
                            // must follow the order in which the agent returns rows.
                            if (j < flagIndex.length && Integer.parseInt(vars[r][vc].getObjectID().toString().substring(vars[r][vc].getObjectID().toString().lastIndexOf(".") + 1)) == flagIndex[j]) {
                                records1[j][c++] = vars[r][vc];
                                flagr++;
                                if (flagr == oidlist.size()) {
                                    flagr = 0;
                                    c = 0;
                                    j++;
                                }
                            }
                            vc++;
                        }
                    }
                    r++;
                }
                setValues(records1);
            } else {
                setValues((SnmpVarBind[][]) null);
            }
        } else {
            setValues((SnmpVarBind[][]) null);
            throw new SnmpRWException(log + target.getErrorString());
        }
        return log.toString();
    }

    /**
     * A bulk variant: bulk becomes the max-repetitions of the request, and index columns are never
     * requested, whatever queryIndex says. The result is transposed into vars, which swaps the
     * dimensions of values, and each entry of vars is then handled as one table row exactly as in
     * query.
     */
    public String query(int bulk, SnmpTarget target, Object... indexs) throws SnmpRWException {
        CommonMibTableModel md = commModel;
        String postfix = "";
        if (null != indexs) {
            for (Object obj : indexs) {
                postfix += ("." + obj);
            }
        }
        List<MibNode> mibs = md.getNodes();
        List<String> oidlist = new ArrayList<>();
        int i = 0;
        StringBuffer log = new StringBuffer("[");
        MibNode nonidx = mibs.get(mibs.size() - 1);
        for (MibNode mib : mibs) {
            if (mib.isIndex()) continue;
            oidlist.add(mib.getNumberedOIDString() + postfix);
            if (isColumnVisible(mib.getLabel())) log.append(md.getColumnName(i)).append(";");
            i++;
        }
        log.append("]");
        Vector<?> idxnd = nonidx.getIndexes(MibsLoader.getMibs());
        String[] oids = oidlist.toArray(new String[oidlist.size()]);
        target.setObjectIDList(oids);
        target.setMaxRepetitions(bulk);
        SnmpVarBind[][] values = target.snmpGetAllVariableBindings();
        if (target.getErrorCode() == 0) {
            if (values != null) {
                SnmpVarBind[][] vars = new SnmpVarBind[values[0].length][values.length];
                Matrix.transpose(values, vars);
                SnmpVarBind[][] records = new SnmpVarBind[vars.length][mibs.size()];
                int r = 0;
                for (SnmpVarBind[] rec : vars) {
                    String oid = rec[0].getObjectID().toString();
                    Object[] idxsec = MibsLoader.getIndexs(oid);
                    String idxoid = oid.substring(oids[0].length(), oid.length());
                    int c = 0;
                    int vc = 0;
                    for (MibNode mib : mibs) {
                        if (mib.isIndex()) {
                            int idxidx = idxnd.indexOf(mib);
                            if (idxidx != -1 && idxidx < idxsec.length) {
                                SnmpVar v = null;
                                try {
                                    v = SnmpVar.createVariable(String.valueOf(idxsec[idxidx]), mib.getSyntax()
                                            .getType());
                                } catch (SnmpException e) {
                                }
                                records[r][c++] = new SnmpVarBind(new SnmpOID(mib.getNumberedOIDString() + postfix
                                        + idxoid), v);
                            }
                        } else {
                            records[r][c++] = vars[r][vc++];
                        }
                    }
                    r++;
                }
                setValues(records);
            } else {
                setValues((SnmpVarBind[][]) null);
            }
        } else {
            setValues((SnmpVarBind[][]) null);
            throw new SnmpRWException(log + target.getErrorString());
        }
        return log.toString();
    }

    @Override
    public String[] set(SnmpTarget target) throws SnmpRWException {
        CommonMibTableModel md = commModel;
        List<String> oids = new ArrayList<String>();
        List<SnmpVar> vars = new ArrayList<SnmpVar>();
        List<String> ret = new ArrayList<String>();
        StringBuffer logindex = new StringBuffer();
        StringBuffer log = new StringBuffer();
        // The index description is collected only while scanning row 0 and is appended to the log
        // entry of every row.
        boolean logidxgot = false;
        for (int row = 0; row < md.getRowCount(); row++) {
            log.setLength(0);
            log.append("[");
            oids.clear();
            vars.clear();
            List<Point> cells = new ArrayList<Point>();
            for (int col = 0; col < md.getColumnCount(); col++) {
                SnmpVarBind var = md.getSnmpVarAt(row, col);
                if (md.getMibNode(col).isIndex() && !logidxgot) {
                    logindex.append(md.getColumnName(col)).append(":").append(md.getValueAt(row, col)).append(";");
                }
                if (md.isCellChanged(row, col)) {
                    oids.add(var.getObjectID().toString());
                    vars.add(var.getVariable());
                    cells.add(new Point(col, row));
                    log.append(md.getColumnName(col)).append(":").append(getValueAt(row, col)).append(";");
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
                    for (Point cell : cells) {
                        commModel.setCellChanged(cell.y, cell.x, false);
                    }
                    if (logindex.length() > 0) log.append("[index ").append(logindex).append("]");
                    ret.add(log.toString());
                } catch (DataException e) {
                    throw new SnmpRWException(log + e.getMessage());
                }
            }
        }
        return ret.size() == 0 ? null : ret.toArray(new String[ret.size()]);
    }

    /**
     * Behaves like set, except that every row with flagged cells also sends its last column's
     * current value; that column's flag is cleared only if the column was itself flagged.
     */
    public String[] setForSla(SnmpTarget target) throws SnmpRWException {
        CommonMibTableModel md = commModel;
        List<String> oids = new ArrayList<String>();
        List<SnmpVar> vars = new ArrayList<SnmpVar>();
        List<String> ret = new ArrayList<String>();
        StringBuffer logindex = new StringBuffer();
        StringBuffer log = new StringBuffer();
        boolean logidxgot = false;
        boolean isAddSLaEnable = false;
        for (int row = 0; row < md.getRowCount(); row++) {
            isAddSLaEnable = false;
            log.setLength(0);
            log.append("[");
            oids.clear();
            vars.clear();
            List<Point> cells = new ArrayList<Point>();
            for (int col = 0; col < md.getColumnCount(); col++) {
                SnmpVarBind var = md.getSnmpVarAt(row, col);
                if (md.getMibNode(col).isIndex() && !logidxgot) {
                    logindex.append(md.getColumnName(col)).append(":").append(md.getValueAt(row, col)).append(";");
                }
                if (md.isCellChanged(row, col)) {
                    isAddSLaEnable = true;
                    oids.add(var.getObjectID().toString());
                    vars.add(var.getVariable());
                    cells.add(new Point(col, row));
                    log.append(md.getColumnName(col)).append(":").append(getValueAt(row, col)).append(";");
                }
            }
            // a changed row also sends its last column along
            if (isAddSLaEnable) {
                SnmpVarBind var = md.getSnmpVarAt(row, md.getColumnCount() - 1);
                oids.add(var.getObjectID().toString());
                vars.add(var.getVariable());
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
                    for (Point cell : cells) {
                        commModel.setCellChanged(cell.y, cell.x, false);
                    }
                    if (logindex.length() > 0) log.append("[index ").append(logindex).append("]");
                    ret.add(log.toString());
                } catch (DataException e) {
                    throw new SnmpRWException(log + e.getMessage());
                }
            }
        }
        return ret.size() == 0 ? null : ret.toArray(new String[ret.size()]);
    }

    public boolean isQueryIndex() {
        return queryIndex;
    }

    /**
     * Affects query and query4llidMac only; the bulk query always skips index columns.
     */
    public void setQueryIndex(boolean queryIndex) {
        this.queryIndex = queryIndex;
    }
}
