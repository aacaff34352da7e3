/*
 * Shows a dialog for entering a new device and turns the entries into a TopNodeInfo record. The
 * entries are a location, a device type, a name, an IP address or host, read and write community
 * strings, a poll interval and two timeouts. Every constructor passes its arguments to ExDialog
 * and then runs initialize, which builds a two-column grid from lazy getters. Each getter creates
 * its widget on first call and returns the same one afterwards, so validation, layout and record
 * building all share the same widgets. onOK only validates, stopping at the first bad field.
 * getDeviceInfo reads the same widgets without validating and derives the tree position from the
 * chosen location.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.SitusTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.ui.top.TreeNodeFilter;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.beans.TypeInfo;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

public class FrmAddDevice extends ExDialog {
	private static final long serialVersionUID = 1L;
	private JPanel panConsole = null;
	private JLabel lblLocation = null;
	private JComboBox cmbLocation = null;
	private JLabel lblDevType = null;
	private JComboBox cmbDevType = null;
	private JLabel lblDevName = null;
	private JTextField txtDevName = null;
	private JLabel lblIP = null;
	private JTextField txtIP = null;
	private JLabel lblComm = null;
	private JPasswordField pfdReadComm = null;
	private JLabel lblWriteComm = null;
	private JPasswordField pfdWriteComm = null;
	private JLabel lblPollInterval = null;
	private JTextField txtInterval = null;
	private JLabel jlblTimeout = null;
	private JTextField jtxtTimeout = null;
	/**
	 * Shared localized string source; every label, the title and every error message are looked up
	 * from it by key.
	 */
	private StrPicker picker = StrPicker.instance();

	/**
	 * Label for the ninth grid row; created in getPanConsole, not by a lazy getter.
	 */
	private JLabel lblGetTimeout = null;

	private JTextField txtgettimeout = null;

	/**
	 * Each constructor delegates to the matching ExDialog constructor and then calls initialize,
	 * so the panel is built exactly once per dialog whichever owner form is used.
	 */
	public FrmAddDevice() throws HeadlessException {
		super();
		initialize();
	}

	public FrmAddDevice(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initialize();
	}

	public FrmAddDevice(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		initialize();
	}

	public FrmAddDevice(Dialog owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
		initialize();
	}

	public FrmAddDevice(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
		initialize();
	}

	public FrmAddDevice(Dialog owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	public FrmAddDevice(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initialize();
	}

	public FrmAddDevice(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initialize();
	}

	public FrmAddDevice(Frame owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
		initialize();
	}

	public FrmAddDevice(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		initialize();
	}

	public FrmAddDevice(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	private void initialize() {
		setSize(new Dimension(370, 329));
		// getPanConsole caches its panel, so this adds the one grid built on the first call.
		addWorkSpacePane(getPanConsole());
		setTitle(picker.getString("ui.title.adddev"));
	}

	/**
	 * Builds the grid once and caches it. Column 0 holds the labels with no weight, and column 1
	 * holds the fields with weightx 1, so only the fields stretch. The constraint objects are
	 * numbered out of row order, so match them by gridy: 0 location, 1 type, 2 name, 3 IP, 4 read
	 * community, 5 write community, 6 interval, 7 set timeout, 8 get timeout. To add a row, give
	 * both new constraints the same unused gridy.
	 */
	private JPanel getPanConsole() {
		if (panConsole == null) {
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints13.gridy = 8;
			gridBagConstraints13.weightx = 1.0D;
			gridBagConstraints13.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints13.gridx = 1;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 0;
			gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints15.gridy = 8;
			lblGetTimeout = new JLabel();
			lblGetTimeout.setText(picker.getString("ui.label.gettimeout"));
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints12.gridy = 7;
			gridBagConstraints12.weightx = 1.0D;
			gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints12.gridx = 1;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints11.gridy = 7;
			jlblTimeout = new JLabel();
			jlblTimeout.setText(picker.getString("ui.label.settimeout"));
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints10.gridy = 6;
			gridBagConstraints10.weightx = 1.0D;
			gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints10.gridx = 1;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints9.gridy = 6;
			lblPollInterval = new JLabel();
			lblPollInterval.setText(picker.getString("ui.label.pollinterval"));
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridy = 5;
			gridBagConstraints8.weightx = 1.0D;
			gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints8.gridx = 1;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 5;
			lblWriteComm = new JLabel();
			lblWriteComm.setText(picker.getString("ui.label.writecomm"));
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 4;
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints6.gridx = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridy = 4;
			lblComm = new JLabel();
			lblComm.setText(picker.getString("ui.label.readcomm"));
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 3;
			gridBagConstraints4.weightx = 1.0D;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.gridx = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridy = 3;
			lblIP = new JLabel();
			lblIP.setText(picker.getString("ui.label.ip"));
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 2;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.gridx = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.gridy = 2;
			lblDevName = new JLabel();
			lblDevName.setText(picker.getString("ui.label.devname"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.gridx = 1;
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 0;
			gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints16.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints16.gridy = 1;
			lblDevType = new JLabel();
			lblDevType.setText(picker.getString("ui.label.devtype"));
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints14.gridy = 0;
			gridBagConstraints14.weightx = 1.0D;
			gridBagConstraints14.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints14.gridx = 1;
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 0;
			gridBagConstraints17.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints17.gridy = 0;
			lblLocation = new JLabel();
			lblLocation.setText(picker.getString("ui.label.location"));
			panConsole = new JPanel();
			panConsole.setLayout(new GridBagLayout());
			panConsole.setSize(new Dimension(314, 245));
			// Adds 15 pixels of empty space on the left and right only.
			panConsole.setBorder(BorderFactory
					.createEmptyBorder(0, 15, 0, 15));
			// Each label is added with its column-0 constraints and then its field with column-1
			// constraints; the fields come from the lazy getters, so they are the same objects
			// later read by validation.
			panConsole.add(lblLocation, gridBagConstraints17);
			panConsole.add(getCmbLocation(), gridBagConstraints14);
			panConsole.add(lblDevType, gridBagConstraints16);
			panConsole.add(getCmbDevType(), gridBagConstraints);
			panConsole.add(lblDevName, gridBagConstraints1);
			panConsole.add(getTxtDevName(), gridBagConstraints2);
			panConsole.add(lblIP, gridBagConstraints3);
			panConsole.add(getTxtIP(), gridBagConstraints4);
			panConsole.add(lblComm, gridBagConstraints5);
			panConsole.add(getPfdReadComm(), gridBagConstraints6);
			panConsole.add(lblWriteComm, gridBagConstraints7);
			panConsole.add(getPfdWriteComm(), gridBagConstraints8);
			panConsole.add(lblPollInterval, gridBagConstraints9);
			panConsole.add(getTxtInterval(), gridBagConstraints10);
			panConsole.add(jlblTimeout, gridBagConstraints11);
			panConsole.add(getJtxtTimeout(), gridBagConstraints12);
			panConsole.add(lblGetTimeout, gridBagConstraints15);
			panConsole.add(getTxtgettimeout(), gridBagConstraints13);
		}
		return panConsole;
	}

	/**
	 * This method initializes cmbLocation
	 * 
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getCmbLocation() {
		// The list is a snapshot taken when the combo is first built. accept keeps only
		// SitusTreeNode entries, and driveoutClan returns true for BasicDeviceTreeNode nodes, both
		// applied by TopTreeModel.filterNodes. Later changes to the tree are not reflected in the
		// combo.
		if (cmbLocation == null) {
			List lst = TopTreeModel.instance().filterNodes(
					new TreeNodeFilter() {
						public boolean accept(Object obj) {
							return obj instanceof SitusTreeNode;
						}

						public boolean driveoutClan(TreeNode node) {
							return node instanceof BasicDeviceTreeNode;
						}
					});
			// With a null result the combo starts empty, so it has no selection and isInputValid
			// stops at the location check.
			if (null == lst)
				lst = new ArrayList();
			cmbLocation = new JComboBox(lst.toArray());
			// The small preferred width keeps long entries from setting the column width;
			// HORIZONTAL fill still stretches the combo to the column.
			cmbLocation.setPreferredSize(new Dimension(31, 22));
		}
		return cmbLocation;
	}

	/*
	 * 设置默认的地址
	 */
	public void setParentNode(BasicTopTreeNode parent) {
		// A null parent leaves the current selection alone. Because the combo is not editable,
		// Swing also ignores a node that is not among the filtered site entries, such as a device
		// node.
		if (null != parent) {
			getCmbLocation().setSelectedItem(parent);
		}
	}

	/**
	 * This method initializes cmbDevType
	 * 
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getCmbDevType() {
		if (cmbDevType == null) {
			// getDeviceInfo casts the selection to TypeInfo, so every entry returned here has to
			// be a TypeInfo.
			cmbDevType = new JComboBox(PluginManager.listRootType());
			cmbDevType.setPreferredSize(new Dimension(31, 22));
		}
		return cmbDevType;
	}

	/**
	 * This method initializes txtDevName
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtDevName() {
		if (txtDevName == null) {
			txtDevName = new JTextField();
			// The prefilled prefix is non-empty, so the name check passes even if the user leaves
			// it unchanged.
			txtDevName.setText("OLT-"); //$NON-NLS-1$
		}
		return txtDevName;
	}

	/**
	 * This method initializes txtIP
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtIP() {
		if (txtIP == null) {
			txtIP = new JTextField();
		}
		return txtIP;
	}

	/**
	 * Checks run in form order, from location through get timeout. On the first failure the method
	 * shows a localized error, moves focus to the offending widget and returns false; later fields
	 * are not checked.
	 */
	public boolean isInputValid() {
		if (null == getCmbLocation().getSelectedItem()) {
			MessageDialog.ErrorBox(this, picker
					.getString("error.adddev.needloc")); //$NON-NLS-1$
			getCmbLocation().grabFocus();
			return false;
		}
		if (null == getCmbDevType().getSelectedItem()) {
			MessageDialog.ErrorBox(this, picker
					.getString("error.adddev.needtype")); //$NON-NLS-1$
			getCmbDevType().grabFocus();
			return false;
		}
		// The name is trimmed only for this test, so a name of spaces fails, but getDeviceInfo
		// stores the untrimmed text.
		if (getTxtDevName().getText().trim().equals("")) { //$NON-NLS-1$
			MessageDialog.ErrorBox(this, picker
					.getString("error.adddev.needname")); //$NON-NLS-1$
			getTxtDevName().grabFocus();
			return false;
		}
		String ip = getTxtIP().getText().trim();
		if (ip.equals("")) { //$NON-NLS-1$
			MessageDialog.ErrorBox(this, picker
					.getString("error.adddev.needip")); //$NON-NLS-1$
			getTxtIP().grabFocus();
			return false;
		}
		// getByName accepts a literal address or a host name. A host name triggers a name lookup
		// on the calling thread, and an unresolvable one throws UnknownHostException, which is
		// reported with the same message as an empty address.
		InetAddress inetIP;
		try {
			inetIP = InetAddress.getByName(ip);
			if (null == inetIP) {
				MessageDialog.ErrorBox(this, picker
						.getString("error.adddev.needip")); //$NON-NLS-1$
				getTxtIP().grabFocus();
				return false;
			}
		} catch (UnknownHostException e) {
			MessageDialog.ErrorBox(this, picker
					.getString("error.adddev.needip")); //$NON-NLS-1$
			getTxtIP().grabFocus();
			return false;
		}
		// Only an empty field is rejected; unlike the name, a community made of spaces passes
		// because nothing is trimmed.
		if (0 == getPfdReadComm().getPassword().length) {
			MessageDialog.ErrorBox(this, picker
					.getString("error.adddev.needreadcomm")); //$NON-NLS-1$
			getPfdReadComm().grabFocus();
			return false;
		}
		if (0 == getPfdWriteComm().getPassword().length) {
			MessageDialog.ErrorBox(this, picker
					.getString("error.adddev.needwritecomm")); //$NON-NLS-1$
			getPfdWriteComm().grabFocus();
			return false;
		}
		// The text is parsed untrimmed, so " 5" fails while "0" and "-3" pass; no range is
		// checked.
		String sinterv = getTxtInterval().getText();
		try {
			Integer.parseInt(sinterv);
		} catch (Exception e) {
			MessageDialog.ErrorBox(this, picker
					.getString("error.adddev.needinterval")); //$NON-NLS-1$
			getTxtInterval().grabFocus();
			return false;
		}

		String timeout = getJtxtTimeout().getText();
		try {
			Integer.parseInt(timeout);
		} catch (Exception e) {
			MessageDialog.ErrorBox(this, picker
					.getString("error.adddev.needtimeout")); //$NON-NLS-1$
			getJtxtTimeout().grabFocus();
			return false;
		}

		// This field reuses the set timeout's message key, so both timeout errors read the same
		// and only the focused field tells them apart.
		String gettimeout = getTxtgettimeout().getText();
		try {
			Integer.parseInt(gettimeout);
		} catch (Exception e) {
			MessageDialog.ErrorBox(this, picker
					.getString("error.adddev.needtimeout")); //$NON-NLS-1$
			getTxtgettimeout().grabFocus();
			return false;
		}

		return true;
	}

	/**
	 * Left-pads the index with zeros to at least four digits.
	 */
	private String indexToString(int idx) {
		// Left-pads with zeros to four characters, for example 7 becomes "0007" and 42 becomes
		// "0042". Values that already have four or more digits, such as 12345, are returned
		// unchanged, so such indices produce longer path segments.
		String ret = String.valueOf(idx);
		while (ret.length() < 4) {
			ret = "0" + ret; //$NON-NLS-1$
		}
		return ret;
	}

	/**
	 * Builds the record from the widgets as they stand, with no validation. The trimmed IP is
	 * copied, and the fields tied to the location are set only when a location is selected. Worked
	 * example: a parent with path "0001", level 1 and two children gives index 3, level 2 and path
	 * "00010003". The index comes from the parent's current child count, not from any stored
	 * counter.
	 */
	public TopNodeInfo getDeviceInfo() {
		TopNodeInfo ret = new TopNodeInfo();
		ret.setIp(getTxtIP().getText().trim());
		// The cast matches what the location combo holds, since its filter only keeps
		// SitusTreeNode entries.
		SitusTreeNode pn = (SitusTreeNode) getCmbLocation().getSelectedItem();
		if (null != pn) {
			ret.setParent(pn.getNodeInfo().getId());
			ret.setIndex(pn.getChildCount() + 1);
			ret.setLevel(pn.getNodeInfo().getLevel() + 1);
			ret
					.setPath(pn.getNodeInfo().getPath()
							+ indexToString(ret.getIndex()));
		}
		TypeInfo typeInfo = (TypeInfo) getCmbDevType().getSelectedItem();
		if (null != typeInfo) {
			// The type id is written to both the type and the system id.
			ret.setType(typeInfo.getId());
			ret.setSystemId(typeInfo.getId());
		}
		// If the text does not parse, the record gets 1000 rather than the field's default of "5",
		// so "abc" is stored as 1000. The two timeouts below follow the same rule.
		int interval = 1000;
		try {
			interval = Integer.parseInt(getTxtInterval().getText());
		} catch (Exception e) {
		}
		ret.setPollInterval(interval);

		int timeout = 1000;
		try {
			timeout = Integer.parseInt(getJtxtTimeout().getText());
		} catch (Exception e) {
		}
		ret.setSetTimeout(timeout);

		int gettimeout = 1000;
		try {
			gettimeout = Integer.parseInt(getTxtgettimeout().getText());
		} catch (Exception e) {
		}
		ret.setGetTimeout(gettimeout);

		// The name is stored untrimmed, unlike the IP above.
		ret.setName(getTxtDevName().getText());
		// The community strings are built from the fields' char arrays through String.valueOf.
		ret.setReadComm(String.valueOf(getPfdReadComm().getPassword()));
		ret.setWriteComm(String.valueOf(getPfdWriteComm().getPassword()));

		return ret;
	}

	/**
	 * Returns true only when every check in isInputValid passes; it does not build the device
	 * record.
	 */
	public boolean onOK() {
		return isInputValid();
	}

	/**
	 * @return the pfdReadComm
	 */
	private JPasswordField getPfdReadComm() {
		if (null == pfdReadComm) {
			pfdReadComm = new JPasswordField();
			// Prefilled with "public" so the read-community check passes unless the user clears
			// it.
			pfdReadComm.setText("public"); //$NON-NLS-1$
		}
		return pfdReadComm;
	}

	/**
	 * @return the pfdWriteComm
	 */
	private JPasswordField getPfdWriteComm() {
		if (null == pfdWriteComm) {
			pfdWriteComm = new JPasswordField();
			// Prefilled with "private" so the write-community check passes unless the user clears
			// it.
			pfdWriteComm.setText("private"); //$NON-NLS-1$
		}
		return pfdWriteComm;
	}

	/**
	 * This method initializes txtInterval
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtInterval() {
		if (txtInterval == null) {
			txtInterval = new JTextField();
			// Default text "5" parses cleanly. It differs from the 1000 that getDeviceInfo uses
			// when parsing fails.
			txtInterval.setText("5"); //$NON-NLS-1$
		}
		return txtInterval;
	}

	/**
	 * This method initializes jtxtTimeout
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJtxtTimeout() {
		if (jtxtTimeout == null) {
			jtxtTimeout = new JTextField();
			// Same "5" default as the interval; getDeviceInfo falls back to 1000 only when this
			// text does not parse.
			jtxtTimeout.setText("5"); //$NON-NLS-1$
		}
		return jtxtTimeout;
	}

	/**
	 * This method initializes txtgettimeout
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtgettimeout() {
		if (txtgettimeout == null) {
			txtgettimeout = new JTextField();
			// Same "5" default; on a parse failure getDeviceInfo stores 1000 as the get timeout.
			txtgettimeout.setText("5"); //$NON-NLS-1$
		}
		return txtgettimeout;
	}

}
