/*
 * A Swing panel that shows the IPTV channel rows of one profile, read over SNMP, with an edit form
 * beside the table and buttons to refresh, add, delete and set channels. setNode points the shared
 * SnmpTarget at the device and builds the profile combo, which queries the profile table. Choosing
 * a profile stores its index in iptvProfileId and re-polls the channel table, using that index as
 * the row index prefix. Selecting a table row copies its values into the form. Add, set and delete
 * write through the same target and then query the table again for the current profile.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.client.ui.IPoll;
import com.bravimex.ems.plugin.gepon.client.ui.top.OltTreeNode;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.nl.EPonMNPicker;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.utils.arithmetic.JudgeString;
import com.bravimex.ems.utils.component.DefaultMibPanelModel;
import com.bravimex.ems.utils.component.MibNodeEditor;
import com.bravimex.ems.utils.component.MibPanel;
import com.bravimex.ems.utils.component.MibTable;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IptvChannelPanel extends JPanel implements IPoll, ActionListener,EPonMibConstants {
	private static final long serialVersionUID = 1L;
	/**
	 * String resources, shared by all instances, supply button texts, error messages and the log
	 * format patterns used below.
	 */
	private final static StrPicker picker=StrPicker.instance();
	//MIB加载器
	private final static MibsLoader mibsloader=new MibsLoader(EPonMNPicker.instance());
	//按钮事件类型
	private static final String REFRESH="refresh";
	/**
	 * The button getters pass these same constants to setActionCommand, and actionPerformed
	 * compares against them by reference.
	 */
	private static final String ADD="add";
	private static final String DEL="deletes";
	private static final String SET="set";
	//设备节点
	private BasicDeviceTreeNode node=null;
	//SNMP对象
	private SnmpTarget target=null;
	/**
	 * Holds the constraints for column 1 of the upper panel; getUpPanel leaves that cell empty so
	 * setNode can place the profile combo there.
	 */
	private GridBagConstraints gridBagConstraints111 = null;
	private JPanel upPanel = null;
	private JLabel jIptvProfileLabel = null;
	private JLabel lblIptvProfile = null;
	private JScrollPane sp = null;
	private MibTable mibTable = null;
	private JPanel jPanel = null;
	private MibPanel mibPanel = null;
	private JPanel jPanel1 = null;
	private JButton btnSet = null;
	private JButton btnAdd = null;
	private JButton btnDel = null;
	private JButton btnRefresh = null;
	/**
	 * Built lazily in setNode, because filling it queries the device and needs the target host
	 * that setNode assigns first.
	 */
	private JComboBox comboIptvProfile = null;
	
	/**
	 * Profile index used as the first index component in every query, set, add and delete. It
	 * starts at 1, so a poll before any combo choice reads profile 1.
	 */
	private int iptvProfileId = 1;
	/**
	 * Profile indexes in the same order as the combo entries, so a combo index maps directly to a
	 * profile id; getComboIptvProfile clears and refills it.
	 */
	private List<Short> profileList = new ArrayList<Short>();

	public List<Short> getProfileList() {
		return profileList;
	}

	public void setProfileList(List<Short> profileList) {
		this.profileList = profileList;
	}

	public int getIptvProfileId() {
		return iptvProfileId;
	}

	public void setIptvProfileId(int iptvProfileId) {
		this.iptvProfileId = iptvProfileId;
	}

	public IptvChannelPanel() {
		initialize();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		// Components are created by the lazy getters before the SNMP target is set up, so nothing
		// in this layout step may touch the device.
		this.setSize(new Dimension(606, 422));
		// The literal 1 is the etched border type, as the inline note states.
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5,5),BorderFactory.createEtchedBorder(1/*EtchedBorder.LOWERED*/)));
		this.add(getUpPanel(), BorderLayout.NORTH);
		this.add(getSp(), BorderLayout.CENTER);
		this.add(getJPanel(), BorderLayout.EAST);
	    //初始化SNMP对象
		target=new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
		//初始化节点
		node=new OltTreeNode(new TopNodeInfo());
	} 

	/**
	 * 初始化权限相关
	 */
	public void initRight(){
		// Any right value other than 3 enables the three writing buttons; Refresh stays enabled in
		// every case.
		int right=Application.getCurrentRight();
		btnSet.setEnabled(right!=3);
		btnAdd.setEnabled(right!=3);
		btnDel.setEnabled(right!=3);
	}

	/**
	 * 查询数据并记录日志
	 */
	public void poll(){
		// Reads the channel table for the current profile, with iptvProfileId as the only index
		// component; for example, profile 2 queries the rows under index prefix 2.
		MibTableModel md=mibTable.getModel();
		String logpatt=picker.getString("log.query");
		String succ="";
		String ret="";
		//执行查询
		String log=logpatt;
		try {
			int iptvProfileId = getIptvProfileId();
			md.query(target, new Object[]{iptvProfileId});
			succ=picker.getString("log.success");
			// The pattern gets three arguments: an empty return text, the success word and the
			// node path. On failure, the exception message takes the first slot and the success
			// slot is empty.
			log=String.format(log, ret,succ,node.getStringPath());					
			LogListModel.operationLogModel().addLogger(log,false);
		} catch (SnmpRWException e) {
			log=String.format(logpatt, e.getMessage(),"",node.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		}
	}

	/**
	 * 设置节点
	 * @param node 主节点对象
	 */
	public void setNode(BasicDeviceTreeNode node) {
		// Both the field and the target are updated only for a non-null node; a null node leaves
		// the earlier host and community settings in place.
		this.node=node;
		if(node!=null){
			TopNodeInfo devInfo = node.getNodeInfo();
			this.target.setTargetHost(devInfo.getIp());
			this.target.setTimeout(devInfo.getGetTimeout());
			this.target.setWriteCommunity(devInfo.getWriteComm());
			this.target.setCommunity(devInfo.getReadComm());
			// getComboIptvProfile builds the combo only on its first call, so the profile list is
			// read from whichever device is set first, and later calls re-add that same combo.
			upPanel.add(getComboIptvProfile(),gridBagConstraints111);

		}
	}

	public void setOnline(boolean online){
	}

	public void actionPerformed(ActionEvent e) {
		// Reference comparison matches only because each button's action command is one of these
		// constants.
		if(REFRESH==e.getActionCommand())
			poll();
		else if(ADD==e.getActionCommand())
			add();
		else if(DEL==e.getActionCommand())
			delete();
		else if(SET==e.getActionCommand())
			set();
	}

	/**
	 * 设置
	 */
	private void set() {
		//获得被选中的行
		int row=this.mibTable.getSelectedRow();
		// Value of the first form field, the channel name. The loop below picks the last table row
		// whose name column equals it, so a matching name overrides the user's row selection; the
		// selected row is used only when no name matches.
		SnmpVar v=this.mibPanel.getModel().getValue(0);
		for(int i=0;i<mibTable.getModel().getRowCount();i++){
			SnmpVar cv=mibTable.getModel().getSnmpVarAt(i, 1);
			if(cv.equals(v)){
				row=i;
			}
		}
		if(row < 0){
			//如果没有选中，提示信息
			MessageDialog.ErrorBox(this,picker.getString("info.needselect"));
			return;
		}
		// Checked after the row test, so a missing selection is reported before any input errors.
		if(!isValidInput())
			return;

		String logpatt=picker.getString("log.query");
		String log=logpatt;
		String ret="";
		String succ=picker.getString("log.success");
		
		// Column 0 holds the channel index; it becomes the second index component after the
		// profile id in the set call below.
		Object id = mibTable.getModel().getValueAt(row, 0);
		try {
			int iptvProfileId = getIptvProfileId();
			//执行设置
			ret=mibPanel.set(target, new Object[]{iptvProfileId,id});
			// Logged with the log.query pattern and the text returned by the panel's set call.
			log=String.format(log, ret,succ,node.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
			//设置成功后重新查询表格
			mibTable.getModel().query(target, new Object[]{iptvProfileId});
			//将当前行设置成勾选中
			if(row < mibTable.getRowCount()){
				// After the re-query the old row number is selected again when it is still in
				// range; rows may have shifted, so it can point at a different channel.
				mibTable.setRowSelectionInterval(row, row);
				mibTable.setColumnSelectionInterval(0, 0);
			}
		} catch (SnmpRWException e) {
			log=String.format(logpatt, e.getMessage(),"",node.getStringPath());
			LogListModel.operationLogModel().addLogger(log,false);
		}
	}

	/**
	 * 检查输入的信息是否合法
	 * @return 如果合法则返回true，否则返回false
	 */
	private boolean isValidInput() {
		boolean ret=true;
		//校验字段长度规格
		if(("".equals(mibPanel.getEditorByName("iptvchannelname") + ""))){
			// Both checks always run, so an empty name and a bad group address can produce two
			// error boxes for one click.
			MessageDialog.ErrorBox(picker.getString("error.lausefieldvalue"));
			ret=false;
		}
		// The group field must hold an IP address; the editor object is turned into text by string
		// concatenation before the test.
		if(!JudgeString.isIpaddress(mibPanel.getEditorByName("iptvgroup") + "")){
			MessageDialog.ErrorBox(picker.getString("error.inputiperror"));
			ret=false;
		}
		
		return ret;
	}

	/**
	 * 增加一条数据
	 */
	private void add() {
		if(!isValidInput())
			return;
		
		String logpatt=picker.getString("log.adduser");
		String logstr =logpatt;
		
		int iptvProfileId = this.getIptvProfileId();
		// New rows are written at channel index 0 under the current profile; for example, profile
		// 3 gives the instance suffix "3.0", which is appended to each column OID below.
		String index = iptvProfileId+".0";
		try {
			// The set is attempted only when the target reports no error from its last operation.
			// A failed earlier request therefore makes this add show that error until the error
			// code clears.
			if(target.getErrorCode()==0){
				// All six column OIDs go in one set request, so the row status and the column
				// values reach the agent together in the order listed.
				String [] oids=new String[6];
				oids[0]=MibsLoader.getMibOid("iptvchannelname", "IPPRODUCT-SWITCH-MIB")+"."+index;
				oids[1]=MibsLoader.getMibOid("iptvgroup", "IPPRODUCT-SWITCH-MIB")+"."+index;
				oids[2]=MibsLoader.getMibOid("iptvvlan", "IPPRODUCT-SWITCH-MIB")+"."+index;
				oids[3]=MibsLoader.getMibOid("iptvuserid", "IPPRODUCT-SWITCH-MIB")+"."+index;
				oids[4]=MibsLoader.getMibOid("iptvviewtime", "IPPRODUCT-SWITCH-MIB")+"."+index;
				oids[5]=MibsLoader.getMibOid("channelrowstatus", "IPPRODUCT-SWITCH-MIB")+"."+index;
		
					
				// vars must match oids position for position: entries 0 to 4 come from the form
				// editors with the same column names, and entry 5 is the row status.
				SnmpVar [] vars=new SnmpVar[6];
				MibNodeEditor editor0=(MibNodeEditor)mibPanel.getEditorByName("iptvchannelname");
				vars[0]=editor0.getSnmpValue();
				MibNodeEditor editor1=(MibNodeEditor)mibPanel.getEditorByName("iptvgroup");
				vars[1]=editor1.getSnmpValue();
				MibNodeEditor editor2=(MibNodeEditor)mibPanel.getEditorByName("iptvvlan");
				vars[2]=editor2.getSnmpValue();
				MibNodeEditor editor3=(MibNodeEditor)mibPanel.getEditorByName("iptvuserid");
				vars[3]=editor3.getSnmpValue();
				MibNodeEditor editor4=(MibNodeEditor)mibPanel.getEditorByName("iptvviewtime");
				vars[4]=editor4.getSnmpValue();
				//行状态置为4(createAndGo)以创建新行
				vars[5]=SnmpVar.createVariable("4", MibsLoader.getMibNode("channelrowstatus", "IPPRODUCT-SWITCH-MIB").getSyntax().getType());
				target.setObjectIDList(oids);
				target.snmpSetVariables(vars);
				if(target.getErrorCode()==0){
					// The pattern is filled with the count 1, the success word and the node path;
					// on an error status the agent's error text is shown instead of a log entry.
					logstr =String.format(logstr, 1,picker.getString("log.success"),node.getStringPath());
					LogListModel.operationLogModel().addLogger(logstr);
				} else {
					MessageDialog.ErrorBox(target.getErrorString());
				}
			} else {
				MessageDialog.ErrorBox(target.getErrorString());
			}
		} catch (DataException e) {
			e.printStackTrace();
			// SNMP and data errors are printed and shown to the user, and control still goes on to
			// the re-query below.
			MessageDialog.ErrorBox(e.getMessage());
		} catch (SnmpException e) {
			e.printStackTrace();
			MessageDialog.ErrorBox(e.getMessage());
		}
		
		
		// The table is queried again whatever the outcome of the add, and a failure of this query
		// is ignored.
		MibTableModel md=mibTable.getModel();
		try {
			//添加后重新查询表格
			md.query(target, new Object[]{iptvProfileId});
		} catch (SnmpRWException e) {
			
		}
	}

	/**
	 * 删除一条数据
	 */
	private void delete() {
		// Each selected row is removed with a separate request, and a failure on one row does not
		// stop the others.
		int[] rows = mibTable.getSelectedRows();
		if (rows==null||rows.length==0){
			return;
		}
		
		int iptvProfileId = this.getIptvProfileId();
		for (int row:rows){
			// Instance index is profile id, then the channel index from column 0; for example,
			// profile 2 and channel 5 give "2.5".
			String id=iptvProfileId+"."+mibTable.getModel().getValueAt(row, 0).toString();
			String oid=MibsLoader.getMibOid("channelrowstatus", "IPPRODUCT-SWITCH-MIB")+"."+id;
			// Only the row status column is addressed; the value passed to snmpSet is the destroy
			// code named in the comment above it.
			target.setObjectID(oid);							
			try {
				//行状态置为6(destroy)以删除该行
				target.snmpSet("6");
			} catch (DataException e) {
			
			}
		}					
		// One re-query follows all deletes, and its failure is ignored, so the table may still
		// show rows after an error.
		MibTableModel md=mibTable.getModel();
		try {
			//删除后重新查询表格
			md.query(target, new Object[]{iptvProfileId});
			
		} catch (SnmpRWException e) {
		}
	}

	/**
	 * This method initializes upPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getUpPanel() {
		if (upPanel == null) {
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.insets = new Insets(5, 2, 5, 5);
			gridBagConstraints21.weightx = 0.0;
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridy = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.insets = new Insets(5, 2, 5, 5);
			gridBagConstraints11.weightx = 0.6;
			lblIptvProfile = new JLabel();
			lblIptvProfile.setText(picker.getString("ui.button.iptvprofile"));
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 2;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridy = 0;
			jIptvProfileLabel = new JLabel();
			jIptvProfileLabel.setText("");
			upPanel = new JPanel();
			upPanel.setLayout(new GridBagLayout());
			upPanel.add(jIptvProfileLabel, gridBagConstraints6);
			upPanel.add(lblIptvProfile, gridBagConstraints21);
			// The column 1 constraints are kept, not used here; setNode adds the profile combo
			// with them later.
			gridBagConstraints111 = gridBagConstraints11;
		}
		return upPanel;
	}

	/**
	 * This method initializes sp	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getSp() {
		if (sp == null) {
			sp = new JScrollPane();
			sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(null, picker.getString("ui.title.iptvchannel"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)), javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED)));
			// The table is created through its getter here, so mibTable exists before any poll or
			// button action.
			sp.setViewportView(getMibTable());
		}
		return sp;
	}

	/**
	 * This method initializes mibTable	
	 * 	
	 * @return com.bravimex.ems.utils.component.MibTable	
	 */
	private MibTable getMibTable() {
		if(null==mibTable){
			// The first column is the channel index; the other five match the form fields in the
			// same order.
			String[] cols={"iptvchannelindex","iptvchannelname","iptvgroup","iptvvlan","iptvuserid","iptvviewtime"};
			final MibTableModel md=new MibTableModel("IPPRODUCT-SWITCH-MIB",cols,mibsloader);
			mibTable=new MibTable(md);
			mibTable.setEditable(false);
			mibTable.setRowSelectionAllowed(true);
			mibTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					int row=mibTable.getSelectedRow();
					if(-1==row) return;
					// Table column i feeds form field i-1, and the loop stops at the smaller of
					// the two sizes; with six columns and five fields, columns 1 to 5 fill fields
					// 0 to 4, and the index column is skipped.
					for(int i=1;i<md.getColumnCount()&&i<mibPanel.getModel().getSize()+1;i++){
						mibPanel.getModel().setValue(i-1,md.getSnmpVarAt(row, i));
					}
				}
			});
		}
		return mibTable;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			// Fixed width of 290 for the right side; height 0 lets BorderLayout stretch it.
			jPanel.setPreferredSize(new Dimension(290, 0));
			jPanel.add(getMibPanel(), BorderLayout.NORTH);
			jPanel.add(getJPanel1(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes mibPanel	
	 * 	
	 * @return com.bravimex.ems.utils.component.MibPanel	
	 */
	public MibPanel getMibPanel() {
		if(null==mibPanel){
			String[] cols={"iptvchannelname","iptvgroup","iptvvlan","iptvuserid","iptvviewtime"};
			// These five names must keep the order used by the table listener and by set(), which
			// reads field 0 as the channel name.
			final DefaultMibPanelModel md=new DefaultMibPanelModel("IPPRODUCT-SWITCH-MIB",cols,mibsloader);
			mibPanel=new MibPanel(md,mibsloader);
			// Lays the editors out in a single column.
			mibPanel.setCol(1);
		}
		return mibPanel;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 3;
			gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setPreferredSize(new Dimension(0, 40));
			// Adding order differs from the grid positions; the row reads Refresh, Add, Delete,
			// Set from left to right, following gridx 0 to 3.
			jPanel1.add(getBtnRefresh(), gridBagConstraints);
			jPanel1.add(getBtnSet(), gridBagConstraints3);
			jPanel1.add(getBtnAdd(), gridBagConstraints1);
			jPanel1.add(getBtnDel(), gridBagConstraints2);
		}
		return jPanel1;
	}

	/**
	 * This method initializes btnSet	
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSet() {
		if (btnSet == null) {
			btnSet = new JButton();
			btnSet.setText(picker.getString("ui.btn.set"));
			btnSet.setPreferredSize(new Dimension(84, 24));
			btnSet.setActionCommand(SET);
			btnSet.addActionListener(this);
		}
		return btnSet;
	}

	/**
	 * This method initializes btnAdd	
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnAdd() {
		if (btnAdd == null) {
			btnAdd = new JButton();
			btnAdd.setText(picker.getString("ui.btn.add"));
			btnAdd.setPreferredSize(new Dimension(84, 24));
			btnAdd.setActionCommand(ADD);
			btnAdd.addActionListener(this);
		}
		return btnAdd;
	}

	/**
	 * This method initializes btnDel	
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnDel() {
		if (btnDel == null) {
			btnDel = new JButton();
			btnDel.setText(picker.getString("ui.btn.del"));
			btnDel.setPreferredSize(new Dimension(84, 24));
			btnDel.setActionCommand(DEL);
			btnDel.addActionListener(this);
		}
		return btnDel;
	}

	/**
	 * This method initializes btnRefresh	
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnRefresh() {
		if (btnRefresh == null) {
			btnRefresh = new JButton();
			btnRefresh.setText(picker.getString("ui.btn.refresh"));
			btnRefresh.setPreferredSize(new Dimension(84, 24));
			btnRefresh.setActionCommand(REFRESH);
			btnRefresh.addActionListener(this);
		}
		return btnRefresh;
	}

	/**
	 * This method initializes comboIptvProfile	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getComboIptvProfile() {
		if (comboIptvProfile == null) {
			String[] profilecols={"profileindex","profilename"};
			MibTableModel profilemd=new MibTableModel("IPPRODUCT-SWITCH-MIB",profilecols,mibsloader);
			MibTable profileTable =new MibTable(profilemd);
			try {
				// The profile table is queried with no index values, reading every profile row. If
				// the query fails the error is only printed, the row count can be 0 and the combo
				// is then empty.
				profilemd.query(target, new Object[]{});
			} catch (SnmpRWException e) {
				e.printStackTrace();
			}
			int rows = profileTable.getRowCount();
			profileList.clear();
			String[] prifileid = new String[rows];

			
			for(int i=0;i<rows;i++){
				// Column 0 text is parsed as an int and narrowed to short; for example, a row with
				// index "7" adds 7 at the same position as its name in the combo.
				profileList.add((short)Integer.parseInt(profileTable.getValueAt(i, 0)+""));
				prifileid[i]=(String)profileTable.getValueAt(i, 1);
			}
			comboIptvProfile = new JComboBox<Object>(prifileid);
			// Up to 256 entries are shown in the drop-down before it scrolls.
			comboIptvProfile.setMaximumRowCount(256);
			comboIptvProfile.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The selected position indexes profileList, so the list and the combo entries
					// must stay in the same order; each selection then polls the channel table for
					// that profile.
					setIptvProfileId(profileList.get(getComboIptvProfile().getSelectedIndex()));
					poll();
				}
			});
		}
		return comboIptvProfile;
	}

}
