/*
 * Shows the switch ports of the selected device as an editable SNMP-backed table, with Refresh and
 * Set buttons below it. setNode copies the device's address, timeout and communities into one
 * SnmpTarget, which the table model uses for both reads and writes. Refresh and the poll entry
 * point query the whole table, Set writes edited values, and each outcome goes to the operation
 * log together with the node's path. The nested table model adds a two-value editor for the
 * permitted-frame-type column and decides cell by cell which values the user may edit.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.component.MibTable;
import com.bravimex.ems.utils.component.MibTableCellUIFactory;
import com.bravimex.ems.utils.component.MibTableModel;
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
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SwitchPortManager extends JPanel implements IPoll , ActionListener,EPonMibConstants
{

	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();

	/**
	 * Action commands given to the two buttons; actionPerformed compares each event's command with
	 * these same String instances.
	 */
	private static final String REFRESH = "refresh";
	
	private static final String SET = "set";

	/**
	 * Starts as a tree node with an empty TopNodeInfo, so the log messages built in poll and set
	 * have a node to call getStringPath on before setNode runs.
	 */
	private BasicDeviceTreeNode node = null;

	private SnmpTarget target = null;

	private JScrollPane jScrollPane = null;
	
	private MibTable mibTable;

	private JPanel jPanel = null;

	private JButton btnSet = null;

	private JButton btnRefresh = null;

	/**
	 * This is the default constructor
	 */
	public SwitchPortManager()
	{
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(438, 225));
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(5, 5, 5, 5), BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED)));
		this.add(getJScrollPane(), BorderLayout.CENTER);
		this.add(getJPanel(), BorderLayout.SOUTH);
		// Created once here; setNode only updates its host, timeout and communities, so setNode
		// has to run before poll or set can reach a device.
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
		node = new OltTreeNode(new TopNodeInfo());
	}
	
	public void initRight(){
		// btnSet is already built by initialize, so this can be called at any time after
		// construction.
		int right=Application.getCurrentRight();

		//根据权限,设置部分控件
		btnSet.setEnabled(right != 3);
	}
	
	public void poll() {
		MibTableModel md=mibTable.getModel();
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		String ret = "";
		// query returns text describing what was read; it fills the first slot of the log pattern,
		// followed by the success word and the node path.
		try {
			ret = md.query(target);
			String succ = picker.getString("log.success");
			log = String.format(logpatt, ret, succ, node.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		} catch (SnmpRWException e) {
			// On failure the error message takes the first slot, and the status slot is left
			// empty.
			log = String.format(logpatt, e.getMessage(), "", node
					.getStringPath());
			LogListModel.operationLogModel().addLogger(log, false);
		}
	}
	

	public void setNode(BasicDeviceTreeNode node) {
		this.node = node;
		// A null node is stored, but the target keeps its previous host and communities.
		if (node != null) {
			TopNodeInfo devInfo = node.getNodeInfo();
			target.setTargetHost(devInfo.getIp());
			target.setTimeout(devInfo.getGetTimeout());
			target.setWriteCommunity(devInfo.getWriteComm());
			target.setCommunity(devInfo.getReadComm());
		}
	}

	public void setOnline(boolean online){
	}

	public void actionPerformed(ActionEvent e) {
		// The reference comparison matches events from these buttons because their action commands
		// were set to these exact constants.
		if (SET == e.getActionCommand()) {
			set();
		} else if (REFRESH == e.getActionCommand()) {
			poll();
		}
	}
	private void set(){
		String logpatt=picker.getString("log.set");
		String log=logpatt;
		String[] ret=null;
		MibTableModel md=mibTable.getModel();
		try {
			ret = md.set(target);

			// One log line is written per returned entry; a null or empty result logs nothing.
			if(null != ret && ret.length >0){
				for(String l:ret){
					log=String.format(logpatt, l, picker.getString("log.success"), node.getStringPath());
					LogListModel.operationLogModel().addLogger(log);
				}
			}
		} catch (SnmpRWException e) {
			// log still holds the unformatted pattern whenever md.set itself threw, because the
			// loop that reassigns it never ran.
			LogListModel.operationLogModel().addLogger(
					String.format(log, e.getMessage(), picker
							.getString("log.fail"), node.getStringPath()));
		}
	}
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane()
	{
		if (jScrollPane == null)
		{
			jScrollPane = new JScrollPane();
			jScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createTitledBorder(null, picker.getString("ui.title.portprop"),
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font("Dialog",
									Font.BOLD, 12), new Color(51, 51, 51)),
					BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			jScrollPane.setViewportView(getMibTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes mibTable	
	 * 	
	 * @return com.bravimex.ems.utils.component.MibTable	
	 */
	private MibTable getMibTable()
	{
		if (mibTable == null)
		{
			// Column order in the table follows this array; the model resolves each name in
			// IPPRODUCT-SWITCH-MIB, and the same names are checked in isCellEditable.
			String[] cols={"swPortId","sfpModeCfg","swPortFlowCtl","swPortDftVid","swPortvlanmode","swPortEnable","swPortIngressFilter",
					"swPortPermitFrameType","ingressRateCtl","ingressRateCtlRate"};
            MibsLoader mibsloader=new MibsLoader(EPonMNPicker.instance());
			MibTableModel md = new SwitchPortTableModel("IPPRODUCT-SWITCH-MIB",cols,mibsloader);
			mibTable = new MibTable(md);
			mibTable.setEditable(true);
			mibTable.setRowHeight(mibTable.getRowHeight()+4);
		}
		return mibTable;
	}
	
	public class SwitchPortTableModel extends MibTableModel{

		private static final long serialVersionUID = 1L;

		public SwitchPortTableModel(String model, String[] cols,
				MibsLoader mibLoader) {
			super(model,cols,mibLoader);
		}

		protected void addColumnEdtRnd(MibNode node, String mibLabel) {
			// For the permitted-frame-type column, the editor is built with the value list {1, 2}
			// and paired with a renderer for that node; every other column gets the default editor
			// and renderer from MibTableModel.
			if(swPortPermitFrameType==mibLabel){
				TableCellEditor editor = MibTableCellUIFactory.createCellEditor(
						node, mibLoader, new int[] {
								1,2});
				editors.put(mibLabel, editor);
				TableCellRenderer renderer = null;
				renderer = MibTableCellUIFactory.createCellRenderer(node);
				renderers.put(mibLabel, renderer);
			}else{
				super.addColumnEdtRnd(node, mibLabel);
			}
		}
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			
			// The port id column is locked in every row, and each listed configuration column is
			// editable in every row.
			if(swPortId.equals(getColumnMibName(columnIndex))){
				return false;
			}else if(swPortFlowCtl.equals(getColumnMibName(columnIndex)))
				return true;
			else if(swPortDftVid.equals(getColumnMibName(columnIndex)))
				return true;
			else if(swPortvlanmode.equals(getColumnMibName(columnIndex)))
				return true;
			else if(swPortEnable.equals(getColumnMibName(columnIndex)))
				return true;
			else if(swPortIngressFilter.equals(getColumnMibName(columnIndex)))
				return true;
			else if(swPortPermitFrameType.equals(getColumnMibName(columnIndex)))
				return true;
			else if(ingressRateCtl.equals(getColumnMibName(columnIndex)))
				return true;
			else if(ingressRateCtlRate.equals(getColumnMibName(columnIndex)))
				return true;
			else if(rowIndex>=2){
				// Of the columns in cols, only sfpModeCfg reaches this branch. From the third row
				// on, a cell already holding "Fiber-1000BASE" is read-only, while rows 0 and 1
				// stay editable whatever they hold.
				if(sfpModeCfg.equals(getColumnMibName(columnIndex))){
					String s=(String) getValueAt(rowIndex, columnIndex);
					if(s.equals("Fiber-1000BASE")){
						// The same value is written back before the cell is reported as locked, so
						// its content stays "Fiber-1000BASE".
						setValueAt("Fiber-1000BASE",rowIndex, columnIndex);
						return false;
					}
				}
				return true;
			}
			else
				return true;
		}
		
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.insets = new Insets(0, 5, 0, 10);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			jPanel = new JPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			// Sets up four columns, with a 7-pixel minimum width for the last; only columns 0 and
			// 1 hold buttons, with Refresh on the left and Set to its right.
			gridBagLayout.columnWidths = new int[] { 0, 0, 0, 7 };
			jPanel.setLayout(gridBagLayout);
			// A zero preferred width lets the SOUTH region of BorderLayout decide the width, while
			// the height stays at 40 pixels.
			jPanel.setPreferredSize(new Dimension(0, 40));
			jPanel.add(getBtnRefresh(), gridBagConstraints);
			jPanel.add(getBtnSet(), gridBagConstraints1);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnSet	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnSet()
	{
		if (btnSet == null)
		{
			btnSet = new JButton();
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setPreferredSize(new Dimension(84, 24));
			btnSet.setMnemonic(KeyEvent.VK_UNDEFINED);
			btnSet.setActionCommand(SET);
			btnSet.addActionListener(this);
		}
		return btnSet;
	}

	/**
	 * This method initializes btnRefresh	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnRefresh()
	{
		if (btnRefresh == null)
		{
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setPreferredSize(new Dimension(84, 24));
			btnRefresh.setActionCommand(REFRESH);
			btnRefresh.addActionListener(this);
		}
		return btnRefresh;
	}

	public boolean getbool()
	{
		// Every branch returns false, so the result is always false.
		int i=1;
		if(i>0)
		{
			return false;
		}
		else if(i<0)
			return false;
		else
			return false;
	}
}
