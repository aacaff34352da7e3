/*
 * Builds a dialog whose panel stacks fourteen labelled rows in a two-column grid. The rows cover
 * connection mode, service, VLAN priority and id, SSID and Ethernet port lists, NAT, firewall, IP
 * mode, static addresses and PPPoE user and password. The dialog neither reads nor checks its own
 * fields; a caller reads them through the getters. Its one behaviour is that choosing a connection
 * mode replaces the service choices, so the meaning of the service index depends on the mode.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.bravimex.ems.client.ui.frames.ExDialog;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Form for one HGU WAN connection; ONUHguWanPanel turns the selected indexes into the codes of
 * ONUHguWanData (a bridge offers Internet and IPTV, a router Internet, VOIP and IPTV).
 */
public class FrmAddHguWan extends ExDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Declared before the combo boxes because their initializers call items, which uses picker;
	 * field initializers run in order, so moving this line below them would throw
	 * NullPointerException.
	 */
	private StrPicker picker = StrPicker.instance();
	private JPanel jWanPanel = null;
	/**
	 * Index 0 is bridge and 1 is router; the listener added in initialize keys off this index.
	 */
	private JComboBox<String> comboConnectMode = new JComboBox<String>(items("bridge", "router"));
	/**
	 * Starts with the bridge list, which matches the default mode at index 0.
	 */
	private JComboBox<String> comboServerMask = new JComboBox<String>(items("internet", "iptv"));
	private JComboBox<String> comboNat = new JComboBox<String>(items("disable", "enable"));
	private JComboBox<String> comboFirewall = new JComboBox<String>(items("disable", "enable"));
	private JComboBox<String> comboIpMode = new JComboBox<String>(items("dhcp", "static", "pppoe"));
	private PortList cbkSsidList = new PortList(4);
	private PortList cbkEthList = new PortList(4);
	/**
	 * VLAN priority, limited to 0 through 7 and starting at 0.
	 */
	private JSpinner spiVlanPri = new JSpinner(new SpinnerNumberModel(0, 0, 7, 1));
	/**
	 * VLAN id, limited to 1 through 4095 and starting at 1.
	 */
	private JSpinner spiVlanVid = new JSpinner(new SpinnerNumberModel(1, 1, 4095, 1));
	private JTextField txtIpAddr = new JTextField();
	private JTextField txtNetMask = new JTextField();
	private JTextField txtDefGW = new JTextField();
	private JTextField txtDns1 = new JTextField();
	private JTextField txtDns2 = new JTextField();
	private JTextField txtPppoeUser = new JTextField();
	private JTextField txtPppoePwd = new JTextField();

	public FrmAddHguWan(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initialize();
	}

	private void initialize() {
		this.addWorkSpacePane(getjWanPanel());
		this.setTitle(picker.getString("ui.title.onuhguwan"));
		this.setSize(new Dimension(560, 560));
		// A new model is set rather than the items edited, which resets the selection to the first
		// entry; index 1 then means IPTV after choosing bridge but VOIP after choosing router.
		comboConnectMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboServerMask.setModel(new DefaultComboBoxModel<String>(
						comboConnectMode.getSelectedIndex() == 0 ? items("internet", "iptv")
								: items("internet", "voip", "iptv")));
			}
		});
	}

	private JPanel getjWanPanel() {
		// Built once on the first call; addRow writes to jWanPanel, so the field must be assigned
		// before any row is added.
		if (jWanPanel == null) {
			jWanPanel = new JPanel();
			jWanPanel.setLayout(new GridBagLayout());
			addRow(0, "connectMode", comboConnectMode);
			addRow(1, "serverMask", comboServerMask);
			// VLAN priority and id share row 2, each spinner following its own label in a nested
			// grid.
			JPanel vlan = new JPanel(new GridBagLayout());
			vlan.add(new JLabel(picker.getString("ui.label.onuhguwan.pri")));
			vlan.add(spiVlanPri);
			vlan.add(new JLabel(picker.getString("ui.label.onuhguwan.vlan")));
			vlan.add(spiVlanVid);
			addRow(2, "vlan", vlan);
			// The SSID and Ethernet port lists share row 3 in the same way.
			JPanel band = new JPanel(new GridBagLayout());
			band.add(new JLabel(picker.getString("ui.label.onuhguwan.ssid")));
			band.add(cbkSsidList);
			band.add(new JLabel(picker.getString("ui.label.onuhguwan.eth")));
			band.add(cbkEthList);
			addRow(3, "bandPort", band);
			addRow(4, "nat", comboNat);
			addRow(5, "firewall", comboFirewall);
			addRow(6, "ipMode", comboIpMode);
			addRow(7, "ipAddr", txtIpAddr);
			addRow(8, "netMask", txtNetMask);
			addRow(9, "defGW", txtDefGW);
			addRow(10, "dns1", txtDns1);
			addRow(11, "dns2", txtDns2);
			addRow(12, "pppoeUser", txtPppoeUser);
			addRow(13, "pppoePwd", txtPppoePwd);
		}
		return jWanPanel;
	}

	/**
	 * Puts the text for key "ui.label.onuhguwan." + key in column 0, left aligned at its natural
	 * size, and c in column 1, which takes all extra width (weightx 1.0) and stretches
	 * horizontally; e.g. key "nat" looks up "ui.label.onuhguwan.nat".
	 */
	private void addRow(int y, String key, JComponent c) {
		jWanPanel.add(new JLabel(picker.getString("ui.label.onuhguwan." + key)),
				new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		jWanPanel.add(c, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Maps each key in order to the text picker returns for "ui.label.onuhguwan." + key, so a
	 * label's combo index equals its key's position, e.g. items("dhcp", "static", "pppoe") puts
	 * static at index 1.
	 */
	private String[] items(String... keys) {
		String[] ret = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			ret[i] = picker.getString("ui.label.onuhguwan." + keys[i]);
		return ret;
	}

	public JComboBox<String> getComboConnectMode() {
		return comboConnectMode;
	}

	public JComboBox<String> getComboServerMask() {
		return comboServerMask;
	}

	public JComboBox<String> getComboNat() {
		return comboNat;
	}

	public JComboBox<String> getComboFirewall() {
		return comboFirewall;
	}

	public JComboBox<String> getComboIpMode() {
		return comboIpMode;
	}

	public PortList getCbkSsidList() {
		return cbkSsidList;
	}

	public PortList getCbkEthList() {
		return cbkEthList;
	}

	public JSpinner getSpiVlanPri() {
		return spiVlanPri;
	}

	public JSpinner getSpiVlanVid() {
		return spiVlanVid;
	}

	public JTextField getTxtIpAddr() {
		return txtIpAddr;
	}

	public JTextField getTxtNetMask() {
		return txtNetMask;
	}

	public JTextField getTxtDefGW() {
		return txtDefGW;
	}

	public JTextField getTxtDns1() {
		return txtDns1;
	}

	public JTextField getTxtDns2() {
		return txtDns2;
	}

	public JTextField getTxtPppoeUser() {
		return txtPppoeUser;
	}

	public JTextField getTxtPppoePwd() {
		return txtPppoePwd;
	}
}
