/*
 * Tests that click the alarm filter controls and read back the SQL condition text, plus one test
 * of the order clause the filter dialog builds. Each test sets admin as the current user first.
 * The NE test inserts three device nodes at the tree root and drives the modal select dialog while
 * the test thread waits; a finally block removes those nodes. The sort test reaches the private
 * sortColumn field and getOrder method by reflection.
 */
package com.bravimex.ems.client.ui.traptab;

import static org.junit.Assert.*;

import static com.bravimex.ems.plugin.gepon.client.DeviceWindowsTest.node;

import com.bravimex.ems.client.ui.frames.FrmAlarmFilter;
import com.bravimex.ems.client.ui.frames.FrmTopNodeSelect;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.frames.Ui;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;

import org.junit.Test;

/** The alarm history query's WHERE and ORDER BY built from the filters and the sorted column. */
public class AlarmFilterPaneTest {
	/**
	 * Buttons are found by their localized text, so every label comes through this picker.
	 */
	private static final StrPicker picker = StrPicker.instance();

	@Test
	public void filtersMakeTheWhereClause() throws Exception {
		Ui.admin();
		AlarmFilterPane pane = new AlarmFilterPane();
		String time = pane.getCondition();
		// The default condition is only a time window with two numeric bounds; it is kept as the
		// prefix of every later expected string.
		assertTrue(time, time.matches("\\(FTrapTime >=\\d+ AND FTrapTime <=\\d+\\)"));
		Ui.button(pane, picker.getString("ui.title.ncknowledge")).doClick();
		Ui.button(pane, picker.getString("ui.label.severity.critical")).doClick();
		Ui.button(pane, picker.getString("ui.label.severity.major")).doClick();
		assertEquals(time + " AND (FHandler = 0) AND (FSeverity = 1 OR FSeverity = 2)", pane.getCondition());

		// Clicking the same three buttons again turns them off, so only the name filter set below
		// remains in the condition.
		Ui.button(pane, picker.getString("ui.title.ncknowledge")).doClick();
		Ui.button(pane, picker.getString("ui.label.severity.critical")).doClick();
		Ui.button(pane, picker.getString("ui.label.severity.major")).doClick();
		Ui.button(pane, picker.getString("ui.label.selectall")).doClick();
		// Select all followed by deselect all leaves no name ticked, so ticking the first box
		// yields exactly one id in the IN list.
		Ui.button(pane, picker.getString("ui.label.deselectall")).doClick();
		CheckListPanel names = Ui.all(pane, CheckListPanel.class).get(0);
		TrapRuleInfo rule = (TrapRuleInfo) names.getDataModel().getElementAt(0);
		Ui.all(names, JCheckBox.class).get(0).doClick();
		assertEquals(time + " AND FKind IN (" + rule.getId() + ")", pane.getCondition());
		assertTrue(pane.isConditionOk());
	}

	/** Select NE: a pick made in one list doesn't carry over, by position, to the list a name filter shows. */
	@Test
	public void neSelectionFollowsTheShownList() throws Exception {
		Ui.admin();
		SwingUtilities.invokeAndWait(MainFrame::instance);
		BasicDeviceTreeNode[] nes = { node(null, 1000, 1, "127.0.0.61"), node(null, 1000, 2, "127.0.0.62"),
				node(null, 1000, 3, "127.0.0.63") };
		String[] names = { "sel-a", "sel-b1", "sel-b2" };
		AlarmFilterPane pane = new AlarmFilterPane();
		try {
			// Each node goes to index 0, so the last one inserted comes first, giving the order
			// sel-a, sel-b1, sel-b2.
			for (int i = 2; i >= 0; i--) { // sel-a comes first in the tree
				nes[i].getNodeInfo().setName(names[i]);
				MutableTreeNode nd = nes[i];
				SwingUtilities.invokeAndWait(() -> TopTreeModel.instance().insertNodeInto(nd, (MutableTreeNode) TopTreeModel.instance().getRoot(), 0));
			}
			AbstractButton ne = Ui.button(pane, picker.getString("ui.title.neselect"));
			ne.doClick();
			// Queued, because the button opens a modal dialog that would block this thread.
			Ui.clickLater(Ui.all(ne.getParent(), JButton.class).get(0));
			FrmTopNodeSelect dlg = Ui.showing(FrmTopNodeSelect.class);
			JList list = Ui.all(dlg, JList.class).get(0);
			JTextField name = Ui.all(dlg, JTextField.class).get(1);
			AbstractButton byName = Ui.button(dlg, StrPicker.instance().getString("ui.btn.name"));
			// sel-a is picked first, and then the name filter "sel-b" leaves two entries; a pick
			// kept by position would fall on sel-b1 and add a host clause.
			SwingUtilities.invokeAndWait(() -> list.setSelectedValue(nes[0], false));
			SwingUtilities.invokeAndWait(() -> {
				byName.doClick();
				name.setText("sel-b");
				name.postActionEvent();
			});
			assertEquals(2, list.getModel().getSize());
			Ui.clickLater(Ui.button(dlg, StrPicker.instance().getString("ui.btn.ok")));
			// Waits up to 10 s for OK to close the dialog.
			for (int i = 0; i < 100 && dlg.isShowing(); i++)
				Thread.sleep(100);
			assertFalse(pane.getCondition(), pane.getCondition().contains("FTrapHost"));
		} finally {
			// Only nodes that are still attached are removed, so a failure partway through the
			// inserts does not break the cleanup.
			for (BasicDeviceTreeNode nd : nes)
				if (nd.getParent() != null)
					SwingUtilities.invokeAndWait(() -> TopTreeModel.instance().removeNodeFromParent(nd));
		}
	}

	@Test
	public void everyColumnSortsByAStoredField() throws Exception {
		Ui.admin();
		FrmAlarmFilter dlg = new FrmAlarmFilter();
		Field column = FrmAlarmFilter.class.getDeclaredField("sortColumn");
		Method order = FrmAlarmFilter.class.getDeclaredMethod("getOrder");
		column.setAccessible(true);
		order.setAccessible(true);
		// Columns 0 to 7 are each checked, and each must sort by an F-prefixed stored field,
		// descending.
		for (int c = 0; c < 8; c++) {
			column.setInt(dlg, c);
			assertTrue(c + ": " + order.invoke(dlg), ((String) order.invoke(dlg)).matches("F\\w+ DESC"));
		}
		dlg.dispose();
	}
}
