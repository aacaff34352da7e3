/*
 * Modal dialog for upgrading and downloading software on an OLT over SNMP, and for choosing which
 * devices an upgrade applies to. Picking an OLT in the combo box points the one shared SnmpTarget
 * at that device and rebuilds the PON card, PON port and ONU check lists from the device tree. A
 * background thread polls the agent's upgrade status every 500 ms and enables the upgrade and
 * download buttons only while that status is not 1. Every SNMP request sets the target's OID list
 * and sends it while holding the target's lock, so polling and button actions never mix their
 * lists. Upgrade sends the enabled parameters, a device bitmap built from the selected target tab
 * and checked items, and operation value 3; download sends its parameters and operation value 1.
 */
package com.bravimex.ems.plugin.gepon.client.ui.action;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.Filter;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.CheckBoxList;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibPanelModel;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Software upgrade and download dialog
 */
public class FrmUpgrade extends JDialog implements Runnable, ActionListener,
		EPonMibConstants {

	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Shared MIB lookup; it is handed to the target so values resolve against the compiled MIBs,
	 * and download() also looks up its operation node here.
	 */
	private static final MibOperations mibs = MibOperationsFactory.
			createMibOptions();
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.
			instance());

	/**
	 * Device tree that supplies the OLT nodes for the combo box and, through their children, the
	 * card, port and ONU lists.
	 */
	private static final TopTreeModel treeMD = TopTreeModel.instance();

	// action command
	private static final String UPGRADE = "upgrade";

	private static final String REFRESHUPGRADE = "refresh upgrade";

	private static final String CANCEL = "cancel";

	private static final String REFRESHDOWNLOAD = "refresh download";

	private static final String DOWNLOAD = "download";

	/**
	 * Column of the upgrade panel model that queryStatus() fills with the polled upgrade status.
	 */
	private static final int UPGRADESTATUSINDEX = 6;

	private JPanel jPanel = null;

	private UpgradeMibPanel mibPanel = null;

	private JPanel jPanel1 = null;

	private JButton btnRefresh = null;

	private JButton btnSet = null;

	private JButton btnCancel = null;

	/**
	 * Single SNMP session used by the poll thread and every button action; it also serves as the
	 * lock that keeps one request's OID list from being replaced by another's.
	 */
	private SnmpTarget target = null;

	/**
	 * Set by cancel(); the poll loop checks it once per pass, so polling ends within about one
	 * sleep period after the dialog closes.
	 */
	private boolean stop = false;

	// set once initialize() is done; the OLT combo box ignores selections before that
	private boolean inifinished = false;

	private JPanel jPanel2 = null;

	private JLabel jLabel = null;

	private JComboBox cmbOlts = null;

	private OltTreeNode olt = null;

	private JPanel uploadpane = null;

	private JTabbedPane tbPane = null;

	private JPanel pnldownload = null;

	private JPanel jPanel3 = null;

	private DownloadMibPanel downMibPane = null;

	private JButton btnRef = null;

	private JButton btnDownload = null;

	private JButton btnNo = null;

	private JTabbedPane jTabbedPane = null;

	private JScrollPane jScrollPane = null;

	private CheckBoxList switchportList = null;

	private JScrollPane jScrollPane1 = null;

	private CheckBoxList poncardList = null;

	private JScrollPane jScrollPane2 = null;

	private CheckBoxList ponportList = null;

	private JScrollPane jScrollPane3 = null;

	private CheckBoxList onuList = null;

	/**
	 * Builds the whole dialog and starts polling at construction time.
	 */
	public FrmUpgrade() throws HeadlessException{
		super();
		initialize();
	}

	public FrmUpgrade(Frame owner) throws HeadlessException{
		super(owner);
		initialize();
	}

// initial jdialog
	private void initialize() {
		// Sets up the SNMP target, sizes and centres the window, and builds the content before the
		// poll thread starts and the combo listener is armed.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		this.setSize(new Dimension(464, 443));

		this.setTitle(picker.getString("ui.title.upgrade"));
		this.setModal(true);

		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

		// Centres the dialog; for a 1280x1024 screen the 464x443 dialog lands at (408, 290), since
		// the cast is applied to the difference before the integer division.
		this.setLocation( (int) (dimension.getWidth() - this.getWidth()) / 2,
						 (int) (dimension.getHeight() - this.getHeight()) / 2);
		this.setContentPane(getJPanel());
		// The window's close button stops the poll as the cancel buttons do.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		// The thread starts only after the content pane is built, so btnSet and btnDownload
		// already exist when queryStatus() first touches them.
		new Thread(this).start();

		// The combo box listener starts reacting only from here, so the selection made while the
		// combo was being built changes nothing.
		inifinished = true;
	}

	/**
	 * The combo row is built before the tabbed pane; the check lists do not exist yet when the
	 * combo selects its first item, which is why that listener checks inifinished.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			jPanel.add(getJPanel2(), BorderLayout.NORTH);
			jPanel.add(getTbPane(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	private UpgradeMibPanel getMibPanel() {
		if (mibPanel == null) {
			mibPanel = new UpgradeMibPanel();
		}
		return mibPanel;
	}

	/**
	 * This method initializes jPanel1
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		// Button row for the upgrade tab: refresh on the left, upgrade in the middle, cancel on
		// the right, with 40-pixel gaps between them.
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 2;
			gridBagConstraints4.insets = new Insets(2, 40, 2, 2);
			gridBagConstraints4.gridy = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 40);
			gridBagConstraints2.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setPreferredSize(new Dimension(60, 40));
			jPanel1.add(getBtnRefresh(), gridBagConstraints2);
			jPanel1.add(getBtnSet(), gridBagConstraints3);
			jPanel1.add(getBtnCancel(), gridBagConstraints4);
		}
		return jPanel1;
	}

	/**
	 * Checks that every enabled upgrade parameter has a value.
	 *
	 * @return boolean
	 */
	private boolean checkInput() {
		// Copies editor contents into the model first, so the check sees what the user typed; only
		// enabled editors are checked, and the first one without a value is reported and focused.
		getMibPanel().setModelValue();
		MibPanelModel md = getMibPanel().getModel();

		int cols = md.getMibNodes().size();
		for (int i = 0; i < cols; i++) {
			if (getMibPanel().getEditor(i).isEnabled()) {
				SnmpVar v = md.getValue(i);
				if (null == v) {

					String message = picker.getString("ui.err.paraneeded");
					message = String.format(message,
											getMibPanel().getModel().getLabel(i));
					MessageDialog.ErrorBox(this, message);

					getMibPanel().getEditor(i).grabFocus();

					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Same check as checkInput() but on the download panel; returns false at the first enabled
	 * field whose model value is null.
	 */
	private boolean checkDownloadInput() {
		getDownMibPane().setModelValue();
		MibPanelModel md = getDownMibPane().getModel();

		int cols = md.getMibNodes().size();
		for (int i = 0; i < cols; i++) {
			if (getDownMibPane().getEditor(i).isEnabled()) {
				SnmpVar v = md.getValue(i);
				if (null == v) {

					String message = picker.getString("ui.err.paraneeded");
					message = String.format(message,
											getDownMibPane().getModel().getLabel(i));
					MessageDialog.ErrorBox(this, message);

					getDownMibPane().getEditor(i).grabFocus();

					return false;
				}
			}
		}
		return true;
	}

	/**
	 * This method initializes btnRefresh
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setPreferredSize(new Dimension(80, 24));
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(REFRESHUPGRADE);
			btnRefresh.addActionListener(this);
		}
		return btnRefresh;
	}

	/**
	 * This method initializes btnSet
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setText(picker.getString("ui.btn.upgrade"));
			btnSet.setPreferredSize(new Dimension(80, 24));

			// queryStatus() and the OLT combo listener switch this on once the agent answers.
			btnSet.setEnabled(false); // will enable when checkstate

			btnSet.setActionCommand(UPGRADE);
			btnSet.addActionListener(this);
		}
		return btnSet;
	}

	/**
	 * This method initializes btnCancel
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			btnCancel.setText(picker.getString("ui.btn.cancel"));
			btnCancel.setPreferredSize(new Dimension(80, 24));
			btnCancel.setActionCommand(CANCEL);
			btnCancel.addActionListener(this);
		}
		return btnCancel;
	}

	/**
	 * Poll loop run on its own thread; an interrupt is printed and the loop goes on, so only the
	 * stop flag ends it.
	 */
	public void run() {
		while (!stop) {
			queryStatus();
			try {
				Thread.sleep(500);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads upgradeStatus and upgradeOperation in one GET, shows the status in the upgrade panel,
	 * and sets both action buttons from it.
	 */
	private void queryStatus() {
		DefaultMibPanelModel md = (DefaultMibPanelModel) getMibPanel().getModel();

		String[] oids = new String[2];
		oids[0] = MibsLoader.getMibOid("upgradeStatus", "IPPRODUCT-SYSTEM-MIB") + ".0";
		oids[1] = MibsLoader.getMibOid("upgradeOperation", "IPPRODUCT-SYSTEM-MIB") +
				".0";
		// Holding the lock keeps another request from swapping the OID list between
		// setObjectIDList and the GET.
		synchronized (target) {
			target.setObjectIDList(oids);
			SnmpVar[] values = target.snmpGetVariables();
			// Any SNMP error, such as no OLT chosen yet or a timeout, disables both actions until
			// a later poll succeeds.
			if (target.getErrorCode() != 0) {
				btnSet.setEnabled(false);
				btnDownload.setEnabled(false);
				return;
			}

			md.setValue(UPGRADESTATUSINDEX, values[0]);
			// The status is compared as text; a value of "1" disables both buttons and any other
			// value enables them.
			boolean enable = !values[0].toString().equals("1");
			if (null != btnSet && null != btnDownload) {
				btnSet.setEnabled(enable);
				btnDownload.setEnabled(enable);
			}
		}
	}

	/**
	 * This method initializes jPanel2
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.lbl.olt"));
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setPreferredSize(new Dimension(0, 40));
			jPanel2.add(jLabel, gridBagConstraints);
			jPanel2.add(getCmbOlts(), gridBagConstraints1);
		}
		return jPanel2;
	}

	/**
	 * This method initializes cmbOlts
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbOlts() {
		if (cmbOlts == null) {
			// Only OltTreeNode entries from the device tree become combo items.
			cmbOlts = new JComboBox(treeMD.filterNodes(new Filter() {
				public boolean accept(Object obj) {
					return (obj instanceof OltTreeNode);
				}

			}).toArray());
			cmbOlts.setPreferredSize(new Dimension(31, 24));
			cmbOlts.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Before initialize() finishes, the check lists are still null, so selections
					// made while building the combo must be ignored.
					if (!inifinished) {
						return;
					}

					olt = (OltTreeNode) cmbOlts.getSelectedItem();
					if (null != olt) {
						// Points the shared target at the chosen OLT, using its read and write
						// communities and its set timeout, then polls at once so the buttons
						// reflect that device.
						target.setTargetHost(olt.getNodeInfo().getIp());
						target.setTimeout(olt.getNodeInfo().getSetTimeout());
						target.setCommunity(olt.getNodeInfo().getReadComm());
						target.setWriteCommunity(olt.getNodeInfo().
												 getWriteComm());

						queryStatus();
					}

					BasicDeviceTreeNode node = (BasicDeviceTreeNode) cmbOlts.
							getSelectedItem();
					// Every child of the OLT node is listed as a PON card.
					int i = 0;
					// The three list models are cleared before refilling, so switching OLTs never
					// leaves items from the previous device.
					DefaultListModel poncardmd = (DefaultListModel) poncardList.getModel(); // get
					// ponCardList
					poncardmd.clear();
					DefaultListModel ponportmd = (DefaultListModel) ponportList.getModel(); // get
					// ponportList

					ponportmd.clear();

					DefaultListModel onumd = (DefaultListModel) onuList.getModel(); // get
					// onuList
					onumd.clear();

					// Walks the tree three levels deep: each OLT child becomes a card item, each
					// card child a port item, and each port child an ONU item, in tree order.
					for (; i < node.getChildCount(); i++) {
						BasicDeviceTreeNode poncardnd = (BasicDeviceTreeNode) node.
								getChildAt(i);
						poncardmd.addElement(new PonCardNode(poncardnd));

						for (int j = 0; j < poncardnd.getChildCount(); j++) {
							BasicDeviceTreeNode ponportnd = (BasicDeviceTreeNode) poncardnd.
									getChildAt(j);
							ponportmd.addElement(new PonPortNode(ponportnd));

							for (int k = 0; k < ponportnd.getChildCount(); k++) {
								BasicDeviceTreeNode onu = (BasicDeviceTreeNode) ponportnd.
										getChildAt(k);
								onumd.addElement(new ONUNode(onu));
							}
						}
					}

					// Refresh and upgrade are usable only while an OLT is selected.
					getBtnRefresh().setEnabled(null != olt);
					getBtnSet().setEnabled(null != olt);
				}

			});
			// Selecting the first OLT here does not configure the target, because inifinished is
			// still false at this point.
			cmbOlts.setSelectedIndex(0);
		}
		return cmbOlts;
	}

/**
 *Pon card list node
 */
	public class PonCardNode {

		private BasicDeviceTreeNode poncard;

		public PonCardNode(BasicDeviceTreeNode node) {
			poncard = node;
		}

		public String toString() {
			return poncard.toString();
		}

		public int getIndex() {
			return poncard.getNodeInfo().getIndex();
		}
	}

/**
 *Pon port list node
 */
	public class PonPortNode {

		private BasicDeviceTreeNode ponport;

		public PonPortNode(BasicDeviceTreeNode node) {
			ponport = node;
		}

		/**
		 * Shows the port as card.port, for example "Card1.Port2", using the tree nodes' text.
		 */
		public String toString() {
			return (ponport.getParent().toString() + "." +
					ponport.toString());
		}

		public int getIndex() {
			int parent = ( (BasicDeviceTreeNode) ponport.getParent()).getNodeInfo().
					getIndex();
			// Two ports per card, with 1-based card indexes: card 3, port 2 gives (3 - 1) * 2 + 2
			// = 6.
			return ( (parent - 1) * 2 + ponport.getNodeInfo().getIndex());
		}
	}

/**
 *ONU list node
 */
	public class ONUNode {

		private BasicDeviceTreeNode onu;

		public ONUNode(BasicDeviceTreeNode node) {
			onu = node;
		}

		public String toString() {
			return onu.toString();
		}

		public int getIndex() {
			return onu.getNodeInfo().getIndex();
		}
	}

	/**
	 * Identity comparison works because each button is given one of these constant strings, and
	 * the event carries that same instance; both cancel buttons share CANCEL.
	 */
	public void actionPerformed(ActionEvent e) {
		if (REFRESHUPGRADE == e.getActionCommand()) {
			refresh();
		}
		else if (UPGRADE == e.getActionCommand()) {
			upgrade();
		}
		else if (DOWNLOAD == e.getActionCommand()) {
			download();
		}
		else if (REFRESHDOWNLOAD == e.getActionCommand()) {
			refreshDownload();
		}
		else if (CANCEL == e.getActionCommand()) {
			cancel();
		}
	}

	/**
	 * Reads every readable upgrade parameter plus operDeviceMap in one GET, assuming the values
	 * come back in request order.
	 */
	private void refresh() {
		DefaultMibPanelModel md = (DefaultMibPanelModel) getMibPanel().getModel();
		List nodes = md.getMibNodes();

		List oidlist = new ArrayList();
		for (int i = 0; i < nodes.size(); i++) {
			if ( ( (MibNode) nodes.get(i)).isReadable()) {
				oidlist.add( ( (MibNode) nodes.get(i)).getNumberedOIDString() +
							".0");
			}
		}
		oidlist.add(MibsLoader.getMibOid("operDeviceMap", "IPPRODUCT-SYSTEM-MIB") +
					".0");
		String[] oids = (String[]) oidlist.toArray(new String[oidlist.size()]);

		synchronized (target) {
			target.setObjectIDList(oids);
			SnmpVar[] vars = target.snmpGetVariables();

			if (null != vars) {
				// All values except the last go to the panel model, which gets one value per
				// readable node in node order; the last value is the device map.
				SnmpVar[] result = new SnmpVar[vars.length - 1];
				for (int j = 0; j < vars.length - 1; j++) {
					result[j] = vars[j];
				}
				md.setAll(result);

				SnmpVar mapVar = vars[vars.length - 1];
				setDeviceMap(mapVar);
			}
		}

		// The status is read after the lock is released; queryStatus() takes the same lock again
		// itself.
		queryStatus();
	}

	/**
	 * Sets the check marks on the target lists from the device map read from the agent. The low
	 * three bits of byte 0 hold the target type: 1 is the main card, 2 PON cards, 3 PON ports,
	 * 4 ONUs. Any other type leaves every list unchanged. Each list item's index picks a bit at a
	 * fixed offset that depends on the type. The map must be long enough for the highest bit used.
	 */
	private void setDeviceMap(SnmpVar mapVar) {

		byte[] map = mapVar.toBytes();

		// Only bits 0 to 2 of byte 0 hold the type, since card bits start at offset 3 of the same
		// byte.
		byte type = (byte) (map[0] & 0x07);
		int num = 0;
		switch (type) {
			case 1:
				switchportList.setSelectedIndex(0);
				break;
			case 2: {
				num = getPoncardList().getModel().getSize();
				List sellist = new ArrayList();
				for (int i = 0; i < num; i++) {
					PonCardNode node = (PonCardNode) getPoncardList().getModel().
							getElementAt(i);
					int poncard = node.getIndex();
					// Card index 6 gives bit 9, so byte 1, bit 1.
					int index = (poncard + 3) / 8;
					int mo = (poncard + 3) % 8;

					byte slot = map[index];
					// The byte is signed, but shifting and masking with 1 still reads bit 7
					// correctly, because the sign-extended bit ends up in position 0.
					if (( (slot >> mo) & 1) == 1) {
						sellist.add(new Integer(i));
					}
				}
				// Collects the list positions, not the card indexes, because setSelectedIndices
				// works by position.
				Integer[] selindics = (Integer[]) sellist.toArray(new Integer[sellist.size()]);
				int[] res = new int[selindics.length];
				for (int i = 0; i < selindics.length; i++) {
					res[i] = selindics[i].intValue();
				}
				poncardList.setSelectedIndices(res);
				break;
			}
			case 3: {
				num = getPonportList().getModel().getSize();
				List sellist = new ArrayList();

				for (int j = 0; j < num; j++) {
					PonPortNode node = (PonPortNode) getPonportList().getModel().
							getElementAt(j);
					int ponport = node.getIndex();
					// Ports start at bit 21: port index 6 gives bit 27, so byte 3, bit 3.
					int index = (ponport + 21) / 8;
					int mo = (ponport + 21) % 8;

					byte port = map[index];
					if (( (port >> mo) & 1) == 1) {
						sellist.add(new Integer(j));
					}
				}
				Integer[] selindics = (Integer[]) sellist.toArray(new Integer[sellist.size()]);
				int[] res = new int[selindics.length];
				for (int i = 0; i < selindics.length; i++) {
					res[i] = selindics[i].intValue();
				}
				ponportList.setSelectedIndices(res);
				break;
			}
			case 4: {
				num = getOnuList().getModel().getSize();
				List sellist = new ArrayList();

				for (int k = 0; k < num; k++) {
					ONUNode node = (ONUNode) getOnuList().getModel().
							getElementAt(k);
					int onuid = node.getIndex();
					// ONUs start at bit 29: ONU index 5 gives bit 34, so byte 4, bit 2.
					int index = (onuid + 29) / 8;
					int mo = (onuid + 29) % 8;

					byte onu = map[index];
					if (( (onu >> mo) & 1) == 1) {
						sellist.add(new Integer(k));
					}
				}
				Integer[] selindics = (Integer[]) sellist.toArray(new Integer[sellist.size()]);
				int[] res = new int[selindics.length];
				for (int i = 0; i < selindics.length; i++) {
					res[i] = selindics[i].intValue();
				}
				onuList.setSelectedIndices(res);
				break;
			}
			default:
		}

	}

	/**
	 * Validates the parameters, requires at least one checked target on the selected tab, then
	 * sends the parameters, device map and start command in one SET.
	 */
	private void upgrade() {
		if (!checkInput()) {
			return;
		}
		String log = null;

		// The tab order in getJTabbedPane() decides which list is read here and which type
		// getDeviceMap() writes.
		int index = getJTabbedPane().getSelectedIndex();

		int[] sel = null;
		switch (index) {
			case 0:
				sel = getSwitchportList().getSelectedIndices();
				break;
			case 1:
				sel = getPoncardList().getSelectedIndices();
				break;
			case 2:
				sel = getPonportList().getSelectedIndices();
				break;
			case 3:
				sel = getOnuList().getSelectedIndices();
				break;
			default:
		}
		if (0 == sel.length) {
			MessageDialog.ErrorBox(picker.getString(
					"error.needupdatetarget"));
			return;
		}
		// Both actions are disabled before sending; on failure queryStatus() enables them again
		// from the agent's status, and on success the poll does so.
		btnDownload.setEnabled(false);
		btnSet.setEnabled(false);

		DefaultMibPanelModel md = (DefaultMibPanelModel) getMibPanel().getModel();
		List nodes = md.getMibNodes();

		List oidlist = new ArrayList();
		List vars = new ArrayList();
		// Only writable parameters with enabled editors are sent; oidlist and vars grow together,
		// so each OID lines up with its value by position.
		for (int i = 0; i < nodes.size(); i++) {
			if (( (MibNode) nodes.get(i)).isWriteable() &&
				getMibPanel().getEditor(i).isEnabled()) {
				oidlist.add( ( (MibNode) nodes.get(i)).getNumberedOIDString() +
							".0");
				vars.add(md.getValue(i));
			}
		}
		// The map and the operation value are added after the parameters, so the agent receives
		// the settings and the target set in the same request that starts the operation.
		try {
			// add dev map and exec oid
			oidlist.add(MibsLoader.getMibOid("operDeviceMap", "IPPRODUCT-SYSTEM-MIB") +
						".0");
			oidlist.add(MibsLoader.getMibOid("upgradeOperation", "IPPRODUCT-SYSTEM-MIB") +
						".0");

			// add map and exec var
			MibNode devicemapnd = MibsLoader.getMibNode("operDeviceMap",
					"IPPRODUCT-SYSTEM-MIB");
			String value = getDeviceMap();
			SnmpVar mapvar = SnmpVar.createVariable(value,
												devicemapnd.getSyntax().
												getType());
			MibNode execnd = MibsLoader.getMibNode("upgradeOperation",
												   "IPPRODUCT-SYSTEM-MIB");
			// 3 means upgrade
			SnmpVar v = SnmpVar.createVariable("3", execnd.getSyntax().getType());
			vars.add(mapvar);
			vars.add(v);

			synchronized (target) {
				target.setObjectIDList( (String[]) oidlist.toArray(new String[
						oidlist.size()]));
				target.snmpSetVariables( (SnmpVar[]) vars.toArray(new SnmpVar[
						vars.size()]));
				// On an SNMP error the agent's error text is appended to the failure message.
				if (target.getErrorCode() != 0) {
					MessageDialog.ErrorBox(this, picker.getString(
							"error.upgrade.fail") + target.getErrorString());
					queryStatus();
					return;
				}
			}
		}
		catch (Exception e1) {
			e1.printStackTrace();
			MessageDialog.ErrorBox(this, picker.getString("error.upgrade.fail") + e1);
			queryStatus();
			return;
		}

		// Written to the operation log only when the SET reports no error.
		log = picker.getString("log.upgrade.ok");
		LogListModel.operationLogModel().addLogger(log);
	}

	/**
	 * set upgrade device map
	 */
	private String getDeviceMap() {
		int index = getJTabbedPane().getSelectedIndex();
		// The chars start at zero, so only the type and the selected bits are set; 12 chars hold
		// 96 bits, which fits ONU indexes 0 to 66 at offset 29.
		char[] data = new char[12];
		switch (index) {
			case 0:
				// The main card tab has one item, so the type alone is enough.
				data[0] = 0x1;
				return String.valueOf(data);
			case 1: {
				int[] sel = getPoncardList().getSelectedIndices();

				// For PON cards, the type 2 sits in data[0] and the card bits start at offset 3, as
				// in setDeviceMap, so a card index of 5 or more goes into the next byte.
				data[0] = 0x2;
				for (int i = 0; i < sel.length; i++) {

					PonCardNode node = (PonCardNode) getPoncardList().getModel().
							getElementAt(sel[i]);
					int poncardindx = node.getIndex();
					data[(poncardindx + 3) / 8] |= (0x1 << ((poncardindx + 3) % 8));
				}
				return String.valueOf(data);

			}
			case 2: {
				int[] sel = getPonportList().getSelectedIndices();
				data[0] = 0x3;
				for (int i = 0; i < sel.length; i++) {

					PonPortNode node = (PonPortNode) getPonportList().getModel().
							getElementAt(sel[i]);
					int portindex = node.getIndex();
					int byteindex = (portindex + 21) / 8;
					int mo = (portindex + 21) % 8;

					// Port index 3 gives bit 24, so data[3] |= 0x01.
					data[byteindex] |= (0x1 << (mo));
				}
				return String.valueOf(data);
			}
			case 3: {
				int[] sel = getOnuList().getSelectedIndices();

				data[0] = 0x4;
				for (int i = 0; i < sel.length; i++) {

					ONUNode node = (ONUNode) getOnuList().getModel().
							getElementAt(sel[i]);
					int onuID = node.getIndex();
					// ONU index 10 gives bit 39, so data[4] |= 0x80.
					int byteindex = (onuID + 29) / 8;
					int mo = (onuID + 29) % 8;

					data[byteindex] |= (0x1 << (mo));
				}
				return String.valueOf(data);
			}
			default:
				return null;
		}

	}

	/**
	 * Validates the download fields, then sends the writable, enabled ones together with operation
	 * value 1 in a single SET.
	 */
	private void download() {
		if (!checkDownloadInput()) {
			return;
		}
		btnDownload.setEnabled(false);
		btnSet.setEnabled(false);

		DefaultMibPanelModel md = (DefaultMibPanelModel) getDownMibPane().
				getModel();
		List nodes = md.getMibNodes();

		List oidlist = new ArrayList(nodes.size());
		List vars = new ArrayList();
		for (int i = 0; i < nodes.size(); i++) {
			if (( (MibNode) nodes.get(i)).isWriteable() &&
				getDownMibPane().getEditor(i).isEnabled()) {
				oidlist.add( ( (MibNode) nodes.get(i)).getNumberedOIDString() +
							".0");
				vars.add(md.getValue(i));
			}
		}
		// Unlike upgrade(), no device map is sent; only the operation value follows the
		// parameters.
		try {
			// add exec oid
			oidlist.add(MibsLoader.getMibOid("upgradeOperation", "IPPRODUCT-SYSTEM-MIB") +
						".0");

			// add exec var
			MibNode execnd = mibs.getMibNode("upgradeOperation", "IPPRODUCT-SYSTEM-MIB");
			// 1 means download
			SnmpVar v = SnmpVar.createVariable("1", execnd.getSyntax().getType());
			vars.add(v);

			synchronized (target) {
				target.setObjectIDList( (String[]) oidlist.toArray(new String[
						oidlist.size()]));
				target.snmpSetVariables( (SnmpVar[]) vars.toArray(new SnmpVar[
						vars.size()]));
				if (target.getErrorCode() != 0) {
					MessageDialog.ErrorBox(this, picker.getString(
							"error.upgrade.fail") + target.getErrorString());
					queryStatus();
					return;
				}
			}
			// After a successful SET the status is polled at once, so the buttons match the
			// agent's new state without waiting for the next poll.
			queryStatus();
		}
		catch (Exception e1) {
			e1.printStackTrace();
			MessageDialog.ErrorBox(this, picker.getString("error.upgrade.fail") + e1);
			queryStatus();
			return;
		}
		String log = picker.getString("log.download.ok");
		LogListModel.operationLogModel().addLogger(log);
	}

	/**
	 * Reads every readable download parameter in one GET and loads the values into the download
	 * panel, relying on request order; a null answer leaves the panel unchanged.
	 */
	private void refreshDownload() {
		DefaultMibPanelModel md = (DefaultMibPanelModel) getDownMibPane().
				getModel();
		List nodes = md.getMibNodes();

		List oidlist = new ArrayList(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			if ( ( (MibNode) nodes.get(i)).isReadable()) {
				oidlist.add( ( (MibNode) nodes.get(i)).getNumberedOIDString() +
							".0");
			}
		}
		String[] oids = (String[]) oidlist.toArray(new String[oidlist.size()]);

		synchronized (target) {
			target.setObjectIDList(oids);
			SnmpVar[] vars = target.snmpGetVariables();
			if (null != vars) {
				md.setAll(vars);
			}
		}

		queryStatus();
	}

	/**
	 * Shared by both cancel buttons and the window close; it stops the poll thread and releases
	 * the dialog.
	 */
	private void cancel() {
		stop = true;
		this.dispose();
	}

	/**
	 * This method initializes uploadpane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getUploadpane() {
		// First tab: upgrade parameters at the top, target tabs in the centre, buttons at the
		// bottom.
		if (uploadpane == null) {
			uploadpane = new JPanel();
			uploadpane.setLayout(new BorderLayout());
			uploadpane.add(getMibPanel(), BorderLayout.NORTH);
			uploadpane.add(getJPanel1(), BorderLayout.SOUTH);
			uploadpane.add(getJTabbedPane(), BorderLayout.CENTER);
		}
		return uploadpane;
	}

	/**
	 * This method initializes tbPane
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getTbPane() {
		// Outer tabs: the first holds the upgrade controls, the second the download controls.
		if (tbPane == null) {
			tbPane = new JTabbedPane();
			tbPane.addTab(picker.getString("ui.title.upload"), null,
						  getUploadpane(), null);
			tbPane.addTab(picker.getString("ui.title.download"), null,
						  getPnldownload(), null);
		}
		return tbPane;
	}

	/**
	 * This method initializes pnldownload
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnldownload() {
		if (pnldownload == null) {
			pnldownload = new JPanel();
			pnldownload.setLayout(new BorderLayout());
			pnldownload.add(getJPanel3(), BorderLayout.SOUTH);
			pnldownload.add(getDownMibPane(), BorderLayout.CENTER);
		}
		return pnldownload;
	}

	/**
	 * This method initializes jPanel3
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel3() {
		// Button row for the download tab, laid out like the upgrade row.
		if (jPanel3 == null) {
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 2;
			gridBagConstraints7.insets = new Insets(2, 40, 2, 2);
			gridBagConstraints7.gridy = 0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints6.gridy = 0;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 40);
			gridBagConstraints5.gridy = 0;
			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());
			jPanel3.setPreferredSize(new Dimension(60, 40));
			jPanel3.add(getBtnRef(), gridBagConstraints5);
			jPanel3.add(getBtnDownload(), gridBagConstraints6);
			jPanel3.add(getBtnNo(), gridBagConstraints7);
		}
		return jPanel3;
	}

	/**
	 * This method initializes downMibPane
	 *
	 * @return DownloadMibPanel
	 */
	private DownloadMibPanel getDownMibPane() {
		if (downMibPane == null) {
			downMibPane = new DownloadMibPanel();
		}
		return downMibPane;
	}

	/**
	 * This method initializes btnRef
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRef() {
		if (btnRef == null) {
			btnRef = new JButton();
			btnRef.setPreferredSize(new Dimension(80, 24));
			btnRef.setText(picker.getString("ui.btn.refresh"));
			btnRef.setActionCommand(REFRESHDOWNLOAD);
			btnRef.addActionListener(this);
		}
		return btnRef;
	}

	/**
	 * This method initializes btnDownload
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnDownload() {
		// Starts disabled; queryStatus() enables it once the agent reports a status other than 1.
		if (btnDownload == null) {
			btnDownload = new JButton();
			btnDownload.setPreferredSize(new Dimension(80, 24));
			btnDownload.setText(picker.getString("ui.btn.download"));
			btnDownload.setEnabled(false);
			btnDownload.setActionCommand(DOWNLOAD);
			btnDownload.addActionListener(this);
		}
		return btnDownload;
	}

	/**
	 * This method initializes btnNo
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnNo() {
		// Gives the same CANCEL command as btnCancel, so both run cancel().
		if (btnNo == null) {
			btnNo = new JButton();
			btnNo.setPreferredSize(new Dimension(80, 24));
			btnNo.setText(picker.getString("ui.btn.cancel"));
			btnNo.setActionCommand(CANCEL);
			btnNo.addActionListener(this);
		}
		return btnNo;
	}

	/**
	 * This method initializes jTabbedPane
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJTabbedPane() {
		// Tab positions 0 to 3 match the switch cases in upgrade() and getDeviceMap() and the map
		// types 1 to 4; reordering tabs changes what is sent.
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.addTab(picker.getString("ui.title.maincard"), null,
							   getJScrollPane(), null);
			jTabbedPane.addTab(picker.getString("ui.title.poncard"), null,
							   getJScrollPane1(), null);
			jTabbedPane.addTab(picker.getString("ui.title.ponport"), null,
							   getJScrollPane2(), null);
			jTabbedPane.addTab(picker.getString("ui.title.onu"), null,
							   getJScrollPane3(), null);
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getSwitchportList());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes switchportList
	 *
	 * @return CheckBoxList
	 */
	private CheckBoxList getSwitchportList() {
		// Holds a single item, which setDeviceMap() checks at position 0 for type 1.
		if (switchportList == null) {
			String port = picker.getString("ui.label.port");
			String[] switchPorts = new String[] {
					port};
			switchportList = new CheckBoxList(switchPorts);
		}
		return switchportList;
	}

	/**
	 * This method initializes jScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getPoncardList());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes poncardList
	 *
	 * @return CheckBoxList
	 */
	private CheckBoxList getPoncardList() {
		// Starts empty and is filled by the OLT combo listener.
		if (poncardList == null) {
			poncardList = new CheckBoxList(new DefaultListModel());
		}
		return poncardList;
	}

	/**
	 * This method initializes jScrollPane2
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane();
			jScrollPane2.setViewportView(getPonportList());
		}
		return jScrollPane2;
	}

	/**
	 * This method initializes ponportList
	 *
	 * @return CheckBoxList
	 */
	private CheckBoxList getPonportList() {
		// Starts with eight numbered labels; selecting an OLT clears them and lists that OLT's
		// ports instead.
		if (ponportList == null) {
			String ponport = picker.getString("ui.label.ponport");
			String[] ponports = new String[] {
					ponport + 1, ponport + 2, ponport + 3, ponport + 4,
					ponport + 5, ponport + 6, ponport + 7, ponport + 8};
			ponportList = new CheckBoxList(ponports);
		}
		return ponportList;
	}

	/**
	 * This method initializes jScrollPane3
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane3() {
		if (jScrollPane3 == null) {
			jScrollPane3 = new JScrollPane();
			jScrollPane3.setViewportView(getOnuList());
		}
		return jScrollPane3;
	}

	/**
	 * This method initializes onuList
	 *
	 * @return CheckBoxList
	 */
	private CheckBoxList getOnuList() {
		// Starts empty until an OLT is selected.
		if (onuList == null) {
			onuList = new CheckBoxList();
		}
		return onuList;
	}

}
