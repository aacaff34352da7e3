/*
 * Renders alarm table cells with a background taken from the row's alarm severity, or the
 * general-level color once the alarm is cleared. It reads the row directly from the table's model,
 * so the table's model must be a TrapTableModel.
 */
package com.bravimex.ems.client.ui.traptab;

import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.trap.Severity;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**告警表格渲染类
 *
 */
public class DefaultTrapTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object
            value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    	JLabel lbl = (JLabel) super.getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, column);

    	TrapTableModel mdl = (TrapTableModel)table.getModel();
        // Cells whose row falls outside the model keep the default renderer's colors.
        if (row < mdl.getRowCount() && row >= 0)
        {
            ExTrapInfo info = mdl.getRow(row);

            Color color = table.getBackground();
            // Severity codes I_CRITICAL to I_GENERAL map from critical down to general. Any other
            // code keeps the table background.
            switch (info.getSeverity())
            {
			case Severity.I_CRITICAL:
				color = Severity.CRITICAL.toColor();
				break;
			case Severity.I_MAJOR:
				color = Severity.MAJOR.toColor();
				break;
			case Severity.I_MINOR:
				color = Severity.MINOR.toColor();
				break;
			case Severity.I_GENERAL:
				color = Severity.GENERAL.toColor();
				break;
			default:
				break;
			}

            if (info.isCleared()) 
            {
            	//已清除，使用一般级别的颜色
            	color = Severity.GENERAL.toColor();
            }
            
            // A selected or focused cell is painted blue, which hides the severity color on that
            // row.
            if (isSelected || hasFocus)
            	lbl.setBackground(Color.BLUE);
            else
            	lbl.setBackground(color);
        }
        
        return lbl;
    }
    
    protected void setValue(Object value)
    {
    	// Left as an override point; TrapClearColumnRenderer replaces it to draw an icon in place
    	// of text.
    	super.setValue(value);
    }
}
