/*
 * Selects the GEPON system (id 1000) in FrmTrapRulesSet and changes the first rule's severity to
 * critical and its filter flag to the opposite value. It applies the change and checks that the
 * server's rules manager holds it, then restores the old values the same way. When the rule had no
 * stored row beforehand, the row that Apply created is deleted directly through JDBC at the end.
 */
package com.bravimex.ems.client.ui.traptab;

import static org.junit.Assert.*;

import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.frames.FrmTrapRulesSet;
import com.bravimex.ems.client.ui.frames.Ui;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.plugin.gepon.supports.EPONTrapRules;
import com.bravimex.ems.trap.AbstractTrapRules;
import com.bravimex.ems.trap.Severity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Alarm rules edited in FrmTrapRulesSet reach the server's rules. */
public class TrapRulesTest {
	private static final StrPicker picker = StrPicker.instance();
	private static final int GEPON = 1000;

	@Test
	public void changedRuleIsSavedAndUsedByTheServer() throws Exception {
		Ui.admin();
		// Adds the GEPON rules on the client only when none are registered, so a second run in one
		// JVM does not add them again.
		if (PluginManager.getTrapRules().getTrapRules(GEPON) == null) // as the GEPON client plugin does
			PluginManager.getTrapRules().addTrapRules(new EPONTrapRules());
		FrmTrapRulesSet dlg = new FrmTrapRulesSet(null, false);
		try {
			JList systems = Ui.all(dlg, JList.class).get(0);
			for (int i = 0; i < systems.getModel().getSize(); i++)
				if (((AbstractTrapRules) systems.getModel().getElementAt(i)).getSystemId() == GEPON)
					systems.setSelectedIndex(i);
			TrapRuleTableModel model = (TrapRuleTableModel) Ui.all(dlg, JTable.class).get(0).getModel();
			// The rule's id serves both as the kind looked up on the server and as the FID of its
			// stored row.
			int kind = model.getRow(0).getId();
			boolean stored = !DBManager.ListTrapRuleInfo("FID=" + kind, null, null).isEmpty();
			Object severity = model.getValueAt(0, 1), filter = model.getValueAt(0, 2);
			// Whether the rule starts filtered decides the value set next, so the test always
			// flips the flag and then flips it back.
			boolean filtered = picker.getString("ui.label.filttrap").equals(filter);

			model.setValueAt(picker.getString("ui.label.severity.critical"), 0, 1);
			// For example, a rule shown as filtered is set to not filtered, and apply then waits
			// for the stored row's flag to be false.
			model.setValueAt(picker.getString(filtered ? "ui.label.nofilttrap" : "ui.label.filttrap"), 0, 2);
			apply(dlg, kind, !filtered);
			TrapRuleInfo rule = com.bravimex.ems.server.startup.PluginManager.getRulesManager().getTrapRules(GEPON)
					.getRule(kind);
			assertEquals(Severity.CRITICAL.toInt(), rule.getSeverity().toInt());
			assertEquals(!filtered, rule.isFilter());

			model.setValueAt(severity, 0, 1);
			model.setValueAt(filter, 0, 2);
			apply(dlg, kind, filtered);
			assertEquals(filtered, com.bravimex.ems.server.startup.PluginManager.getRulesManager().getTrapRules(GEPON)
					.getRule(kind).isFilter());
			if (!stored) {
				Connection c = DBCreator.getConnection();
				PreparedStatement st = c.prepareStatement("DELETE FROM t_traprule_info WHERE FID=?");
				st.setInt(1, kind);
				st.executeUpdate();
				c.close();
			}
		} finally {
			dlg.dispose();
		}
	}

	/** Saves through Apply and waits until the rule's row holds the filter flag and the Apply has ended. */
	private static void apply(FrmTrapRulesSet dlg, int kind, boolean filter) throws Exception {
		Ui.clickLater(Ui.button(dlg, picker.getString("ui.btn.apply")));
		assertEquals(picker.getString("ques.del.modifytraprule"), Ui.answer(picker.getString("ui.title.question"), "Yes"));
		// Polls the stored row for up to 5 s; the row may be missing at first when the rule had
		// none before.
		for (int i = 0; i < 50; i++) {
			List<TrapRuleInfo> rows = DBManager.ListTrapRuleInfo("FID=" + kind, null, null);
			if (!rows.isEmpty() && rows.get(0).isFilter() == filter) {
				SwingUtilities.invokeAndWait(() -> {}); // Apply goes on to reload the table: let it end first
				return;
			}
			Thread.sleep(100);
		}
		fail("rule not saved");
	}
}
