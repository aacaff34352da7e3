/*
 * Shows and edits four system objects of IPPRODUCT-SYSTEM-MIB (sysModel, sysDesc, sysLocation,
 * sysContact) for one device through a MibPanel, with Refresh and Set buttons below it. setNode
 * copies the device's address, timeout and communities into a shared SnmpTarget. Refresh and any
 * external poller reach poll, which reads the values into the panel. Set runs only after a node
 * has been given, and writes the panel's values back. Both paths record their outcome, or the
 * error message, in the operation log.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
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

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * 系统基本信息面板
 */
public class SystemBasicInfoPanel extends JPanel implements IPoll,
		EPonMibConstants, ActionListener {

	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * One MibOperations built at class load and shared by every instance's SnmpTarget, so compiled
	 * MIB definitions are loaded once.
	 */
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	private MibPanel sysBasicMibPane = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JPanel mainPanel = null;
	private SnmpTarget target = null;
	private JButton btnSet = null;
	private JButton btnRefresh = null;
	private BasicDeviceTreeNode node=null;

	public SystemBasicInfoPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The target is built before any panel exists and keeps these SNMP settings for the
		// panel's lifetime; setNode later adds only host, timeout and communities.
		target=new SnmpTarget();
		target.setSnmpVersion(1);
		target.setMibOperations(mibs);
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		GridBagConstraints g1 = new GridBagConstraints();
		g1.fill = GridBagConstraints.BOTH;
		g1.gridy = 0;
		g1.weightx = 1.0D;
		g1.insets = new Insets(2, 2, 2, 2);
		g1.weighty = 1.0D;
		g1.gridx = 0;
		GridBagConstraints g2 = new GridBagConstraints();
		g2.gridx = 0;
		g2.fill = GridBagConstraints.BOTH;
		g2.insets = new Insets(2, 2, 2, 2);
		g2.weighty = 1.0D;
		g2.weightx = 1.0D;
		g2.gridy = 1;
		this.setSize(new Dimension(576, 426));
		// The minimum size is copied from the 576x426 size just set, so the layout cannot shrink
		// the panel below it.
		this.setMinimumSize(this.getSize());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.weightx = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Only jPanel1 is added, with g1 filling both directions at weight 1, so the bordered
		// content takes all of the panel's space.
		this.add(getJPanel1(), g1);
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			// The MIB fields sit at the top and the button row at the bottom of the etched border.
			jPanel1.add(getMainPanel(), BorderLayout.NORTH);
			jPanel1.add(getJPanel2(), BorderLayout.SOUTH);
		}
		return jPanel1;
	}
	
	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.weightx = 1.0D;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			mainPanel.add(getSysBasicInfoMibPane(), c);
		}
		return mainPanel;
	}
	
	/**
	 * This method initializes sysBasicMibPane
	 * 
	 * @return com.bravimex.ems.utils.component.MibPanel
	 */
	private MibPanel getSysBasicInfoMibPane(){
		if(null==sysBasicMibPane){
			MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
			// These names must match objects of IPPRODUCT-SYSTEM-MIB, because the model resolves
			// them by name through the loader.
			String[] cols={"sysModel","sysDesc","sysLocation","sysContact"};
			DefaultMibPanelModel md=new DefaultMibPanelModel("IPPRODUCT-SYSTEM-MIB",cols,mibsloader);
			sysBasicMibPane=new MibPanel(md,mibsloader);
	        sysBasicMibPane.setBorder
	        (BorderFactory.createTitledBorder
	         (null, mibsloader.getLocalizationMibName("sysDesc","IPPRODUCT-SYSTEM-MIB"),
	          TitledBorder.DEFAULT_JUSTIFICATION,
	          TitledBorder.DEFAULT_POSITION,
	          new Font("Dialog", Font.BOLD, 12),
	          new Color(51, 51, 51)));
	        sysBasicMibPane.setCol(1);
		}
		return sysBasicMibPane;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			GridBagConstraints g3 = new GridBagConstraints();
			g3.gridx = 2;
			g3.insets = new Insets(2, 10, 2, 10);
			g3.gridy = 0;
			GridBagConstraints g4 = new GridBagConstraints();
			g4.gridx = 0;
			g4.gridy = 0;
			g4.fill = GridBagConstraints.BOTH;
			g4.insets = new Insets(2, 2, 2, 10);
			GridBagConstraints g5 = new GridBagConstraints();
			g5.gridx = 1;
			g5.insets = new Insets(2, 10, 2, 10);
			g5.fill = GridBagConstraints.BOTH;
			g5.gridy = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setPreferredSize(new Dimension(150, 30));
			// Refresh takes grid column 0 and Set column 1, so Refresh appears on the left.
			jPanel2.add(getBtnRefresh(), g4);
			jPanel2.add(getBtnSet(), g5);
		}
		return jPanel2;
	}
	
	/**
	 * Button action whose label comes from "ui.btn.set"; it writes the panel's current values to
	 * the device set in setNode.
	 */
	private class SetSysBasicInfoAct extends AbstractAction{
		private static final long serialVersionUID = 1L;
		
		public SetSysBasicInfoAct(){
			super(picker.getString("ui.btn.set"));
		}
		public void actionPerformed(ActionEvent e) {
			// With no node, the target has no host yet, so the write is skipped without any log
			// entry.
			if(node!=null)
			setSysBasicInfo();
			
		}
		
		private void setSysBasicInfo() {
	        String logpatt = picker.getString("log.set");
	        String log = logpatt;
	        String ret = null;
	    	try {
				// The single index 0 selects the scalar instance of each object; a null result
				// leaves the log untouched.
				ret = getSysBasicInfoMibPane().set(target, new Object[] { 0 });
				if(null != ret){
					// The "log.set" pattern takes three arguments: the panel's result text, the
					// localized status word, and an empty third argument.
					log = String.format(log, ret, picker.getString("log.success"),"");
					LogListModel.operationLogModel().addLogger(log);
				}
			} catch (Exception error) {
				// Any exception from the write is logged with its message in the result slot and
				// the "log.fail" word as status.
				log=String.format(log, error.getMessage(),picker.getString("log.fail"),"");
				LogListModel.operationLogModel().addLogger(log);
			}
	    }
	}

	/**
	 * This method initializes btnSet
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setPreferredSize(new Dimension(80, 24));
			btnSet.setText(picker.getString("ui.btn.set"));
			// setAction also resets the button text from the action's name, which comes from the
			// same "ui.btn.set" key, so the label stays the same.
			btnSet.setAction(new SetSysBasicInfoAct());
		}
		return btnSet;
	}

	/**
	 * This method initializes btnRefresh
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRefresh() {
		if (null == btnRefresh) {
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setPreferredSize(new Dimension(80, 24));
			btnRefresh.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Refresh goes through poll, so a manual click and an external poll use the
					// same read path.
					poll();
				}
			});
		}
		return btnRefresh;
	}

	private void pollBasicInfo() {
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		String succ = picker.getString("log.success");
		try {
			// Reads every column at instance 0 into the panel, then updateUI redraws it so the new
			// values show.
			ret = getSysBasicInfoMibPane().query(target, new Object[] { 0 });
			getSysBasicInfoMibPane().updateUI();
			log = String.format(log, ret, succ, "");
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// On failure the error message fills the result slot and the status slot stays empty.
			// The false flag is passed the same way in both branches.
			log = String.format(logpatt, e.getMessage(), "", "");
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}

	/**
	 * IPoll entry point; it only delegates to pollBasicInfo.
	 */
	public void poll() {
		pollBasicInfo();
	}

	public void setOnline(boolean online) {
	}

	/**
	 * Stores the node that gates Set and copies its connection data into the target. A null node
	 * clears the gate but leaves the last host and communities in the target.
	 */
	public void setNode(BasicDeviceTreeNode node) {
		this.node=node;
		if(node!=null){
			TopNodeInfo devInfo=node.getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}
	}

	public void actionPerformed(ActionEvent e) {
	}

	public void initRight() {
	}
}
