/*
 * A JTable for the alarm list that takes each column's renderer and width from its TrapTableModel.
 * It also refreshes header texts when the language changes. It registers with StrPicker on
 * construction, so localeChanged runs on each language switch.
 */
package com.bravimex.ems.client.ui.traptab;

import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.i18n.I18NListener;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**告警列表表格类
 *
 */
public class TrapTable extends JTable implements I18NListener
{
    private static final long serialVersionUID = 1L;
    private static final StrPicker picker = StrPicker.instance();

	public TrapTable(TrapTableModel model)
	{
		super(model);
		StrPicker.addI18NListener(this);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JTable#createDefaultColumnsFromModel()
	 */
	public void createDefaultColumnsFromModel()
	{
		// JTable calls this whenever it rebuilds columns from the model, including while it is
		// being constructed, so the renderers and widths are applied again after each rebuild.
		super.createDefaultColumnsFromModel();
		TableColumnModel cm = getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			TableColumn col = cm.getColumn(i);
			// Right after a rebuild, view order matches model order, so i is also the model
			// column.
			col.setCellRenderer(((TrapTableModel)getModel()).getCellRenderer(i));

	            // Column width
			col.setPreferredWidth(((TrapTableModel)getModel()).getColumnWidth(i));
			col.setWidth(((TrapTableModel)getModel()).getColumnWidth(i));
		}
	}

	/* (non-Javadoc)
	 * @see com.bravimex.ems.i18n.I18NListener#localeChanged(com.bravimex.ems.i18n.I18NEvent)
	 */
	public void localeChanged(I18NEvent event)
	{
		// Only header texts are replaced here. They use the same resource keys as getColumnName in
		// the model, so both agree after a switch.
		TableColumnModel md = getColumnModel();
		md.getColumn(TrapTableModel.COL_CLEARED).setHeaderValue(picker.getString("ui.column.clear"));
		md.getColumn(TrapTableModel.COL_SEVERITY).setHeaderValue(picker.getString("ui.column.severity"));
		md.getColumn(TrapTableModel.COL_ACCOUNT).setHeaderValue(picker.getString("ui.column.handler"));
		md.getColumn(TrapTableModel.COL_NENAME).setHeaderValue(picker.getString("ui.column.nename"));
		md.getColumn(TrapTableModel.COL_IP).setHeaderValue(picker.getString("ui.column.ip"));
		md.getColumn(TrapTableModel.COL_TIME).setHeaderValue(picker.getString("ui.column.time"));
		md.getColumn(TrapTableModel.COL_RESUMETIME).setHeaderValue(picker.getString("ui.column.resumetime"));
		md.getColumn(TrapTableModel.COL_DESC).setHeaderValue(picker.getString("ui.column.descript"));		
	}
}
