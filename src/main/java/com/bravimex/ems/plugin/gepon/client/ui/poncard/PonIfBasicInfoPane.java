/*
 * Shows and edits the settings of the two ports on one card over SNMP. Two MibPanel instances,
 * built from the same eight column names, are each bound to one port index, and a button row below
 * them drives writes and reads. setNode must be given a PortTreeNode before poll or a set. It
 * supplies the slot and fills in the host, timeout and communities of the shared SnmpTarget. Set
 * writes port 1, then port 2, and then re-reads both; Refresh only re-reads. After each read, and
 * whenever a port's enable editor fires, maxPermitLLIDNumber is editable only when the enable
 * value's label is "disable".
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.PortTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * PON口基础管理/配置面板
 */
public class PonIfBasicInfoPane  extends JPanel  implements IPoll,EPonMibConstants,ActionListener {

	/**
	 * Action commands for the two buttons, checked in actionPerformed.
	 */
	private static final String Set = "set";
	private static final String Refresh = "refresh";
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * One loader shared by both panel models to resolve their MIB columns.
	 */
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	private MibPanel pon1InfoPane = null;
	private MibPanel pon2InfoPane = null;
	private JPanel jPanel = null;
	private JPanel jDisplayPanel = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;

	/**
	 * Set by setNode and null until then; poll and both set methods read its slot and path, so
	 * they need it first.
	 */
	private PortTreeNode portTreeNode = null;
	/**
	 * Shared by both panels for every query and set; built in initialize and pointed at a device
	 * only by setNode.
	 */
	private SnmpTarget target = null;
	/**
	 * This is the default constructor
	 */
	public PonIfBasicInfoPane() {
		this.initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = -1;
		gridBagConstraints.gridy = -1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.gridwidth = 3;
		
		// Loads MIB definitions from the compiled MIBs held by MibsLoader. Host, timeout and
		// communities stay unset here because they come from setNode.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
		
		
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.weightx = 1.0D ;
		gridBagConstraints1.weighty = 1.0D ;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.gridy = 0;
		// The port display goes at the top of the BorderLayout and the button row at the bottom.
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(462, 297));
		this.add(getJDisplayPanel(), BorderLayout.NORTH);
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5), BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
		this.add(getJPanel(),BorderLayout.SOUTH);
	}

	/**
	 * This method initializes jDisplayPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJDisplayPanel() {
		// Built once. The port 1 panel at gridy 1 sits above the port 2 panel at gridy 2, and both
		// have weight 1, so they share any extra space equally.
		if (jDisplayPanel == null) {
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.weightx = 1.0D;
			gridBagConstraints10.weighty = 1.0D;
			gridBagConstraints10.fill = GridBagConstraints.BOTH;
			gridBagConstraints10.gridy = 2;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.BOTH;
			gridBagConstraints8.gridy = 1;
			gridBagConstraints8.weightx = 1.0D;
			gridBagConstraints8.weighty = 1.0D;
			gridBagConstraints8.gridx = 0;
			jDisplayPanel = new JPanel();
			jDisplayPanel.setLayout(new GridBagLayout());
			jDisplayPanel.add(getPon1InfoPane(), gridBagConstraints8);
			jDisplayPanel.add(getPon2InfoPane(), gridBagConstraints10);
		}
		return jDisplayPanel;
	}

	/**
	 * This method initializes pon1InfoPane    
	 * 	
	 * @return com.bravimex.ems.utils.component.MibPanel pon1InfoPane   	
	 */
	private MibPanel getPon1InfoPane() {
		if (pon1InfoPane == null) {
			//这是与PON接口对应的字段名称集合
			String[] cols = new String[] {"oltportmac", "authmode", "oltportenable", "maxPermitLLIDNumber",
					"registeredLLIDNumber", "registeredOnuNumber", "upstreamdbaleft", "downstreamdbaleft",};
			// The names are columns of the IPPRODUCT-OLT-MIB module. Port 2 uses the identical
			// list, so both panels show the same fields in the same order.
			DefaultMibPanelModel ifInfoModel =   new DefaultMibPanelModel("IPPRODUCT-OLT-MIB", cols, mibsloader);
			pon1InfoPane = new BasicInfoPanel(ifInfoModel);
			pon1InfoPane.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.ifPon1cfg"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			
			// Reacts only to the enable editor. It looks up the label of the new integer value in
			// the node's syntax, and enables the maxPermitLLIDNumber editor only when that label
			// is "disable", so the limit can be changed only while the port is disabled.
			pon1InfoPane.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					if("oltportenable".equals(e.getActionCommand())) {
						MibNodeEditor edt = (MibNodeEditor)e.getSource();
						SnmpVar v = edt.getSnmpValue();
						// 1、单内容之间施行单向联动
						MibNode node = edt.getMibNode();
						String val = node.getSyntax().getLabel(new Integer(v.toValue().toString()));
						boolean enable =  v!=null && "disable".equals(val);
						pon1InfoPane.getEditorByName("maxPermitLLIDNumber").setEnabled(enable);
					}
				}});
			
		}
		return pon1InfoPane;
	}
	
	/**
	 * This method initializes pon2InfoPane    
	 * 	
	 * @return com.bravimex.ems.utils.component.MibPanel pon2InfoPane   	
	 */
	private MibPanel getPon2InfoPane() {
		// Mirrors the port 1 panel with its own title; its listener changes only this panel's
		// maxPermitLLIDNumber editor.
		if (pon2InfoPane == null) {
			String[] cols = new String[] {"oltportmac", "authmode", "oltportenable", "maxPermitLLIDNumber",
					"registeredLLIDNumber", "registeredOnuNumber", "upstreamdbaleft", "downstreamdbaleft",};
			DefaultMibPanelModel ifInfoModel =   new DefaultMibPanelModel("IPPRODUCT-OLT-MIB", cols, mibsloader);
			pon2InfoPane = new BasicInfoPanel(ifInfoModel);
			pon2InfoPane.setBorder(BorderFactory.createTitledBorder(null, picker.getString("title.ifPon2cfg"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			
			pon2InfoPane.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					if("oltportenable".equals(e.getActionCommand())) {
						MibNodeEditor edt = (MibNodeEditor)e.getSource();
						SnmpVar v = edt.getSnmpValue();
						// 1、单内容之间施行单向联动
						MibNode node = edt.getMibNode();
						String val = node.getSyntax().getLabel(new Integer(v.toValue().toString()));
						boolean enable =  v!=null && "disable".equals(val);
						pon2InfoPane.getEditorByName("maxPermitLLIDNumber").setEnabled(enable);
					}
				}});
		}
		return pon2InfoPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Set sits at gridx 1 and Refresh at gridx 0, so Refresh shows on the left.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.anchor = GridBagConstraints.NORTH;
			gridBagConstraints1.insets = new Insets(2, 5, 2, 5);
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.anchor = GridBagConstraints.NORTH;
			gridBagConstraints2.insets = new Insets(2, 5, 2, 5);
			gridBagConstraints2.gridy = 1;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getBtnSet(), gridBagConstraints1);
			jPanel.add(getBtnRefresh(), gridBagConstraints2);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnSet	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setActionCommand(Set);
			btnSet.setText(picker.getString("ui.btn.set"));
			// Both buttons send their events to this panel's actionPerformed.
			btnSet.addActionListener(this);
			btnSet.setPreferredSize(new Dimension(80, 24));
		}
		return btnSet;
	}

	/**
	 * This method initializes btnRefresh	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setActionCommand(Refresh);
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.addActionListener(this);
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}

	@Override
	public void poll() {
		// The port indexes are fixed at 1 and 2 whichever port node was chosen; only the slot
		// comes from the node, so both ports of that card are read.
		int slot = portTreeNode.getSlotID(), ifidx1 = 1, ifidx2 = 2;
		// The log pattern takes three arguments: result text, status and node path. On success the
		// result text is the empty ret.
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			// The index is {slot, port}: both ports of the port's card.
			pon1InfoPane.query(target, new Object[] { slot, ifidx1 });
			pon2InfoPane.query(target, new Object[] { slot, ifidx2 });
			// Applies the same enable rule as the panel listeners to the values just read, for
			// port 1 and then port 2.
			MibNodeEditor edt = (MibNodeEditor)pon1InfoPane.getEditorByName("oltportenable");
			SnmpVar v = edt.getSnmpValue();
			MibNode node = edt.getMibNode();
			String val = node.getSyntax().getLabel(new Integer(v.toValue().toString()));
			boolean enable =  v!=null && "disable".equals(val);
			pon1InfoPane.getEditorByName("maxPermitLLIDNumber").setEnabled(enable);
			
			edt = (MibNodeEditor)pon2InfoPane.getEditorByName("oltportenable");
			v = edt.getSnmpValue();
			node = edt.getMibNode();
			val = node.getSyntax().getLabel(new Integer(v.toValue().toString()));
			enable =  v!=null && "disable".equals(val);
			pon2InfoPane.getEditorByName("maxPermitLLIDNumber").setEnabled(enable);
			
			// Written only after both queries and both enable updates have finished.
			log = String.format(log, ret, succ, portTreeNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// A failure in either query lands here, so a port 1 failure leaves port 2 unread. The
			// entry carries the exception message and an empty status.
			log = String.format(logpatt, e.getMessage(), "", portTreeNode.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		}

	}

	/**
	 * Does nothing; the panel behaves the same whether or not the device is online.
	 */
	@Override
	public void setOnline(boolean online) {
	}

	@Override
	public void setNode(BasicDeviceTreeNode node) {
		// Any other kind of node is ignored, which leaves the previous port node and the target
		// settings unchanged.
		if (!(node instanceof PortTreeNode)) return;

		portTreeNode = (PortTreeNode) node;
		if (node == null) return;
		// Copies the address, get timeout, write community and read community of the port's device
		// into the shared target.
		TopNodeInfo devInfo = portTreeNode.getOlt().getNodeInfo();
		target.setTargetHost(devInfo.getIp());
		target.setTimeout(devInfo.getGetTimeout());
		target.setWriteCommunity(devInfo.getWriteComm());
		target.setCommunity(devInfo.getReadComm());
	}

	@Override
	public void initRight() {
		// The Set button is enabled for every right value except 3; Refresh is never restricted
		// here.
		int right = Application.getCurrentRight();
		getBtnSet().setEnabled(right!=3);
	}
	/**
	 * Writes the port 1 panel at index {slot, 1}. A failure is logged with the exception message
	 * and the fail status and is not rethrown, so actionPerformed still goes on to port 2 and the
	 * poll.
	 */
	private void setPon1CfgInfo() {
		int slot = portTreeNode.getSlotID(), ifidx = 1;
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String ret = null;
		try {
			ret = pon1InfoPane.set(target, new Object[] { slot, ifidx });
			/*  返回为NULL时，不记录日志 */
			if (null != ret) {
				log = String.format(log, ret, picker.getString("log.success"), portTreeNode.getStringPath());
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (SnmpRWException e) {
			LogListModel.operationLogModel().addLogger(
					String.format(log, e.getMessage(), picker.getString("log.fail"), portTreeNode.getStringPath()));
		}
	}
	/**
	 * Same steps as setPon1CfgInfo, but for the port 2 panel at index {slot, 2}.
	 */
	private void setPon2CfgInfo() {
		int slot = portTreeNode.getSlotID(), ifidx = 2;
		String logpatt = picker.getString("log.set");
		String log = logpatt;
		String ret = null;
		try {
			ret = pon2InfoPane.set(target, new Object[] { slot, ifidx });
			/*  返回为NULL时，不记录日志 */
			if (null != ret) {
				log = String.format(log, ret, picker.getString("log.success"), portTreeNode.getStringPath());
				LogListModel.operationLogModel().addLogger(log);
			}
		} catch (SnmpRWException e) {
			LogListModel.operationLogModel().addLogger(
					String.format(log, e.getMessage(), picker.getString("log.fail"), portTreeNode.getStringPath()));
		}
	}

	/**
	 * Set writes both ports and then polls, so the panels show what the device holds after the
	 * writes; Refresh only polls.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if(Set == e.getActionCommand()) {
			setPon1CfgInfo();
			setPon2CfgInfo();
			poll();
		}
		else if(Refresh == e.getActionCommand())
			poll();
	}
}
