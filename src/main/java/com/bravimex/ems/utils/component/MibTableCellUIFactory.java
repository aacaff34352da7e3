/*
 * Builds table cell editors and renderers for MIB nodes from their syntax. Enumerated syntaxes get
 * a combo box of localized labels, optionally filtered by a range. Writable nodes with one of four
 * listed numeric type codes get a bounded spinner. Every other node gets a text field. Each editor
 * is wrapped in a DefaultMibTableCellEditor, and every renderer is a new MibTableCellRenderer.
 */
package com.bravimex.ems.utils.component;

import com.adventnet.snmp.mibs.MibNode;
import com.bravimex.ems.utils.mibs.MibsLoader;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class MibTableCellUIFactory {
	
	private static final long serialVersionUID = 1L;

	private static TableCellEditor createOptionEditor(MibNode mib, MibsLoader mibLoader, int[] range) {
		JComboBox cmb = null;
		// A null range lists all labels; otherwise the loader is asked for labels filtered by the
		// given values.
		if(null == range) {
			cmb = new JComboBox(mibLoader.getLocalizationEnumeratLabelName(mib));
		} else {
			/*
			 * filter enum range
			 */
			cmb = new JComboBox(mibLoader.getLocalizationEnumeratLabelName(mib, range));
		}
		
		return new DefaultMibTableCellEditor(cmb);
	}
	
	private static TableCellEditor createSpinnerEditor(MibNode mib) {
		long min = mib.getSyntax().getMin();
		long max = mib.getSyntax().getMax();
		SpinnerNumberModel md = new SpinnerNumberModel();
		md.setMaximum(max);
		md.setMinimum(min);
		// The value is set to the minimum after both bounds, so the spinner starts inside the
		// syntax range.
		md.setValue(Long.valueOf(min));
		md.setStepSize(1);
		JSpinner spinner = new JSpinner(md);
		
		return new DefaultMibTableCellEditor(spinner);
	}
	
	private static TableCellEditor createTxtEditor(MibNode mib) {
		return new DefaultMibTableCellEditor(new JTextField());
	}
	
	public static TableCellEditor createCellEditor(MibNode mib, MibsLoader mibLoader) {
		return createCellEditor(mib, mibLoader, null);
	}
	
	public static TableCellEditor createCellEditor(MibNode mib, MibsLoader mibLoader, int[] range) {
		int type = mib.getSyntax().getType();
		
		// The enumerated check runs first, so an enumerated syntax gets a combo box even if it is
		// named MacAddress.
		if(mib.getSyntax().isEnumerated()) {
			return createOptionEditor(mib, mibLoader, range);
		} else if("MacAddress".equals(mib.getSyntax().getName())) {
			return createTxtEditor(mib);
		} else if(type == 2 ||
					type == 66 ||
					type == 70 ||
					type == 65) {
			// numeric syntaxes get a spinner when writable
			return (mib.isWriteable())?createSpinnerEditor(mib):createTxtEditor(mib);
		} else {
			return createTxtEditor(mib);
		}
	}
	
	public static TableCellRenderer createCellRenderer(MibNode mib) {
		return new MibTableCellRenderer();
	}
}
