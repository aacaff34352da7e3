/*
 * Shows a device monitor: the left side lists every root device node taken from the topology tree
 * model, and the right side shows the monitoring panel for the selected device. The panel comes
 * from the plugin factory registered for the device's type, or from the monits map if a panel is
 * stored there for that node. If there is no factory, or the factory gives no usable Swing
 * component, a shared placeholder panel is shown instead. currPanel and curfactory always describe
 * what is on the right. When the window is disposed, every panel is stopped.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.plugin.IMonitPanel;
import com.bravimex.ems.client.plugin.IMonitPanelFactory;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MonitorWindow extends JFrame implements ListSelectionListener
{
	private static final long serialVersionUID = 1L;
	private static StrPicker picker = StrPicker.instance();
	/**
	 * One placeholder instance is shared by every window. Its methods do nothing, so calling stop
	 * or setDevice on it has no effect.
	 */
	private static EmptyPanel EMPTY_PANEL = new EmptyPanel();

	private JSplitPane splitPane = null;
	private JScrollPane jScrollPane = null;
	private JList devList = null;
	/**
	 * Set to EMPTY_PANEL while the split pane is built and never left null afterwards, so
	 * valueChanged and windowClosed can call it without a check.
	 */
	private IMonitPanel currPanel;
	/**
	 * Factory of the panel now shown, or null when the placeholder is shown. A new panel is
	 * installed only when this changes.
	 */
	private IMonitPanelFactory curfactory;
	private Map<BasicDeviceTreeNode, IMonitPanel> monits = new HashMap<BasicDeviceTreeNode, IMonitPanel>();

	static class EmptyPanel extends JPanel implements IMonitPanel {
		private static final long serialVersionUID = 1L;
		public EmptyPanel()
		{
		}
		public void leave() {
		}
		public void setDevice(BasicDeviceTreeNode device) {
		}
		public void stop()
		{
		}
	}

	/**
	 * initialize builds the content first. The screen-size call then overrides the small size set
	 * inside initialize.
	 */
	public MonitorWindow() throws HeadlessException {
		super();
		initialize();
		this.setTitle(picker.getString("ui.title.monit"));
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
        // This size only holds until the constructor replaces it with the full screen size.
        this.setSize(new Dimension(659, 215));
        this.setContentPane(getJSplitPane());
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
        this.addWindowListener(new WindowAdapter()
        {
        	public void windowClosed(WindowEvent e)
        	{
               	// Stops the shown panel and every cached panel once the window is disposed. The map
               	// is then set to null, so it must not be used after close.
               	currPanel.stop();
               	for( IMonitPanel mp: monits.values() ) {
               		mp.stop();
               	}
               	monits.clear();
               	monits = null;
        	}
        });
	}
	/**
	 * This method initializes jSplitPane
	 *
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane() {
		// The split pane is built only once. Later calls return the same instance, including the
		// one made in initialize.
		if (splitPane == null) {
			splitPane = new JSplitPane();
			splitPane.setDividerSize(2);
			splitPane.setLeftComponent(getJScrollPane());
			splitPane.setRightComponent(EMPTY_PANEL);
			currPanel = EMPTY_PANEL;
			// The device list gets 230 pixels of width at start.
			splitPane.setDividerLocation(230);
		}
		return splitPane;
	}
	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getDevList());
		}
		return jScrollPane;
	}
	protected List<BasicDeviceTreeNode> listAllRootDevice()
	{
		// Keeps only device nodes whose type is a root device; every other node is rejected. The
		// cast assumes filterNodes returns a list of the accepted nodes.
		return (List<BasicDeviceTreeNode>)TopTreeModel.instance().filterNodes(new Filter(){
			public boolean accept(Object obj) {
				if( obj instanceof BasicDeviceTreeNode ) {
					BasicDeviceTreeNode nd = (BasicDeviceTreeNode)obj;
					return nd.isRootDev();
				}
				return false;
			}
		});
	}
	/**
	 * This method initializes devList
	 *
	 * @return javax.swing.JList
	 */
	private JList getDevList() {
		if (devList == null) {
			// The model is filled once, when the list is built, so it holds the root devices that
			// existed at that moment.
			DefaultListModel defmd = new DefaultListModel();
			List<BasicDeviceTreeNode> nds = listAllRootDevice();
			for( BasicDeviceTreeNode nd : nds ) {
				defmd.addElement(nd);
			}
			devList = new JList(defmd);
			devList.setCellRenderer(new DefaultListCellRenderer(){
				private static final long serialVersionUID = 1L;
				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					JLabel lbl = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected,
							cellHasFocus);
					if( value instanceof BasicDeviceTreeNode ) {
						BasicDeviceTreeNode nd = (BasicDeviceTreeNode)value;
						// Shows the full tree path, such as "Site->Rack->Device", rather than the
						// plain node name.
						lbl.setText(nd.getStringPath());
						lbl.setIcon(nd.getIcon());
					}
					return lbl;
				}
			});
			devList.addListSelectionListener(this);
		}
		return devList;
	}
	/**
	 * Stops a panel that is being replaced, unless it is kept in the cache, whose panels are
	 * stopped when the window closes.
	 */
	private void stopUncached(IMonitPanel p) {
		if( p != null && !monits.containsValue(p) ) {
			p.stop();
		}
	}
	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		if( e.getSource() == devList ){
			BasicDeviceTreeNode devnd = (BasicDeviceTreeNode)devList.getSelectedValue();
			// A cleared selection leaves the current panel and device in place.
			if( null == devnd )
				return;
			IMonitPanelFactory factory = PluginManager.getMonitPanelFactory(devnd.getType());
			// No plugin handles this device type, so the placeholder is shown and the factory is
			// forgotten. The next device with a factory will then get a new panel.
			if( null == factory ) {
				stopUncached(currPanel);
				splitPane.setRightComponent(EMPTY_PANEL);
				currPanel = EMPTY_PANEL;
				curfactory = null;
			}
			else {
				// Two devices of the same type share one factory, so moving between them keeps the
				// same panel and only calls setDevice below.
				if( curfactory != factory ) {
					curfactory = factory;
					stopUncached(currPanel);
					IMonitPanel mp = monits.get(devnd);
					if( null == mp ) {
						currPanel = factory.createPanel();
					}
					else {
						currPanel = mp;
					}
					// The divider position is saved before the right component is swapped and put
					// back afterwards, so the list keeps its width.
					int loc = splitPane.getDividerLocation();

					// createPanel may return null or an object that is not a component. Either
					// case falls back to the placeholder.
					if( currPanel != null && currPanel instanceof Component ) {
						splitPane.setRightComponent((Component)currPanel);
					}
					else {
						splitPane.setRightComponent(EMPTY_PANEL);
						currPanel = EMPTY_PANEL;
					}
					splitPane.setDividerLocation(loc);
				}
				// Runs for both new and kept panels, so the panel always shows the device that was
				// just selected.
				currPanel.setDevice(devnd);
			}
		}
	}

}
