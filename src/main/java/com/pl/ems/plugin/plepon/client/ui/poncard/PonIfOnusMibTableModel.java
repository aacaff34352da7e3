/*
 * A MibTableModel that keeps the superclass's per-column editors but swaps in a
 * PonIfOnusTableCellRenderer for every column's renderer. Both are registered under the column's
 * MIB label.
 */
package com.pl.ems.plugin.plepon.client.ui.poncard;

import com.adventnet.snmp.mibs.MibNode;
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.utils.component.MibTableCellUIFactory;
import com.pl.ems.utils.component.MibTableModel;
import com.pl.ems.utils.mibs.MibsLoader;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * PON口ONU表格的模型，所有列使用PonIfOnusTableCellRenderer渲染
 */
public class PonIfOnusMibTableModel extends MibTableModel implements EPonMibConstants {

    private static final long serialVersionUID = 1L;

    /**
     * 构造新模型
     * @param model 对象名称
     * @param cols 表格列名
     * @param mibLoader MIB加载器
     */

    public PonIfOnusMibTableModel(String model, String[] cols, MibsLoader mibLoader) {
        super(model, cols, mibLoader);
    }

    /**
     * 增加表格单元格的编辑和渲染
     * @param node  描述
     * @param mibLabel 名称
     */
    protected void addColumnEdtRnd(MibNode node, String mibLabel) {
        // The editor comes from the shared factory for this MIB node and is keyed by label; a
        // fresh PonIfOnusTableCellRenderer instance is registered for each column instead of a
        // factory renderer.
        TableCellEditor editor = MibTableCellUIFactory.createCellEditor(node, mibLoader);
        editors.put(mibLabel, editor);
        TableCellRenderer render = null;
        PonIfOnusTableCellRenderer ponRenderer = new PonIfOnusTableCellRenderer();
        renderers.put(mibLabel, ponRenderer);
    }
}
