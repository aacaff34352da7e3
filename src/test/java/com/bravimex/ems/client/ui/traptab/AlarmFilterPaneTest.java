package com.bravimex.ems.client.ui.traptab;

import static org.junit.Assert.*;

import com.bravimex.ems.client.ui.frames.FrmAlarmFilter;
import com.bravimex.ems.client.ui.frames.Ui;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JCheckBox;

import org.junit.Test;

/** The alarm history query's WHERE and ORDER BY built from the filters and the sorted column. */
public class AlarmFilterPaneTest {
	private static final StrPicker picker = StrPicker.instance();

	@Test
	public void filtersMakeTheWhereClause() throws Exception {
		Ui.admin();
		AlarmFilterPane pane = new AlarmFilterPane();
		String time = pane.getCondition();
		// With no filters set, the condition is only the time range.
		assertTrue(time, time.matches("\\(FTrapTime >=\\d+ AND FTrapTime <=\\d+\\)"));
		Ui.button(pane, picker.getString("ui.title.ncknowledge")).doClick();
		Ui.button(pane, picker.getString("ui.label.severity.critical")).doClick();
		Ui.button(pane, picker.getString("ui.label.severity.major")).doClick();
		// Each pressed filter adds its own clause, in the order shown.
		assertEquals(time + " AND (FHandler = 0) AND (FSeverity = 1 OR FSeverity = 2)", pane.getCondition());

		// A second press turns each filter off again, so only the name filter below remains.
		Ui.button(pane, picker.getString("ui.title.ncknowledge")).doClick();
		Ui.button(pane, picker.getString("ui.label.severity.critical")).doClick();
		Ui.button(pane, picker.getString("ui.label.severity.major")).doClick();
		Ui.button(pane, picker.getString("ui.label.selectall")).doClick();
		// Select all followed by deselect all leaves every name unchecked, so checking the first
		// adds just that rule's id.
		Ui.button(pane, picker.getString("ui.label.deselectall")).doClick();
		CheckListPanel names = Ui.all(pane, CheckListPanel.class).get(0);
		TrapRuleInfo rule = (TrapRuleInfo) names.getDataModel().getElementAt(0);
		Ui.all(names, JCheckBox.class).get(0).doClick();
		assertEquals(time + " AND FKind IN (" + rule.getId() + ")", pane.getCondition());
		assertTrue(pane.isConditionOk());
	}

	@Test
	public void everyColumnSortsByAStoredField() throws Exception {
		Ui.admin();
		FrmAlarmFilter dlg = new FrmAlarmFilter();
		// Private members, reached by reflection; each of the 8 columns must sort descending by a
		// field whose name starts with F.
		Field column = FrmAlarmFilter.class.getDeclaredField("sortColumn");
		Method order = FrmAlarmFilter.class.getDeclaredMethod("getOrder");
		column.setAccessible(true);
		order.setAccessible(true);
		for (int c = 0; c < 8; c++) {
			column.setInt(dlg, c);
			assertTrue(c + ": " + order.invoke(dlg), ((String) order.invoke(dlg)).matches("F\\w+ DESC"));
		}
		dlg.dispose();
	}
}
