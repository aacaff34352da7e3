/*
 * Builds a VLAN configuration panel with a toolbar holding a save button on top. Below the toolbar
 * sits a titled area with an enable check box over a scrolling list of groups 1 to 32 on the left,
 * and a list view of ports 01 to 25 in the centre. Each constructor calls initialize, which pulls
 * every piece in through lazy getters that create their component on the first call and return the
 * cached one afterwards. The getters call one another, so building the VLAN group pane also builds
 * the left panel, the group list and the port list view with its model.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.utils.component.AbstractListViewModel;
import com.bravimex.ems.utils.component.DefaultListViewItem;
import com.bravimex.ems.utils.component.JListview;
import com.bravimex.ems.utils.component.ListviewItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

public class PortVlanConfigPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private StrPicker picker = StrPicker.instance();

	private JToolBar toolBar = null;

	private JPanel vlanGroupPane = null;

	/**
	 * Stays null until getPortListView first runs; initialize triggers that run through
	 * getVlanGroupPane and getPortScroll.
	 */
	private DefaultCheckListViewModel portModel = null; // 数据模型

	private JListview portListView = null;

	private JScrollPane groupScroll = null;
	private JScrollPane portScroll = null;
	private JList groups = null;

	private JPanel panLeft = null;
	private JCheckBox checkBox = null;

	/**
	 * Toolbar action that getToolBar builds with the localized save label and the save_edit.gif
	 * icon, so the button shows both.
	 */
	class SaveAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public SaveAction() {
			super();
		}

		public SaveAction(String name, Icon icon) {
			super(name, icon);
		}

		public SaveAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {

		}
	}

	/**
	 * This is the default constructor
	 */
	public PortVlanConfigPanel() {
		super();
		initialize();
	}

	public PortVlanConfigPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}

	public PortVlanConfigPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
	}

	public PortVlanConfigPanel(LayoutManager layout) {
		super(layout);
		initialize();
	}

	/**
	 * Supplies a fixed set of 25 port items to the port list view, held in memory in the values
	 * list.
	 */
	protected class DefaultCheckListViewModel extends AbstractListViewModel {
		List<ListviewItem> values = null;

		public DefaultCheckListViewModel() {
			values = new ArrayList<ListviewItem>();
			for (int i = 0; i < 25; i++) {
				DefaultListViewItem item = new DefaultListViewItem();
				String name = "";
				// Pads to two digits: i = 0 gives "01", i = 8 gives "09", and i = 9 gives "10", so
				// the names run from "01" to "25".
				if (i < 9)
					name = "0" + (i + 1);
				else
					name = "" + (i + 1);
				item.setName(name);

				values.add(item);
			}
		}

		public ListviewItem getItem(int idx) {
			return values.get(idx);
		}

		public int getItemCount() {
			return values.size();
		}

	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Gives the panel a 277 by 147 starting size before any parent layout resizes it.
		this.setSize(new Dimension(277, 147));
		this.setLayout(new BorderLayout());
		// The toolbar goes at the top, and the group and port area fills the remaining space.
		this.add(getToolBar(), BorderLayout.NORTH);
		this.add(getVlanGroupPane(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes toolBar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getToolBar() {
		if (null == toolBar) {
			toolBar = new JToolBar();
			toolBar.add(new SaveAction(picker.getString("ui.btn.save"),
					FilePicker.getImageIcon("save_edit.gif")));
		}
		return toolBar;
	}

	/**
	 * This method initializes vlanGroupPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getVlanGroupPane() {
		if (null == vlanGroupPane) {
			vlanGroupPane = new JPanel();
			vlanGroupPane.setBorder(BorderFactory.createTitledBorder(picker
					.getString("ui.tree.pvlancfg")));
			vlanGroupPane.setLayout(new BorderLayout());
			// The enable box and group list sit on the left at their preferred width, and the port
			// list takes the remaining centre space.
			vlanGroupPane.add(getPanLeft(), BorderLayout.WEST);
			vlanGroupPane.add(getPortScroll(), BorderLayout.CENTER);
		}
		return vlanGroupPane;
	}

	private JListview getPortListView() {
		if (null == portListView) {
			// 创建可复选列表
			portListView = new JListview();

			// 为列表指定模型
			portModel = new DefaultCheckListViewModel();

			portListView.setModel(portModel);

			portListView.setPreferredSize(new Dimension(240, 120));
			// Setting the minimum size equal to the preferred 240 by 120 keeps layout managers
			// that honour minimums from shrinking the list below that size.
			portListView.setMinimumSize(portListView.getPreferredSize());
		}
		return portListView;
	}

	private JScrollPane getPortScroll() {
		if (null == portScroll) {
			portScroll = new JScrollPane();
			portScroll.setViewportView(getPortListView());
		}
		return portScroll;
	}

	private JScrollPane getGroupScroll() {
		if (null == groupScroll) {
			groupScroll = new JScrollPane();
			groupScroll.setViewportView(getGroups());
			// A 70 by 40 preferred size keeps the group column narrow next to the port list.
			groupScroll.setPreferredSize(new Dimension(70, 40));
		}
		return groupScroll;
	}

	private JList getGroups() {
		if (null == groups) {
			groups = new JList();
			groups.setAutoscrolls(true);
			// Asks for 22 visible rows out of the 32 entries, so the remaining groups are reached
			// by scrolling.
			groups.setVisibleRowCount(22);

			Vector value = new Vector();

			// Entries are the strings "1" to "32", not numbers.
			for (int i = 1; i <= 32; ++i) {
				value.add(String.valueOf(i));
			}
			groups.setListData(value);
		}
		return groups;
	}

	private JPanel getPanLeft() {
		if (null == panLeft) {
			panLeft = new JPanel();
			panLeft.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			panLeft.setLayout(new BorderLayout());
			// The enable check box sits above the group list in the left column.
			panLeft.add(getCheckBox(), BorderLayout.NORTH);
			panLeft.add(getGroupScroll(), BorderLayout.CENTER);
		}
		return panLeft;
	}

	private JCheckBox getCheckBox() {
		if (null == checkBox) {
			checkBox = new JCheckBox();
			checkBox.setText(picker.getString("ui.label.enable"));
		}
		return checkBox;
	}

}
