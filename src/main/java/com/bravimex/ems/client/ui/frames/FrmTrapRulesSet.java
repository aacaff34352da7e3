/*
 * Dialog for viewing and editing trap rules per system. A list on the left holds the rule sets
 * taken from the plugin's trap rules, and selecting one fills the rule table in the centre. Before
 * each load, the rows read from DBManager are pushed into the plugin with updateTrapRules, so the
 * plugin copy follows the database. Refresh rebuilds the list and keeps the same system selected.
 * Apply asks for confirmation, writes only the changed table rows back, then reloads.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.traptab.TrapRuleTable;
import com.bravimex.ems.client.ui.traptab.TrapRuleTableModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.trap.AbstractTrapRules;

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
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FrmTrapRulesSet extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;  
	private JScrollPane jScrollPane = null;  
	private JPanel jPanel1 = null;  
	private JButton jApplyBtn = null;  
	private JButton jCloseBtn = null;
	private TrapRuleTable trapRuleTable = null;
	/**
	 * Supplies every visible text of the dialog by resource key.
	 */
	private StrPicker picker = StrPicker.instance();
	private JButton jRefreshBtn;
	/**
	 * Action commands given to the buttons; actionPerformed compares the event's command against
	 * them.
	 */
	private final static String  apply    = "Apply";  
	private final static String  close    = "Close";
	private final static String  refresh  = "refresh";
	private JList systemList;
	private JScrollPane scrollPane;
	private JPanel panel;
	
	public FrmTrapRulesSet(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initialize();
	}
	
	public FrmTrapRulesSet() {
		initialize();
	}
	
	private void initialize(){
		this.setTitle(picker.getString("ui.tip.configtraprule"));
		this.setSize(new Dimension(548, 443));
		// Reloads the rule rows from the database, with null for all three arguments, and hands
		// them to the plugin's trap rules before anything is shown.
		List<TrapRuleInfo> infos = DBManager.ListTrapRuleInfo(null,null,null);
		PluginManager.getTrapRules().updateTrapRules(infos);
	    // Building the content pane runs the lazy getter chain, which creates the system list and
	    // the rule table; both must exist before the selection below.
	    this.setContentPane(getJPanel());
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog; on a 1024 wide screen x is (1024 - 548) / 2 = 238.
        this.setLocation((int)(dimension.getWidth() - this.getWidth())/2,
						 (int)(dimension.getHeight() - this.getHeight())/2);
        infos = PluginManager.getTrapRules().listAllTrapRule();
        // Selecting the first entry fires the list listener, which fills the table with that
        // system's rules; on an empty list JList ignores the index and the table stays empty.
        systemList.setSelectedIndex(0);
        // Apply is enabled for every right value except 3, while Refresh and Close stay enabled.
        int right =  Application.getCurrentRight();
        this.jApplyBtn.setEnabled(right!=3);
        
	}
	
	private JPanel getJPanel() {
		if (jPanel == null) {  
			jPanel = new JPanel();  
			jPanel.setLayout(new BorderLayout());  
			jPanel.add(getJScrollPane(), BorderLayout.CENTER);  
			jPanel.add(getJPanel1(), BorderLayout.SOUTH);  
		}  
		return jPanel;  
	}
	
	private JScrollPane getJScrollPane() {  
		if (jScrollPane == null) {  
			// Adds the system list panel to jPanel's west side as a side effect, so this relies on
			// getJPanel having already assigned jPanel; it also runs before getTrapRuleTable, so
			// the list is built before the table.
			jPanel.add(getPanel(), BorderLayout.WEST);
			jScrollPane = new JScrollPane();  
			jScrollPane.setViewportView(getTrapRuleTable());  
		}  
		return jScrollPane;  
	}
	
	private JPanel getJPanel1() {
		if (jPanel1 == null) {  
			// The three buttons share the same insets, and with gridx left at its default each is
			// placed after the previous one in a single row.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(2, 10, 2, 10);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(2, 10, 2, 10);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(2, 10, 2, 10);
			jPanel1 = new JPanel();  
			jPanel1.setLayout(new GridBagLayout());  
			jPanel1.add(getJRefreshBtn(), gridBagConstraints2);
			jPanel1.add(getJApplyBtn(), gridBagConstraints);  
			jPanel1.add(getJCloseBtn(), gridBagConstraints1);  
		}  
		return jPanel1;  
	}
	private JButton getJApplyBtn() {  
		if (jApplyBtn == null) {  
			jApplyBtn = new JButton();  
			jApplyBtn.setPreferredSize(new Dimension(80, 24));  
			jApplyBtn.setText(picker.getString("ui.btn.apply"));  
			jApplyBtn.setActionCommand(apply);
			jApplyBtn.addActionListener(this);  
		}  
		return jApplyBtn;  
	}
	private JButton getJCloseBtn() {  
		if (jCloseBtn == null) {  
			jCloseBtn = new JButton();  
			jCloseBtn.setPreferredSize(new Dimension(80, 24));  
			jCloseBtn.setText(picker.getString("ui.btn.close"));  
			jCloseBtn.setActionCommand(close);
			jCloseBtn.addActionListener(this);  
		}  
		return jCloseBtn;  
	}
	private TrapRuleTable getTrapRuleTable(){
         if (trapRuleTable==null){
        	TrapRuleTableModel model = new TrapRuleTableModel();
        	trapRuleTable = new TrapRuleTable(model);
        }
        return trapRuleTable;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Apply saves nothing unless the confirmation question is answered positively.
		if (e.getActionCommand().equals(apply)){
			String msg = picker.getString("ques.del.modifytraprule");
			if (MessageDialog.QuesBox(this, msg)){
				applySet();
			}
		} else if (e.getActionCommand().endsWith(close)) {  
			this.dispose();  
		}else if(refresh==e.getActionCommand()){
			refresh();
		}
	}
	
	private void refresh(){
		// The selected entry is remembered first, because clearing the model below drops the
		// selection.
		AbstractTrapRules oldrule = (AbstractTrapRules) systemList.getSelectedValue();
		List<TrapRuleInfo> infos = DBManager.ListTrapRuleInfo(null,null,null);
		PluginManager.getTrapRules().updateTrapRules(infos);
		// The list is filled with the objects that cloneAllRules returns after the reload, so the
		// old entry cannot be reselected by identity.
		AbstractTrapRules rules[] = PluginManager.getTrapRules().cloneAllRules();
		DefaultListModel md = (DefaultListModel) systemList.getModel();
		md.clear();
		for (AbstractTrapRules r : rules) {
			md.addElement(r);
		}
		// Reselects by system id, since the entries are new objects; if none matches, nothing is
		// selected and the table keeps the rules shown before, and with several matches the last
		// one stays selected.
		for (AbstractTrapRules r : rules) {
			if (oldrule!=null && r.getSystemId()==oldrule.getSystemId()) {
				systemList.setSelectedValue(r, true);
			}
		}
	}
	
	/*
	 * Saves the changed rows, then reloads the rules and shows those of the
	 * currently selected system again.
	 */
	private void applySet(){
		// Only rows the model flags as changed are written back, one update call each.
		TrapRuleTableModel model = (TrapRuleTableModel) getTrapRuleTable().getModel();
		for (int i=0; i < model.getRowCount(); i++){
			if (model.isRowChanged(i)){
				DBManager.updateTrapRuleInfo(model.getRow(i));
			}
		}
		
		// After saving, the rows are read again so both the plugin's rules and the rule set shown
		// in the table reflect what was stored.
		List<TrapRuleInfo> infos = DBManager.ListTrapRuleInfo(null,null,null);
		PluginManager.getTrapRules().updateTrapRules(infos);
		// With no system shown, the table has nothing to refresh, though the saves and the plugin
		// reload above have already run.
		if(model.getCurrentTrapRules()==null) return;
		for (TrapRuleInfo ifo : infos) {
			// Each stored row whose system id equals that of the shown rule set is applied to it
			// with updateRule; setValues then redraws the table from the updated set.
			if (ifo.getSystemid()==model.getCurrentTrapRules().getSystemId()) {
				model.getCurrentTrapRules().updateRule(ifo);
			}
		}
		model.setValues(model.getCurrentTrapRules());
	}
	
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// A preferred width of 140 keeps the list column narrow in the west slot, and the
			// height of 0 lets BorderLayout stretch it.
			panel.setPreferredSize(new Dimension(140, 0));
			panel.setLayout(new BorderLayout());
			panel.add(getScrollPane());
		}
		return panel;
	}
	
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getSystemList());
		}
		return scrollPane;
	}
	
	/**
	 * Builds the system JList, filled from clones of the plugin rules after reloading them from
	 * the database.
	 */
	protected JList getSystemList() {
		if (systemList == null) {
			DefaultListModel md = new DefaultListModel();
			List<TrapRuleInfo> infos = DBManager.ListTrapRuleInfo(null,null,null);
			PluginManager.getTrapRules().updateTrapRules(infos);
			AbstractTrapRules rules[] = PluginManager.getTrapRules().cloneAllRules();
			for (AbstractTrapRules r : rules) {
				md.addElement(r);
			}
			systemList = new JList(md);
			systemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The listener reads the trapRuleTable field, which getJScrollPane creates only later;
			// this works because nothing is selected until initialize calls setSelectedIndex. Null
			// selections, such as while refresh clears the model, are ignored, so the table keeps
			// its last content.
			systemList.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					Object obj = systemList.getSelectedValue();
					if (null != obj && obj instanceof AbstractTrapRules) {
						AbstractTrapRules rules = (AbstractTrapRules) obj;
						TrapRuleTableModel md = (TrapRuleTableModel) trapRuleTable.getModel();
						md.setValues(rules);
					}
				}
			});
			
		}
		return systemList;
	}
	
	protected JButton getJRefreshBtn() {
		if (jRefreshBtn == null) {
			jRefreshBtn = new JButton();
			jRefreshBtn.setText(picker.getString("ui.btn.refresh"));
			jRefreshBtn.setPreferredSize(new Dimension(80, 24));
			jRefreshBtn.setActionCommand(refresh);
			jRefreshBtn.addActionListener(this);
		}
		return jRefreshBtn;
	}

}
