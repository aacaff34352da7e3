/*
 * Modal dialog that pairs each root device in the topology tree with the upgrade panel its plugin
 * provides, and keeps that panel polled while the dialog is open. The constructor builds one
 * SnmpTarget with the loaded MIBs, starts a background thread running run(), then lays out the
 * device list beside an empty right side. valueChanged looks up the factory for the selected
 * device's type, swaps the right component only when the factory changes, and hands the device and
 * the shared target to the panel. The stopwork flag, set when the window closes, ends the polling
 * loop.
 */
package com.bravimex.ems.client.ui.frames;

import com.adventnet.snmp.beans.SnmpTarget;
import com.bravimex.ems.Filter;
import com.bravimex.ems.client.plugin.IUpgradePanel;
import com.bravimex.ems.client.plugin.IUpgradePanelFactory;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
 * Upgrade dialog listing the root devices; the right side shows the
 * upgrade panel provided by the plugin for the selected device type.
 */
public class FrmUpgrade extends JDialog implements ActionListener, ListSelectionListener ,Runnable{

	private static final long serialVersionUID = 1L;
	private static final String OK            = "Ok";
	private static final String NO            = "no";
	
	private JSplitPane splitPane;
	private static StrPicker picker = StrPicker.instance();
	/**
	 * One no-op panel shared by every instance of the dialog; it stands in when a device type has
	 * no factory or its factory's panel is not a Component.
	 */
	private static EmptyPanel EMPTY_PANEL = new EmptyPanel();

	private JList  devList;
	/**
	 * The panel on the right that Ok, valueChanged and the poll loop act on; null until the first
	 * selection.
	 */
	private IUpgradePanel currPanel;
	/**
	 * The factory that made currPanel, compared by reference, so selecting another device of the
	 * same type reuses the panel.
	 */
	private IUpgradePanelFactory curfactory;
	private SnmpTarget  target;
	/**
	 * Set by the window listener; the poll thread checks it on every pass and exits once it is
	 * true.
	 */
	private boolean     stopwork=false;
	private Thread      timer;
	
	/**
	 * Every method does nothing, so callers can treat it like any plugin panel.
	 */
	static class EmptyPanel  extends JPanel implements IUpgradePanel{

		private static final long serialVersionUID = 1L;

		@Override
		public void apply() {
			
		}

		@Override
		public void refresh() {
			
		}

		@Override
		public void setDevice(BasicDeviceTreeNode device,SnmpTarget target) {
			
		}

		@Override
		public void timer() {
			
		}
		
	}
	
	/**
	 * Create the dialog.
	 */
	public FrmUpgrade(Frame owner) {
		super(owner); 
		// This single target, with the MIBs from MibsLoader and version value 1, is passed to
		// every panel through setDevice.
		target = new SnmpTarget();
		target.setMibOperations(MibsLoader.getMibs());
		target.setSnmpVersion(1);
		setTitle(picker.getString("ui.title.upgrade"));
		setSize(new Dimension(850, 600));
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Both callbacks set stopwork, so the poll thread ends whether the window is closed by its
		// close button or disposed by Ok or Cancel.
		addWindowListener(new WindowAdapter(){
			 public void windowClosed(WindowEvent e) {
				 stopwork=true;
			 }
			 public void windowClosing(WindowEvent e) {
				 stopwork=true;
			 }
		});
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((int) (dimension.getWidth() - this.getWidth()) / 2,
				(int) (dimension.getHeight() - this.getHeight()) / 2);
		// The poll thread starts before the components exist; it only sleeps until a selection
		// sets currPanel.
		this.timer = new Thread(this);
		timer.start();
		{
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			getContentPane().add(panel, BorderLayout.CENTER);
			{
				splitPane = new JSplitPane();
				// A divider at 230 pixels with a width of 1 gives the device list its left column.
				splitPane.setDividerLocation(230);
				splitPane.setDividerSize(1);
				panel.add(splitPane, BorderLayout.CENTER);
				{
					JScrollPane scrollPane = new JScrollPane();
					splitPane.setLeftComponent(scrollPane);
			        splitPane.setRightComponent(EMPTY_PANEL);
					{
						DefaultListModel defmd = new DefaultListModel();
						List<BasicDeviceTreeNode> nds = listAllRootDevice();
						for (BasicDeviceTreeNode nd : nds) {
	                         defmd.addElement(nd);
						}
						devList = new JList(defmd);
						// Each entry is shown by the node's path string and icon rather than by
						// its toString.
						devList.setCellRenderer(new DefaultListCellRenderer(){
							private static final long serialVersionUID = 1L;

							public Component getListCellRendererComponent(JList list, Object value, 
									int index, boolean isSelected, boolean cellHasFocus){
								JLabel lbl =(JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
								if (value instanceof BasicDeviceTreeNode) {
									BasicDeviceTreeNode nd = (BasicDeviceTreeNode) value;
									lbl.setText(nd.getStringPath());
									lbl.setIcon(nd.getIcon());
								}
								return lbl;
							}
						});
						devList.addListSelectionListener(this);
						scrollPane.setViewportView(devList);
					}
				}
				
				
			}
			{
				JPanel panel_1 = new JPanel();
				GridBagLayout gridBagLayout = new GridBagLayout();
				gridBagLayout.columnWidths = new int[] { 0,7};
				panel_1.setLayout(gridBagLayout);
				panel.add(panel_1, BorderLayout.SOUTH);
				{
					JButton btnok = new JButton();
					// Ok and Cancel are created hidden, so the dialog is normally left through its
					// close button, although their handlers stay wired in actionPerformed.
					btnok.setVisible(false);
					btnok.setText(picker.getString("ui.btn.ok"));
					btnok.setActionCommand(OK);
					btnok.addActionListener(this);
					GridBagConstraints gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.insets = new Insets(5, 10, 5, 10);
					gridBagConstraints.weightx = 1d;
					gridBagConstraints.anchor = GridBagConstraints.EAST;
					gridBagConstraints.gridy = 0;
					gridBagConstraints.gridx = 0;
					panel_1.add(btnok, gridBagConstraints);
				}
				{
					JButton btnNo = new JButton();
					btnNo.setVisible(false);
					btnNo.setText(picker.getString("ui.btn.cancel"));
					btnNo.setActionCommand(NO);
					btnNo.addActionListener(this);
					GridBagConstraints gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.insets = new Insets(5, 10, 5, 20);
					gridBagConstraints.weightx = 1d;
					gridBagConstraints.anchor = GridBagConstraints.EAST;
					gridBagConstraints.gridy = 0;
					gridBagConstraints.gridx = 1;
					panel_1.add(btnNo, gridBagConstraints);
				}
				
			}
		}
		
		
	}

	/**
	 * Wraps a device node so that toString yields the node's path.
	 */
	class DeviceEntry {
		BasicDeviceTreeNode dev;
		
		public DeviceEntry(BasicDeviceTreeNode dev) {
		      this.dev=dev;
		}
		
		public String toString() {
		      return dev.getStringPath();
		}
	}
	
	
	protected List<BasicDeviceTreeNode> listAllRootDevice(){
		
		// Asks the tree model for every node the filter accepts, meaning BasicDeviceTreeNode
		// instances that report isRootDev; the result is cast to a list of device nodes unchecked.
		List<BasicDeviceTreeNode> nds = (List<BasicDeviceTreeNode>) TopTreeModel.instance().filterNodes(new Filter(){

			@Override
			public boolean accept(Object obj) {
				if (obj instanceof BasicDeviceTreeNode) {
					BasicDeviceTreeNode nd = (BasicDeviceTreeNode) obj;
					return nd.isRootDev();
				}
				return false;
			}
			
			
		});
		
		return nds;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// The == test matches because the command is the constant passed to setActionCommand. Ok
		// does nothing while no panel has been chosen; otherwise the panel applies and the dialog
		// closes.
		if (OK==e.getActionCommand()) {
			if (currPanel!=null) {
				currPanel.apply();
				dispose();
			}
		}else if (NO==e.getActionCommand()){
			this.dispose();
		}
		
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource()==devList) {
			   BasicDeviceTreeNode devnd = (BasicDeviceTreeNode) devList.getSelectedValue();
			   if (null==devnd) return;
			   // A null factory means the device type has no upgrade panel, so the empty panel is
			   // shown and curfactory is reset.
			   IUpgradePanelFactory factory = PluginManager.getUpgradePanelFactory(devnd.getType());
			   if (null==factory) {
				  splitPane.setRightComponent(EMPTY_PANEL);
				  currPanel = EMPTY_PANEL;
				  curfactory = null;
			   }else{
				   // A new panel is made only when the factory differs from the last one; devices
				   // of the same type keep the panel and just get the new device below.
				   if (curfactory!=factory) {
					   curfactory = factory;
					   currPanel = factory.createPanel();
					   // The divider position is saved and restored around the swap, because
					   // replacing the right component can move it.
					   int loc = splitPane.getDividerLocation();
					   if(currPanel!=null&&currPanel instanceof Component)
						   splitPane.setRightComponent((Component) currPanel);
					   else{
						   splitPane.setRightComponent(EMPTY_PANEL);
						   currPanel = EMPTY_PANEL;
					   }
					   splitPane.setDividerLocation(loc);
				   }
				   // Runs for both new and reused panels, so the panel always shows the device
				   // just selected.
				   currPanel.setDevice(devnd,target);
				   currPanel.refresh();
			   }
		}
	}

	public String getWorkName() {
		return "upgrad poll";
	}

	@Override
	public void run() {
		// Every 500 ms the current panel's timer() is called. Exceptions from it are swallowed so
		// a failing panel does not end the loop, and an interrupt only cuts the sleep short.
		while (!stopwork) {
			if (currPanel!=null)
				try {
				     currPanel.timer();
			     }  catch (Exception e) {}
			try {
				 Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			
		}
		
	}


}
