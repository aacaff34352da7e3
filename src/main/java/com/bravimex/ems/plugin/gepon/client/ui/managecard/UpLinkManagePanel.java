/*
 * Shows the uplink switch ports of an OLT in a read-only table that is filled over SNMP, with a
 * refresh button and hidden set and revolve buttons. setNode must be called before the other
 * actions do useful work. It loads the panel's SnmpTarget with the device's host, communities and
 * timeout, and poll returns early while node is null. poll asks the table model to query the
 * target and logs the outcome with the node's path. set walks the model one port column at a time,
 * sends the changed writable cells of each column in one SNMP set, logs each result, then polls to
 * reload.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.resource.MibOperationsFactory;
import com.bravimex.ems.utils.component.MibTable;
import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Acts as the action listener for its own refresh and set buttons, which reach actionPerformed
 * through their action commands.
 */
public class UpLinkManagePanel extends JPanel implements IPoll,ActionListener,EPonMibConstants {

	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	/**
	 * These MIB operations are static, so every instance of this panel shares them; each panel
	 * hands them to its own SnmpTarget in initialize.
	 */
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	private static final MibsLoader mibsloader = new MibsLoader(EPonMNPicker.instance());
	private static final String SET = "set";
	private static final String REFRESH = "refresh";
	private MibTable tblUpPort = null;
	private JScrollPane jScrollPane = null;
	private JPanel jPanel = null;
	private JButton btnRefresh = null;
	private JButton btnRevolve = null;
	/**
	 * Each panel has one SnmpTarget, configured in initialize and pointed at a device by setNode;
	 * poll and set both read and write through it.
	 */
	private SnmpTarget target = null;
	private OltTreeNode node=null;
	private JButton btnSet = null;
	public UpLinkManagePanel() {
		super();
		initialize();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(528, 288));
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5), BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
		this.add(getJScrollPane(), BorderLayout.CENTER);
		this.add(getJPanel(), BorderLayout.SOUTH);
		// The target gets its fixed protocol settings here; host, communities and timeout stay
		// unset until setNode supplies a node.
		target=new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
	}
	public void initRight()
	{
		// The set button is disabled only when the current right equals 3. It is created hidden,
		// so enabling it does not show it.
		int right = Application.getCurrentRight();
		btnSet.setEnabled(right!=3);
	}

	private MibTable getTblUpPort() {
		if(null == tblUpPort) {
			UpLinkTableModel md = new UpLinkTableModel();
			tblUpPort = new MibTable(md);
			tblUpPort.setRowHeight(20);
			TableColumnModel cm = tblUpPort.getColumnModel();
			// Each column's identifier becomes its Integer position, so the first column can be
			// found by identifier 0 and widened to 120 pixels.
			for(int i=0; i < cm.getColumnCount(); i++){
				TableColumn col = cm.getColumn(i);
				col.setIdentifier(Integer.valueOf(i));
			}
			tblUpPort.getColumn(0).setPreferredWidth(120);
		}
		return tblUpPort;
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getTblUpPort());
		}
		return jScrollPane;
	}

	
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.insets= new java.awt.Insets(0,10,0,10);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.insets= new java.awt.Insets(0,10,0,10);
			gridBagConstraints.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			// A zero preferred width with a 40-pixel height lets the BorderLayout south slot
			// stretch the bar across the panel while its height stays fixed.
			jPanel.setPreferredSize(new Dimension(0, 40));
			jPanel.add(getBtnRevolve(), gridBagConstraints);
			jPanel.add(getBtnRefresh(), gridBagConstraints11);
			jPanel.add(getBtnSet(), gridBagConstraints);
		}
		return jPanel;
	}

	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setPreferredSize(new Dimension(80, 24));
			btnRefresh.setMnemonic(KeyEvent.VK_UNDEFINED);
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setActionCommand(REFRESH);
			btnRefresh.addActionListener(this);
		}
		return btnRefresh;
	}



	private JButton getBtnRevolve() {
		if (null == btnRevolve) {
			btnRevolve = new JButton();
			btnRevolve.setVisible(false);
			btnRevolve.setPreferredSize(new Dimension(80, 24));
			btnRevolve.setMnemonic(KeyEvent.VK_UNDEFINED);
			btnRevolve.setText(picker.getString("ui.table.revolve"));
			btnRevolve.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MibTableModel md = getTblUpPort().getModel();
					// Each click flips the model between its revolved and normal layout, based on
					// its current state.
					md.revolve(!md.isRevolved());
				}
			});
		}
		return btnRevolve;
	}

	public void poll(){
		// Without a node there is no target host and no path for the log line, so polling is
		// skipped.
		if(null == node) {
			return;
		}
		String logpatt = picker.getString("log.query");
		String log = logpatt;
		// ret stays empty, so a successful query fills the pattern's first slot with an empty
		// string, then the success text, then the node path.
		String ret = "";
		try {
			UpLinkTableModel md = (UpLinkTableModel) getTblUpPort().getModel();
			md.query(target, new Object[0]);
			String succ = picker.getString("log.success");
			log = String.format(log, ret, succ, node.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		} catch (SnmpRWException e) {
			// On failure the exception message takes the first slot and the status slot is left
			// empty.
			log = String.format(logpatt, e.getMessage(), "", node.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		}
	}
	public void setNode(BasicDeviceTreeNode node) {
		// The node must be an OltTreeNode or null. A null node clears the field, which makes poll
		// return early, but the target keeps its earlier host and communities.
		this.node=(OltTreeNode)node;
		if(null!=node)
		{
			TopNodeInfo info = node.getNodeInfo();
			target.setCommunity(info.getReadComm());
			target.setWriteCommunity(info.getWriteComm());
			target.setTimeout(info.getGetTimeout());
			target.setTargetHost(info.getIp());
		}
	}

	public void setOnline(boolean online) {
	}

	 

	/**
	 * This method initializes btnSet	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setVisible(false);
			btnSet.setPreferredSize(new Dimension(80, 24));
			btnSet.setMnemonic(KeyEvent.VK_UNDEFINED);
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setActionCommand(SET);
			btnSet.addActionListener(this);
		}
		return btnSet;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Refresh reloads the table. Set writes the edited cells and then reloads.
		if(SET == e.getActionCommand()){
			set();
		}
		else if(REFRESH == e.getActionCommand()){
			poll();
		}
	}
	
	/**
	 * Builds a log prefix from the OLT's name, so it needs a non-null node. It then sends one set
	 * per port column that has changed writable cells.
	 */
	private void set() {
		MibTableModel md = tblUpPort.getModel();
		List<MibNode> mibnodes=md.getMibNodes();
		SnmpVar v = null;
		StringBuffer log=new StringBuffer(); 
		String opt;
		BasicDeviceTreeNode olt=node;
		opt=picker.getString("log.onu.uplinkset");
		opt=String.format(opt,olt.toString());
		// Column 0 holds the row labels, so ports start at column 1. Row -1 of each column holds
		// the port id, which becomes the OID instance suffix.
		for(int col=1; col < md.getColumnCount(); col++){
			v = md.getSnmpVarAt(-1, col);
			String portid=v.toString();
			List<String> oids=new ArrayList<String>();
			List<SnmpVar> vars=new ArrayList<SnmpVar>();
			for(int row=-1; row < md.getRowCount(); row++){
				// Row -1 maps to mibnodes[0], so the node list runs one ahead of the row index:
				// row 2 uses mibnodes.get(3).
				MibNode nd = mibnodes.get(row+1);
				if(!nd.isWriteable()){
					continue;
				}
				if(!md.isCellChanged(row, col)){
					continue;
				}
				// For example, if the column's port id prints as 3, a changed row whose node OID
				// is X is sent as X.3, and the log gains "label:value;".
				oids.add(nd.getNumberedOIDString()+"."+portid);
				vars.add(md.getSnmpVarAt(row, col));
				log.append(md.getValueAt(row, 0)).append(":").append(md.getValueAt(row, col)).append(";");
			}
			// Each column's log segment is closed here and cleared at the end of the loop, so
			// entries for one port never carry into the next.
			log.append(")");
			// A column with no changed writable cells sends nothing and logs nothing.
			if(oids.size()>0)
			{
				target.setObjectIDList(oids.toArray(new String[oids.size()]));
				try {
					target.snmpSetVariableList(vars.toArray(new SnmpVar[vars.size()]));
					// A zero error code means the device accepted this column's set. Otherwise the
					// target's error string is appended after the failure text.
					if(target.getErrorCode() == 0)
					{
						LogListModel.operationLogModel().addLogger(opt + log + picker.getString("ui.optret.success"));
					}
					else
					{
						LogListModel.operationLogModel().addLogger(opt + log + picker.getString("ui.optret.fail")+target.getErrorString());
					}
				} catch (DataException e1) {
				}
			}
			log.setLength(0);
		} 
		// The table is reloaded after every column has been tried, whether its set succeeded or
		// failed.
		poll();
	}

}
