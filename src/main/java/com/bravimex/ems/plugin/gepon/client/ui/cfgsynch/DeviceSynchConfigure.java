/*
 * Builds a device synchronisation dialog in three parts. A left column holds an editable combo
 * above a checkbox tree loaded from an XML resource. A centre form has two rows, each with a
 * checkbox, a label and a text field, and a bottom bar holds three buttons. Every component is
 * made by a private getter that builds it on first call and caches it in a field, so the single
 * getJPanel call in initialize pulls in the whole component tree. The tree's renderer and its
 * editor share one checkbox instance, so a row being edited is painted by the same component.
 */
package com.bravimex.ems.plugin.gepon.client.ui.cfgsynch;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTree;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeModel;
import com.bravimex.ems.plugin.gepon.client.utils.XMLTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

/**
 * Every panel and control is reachable only through its lazy getter; the fields stay null until
 * that getter has run once.
 */
public class DeviceSynchConfigure extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JScrollPane jScrollPane = null;
	private JPanel jPanel3 = null;
	private XMLTree configTree = null;
	private JComboBox cmbConfig = null;
	private JButton btnRefresh = null;
	private JButton btnSave = null;
	private JPanel jPanel4 = null;
	private JPanel jPanel5 = null;
	private JPanel jPanel6 = null;
	private JLabel jLabel = null;
	private JPanel jPanel7 = null;
	private JCheckBox jCheckBox = null;
	private JLabel jLabel1 = null;
	private JTextField jTextField = null;
	private JCheckBox jCheckBox1 = null;
	private JLabel jLabel2 = null;
	private JTextField jTextField1 = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel4 = null;
	private JButton btnSynch = null;

	/**
	 * All three constructors run initialize after super, so the owner, if any, is set before the
	 * content is built.
	 */
	public DeviceSynchConfigure() throws HeadlessException {
		super();
		initialize();
	}

	public DeviceSynchConfigure(Dialog owner) {
		super(owner);
		initialize();
	}

	public DeviceSynchConfigure(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The fixed 515 px width leaves about 355 px for the centre form once the 160 px left
		// column is taken.
		this.setSize(new Dimension(515, 339));
		this.setTitle("设备同步配置");
		// This one call builds every nested panel, because each getter calls the getters of its
		// children.
		this.setContentPane(getJPanel());
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// The null test makes the getter idempotent, so a component is never built or added twice,
		// however often the getter is called.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJPanel1(), BorderLayout.WEST);
			jPanel.add(getJPanel3(), BorderLayout.SOUTH);
			jPanel.add(getJPanel4(), BorderLayout.CENTER);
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
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			// Under BorderLayout.WEST only the 160 px width counts; the height of 0 is ignored,
			// and the column stretches to the dialog's height.
			jPanel1.setPreferredSize(new Dimension(160, 0));
			jPanel1.add(getJPanel2(), BorderLayout.NORTH);
			jPanel1.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			// With HORIZONTAL fill and weight 1, the combo stretches across the column less the 5
			// px insets on each side, about 160 - 10 = 150 px.
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints.gridx = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			// Forty px holds the 25 px combo plus the 5 px insets above and below.
			jPanel2.setPreferredSize(new Dimension(0, 40));
			jPanel2.add(getCmbConfig(), gridBagConstraints);
			jPanel2.setBackground(Color.WHITE);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// The empty border lets the tree sit flush with the column edges.
			jScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jScrollPane.setViewportView(getConfigTree());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jPanel3
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 2;
			// The 60 px left inset sets the synch button apart from refresh and save, and the 40
			// px right inset keeps it off the dialog edge.
			gridBagConstraints12.insets = new Insets(0, 60, 0, 40);
			gridBagConstraints12.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 10);
			// Only this first cell has weight, so it takes all spare width and, anchored EAST,
			// pushes the three buttons to the right edge of the bar.
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.anchor = GridBagConstraints.EAST;
			gridBagConstraints1.gridy = 0;
			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());
			jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			jPanel3.setPreferredSize(new Dimension(10, 40));
			jPanel3.add(getBtnRefresh(), gridBagConstraints1);
			jPanel3.add(getBtnSave(), gridBagConstraints2);
			jPanel3.add(getBtnSynch(), gridBagConstraints12);
		}
		return jPanel3;
	}

	/**
	 * This method initializes configTree
	 * 
	 * @return javax.swing.JTree
	 */
	private XMLTree getConfigTree() {
		if (null == configTree) {

			XMLTreeModel model = new XMLTreeModel();
			// The tree content is read once, on first build, from this resource path; later calls
			// reuse the cached tree.
			model.loadFromFile("/com/bravimex/ems/plugin/epon/client/ui/cfgsynch/synch.xml");
			configTree = new XMLTree(model);
			// The same renderer object goes to the editor below, so both show one checkbox
			// component.
			CheckTreeCellRenderer render = new CheckTreeCellRenderer();
			configTree.setCellRenderer(render);
			CheckTreeCellEditor edt = new CheckTreeCellEditor(configTree, render);
			configTree.setCellEditor(edt);

		}
		return configTree;
	}

	/**
	 * Editor that hands back the shared checkbox renderer instead of making its own component.
	 */
	class CheckTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {
		private static final long serialVersionUID = 1L;
		CheckTreeCellRenderer renderer = new CheckTreeCellRenderer();
		ChangeEvent changeEvent = null;
		JTree tree;

		/**
		 * Replaces the renderer made at field initialisation with the shared one passed in.
		 */
		public CheckTreeCellEditor(JTree tree, CheckTreeCellRenderer renderer) {
			this.tree = tree;
			this.renderer = renderer;
		}

		@Override
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
				boolean leaf, int row) {
			// Returns the shared renderer as it stands, without setting it up from value.
			return renderer;
		}

		@Override
		public Object getCellEditorValue() {
			JCheckBox checkbox = renderer;
			return false;
		}

	}

	/**
	 * A single checkbox serves every row. Each call to getTreeCellRendererComponent resets its
	 * text, check state, enabled flag and colours before it is returned.
	 */
	class CheckTreeCellRenderer extends JCheckBox implements TreeCellRenderer {
		private static final long serialVersionUID = 1L;

		private Color selectionBorderColor, selectionForeground, selectionBackground, textForeground, textBackground;

		public CheckTreeCellRenderer() {
			Font fontValue;
			// When the look and feel gives no tree font, the JCheckBox default font stays.
			fontValue = UIManager.getFont("Tree.font");
			if (fontValue != null) {
				setFont(fontValue);
			}
			// A missing key yields null, which is treated as false, so the focus border is off.
			Boolean booleanValue = (Boolean) UIManager.get("Tree.drawsFocusBorderAroundIcon");
			setFocusPainted((booleanValue != null) && (booleanValue.booleanValue()));

			// The colours are read only here, so they stay fixed for the life of the renderer.
			selectionBorderColor = UIManager.getColor("Tree.selectionBorderColor");
			selectionForeground = UIManager.getColor("Tree.selectionForeground");
			selectionBackground = UIManager.getColor("Tree.selectionBackground");
			textForeground = UIManager.getColor("Tree.textForeground");
			textBackground = UIManager.getColor("Tree.textBackground");
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// Sets the tree's default text first, so nodes that are not XMLTreeNode still get a
			// label.
			String stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, false);
			setText(stringValue);
			// The reset is needed because the component is shared; without it a row would keep the
			// previous row's check mark.
			setSelected(false);
			setEnabled(tree.isEnabled());

			if (selected) {
				setForeground(selectionForeground);
				setBackground(selectionBackground);
			} else {
				setForeground(textForeground);
				setBackground(textBackground);
			}
			// For XMLTreeNode values, the node's own name and selection flag override the default
			// text and the unchecked state.
			if (value != null && value instanceof XMLTreeNode) {
				XMLTreeNode nd = (XMLTreeNode) value;
				setText(nd.getName());
				setSelected(nd.isSelected());
			}
			return this;
		}
	}

	/**
	 * This method initializes cmbConfig
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbConfig() {
		if (cmbConfig == null) {
			cmbConfig = new JComboBox();
			cmbConfig.setPreferredSize(new Dimension(91, 25));
			// Editable with no items added, so the only entries are ones the user types.
			cmbConfig.setEditable(true);
		}
		return cmbConfig;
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
			btnRefresh.setPreferredSize(new Dimension(80, 24));
		}
		return btnRefresh;
	}

	/**
	 * This method initializes btnSave
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSave() {
		if (btnSave == null) {
			btnSave = new JButton();
			btnSave.setText(picker.getString("ui.btn.save"));
			btnSave.setPreferredSize(new Dimension(80, 24));
		}
		return btnSave;
	}

	/**
	 * This method initializes jPanel4
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			jPanel4.setLayout(new BorderLayout());
			// The lowered etched border frames the centre form and sets it apart from the left
			// column.
			jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			jPanel4.add(getJPanel5(), BorderLayout.CENTER);
		}
		return jPanel4;
	}

	/**
	 * This method initializes jPanel5
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			jPanel5 = new JPanel();
			jPanel5.setLayout(new BorderLayout());
			// The 40 px heading strip goes NORTH and the form takes the rest of the centre.
			jPanel5.add(getJPanel6(), BorderLayout.NORTH);
			jPanel5.add(getJPanel7(), BorderLayout.CENTER);
		}
		return jPanel5;
	}

	/**
	 * This method initializes jPanel6
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel6() {
		if (jPanel6 == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints3.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText("机架配置");
			jPanel6 = new JPanel();
			jPanel6.setLayout(new GridBagLayout());
			jPanel6.setPreferredSize(new Dimension(0, 40));
			// A matte border with only a 1 px bottom edge draws a grey rule under the heading.
			jPanel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
			jPanel6.add(jLabel, gridBagConstraints3);
		}
		return jPanel6;
	}

	/**
	 * This method initializes jPanel7
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel7() {
		if (jPanel7 == null) {
			// Grid layout: rows 0 and 2 each hold checkbox, label and text field in columns 0 to
			// 2. Row 1 is empty and collapses to zero height. Row 2, column 3 holds an empty label
			// with weightx 1, and row 3, column 1 holds one with weighty 1. Together these two
			// soak up spare width and height, so the form stays at top left.
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.weighty = 1.0;
			gridBagConstraints11.gridy = 3;
			jLabel4 = new JLabel();
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 3;
			gridBagConstraints10.weightx = 1.0;
			gridBagConstraints10.gridy = 2;
			jLabel3 = new JLabel();
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints9.gridy = 2;
			gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints9.gridx = 2;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints8.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText("写共同体");
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.gridy = 2;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 0;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints6.gridx = 2;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.gridy = 0;
			jLabel1 = new JLabel();
			jLabel1.setText("读共同体");
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.anchor = GridBagConstraints.CENTER;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.gridy = 0;
			jPanel7 = new JPanel();
			jPanel7.setLayout(new GridBagLayout());
			// The 5 px empty border keeps the form off the etched edge.
			jPanel7.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			jPanel7.add(getJCheckBox(), gridBagConstraints4);
			jPanel7.add(jLabel1, gridBagConstraints5);
			jPanel7.add(getJTextField(), gridBagConstraints6);
			jPanel7.add(getJCheckBox1(), gridBagConstraints7);
			jPanel7.add(jLabel2, gridBagConstraints8);
			jPanel7.add(getJTextField1(), gridBagConstraints9);
			jPanel7.add(jLabel3, gridBagConstraints10);
			jPanel7.add(jLabel4, gridBagConstraints11);
		}
		return jPanel7;
	}

	/**
	 * This method initializes jCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			// The checkbox has no text of its own; the label in the next column describes it.
			jCheckBox = new JCheckBox();
		}
		return jCheckBox;
	}

	/**
	 * This method initializes jTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
			// Both text fields ask for 160x22 px, so column 2 is 160 px wide whichever row is
			// measured.
			jTextField.setPreferredSize(new Dimension(160, 22));
		}
		return jTextField;
	}

	/**
	 * This method initializes jCheckBox1
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox1() {
		if (jCheckBox1 == null) {
			jCheckBox1 = new JCheckBox();
		}
		return jCheckBox1;
	}

	/**
	 * This method initializes jTextField1
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField1() {
		if (jTextField1 == null) {
			jTextField1 = new JTextField();
			jTextField1.setPreferredSize(new Dimension(160, 22));
		}
		return jTextField1;
	}

	/**
	 * This method initializes btnSynch
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSynch() {
		if (btnSynch == null) {
			btnSynch = new JButton();
			// This button's text is a literal, unlike refresh and save, which take theirs from the
			// string picker.
			btnSynch.setText("同步");
			btnSynch.setPreferredSize(new Dimension(80, 24));
		}
		return btnSynch;
	}

}
