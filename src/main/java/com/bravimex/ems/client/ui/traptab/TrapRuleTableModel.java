/*
 * Backs the trap rule table with one row per TrapRuleInfo taken from an AbstractTrapRules, and
 * three columns for trap name, severity and filter flag. Severity and filter are shown and edited
 * as localized labels. Two maps built in the constructor turn a chosen combo-box label back into a
 * Severity or a Boolean, and setValueAt writes that into the rule object. Each real change records
 * a cell key and a row key, which isCellChanged and isRowChanged read. setValues replaces the rows
 * and clears both records.
 */
package com.bravimex.ems.client.ui.traptab;

import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.trap.AbstractTrapRules;
import com.bravimex.ems.trap.Severity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**网元告警规则表格模型类
 *
 */
public class TrapRuleTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	public static final int COL_TRAPNAME = 0;
	public static final int COL_SEVERITY = 1;
	public static final int COL_FILTER = 2;
	public static final Boolean FILT_TTAP = true;
	public static final Boolean NOFILT_TRAP = false;
	/**
	 * Changed cells, keyed as row, underscore, column; for example row 3, column 1 is "3_1". Only
	 * true is stored, because unmarking removes the key.
	 */
	private Map<String, Boolean> changemap = null;
	/**
	 * Changed rows, keyed by the row number as a string.
	 */
	private Map<String, Boolean> rowchangemap = null;
	/**
	 * One editor per column, indexed by column number.
	 */
	protected List<TableCellEditor> editors = null;
	/**
	 * Maps each localized severity label back to its Severity. The keys match the combo-box items
	 * in createTableEditor because both read the same resource keys.
	 */
	private Map<String, Severity> severity = null;
	private Map<String, Boolean> filter = null;
	/**
	 * One renderer shared by all instances and used for every cell.
	 */
	private static final TrapRuleTableCellRenderer renderer = new TrapRuleTableCellRenderer();
	private List<TrapRuleInfo> traprules = null;
	/**
	 * Used to resolve localized trap names in getValueAt. It stays null until setValues; no rows
	 * show before then because traprules starts empty.
	 */
	private AbstractTrapRules ruleinfos = null;

	public TrapRuleTableModel()
	{
		traprules = new ArrayList<TrapRuleInfo>();
		changemap = new HashMap<String, Boolean>();
		rowchangemap = new HashMap<String, Boolean>();
		editors = new ArrayList<TableCellEditor>();

		severity = new HashMap<String, Severity>();
		severity.put(picker.getString("ui.label.severity.info"), Severity.GENERAL);
		severity.put(picker.getString("ui.label.severity.minor"), Severity.MINOR);
		severity.put(picker.getString("ui.label.severity.major"), Severity.MAJOR);
		severity.put(picker.getString("ui.label.severity.critical"), Severity.CRITICAL);

		filter = new HashMap<String, Boolean>();
		filter.put(picker.getString("ui.label.filttrap"), FILT_TTAP);
		filter.put(picker.getString("ui.label.nofilttrap"), NOFILT_TRAP);
		
		buildCellUI();
	}
	
	/**
	 * 获取当前的告警规则
	 * @return 告警规则
	 */
	public AbstractTrapRules getCurrentTrapRules()
	{
		return ruleinfos;
	}

	private void buildCellUI()
	{
		editors.clear();

        // getColumnCount is fixed at 3, so editors ends up with entries for columns 0 to 2.
        for (int i = 0; i < getColumnCount(); i++)
        {
        	TableCellEditor editor = createTableEditor(i);
			editors.add(editor);
        }
	}

	private TableCellEditor createTableEditor(int columnIndex)
	{
		switch (columnIndex)
		{
		case COL_TRAPNAME:
			return new DefaultCellEditor(new JTextField());

		case COL_SEVERITY:
		{
			String[]severity = new String[4];
			severity[0] = picker.getString("ui.label.severity.info");
			severity[1] = picker.getString("ui.label.severity.minor");
			severity[2] = picker.getString("ui.label.severity.major");
			severity[3] = picker.getString("ui.label.severity.critical");

			JComboBox cmb = new JComboBox(severity);
			return new DefaultCellEditor(cmb);
		}

		case COL_FILTER:
		{
			String[]filter = new String[2];
			filter[0] = picker.getString("ui.label.filttrap");
			filter[1] = picker.getString("ui.label.nofilttrap");

			JComboBox cmb2 = new JComboBox(filter);
			return new DefaultCellEditor(cmb2);
		}

		default:
			break;
		}

		// Columns outside the three known ones get no editor.
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		return 3;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		return traprules.size();
	}

	/**
	 * Same code mapping as the alarm table: I_GENERAL shows as info, anything else empty.
	 */
	private String getServity(int servity)
	{
		switch (servity)
		{
		case Severity.I_CRITICAL:
			return picker.getString("ui.label.severity.critical");
		case Severity.I_MAJOR:
			return picker.getString("ui.label.severity.major");
		case Severity.I_MINOR:
			return picker.getString("ui.label.severity.minor");
		case Severity.I_GENERAL:
			return picker.getString("ui.label.severity.info");
		default:
			return "";
		}
	}

	private String getFiltString(boolean isFilt)
	{
		if (isFilt)
			return picker.getString("ui.label.filttrap");

		return picker.getString("ui.label.nofilttrap");		
	}

	public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex)
	{
		return renderer;
	}

	public TableCellEditor getCellEditor(int rowIndex, int columnIndex)
	{
		// The row is ignored, so all rows of a column share one editor instance.
		return editors.get(columnIndex);
	}

	/**
	 * 设置单条告警规则
	 * @param row 行号，从0开始
	 * @param info 告警规则
	 */
	public void setValue(int row, TrapRuleInfo info)
	{
		traprules.set(row, info);
		fireTableRowsUpdated(row, row);
	}

	/**
	 * 批量设置多条告警规则
	 * @param ruleinfos 告警规则列表
	 */
	public void setValues(AbstractTrapRules ruleinfos)
	{
		this.ruleinfos = ruleinfos;
		// The row index is the position in the list from listRulesByID. The change keys refer to
		// those positions, which is why both maps are cleared here.
		traprules = ruleinfos.listRulesByID();
		clearChangedMap();
		clearRowChangeMap();
		fireTableDataChanged();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// An out-of-range row returns null; an unknown column within a valid row returns an empty
		// string.
		if (rowIndex >= 0 && rowIndex < traprules.size())
		{
	        TrapRuleInfo traprule = traprules.get(rowIndex);
	        switch (columnIndex)
	        {
			case COL_TRAPNAME:
				return ruleinfos.getTrapLocalName(traprule);

			case COL_SEVERITY:
				// The Severity is turned into its int code and then into a label, so a code
				// outside the four known ones shows as empty.
				return getServity(traprule.getSeverity().toInt());

			case COL_FILTER:
				return getFiltString(traprule.isFilter());

			default:
				return "";
			}
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		if (null == aValue)
		{
			traprules.set(rowIndex, null);
		}
		
		TrapRuleInfo info = traprules.get(rowIndex);
		boolean changed = false;
		// The value is the label picked in the combo box. It is mapped back through severity or
		// filter and written into the TrapRuleInfo held in the row.
		switch (columnIndex)
		{
		case COL_TRAPNAME:
			if (!aValue.toString().equals(info.getTrapName()))
			{
				info.setTrapName(aValue.toString());
				changed = true;
			}
			
			break;
		case COL_SEVERITY:
			// A label missing from the severity map yields null here, so the value must be one of
			// the combo-box items.
			if (!severity.get(aValue.toString()).equals(info.getSeverity()))
			{
				info.setSeverity(severity.get(aValue.toString()));
				changed = true;
			}
			
			break;
		case COL_FILTER:
			if (filter.get(aValue.toString()).booleanValue() != info.isFilter())
			{
				info.setFilter(filter.get(aValue.toString()).booleanValue());
				changed = true;
			}
			
			break;
		default:
			changed =  false;
			break;
		}
		
		// Only a real difference marks the cell and the row; re-picking the current severity
		// leaves both unmarked.
		if (changed)
		{
			setCellChanged(rowIndex, columnIndex, true);
			setRowChanged(rowIndex, true);
		}

		// The cell is repainted even when nothing changed.
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * 获取指定列名
	 * @param column 列号，从0开始
	 * @return 该列的名称
	 */
	public String getColumnName(int column)
	{
		switch (column)
		{
		case COL_TRAPNAME:
			return picker.getString("ui.column.trapname"); 

		case COL_SEVERITY:
			return picker.getString("ui.column.severity");

		case COL_FILTER:
			return picker.getString("ui.column.filter");

		default:
			return "";
		}
	}

	/**
	 * 获取指定列的宽度
	 * @param column 列号，从0开始
	 * @return 该列宽度，以象素点为单位
	 */
	public int getColumnWidth(int column)
	{
		switch (column)
		{
		case COL_TRAPNAME:
			// Preferred widths in pixels; any unknown column gets 10.
			return 200; 

		case COL_SEVERITY:
			return 75;

		case COL_FILTER:
			return 70;

		default:
			return 10;
		}
	}

	public TrapRuleInfo getRow(int rowIndex)
	{
		return traprules.get(rowIndex);
	}

	/**
	 * 获取指定单元格是否可以修改
	 * @param rowIndex 行号
	 * @param columnIndex 列号
	 * @return 是否可以修改
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Only severity and filter can be edited. The name column is read-only even though it has
		// a text editor.
		switch (columnIndex)
		{
		case COL_TRAPNAME:
			return false;

		case COL_SEVERITY:
			return true;

		case COL_FILTER:
			return true;

		default:
			return false;
		}
	}

	/**
	 * 清除所有单元格改变标志
	 */
	public void clearChangedMap()
	{
		changemap.clear();
	}

	/**
	 * 清除所有行改变标志
	 */
	public void clearRowChangeMap()
	{
		rowchangemap.clear();
	}

	/**
	 * 设置指定单元格的改变标志
	 * @param row 行号，从0开始
	 * @param col 列号，从0开始
	 * @param value 改变标志
	 */
	public void setCellChanged(int row, int col, boolean value)
	{
		// For example, row 2 and column 1 give the key "2_1".
		String key = row + "_" + col;

		if (value)
			changemap.put(key, value);
		else
			changemap.remove(key);

		// Marking or unmarking a cell fires an update so the cell is repainted.
		fireTableCellUpdated(row, col);
	}

	/**
	 * 设置指定行的改变标志
	 * @param row 行号，从0开始
	 * @param value 改变标志
	 */
	public void setRowChanged(int row, boolean value)
	{
		String key = String.valueOf(row);

		// Unlike setCellChanged, this fires no table event.
		if (value)
			rowchangemap.put(key, value);
		else
			rowchangemap.remove(key);
	}

	/**
	 * 强制更新表格单元格
	 * @param row 行号，从0开始
	 * @param column 列号，从0开始
	 */
	public void fireTableCellUpdated(int row, int column)
	{
		super.fireTableCellUpdated(row, column);
	}

	/**
	 * 检查指定行是否已改变
	 * @param row 行号，从0开始
	 * @return 该行是否改变
	 */
	public boolean isRowChanged(int row)
	{
		String key = String.valueOf(row);
		Boolean ret = rowchangemap.get(key);
		// A row with no entry counts as unchanged.
		return null == ret ? false: ret.booleanValue();
	}

	/**
	 * 检查指定单元格是否已被改变
	 * @param row 行号，从0开始
	 * @param col 列号，从0开始
	 * @return 单元格是否被改变
	 */
	public boolean isCellChanged(int row, int col)
	{
		String key = row + "_" + col;
		Boolean ret = changemap.get(key);
		return null == ret ? false: ret.booleanValue();
	}
}
