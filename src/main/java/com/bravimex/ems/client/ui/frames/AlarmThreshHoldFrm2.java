/*
 * Shows a modal alarm-threshold dialog with a tree over the shared topology model on the left and
 * one device's threshold panel on the right. Each sub-component is built by its getter on first
 * call, starting from initialize through getJPanel, so each exists once per dialog. A left
 * double-click on a device node asks the plugin manager for a factory by the node's type, installs
 * the panel it builds, puts the device name in the header label and calls Poll. The curnode field
 * remembers which device the shown panel belongs to, so a repeated request for the same device is
 * skipped.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.plugin.AlarmThreshHold;
import com.bravimex.ems.client.plugin.AlarmThreshHoldFactory;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.DefaultTree;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class AlarmThreshHoldFrm2 extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	private static final StrPicker picker = StrPicker.instance();
	private JPanel jPanel1 = null;
	private JLabel jLabel = null;
	private JSplitPane jSplitPane = null;
	private JScrollPane jScrollPane = null;
	private DefaultTree topTree = null;
	/**
	 * Device whose panel was last installed; it is set only after a panel has been placed on the
	 * right.
	 */
	private BasicDeviceTreeNode curnode=null;

	public AlarmThreshHoldFrm2(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setContentPane(getJPanel());
		this.setModal(true);
		this.setTitle(picker.getString("ui.title.alarmthreshhold"));
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Width follows the screen: on a 1920-wide screen the dialog is 1880 wide and placed at x
		// = (1920-1880)/2 = 20.
		this.setSize(new Dimension(dimension.width - 40, 525));
		this.setLocation((int) (dimension.getWidth() - this.getWidth()) / 2,	(int) (dimension.getHeight() - this.getHeight()) / 2);
		
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
			}
			@Override
			public void windowOpened(java.awt.event.WindowEvent e) {
				// Selecting the first row only highlights it; panels load on double-click, not on
				// selection.
				getTopTree().setSelectionRow(0);
			}
		});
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
			jPanel.add(getJPanel1(), BorderLayout.NORTH);
			jPanel.add(getJSplitPane(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			// The label is created here and later rewritten by the double-click handler, so it
			// exists once getJPanel has run.
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.title.alarmthreshhold"));
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(jLabel, gridBagConstraints);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jSplitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setLeftComponent(getJScrollPane());
			jSplitPane.setDividerLocation(190);
			jSplitPane.setOneTouchExpandable(true);
			jSplitPane.setDividerSize(6);
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getTopTree());
		}
		return jScrollPane;
	}

	/**
	 * 树
	 */
	private DefaultTree getTopTree() {
		if (topTree == null) {
			topTree = new DefaultTree();
			topTree.setModel(TopTreeModel.instance());
			topTree.setShowsRootHandles(true);
			// Expanding or collapsing needs three clicks, so a double-click loads a panel without
			// also toggling the node.
			topTree.setToggleClickCount(3);
			topTree.addTreeSelectionListener(new TreeSelectionListener() {
				@Override
				public void valueChanged(TreeSelectionEvent e) {
				}
			});
			topTree.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getButton() == MouseEvent.BUTTON1&& e.getClickCount() == 2) {
						Point point = e.getPoint();
						// The path under the pointer is used; a double-click on empty space yields
						// null and does nothing.
						TreePath path = topTree.getPathForLocation(point.x, point.y);
						if (null != path) {
							Component comp=getJSplitPane().getRightComponent();
							if(comp!=null){
								if(comp instanceof AlarmThreshHold){
									// The skip test compares the tree's last selected node, not
									// the clicked path, with curnode, and it runs only while an
									// AlarmThreshHold is showing.
									Object node=topTree.getLastSelectedPathComponent();
									if(node==curnode){
										return;
									}
								}
								// The old panel is removed before the clicked node is checked, so
								// a node that is not a device, or one with no factory or no
								// JComponent panel, leaves the right side empty and curnode
								// unchanged.
								getJSplitPane().remove(comp);
							}
							// The cast requires every node in the model to be a BasicTopTreeNode.
							BasicTopTreeNode nd = (BasicTopTreeNode) path.getLastPathComponent();
							if(nd!=null){
								if(nd instanceof BasicDeviceTreeNode){
									BasicDeviceTreeNode node=(BasicDeviceTreeNode)nd;
									int devicetyp=nd.getType();
//									获取此种类型的设备的配置编辑面板
									AlarmThreshHoldFactory factory=PluginManager.getAlarmThreshHoldFactory(devicetyp);
//									建立关联此设备的配置编辑面板
									AlarmThreshHold alarmthreshhold=factory==null?null:factory.createAlarmThreshHold(node);
									if(null!=alarmthreshhold&&alarmthreshhold instanceof JComponent){
										// The divider position is saved and restored around the
										// swap so the new panel does not move it; updateUI then
										// refreshes the split pane.
										int loc=getJSplitPane().getDividerLocation();
										getJSplitPane().setRightComponent((JComponent)alarmthreshhold);//设置右边
										getJSplitPane().setDividerLocation(loc);//确保分割条位置
										getJSplitPane().updateUI();
										// For a device named Rack1 the label reads the localized
										// title, a colon, two spaces and Rack1.
										String txt=picker.getString("ui.title.alarmthreshhold");
										jLabel.setText(txt+":  "+nd.getName());
//										获取参数格式数据，并更新面板
										alarmthreshhold.Poll();
										
										curnode=node;
									}								
								}								
							}
						}
						return;
					}
				}

				@Override
				public void mousePressed(MouseEvent e) {

				}
			});
		}
		return topTree;
	}

}
