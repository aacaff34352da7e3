/*
 * Shows a modal dialog that lists nodes of the shared network tree and returns the ones the user
 * selects. FilterAct reads which radio button is selected, picks one of the inner TreeNodeFilter
 * classes, asks the root of TopTreeModel.instance() for matching nodes through listClan and puts
 * the result into the list model. Every filter also consults the optional extendFilter given at
 * construction, so a caller can narrow any mode further. OK and Cancel set the ok flag and dispose
 * the dialog. The two static helpers block in setVisible because the dialog is modal, then copy
 * the list's selected values.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.SitusTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.ui.top.TopTreeRootNode;
import com.bravimex.ems.client.ui.top.TreeNodeFilter;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;

/**
 * 网络树节点选择窗体
 */
public class FrmTopNodeSelect extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jPanel = null; // @jve:decl-index=0:visual-constraint="10,10"

	private JPanel jpnlBottom = null;

	private JPanel jpnlTop = null;

	private JScrollPane jScrollPane = null;

	private JList jList = null;

	private JRadioButton jrbtnAll = null;

	private JRadioButton jrbtnSitus = null;

	private JRadioButton jrbtnDevice = null;

	private JRadioButton jrbtnDevType = null;

	private ButtonGroup btnGroup = null;

	private JTextField jTextField = null;

	/**
	 * Localized text source used by initialize, the radio buttons and the button actions; as a
	 * field initializer it is assigned before any constructor body calls initialize.
	 */
	private StrPicker picker = StrPicker.instance();

	private JRadioButton jrbtnName = null;

	private JTextField jtxtName = null;

	/**
	 * One shared action for the All, Situs and Device radio buttons and both text fields; it must
	 * exist before initialize runs, which the field initializer guarantees.
	 */
	private FilterAct filterAct = new FilterAct();

	private JButton jbtnOk = null;

	private JButton jbtnNo = null;

	/**
	 * Set to true only by OkAct and to false by NoAct; closing the window from its title bar
	 * leaves it at its initial false, so callers treat that as a cancel.
	 */
	private boolean ok = false;

	/**
	 * 扩展过滤器
	 * 
	 * 实现自定义过滤
	 */
	private Filter extendFilter = null;

	/** 构造函数 */
	public FrmTopNodeSelect() throws HeadlessException {
		super();
		this.initialize();
	}

	/**
	 * 构造函数，带有扩展过滤器
	 * 
	 * @param owner Frame窗口
	 * @param filter 扩展过滤器
	 * @throws HeadlessException
	 */
	public FrmTopNodeSelect(Frame owner, Filter filter) throws HeadlessException {
		super(owner);
		// Assigned before initialize because initialize already runs filterAct, whose filters
		// consult extendFilter; the other constructors leave it null, so their filters test node
		// types and text only.
		this.extendFilter = filter;
		this.initialize();
	}

	public FrmTopNodeSelect(Dialog owner) throws HeadlessException {
		super(owner);
		this.initialize();
	}

	public FrmTopNodeSelect(Frame owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
		this.initialize();
	}

	public FrmTopNodeSelect(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		this.initialize();
	}

	public FrmTopNodeSelect(Dialog owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
		this.initialize();
	}

	public FrmTopNodeSelect(Dialog owner, String title)
			throws HeadlessException {
		super(owner, title);
		this.initialize();
	}

	public FrmTopNodeSelect(Frame owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
		this.initialize();
	}

	public FrmTopNodeSelect(Dialog owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
		this.initialize();
	}

	public FrmTopNodeSelect(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		this.initialize();
	}

	public FrmTopNodeSelect(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		this.initialize();
	}

	/**
	 * Builds the components, fills the list once, makes the dialog modal and centers it. The list
	 * fill must follow getJPanel, because that call creates jrbtnAll already selected, so the
	 * first pass uses FilterNone. The event argument is not read by FilterAct, so null is passed.
	 * setModal(true) here overrides any modal argument a constructor received.
	 */
	private void initialize() {
		this.setSize(new Dimension(273, 278));
		this.setContentPane(this.getJPanel());
		this.setTitle(picker.getString("ui.title.topnodeselect"));
		this.setResizable(false);
		this.filterAct.actionPerformed(null);
		this.setModal(true);

		// 居中显示
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers on the screen: on a 1920x1080 screen the 273x278 dialog lands at ((1920-273)/2,
		// (1080-278)/2) = (823, 401), integer division truncating.
		this.setLocation((int) (dimension.getWidth() - this.getWidth()) / 2,
				(int) (dimension.getHeight() - this.getHeight()) / 2);

	}

	/**
	 * Created once on first call, like every lazy getter here: buttons go south, the filter
	 * controls west and the scrolling list fills the center.
	 */
	private JPanel getJPanel() {
		if (this.jPanel == null) {
			this.jPanel = new JPanel();
			this.jPanel.setLayout(new BorderLayout());
			this.jPanel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			this.jPanel.add(this.getJpnlBottom(), BorderLayout.SOUTH);
			this.jPanel.add(this.getJpnlTop(), BorderLayout.WEST);
			this.jPanel.add(this.getJScrollPane(), BorderLayout.CENTER);
		}
		return this.jPanel;
	}

	/**
	 * OK sits in column 0 and Cancel in column 1, each with a 20 pixel inset on the facing side,
	 * giving a 40 pixel gap between them.
	 */
	private JPanel getJpnlBottom() {
		if (this.jpnlBottom == null) {
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints6.gridy = 0;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.insets = new Insets(0, 0, 0, 20);
			gridBagConstraints5.gridy = 0;
			this.jpnlBottom = new JPanel();
			this.jpnlBottom.setLayout(new GridBagLayout());
			this.jpnlBottom.setPreferredSize(new Dimension(20, 40));
			this.jpnlBottom.add(this.getJbtnOk(), gridBagConstraints5);
			this.jpnlBottom.add(this.getJbtnNo(), gridBagConstraints6);
		}
		return this.jpnlBottom;
	}

	/**
	 * Stacks seven controls in column 0, rows 0 to 6: All, Situs, Device, device type radio, type
	 * text field, name radio, name text field. Only the last row has weighty 1.0, so it takes all
	 * extra vertical space. The ButtonGroup makes the five radio buttons mutually exclusive;
	 * jrbtnAll was selected when created, so the group starts with it selected.
	 */
	private JPanel getJpnlTop() {
		if (this.jpnlTop == null) {
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridy = 6;
			gridBagConstraints21.weightx = 1.0;
			gridBagConstraints21.insets = new Insets(0, 2, 2, 2);
			gridBagConstraints21.weighty = 1.0;
			gridBagConstraints21.gridx = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.insets = new Insets(2, 2, 0, 2);
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 5;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 4;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.insets = new Insets(0, 2, 2, 2);
			gridBagConstraints4.gridx = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.insets = new Insets(2, 2, 0, 2);
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 3;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			this.jpnlTop = new JPanel();
			this.jpnlTop.setLayout(new GridBagLayout());
			this.jpnlTop.setPreferredSize(new Dimension(90, 30));
			this.jpnlTop.add(this.getJrbtnAll(), gridBagConstraints);
			this.jpnlTop.add(this.getJrbtnSitus(), gridBagConstraints1);
			this.jpnlTop.add(this.getJrbtnDevice(), gridBagConstraints2);
			this.jpnlTop.add(this.getJrbtnDevType(), gridBagConstraints3);
			this.jpnlTop.add(this.getJTextField(), gridBagConstraints4);
			this.jpnlTop.add(this.getJrbtnName(), gridBagConstraints11);
			this.jpnlTop.add(this.getJtxtName(), gridBagConstraints21);
			this.getBtnGroup().add(this.getJrbtnAll());
			this.getBtnGroup().add(this.getJrbtnSitus());
			this.getBtnGroup().add(this.getJrbtnDevice());
			this.getBtnGroup().add(this.getJrbtnDevType());
			this.getBtnGroup().add(this.getJrbtnName());
		}
		return this.jpnlTop;
	}

	private JScrollPane getJScrollPane() {
		if (this.jScrollPane == null) {
			this.jScrollPane = new JScrollPane();
			this.jScrollPane.setViewportView(this.getJList());
		}
		return this.jScrollPane;
	}

	/**
	 * Holds the node list most recently produced by FilterAct; getElementAt and getSize read
	 * straight from it.
	 */
	private class TopNodeListModel extends AbstractListModel {

		private static final long serialVersionUID = 1L;

		private List<BasicTopTreeNode> list = new ArrayList<BasicTopTreeNode>();

		@Override
		public Object getElementAt(int index) {
			return this.list.get(index);
		}

		@Override
		public int getSize() {
			return this.list.size();
		}

		public List<BasicTopTreeNode> getList() {
			return this.list;
		}

		public void setList(List<BasicTopTreeNode> list) {
			// A null list keeps the current contents, and passing the list already held sends no
			// change event.
			if (null != list && this.list != list) {
				this.list = list;
				this.fireContentsChanged(this, 0, this.getSize());
			}
		}
	}

	/**
	 * Keeps the default text rendering of each value and adds the node's own icon when the value
	 * is a BasicTopTreeNode.
	 */
	class TopNodeListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			Component retValue = super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			if (value instanceof BasicTopTreeNode) {
				this.setIcon(((BasicTopTreeNode) value).getIcon());
			}
			return retValue;
		}

	}

	private JList getJList() {
		if (this.jList == null) {
			this.jList = new JList(new TopNodeListModel());
			this.jList.setCellRenderer(new TopNodeListCellRenderer());
		}
		return this.jList;
	}

	/**
	 * Rebuilds the list from the whole tree each time it runs. The first selected button in the
	 * if-chain decides the filter; with none selected the list becomes empty. The device type and
	 * name radio buttons carry no action, so choosing them only enables their text field, and the
	 * list refreshes when Enter is pressed in that field, which fires this action.
	 */
	protected class FilterAct extends AbstractAction {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent e) {
			TopTreeModel tm = TopTreeModel.instance();
			TopTreeRootNode root = (TopTreeRootNode) tm.getRoot();
			List<BasicTopTreeNode> list = null;
			if (FrmTopNodeSelect.this.getJrbtnAll().isSelected()) {
				list = root.listClan(new FilterNone());
			} else if (FrmTopNodeSelect.this.getJrbtnSitus().isSelected()) {
				list = root.listClan(new FilterSitus());
			} else if (FrmTopNodeSelect.this.getJrbtnDevice().isSelected()) {
				list = root.listClan(new FilterDevice());
			} else if (FrmTopNodeSelect.this.getJrbtnDevType().isSelected()) {
				list = root.listClan(new FilterType());
			} else if (FrmTopNodeSelect.this.getJrbtnName().isSelected()) {
				list = root.listClan(new FilterName());
			} else {
				list = new ArrayList<BasicTopTreeNode>();
			}
			TopNodeListModel lm = (TopNodeListModel) FrmTopNodeSelect.this
					.getJList().getModel();
			// The old selection indexes do not point at the new list's nodes.
			FrmTopNodeSelect.this.getJList().clearSelection();
			lm.setList(list);
		}
	}

	/**
	 * 不区分类型的过滤器 <br>
	 * 除根节点外都可见
	 */
	protected class FilterNone implements TreeNodeFilter {

		/**
		 * Accepts every node except the tree root, and only when extendFilter, if set, also
		 * accepts it; extendFilter is asked before the root test, so it also receives the root.
		 */
		@Override
		public boolean accept(Object obj) {
			boolean extendf = true;
			if (null != FrmTopNodeSelect.this.extendFilter) {
				extendf = FrmTopNodeSelect.this.extendFilter.accept(obj);
			}
			return !(obj instanceof TopTreeRootNode) && extendf;
		}

		@Override
		public boolean driveoutClan(TreeNode node) {
			// Returns false for every node.
			return false;
		}

	}

	/**
	 * 对Tree基站的过滤器
	 * 
	 * 只对基站可见。
	 */
	protected class FilterSitus implements TreeNodeFilter {

		/**
		 * Accepts SitusTreeNode instances that are not the root and that pass extendFilter; the
		 * explicit root test excludes the root even if it passes the type test.
		 */
		@Override
		public boolean accept(Object obj) {
			boolean extendf = true;
			if (null != FrmTopNodeSelect.this.extendFilter) {
				extendf = FrmTopNodeSelect.this.extendFilter.accept(obj);
			}
			return obj instanceof SitusTreeNode
					&& !(obj instanceof TopTreeRootNode) && extendf;
		}

		@Override
		public boolean driveoutClan(TreeNode node) {
			// Returns true for every node that is not a SitusTreeNode and false for situs nodes.
			return !(node instanceof SitusTreeNode);
		}

	}

	/**
	 * 对Tree设备的过滤器
	 * 
	 * 对设备可见
	 */
	protected class FilterDevice implements TreeNodeFilter {

		/**
		 * Accepts BasicDeviceTreeNode instances that pass extendFilter; other node types are
		 * always rejected.
		 */
		@Override
		public boolean accept(Object obj) {
			boolean extendf = true;
			if (null != FrmTopNodeSelect.this.extendFilter) {
				extendf = FrmTopNodeSelect.this.extendFilter.accept(obj);
			}
			return obj instanceof BasicDeviceTreeNode && extendf;
		}

		@Override
		public boolean driveoutClan(TreeNode node) {
			return false;
		}

	}

	/**
	 * 对Tree节点的名称过滤器
	 * 
	 * 某节点的名称中包含特定字段的，可见
	 */
	protected class FilterName implements TreeNodeFilter {

		/**
		 * Case-insensitive substring match of the node name against jtxtName, read on every call,
		 * so the list reflects the field text when FilterAct runs. Example: name "Core-Router" and
		 * text "rout" become "CORE-ROUTER" and "ROUT", which matches. An empty field matches every
		 * name because every string contains "". Objects that are not BasicTopTreeNode are
		 * rejected without consulting extendFilter.
		 */
		@Override
		public boolean accept(Object obj) {
			if (obj instanceof BasicTopTreeNode) {
				boolean extendf = true;
				if (null != FrmTopNodeSelect.this.extendFilter) {
					extendf = FrmTopNodeSelect.this.extendFilter.accept(obj);
				}
				BasicTopTreeNode node = (BasicTopTreeNode) obj;
				String s = node.getName().toUpperCase();
				String n = FrmTopNodeSelect.this.getJtxtName().getText()
						.toUpperCase();
				return s.contains(n) && extendf;
			} else {
				return false;
			}
		}

		@Override
		public boolean driveoutClan(TreeNode node) {
			return false;
		}

	}

	/**
	 * 对设备Tree树节点的类型名称的过滤器
	 * 
	 * 设备类型名称中包含指定字段的，可见
	 * 
	 */
	protected class FilterType implements TreeNodeFilter {

		/**
		 * Same matching as FilterName but on the device type name and the jTextField text, and
		 * only for BasicDeviceTreeNode objects; with an empty field every device node passes,
		 * subject to extendFilter.
		 */
		@Override
		public boolean accept(Object obj) {
			if (obj instanceof BasicDeviceTreeNode) {
				boolean extendf = true;
				if (null != FrmTopNodeSelect.this.extendFilter) {
					extendf = FrmTopNodeSelect.this.extendFilter.accept(obj);
				}
				BasicDeviceTreeNode node = (BasicDeviceTreeNode) obj;
				String t = node.getTypeName().toUpperCase();
				String n = FrmTopNodeSelect.this.getJTextField().getText()
						.toUpperCase();
				return t.contains(n) && extendf;
			} else {
				return false;
			}
		}

		@Override
		public boolean driveoutClan(TreeNode node) {
			return false;
		}

	}

	private JRadioButton getJrbtnAll() {
		if (this.jrbtnAll == null) {
			this.jrbtnAll = new JRadioButton();
			// setAction copies properties such as the text from the action, so setText must come
			// after it or the label from picker would be overwritten.
			this.jrbtnAll.setAction(this.filterAct);
			this.jrbtnAll.setText(picker.getString("ui.btn.all"));
			// Selected at creation so that the list fill in initialize uses FilterNone.
			this.jrbtnAll.setSelected(true);
		}
		return this.jrbtnAll;
	}

	private JRadioButton getJrbtnSitus() {
		if (this.jrbtnSitus == null) {
			this.jrbtnSitus = new JRadioButton();
			this.jrbtnSitus.setAction(this.filterAct);
			this.jrbtnSitus.setText(picker.getString("ui.btn.situs"));
		}
		return this.jrbtnSitus;
	}

	private JRadioButton getJrbtnDevice() {
		if (this.jrbtnDevice == null) {
			this.jrbtnDevice = new JRadioButton();
			this.jrbtnDevice.setAction(this.filterAct);
			this.jrbtnDevice.setText(picker.getString("ui.btn.device"));
		}
		return this.jrbtnDevice;
	}

	private JRadioButton getJrbtnDevType() {
		if (this.jrbtnDevType == null) {
			this.jrbtnDevType = new JRadioButton();
			this.jrbtnDevType.setText(picker.getString("ui.btn.devicetype"));
			// The model's listeners fire on any model change, such as rollover or press, not only
			// selection; each call just re-reads isSelected, so the type field is enabled exactly
			// while this button is selected.
			this.jrbtnDevType.getModel().addChangeListener(
					new ChangeListener() {
						public void stateChanged(ChangeEvent e) {
							FrmTopNodeSelect.this.getJTextField()
									.setEnabled(
											FrmTopNodeSelect.this.jrbtnDevType
													.isSelected());
						}
					});
		}
		return this.jrbtnDevType;
	}

	private JTextField getJTextField() {
		if (this.jTextField == null) {
			this.jTextField = new JTextField();
			// Pressing Enter in the field fires filterAct, which applies the type filter only if
			// the device type radio button is selected at that moment.
			this.jTextField.setAction(this.filterAct);
		}
		return this.jTextField;
	}

	private ButtonGroup getBtnGroup() {
		if (null == this.btnGroup) {
			this.btnGroup = new ButtonGroup();
		}
		return this.btnGroup;
	}

	private JRadioButton getJrbtnName() {
		if (this.jrbtnName == null) {
			this.jrbtnName = new JRadioButton();
			this.jrbtnName.setText(picker.getString("ui.btn.name"));
			// Keeps jtxtName enabled exactly while this button is selected, the same way as the
			// device type button.
			this.jrbtnName.getModel().addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					FrmTopNodeSelect.this.getJtxtName().setEnabled(
							FrmTopNodeSelect.this.jrbtnName.isSelected());
				}
			});
		}
		return this.jrbtnName;
	}

	private JTextField getJtxtName() {
		if (this.jtxtName == null) {
			this.jtxtName = new JTextField();
			// Pressing Enter here fires filterAct, which rebuilds the list with the name filter
			// when the name radio button is selected.
			this.jtxtName.setAction(this.filterAct);
		}
		return this.jtxtName;
	}

	/**
	 * Labelled from picker; sets ok before dispose so the caller blocked in setVisible sees true
	 * once the dialog closes.
	 */
	class OkAct extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public OkAct() {
			super(picker.getString("ui.btn.ok"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			FrmTopNodeSelect.this.ok = true;
			FrmTopNodeSelect.this.dispose();
		}
	}

	/**
	 * Clears ok and disposes, which ends the modal setVisible in the calling helper with an empty
	 * result.
	 */
	class NoAct extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public NoAct() {
			super(picker.getString("ui.btn.cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			FrmTopNodeSelect.this.ok = false;
			FrmTopNodeSelect.this.dispose();
		}
	}

	private JButton getJbtnOk() {
		if (this.jbtnOk == null) {
			this.jbtnOk = new JButton(this.new OkAct());
			this.jbtnOk.setPreferredSize(new Dimension(80, 24));
		}
		return this.jbtnOk;
	}

	private JButton getJbtnNo() {
		if (this.jbtnNo == null) {
			this.jbtnNo = new JButton(this.new NoAct());
			this.jbtnNo.setPreferredSize(new Dimension(80, 24));
		}
		return this.jbtnNo;
	}

	/**
	 * Meaningful only after the dialog has closed.
	 */
	public boolean isOk() {
		return this.ok;
	}

	/**
	 * 选择网络树节点
	 * 
	 * @param filter 自定义过滤器
	 * @return 选中的节点，取消时为空列表
	 */
	public static List<BasicTopTreeNode> selectNodes(Filter filter) {
		// The dialog is modal, so setVisible returns only after OK or Cancel disposes it. The
		// selection is then read from the disposed dialog's list, which still holds its model and
		// selection.
		FrmTopNodeSelect frm = new FrmTopNodeSelect(MainFrame.instance(),
				filter);
		frm.setVisible(true);
		List<BasicTopTreeNode> ret = new ArrayList<BasicTopTreeNode>();
		if (frm.isOk()) {
			// Selected values come back in ascending index order; the instanceof check guards the
			// cast.
			Object ns[] = frm.getJList().getSelectedValues();
			for (int i = 0; i < ns.length; i++) {
				if (ns[i] instanceof BasicTopTreeNode) {
					ret.add((BasicTopTreeNode) ns[i]);
				}
			}
		}
		frm = null;
		return ret;
	}

	/**
	 * 选择设备用的树节点
	 * 
	 * @return 选中的设备节点，取消时为空列表
	 */
	public static List<BasicDeviceTreeNode> selectDeviceNodes() {
		// The extended filter accepts only device nodes whose direct parent is a SitusTreeNode, so
		// every mode in this dialog can list only such nodes.
		FrmTopNodeSelect frm = new FrmTopNodeSelect(MainFrame.instance(),
				new Filter() {

					@Override
					public boolean accept(Object obj) {
						if (obj instanceof BasicDeviceTreeNode) {
							if (((BasicDeviceTreeNode) obj).getParent() instanceof SitusTreeNode) {
								return true;
							} else {
								return false;
							}
						}
						return false;
					}

				});
		// setSelected does not fire the button's action, so the list keeps the contents built in
		// the constructor with FilterNone plus the extended filter. That yields the same device
		// nodes the device filter would give, since the extended filter already accepts device
		// nodes only.
		frm.getJrbtnDevice().setSelected(true);
		// All and Situs are disabled so only the device, device type and name modes remain
		// available.
		frm.getJrbtnAll().setEnabled(false);
		frm.getJrbtnSitus().setEnabled(false);
		frm.setVisible(true);
		List<BasicDeviceTreeNode> ret = new ArrayList<BasicDeviceTreeNode>();
		if (frm.isOk()) {
			Object ns[] = frm.getJList().getSelectedValues();
			for (int i = 0; i < ns.length; i++) {
				// Guards the cast; only device nodes are copied into the result.
				if (ns[i] instanceof BasicDeviceTreeNode) {
					ret.add((BasicDeviceTreeNode) ns[i]);
				}
			}
		}
		frm = null;
		return ret;
	}

}
