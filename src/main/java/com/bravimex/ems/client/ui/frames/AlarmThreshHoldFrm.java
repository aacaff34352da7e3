/*
 * Shows a modal dialog for editing alarm thresholds one device at a time. The left side lists the
 * root device nodes found in the shared topology tree model, and the right side holds the
 * threshold panel for the selected device. Selecting a list entry asks the plugin manager for a
 * factory by device type, builds a panel for that node, places it on the right and calls Poll on
 * it. When there is no factory or no usable panel, a single static placeholder panel, shared by
 * every instance of the dialog, takes the right side instead.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.plugin.AlarmThreshHold;
import com.bravimex.ems.client.plugin.AlarmThreshHoldFactory;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.BorderLayout;
import java.awt.Component;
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

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * 报警阀值设置对话框
 */

public class AlarmThreshHoldFrm extends JDialog implements ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;
	private JSplitPane splitPane;
	private JList devList;
	private static StrPicker picker=StrPicker.instance();
	/**
	 * Placeholder built with a null node; it is created once when the class loads and serves every
	 * dialog.
	 */
	private static EmptyPanel EMPTY_PANEL=new EmptyPanel(null);
	
	/**
	 * Threshold panel whose Poll and iniRight do nothing, used to fill the right side when a
	 * device type has no plugin panel.
	 */
	static class EmptyPanel extends AlarmThreshHold{
		private static final long serialVersionUID = 1L;

		public EmptyPanel(BasicDeviceTreeNode node) {
			super(node);
		}
		@Override
		public void Poll() {}
		@Override
		public void iniRight() {	}
	}
	
	public AlarmThreshHoldFrm(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}
	public AlarmThreshHoldFrm(){
		initialize();
	}
	private void initialize(){
		this.setTitle(picker.getString("ui.title.alarmthreshhold"));
		this.setSize(new Dimension(850, 600));
		this.setModal(true);//设置成为模式窗口
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog; on a 1920x1080 screen x = (1920-850)/2 = 535 and y = (1080-600)/2 =
		// 240.
		this.setLocation((int)(dimension.getWidth()-this.getWidth())/2, (int)(dimension.getHeight()-this.getHeight())/2);
	
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		this.getContentPane().add(panel, BorderLayout.CENTER);
		
		splitPane=new JSplitPane();
		splitPane.setDividerLocation(230);
		splitPane.setDividerSize(1);
		panel.add(splitPane, BorderLayout.CENTER);
		
		//树列表的滚动容器
		JScrollPane scrollPane = new JScrollPane();
		splitPane.setLeftComponent(scrollPane);
		splitPane.setRightComponent(EMPTY_PANEL);
		
		DefaultListModel defmd=new DefaultListModel();
		// The list model is filled only here, so devices added to the tree model later do not
		// appear until a new dialog is built.
		List<BasicDeviceTreeNode> nds=listAllRootDevice();
		for(BasicDeviceTreeNode nd : nds){
			defmd.addElement(nd);
		}
		devList=new JList(defmd);
		devList.setCellRenderer(new DefaultListCellRenderer(){
			private static final long serialVersionUID = 1L;
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				JLabel lbl = (JLabel)super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
				// Shows each device by its path string and icon instead of toString; any other
				// value keeps the default rendering.
				if(value instanceof BasicDeviceTreeNode){
					BasicDeviceTreeNode nd=(BasicDeviceTreeNode)value;
					lbl.setText(nd.getStringPath());
					lbl.setIcon(nd.getIcon());
				}
				return lbl;
			}
		});
		devList.addListSelectionListener(this);
		scrollPane.setViewportView(devList);
		
		JPanel panel_1 = new JPanel();
		panel_1.setLayout(new GridBagLayout());
		panel.add(panel_1, BorderLayout.SOUTH);
		
		JButton btnNo = new JButton();
		btnNo.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				AlarmThreshHoldFrm.this.dispose();
			}
		});
		btnNo.setText(picker.getString("ui.btn.close"));
		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.insets = new Insets(5, 10, 5, 20);
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.gridx = 0;
		panel_1.add(btnNo, gridBagConstraints_1);
	}
	
	protected List<BasicDeviceTreeNode> listAllRootDevice(){
		// Keeps only BasicDeviceTreeNode objects whose isRootDev is true, which is what lets the
		// result be cast to a device list.
		return (List<BasicDeviceTreeNode>)TopTreeModel.instance().filterNodes(new Filter(){
			@Override
			public boolean accept(Object obj) {
				if(obj instanceof BasicDeviceTreeNode){
					BasicDeviceTreeNode nd=(BasicDeviceTreeNode)obj;
					return nd.isRootDev();
				}
				return false;
			}
		});
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if(e.getSource()==devList){
			BasicDeviceTreeNode devnd=(BasicDeviceTreeNode)devList.getSelectedValue();
			// A null selection, as when the selection is cleared, leaves the current right panel
			// in place.
			if(null==devnd)return;
			Component comp=splitPane.getRightComponent();
			if(comp!=null){
				// The old panel is removed before either branch runs, so it is detached whatever
				// replaces it.
				splitPane.remove(comp);
			}
			AlarmThreshHoldFactory factory=PluginManager.getAlarmThreshHoldFactory(devnd.getType());
			if(null==factory){
				splitPane.setRightComponent(EMPTY_PANEL);
				EMPTY_PANEL.Poll();
			}
			else{
				// Setting a new right component can move the divider, so its position is saved
				// here and restored after the swap.
				int loc=splitPane.getDividerLocation();
				AlarmThreshHold alarmthreshhold=factory.createAlarmThreshHold(devnd);
				// A factory may return null or an object that is not a Component; either way the
				// placeholder is shown and Poll is not called.
				if(alarmthreshhold!=null&&alarmthreshhold instanceof Component){
					splitPane.setRightComponent((Component)alarmthreshhold);
					alarmthreshhold.Poll();
				}
				else{
					splitPane.setRightComponent(EMPTY_PANEL);
				}
				splitPane.setDividerLocation(loc);
			}
		}
	}
}
