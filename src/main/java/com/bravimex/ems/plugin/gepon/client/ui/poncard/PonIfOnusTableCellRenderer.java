/*
 * Draws ONU table cells in grey when the row's onuOnLineStatus value is missing or "2", and in
 * black otherwise.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.MibTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class PonIfOnusTableCellRenderer extends MibTableCellRenderer
	implements EPonMibConstants{

	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The cast ties this renderer to tables backed by PonIfOnusMibTableModel. The status is
		// fetched by column name, so it applies whichever column is being drawn.
		PonIfOnusMibTableModel md = (PonIfOnusMibTableModel)table.getModel();
		SnmpVar online = md.getAbsoluteSnmpVarAt(row,"onuOnLineStatus");
		// offline or unknown ONUs are drawn greyed out
		if(null==online || "2".equals(online.toString())){
			this.setForeground(new Color(197,197,197));
		}
		else{
			this.setForeground(Color.BLACK);
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

}
