/*
 * Table model that gives every column the editor made by MibTableCellUIFactory and a new
 * PonIfOnusTableCellRenderer, both stored under the column's MIB label.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.adventnet.snmp.mibs.MibNode;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.MibTableCellUIFactory;
import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * <p>Title: PonIfOnusMibTableModel</p>
 *
 */
public class PonIfOnusMibTableModel extends MibTableModel
		implements EPonMibConstants {

	private static final long serialVersionUID = 1L;

	public PonIfOnusMibTableModel(final String model, final String[] cols,
			final MibsLoader mibLoader) {
		super(model, cols, mibLoader);
	}
	
	@Override
	protected void addColumnEdtRnd(final MibNode node, final String mibLabel) {
		// Editors and renderers share the MIB label as key, so each column finds both by one name.
		TableCellEditor editor = MibTableCellUIFactory.createCellEditor(node,
				mibLoader);
		editors.put(mibLabel, editor);
		final TableCellRenderer renderer = null;

		// Every column gets its own new renderer instance instead of a shared one.
		final PonIfOnusTableCellRenderer renderer1 = new PonIfOnusTableCellRenderer();
		renderers.put(mibLabel, renderer1);
	}

}
