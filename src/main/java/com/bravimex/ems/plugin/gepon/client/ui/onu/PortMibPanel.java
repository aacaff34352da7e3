package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.MibPanelModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * ONU Management and Control Interface OLTMibs based panel.
 */
public class PortMibPanel extends MibPanel implements EPonMibConstants {

	/** The default serial version UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * ONU Management and Control Interface OLTMibs based tools.
	 */
	private static final MibOperations mibs = MibOperationsFactory
			.createMibOptions();

	/**
	 * Static loader shared by every panel instance, separate from the loader passed to the
	 * constructor.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker
			.instance());

	/**
	 * Set only when the port-id node gets its editor; getOnuPort() throws NullPointerException
	 * until then.
	 */
	private ONUPortOptionEditor portedt;

	/**
	 * Constructor.
	 * 
	 * @param model
	 *            the model
	 * @param mibLoader
	 *            the internal mib definition loader
	 */
	public PortMibPanel(MibPanelModel model, MibsLoader mibLoader) {
		super(model, mibLoader);

	}

	/**
	 * Check the <code>MibNode</code> type to determine which component should
	 * be used for viewing or editing that MibNode.
	 * 
	 * @see com.bravimex.ems.utils.component.MibPanel#createEditorComponent(MibNode)
	 */
	protected JComponent createEditorComponent(MibNode mib) {
		String oid = mib.getNumberedOIDString();

		String portoid = MibsLoader.getMibOid("onuportid",
				"IPPRODUCT-ONU-MIB");
		
		// The port-id column gets the combo box editor; every other node uses the default editor.
		if (oid.equals(portoid)) {
			portedt = new ONUPortOptionEditor(mib);
			return portedt;
		}

		return super.createEditorComponent(mib);

	}

	/**
	 * Shows and allows you to edit an enumeration MIB node using a combo box.
	 */
	protected class ONUPortOptionEditor extends JComboBox implements
			MibNodeEditor {
		/** The default serial version UID. */
		private static final long serialVersionUID = 1L;

		private MibNode portnd;

		/**
		 * Constructor.
		 * 
		 * @param node
		 *            the OID mib node
		 */
		public ONUPortOptionEditor(MibNode node) {

			setPreferredSize(new Dimension(20, 22));
			setEditable(false);

			// The combo is always bound to the port-id node, whatever node is passed in; that node
			// only supplies the action command.
			portnd = mibs.getMibNode("onuportid");

			String[] labels = mibsloader
					.getLocalizationEnumeratLabelName(portnd);

			for (int i = 0; i < labels.length; i++) {
				addItem(labels[i]);
			}

			// Action events carry the node label so the enclosing panel can tell which editor
			// fired.
			setActionCommand(node.getLabel());

			addActionListener(PortMibPanel.this);

		}

		public void setPortNum(int num) {

			this.removeAllItems();

			// Replaces the enumeration labels with the localized labels of ports 1..num.
			for (int i = 1; i <= num; i++) {
				addItem(mibsloader.getLocalizationEnumeratName(i, portnd));
			}

		}

		public SnmpVar getValue() {
			String txt = (String) getSelectedItem();

			try {

				String sellabel = mibsloader.getLocalizationEnumeratLabel(txt,
						portnd);
				// Maps the selected localized label back to its enumeration name, then to the
				// integer the MIB syntax defines for it.
				String altertxt = portnd.getSyntax().getInt(sellabel) + "";

				SnmpVar var = SnmpVar.createVariable(altertxt, portnd
						.getSyntax().getType());

				return var;

			} catch (SnmpException e) {
				// An SNMP conversion failure is reported as null rather than thrown.
				return null;
			}
		}

		public void setValue(SnmpVar var) {

			if (null != var && null != var.toValue()) {
				// Clearing first makes the following selection fire a change even when the same
				// item is selected again.
				setSelectedItem(-1);
				setSelectedItem(mibsloader
						.getLocalizationEnumeratName(var, portnd));
			}
		}

		public String toString() {
			return getSelectedItem() == null ? "" : getSelectedItem().toString();
		}

		public MibNode getMibNode() {
			return portnd;
		}

		/**
		 * The MibNodeEditor methods below are stubs: no SNMP value, input always reported as
		 * invalid, and updates ignored.
		 */
		public SnmpVar getSnmpValue() {
			return null;
		}

		public boolean isInputValid() {

			return false;
		}

		public void setSnmpValue(SnmpVar var) {

		}

		public void updateLocal() {
		}

		public void updateRange(Object obj) {

		}
	}

	public SnmpVar getOnuPort() {
		return portedt.getValue();
	}
}
