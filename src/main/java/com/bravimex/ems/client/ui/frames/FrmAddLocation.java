/*
 * Modal dialog that collects a name, a parent location node and a map picture for a new location
 * node. Its constructors call initialize, which builds the form. The parent combo is filled once
 * from the shared tree model through a filter that keeps only SitusTreeNode entries. The picture
 * combo is filled once from a picture-info table query. The OK action checks the input, sets the
 * ok flag and disposes; Cancel clears the flag and disposes. Callers show the dialog, check isOk,
 * then read getTopNodeInfo and getPictureId, which read the current widget state.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.SitusTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.ui.top.TreeNodeFilter;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.protocol.bean.TableCode;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeNode;

public class FrmAddLocation extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	private JLabel lblParent = null;
	private JComboBox cmbParent = null;
	private JComboBox cmbPictures = null;
	private JLabel lblName = null;
	private JLabel lblPicture = null;
	private JTextField txtName = null;
	private JPanel pnlBottom = null;
	private JButton btnOk = null;
	private JButton btnNo = null;
	/**
	 * Filtered list backing cmbParent, assigned on the first getCmbParent call and not refreshed
	 * afterwards.
	 */
	private List nodeList = null;

	private StrPicker picker = StrPicker.instance();
	/**
	 * Starts false and becomes true only through SaveAction after both checks pass; closing the
	 * window by other means leaves it unchanged.
	 */
	private boolean ok = false;

	/**
	 * @return whether the dialog was confirmed with valid input
	 */
	public boolean isOk() {
		return ok;
	}

	public FrmAddLocation() throws HeadlessException {
		super();
		initialize();
	}

	public FrmAddLocation(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	protected void initialize() {
		this.setSize(new Dimension(237, 161));
		this.setContentPane(getJPanel());
		this.setResizable(false);
		// Because the dialog is modal, setVisible(true) blocks the caller until SaveAction or
		// CancelAction disposes the dialog.
		this.setModal(true);
		this.setTitle(picker.getString("ui.title.addlocnode"));
		// Centres the dialog on screen; on a 1920x1080 screen it lands at ((1920-237)/2,
		// (1080-161)/2) = (841, 459), with the integer division truncating.
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((int) (dimension.getWidth() - this.getWidth()) / 2,
				(int) (dimension.getHeight() - this.getHeight()) / 2);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Built lazily. Row 0 holds the parent label and combo, row 1 the name, and row 2 the map
		// label and combo. Row 3 holds the button panel, which spans two columns and takes the
		// spare vertical space through weighty 1.0.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.gridwidth = 2;
			gridBagConstraints14.fill = GridBagConstraints.BOTH;
			gridBagConstraints14.weighty = 1.0;
			gridBagConstraints14.gridy = 3;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 1;
			gridBagConstraints21.gridy = 2;
			gridBagConstraints21.gridwidth = 2;
			gridBagConstraints21.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.weighty = 1.0;
			
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 2;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.gridx = 1;
			lblName = new JLabel();
			lblName.setText(picker.getString("ui.label.location"));
			lblName.setVerticalTextPosition(SwingConstants.BOTTOM);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 1;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 0;
			lblParent = new JLabel();
			lblParent.setText(picker.getString("ui.label.parentnode"));
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
			jPanel.add(lblParent, gridBagConstraints11);
			jPanel.add(getCmbParent(), gridBagConstraints);
			jPanel.add(lblName, gridBagConstraints2);
			jPanel.add(getTxtName(), gridBagConstraints1);
			lblPicture = new JLabel();
			lblPicture.setText(picker.getString("ui.label.map"));
			jPanel.add(lblPicture, gridBagConstraints3);
			jPanel.add(getCmbPictures(), gridBagConstraints21);
			jPanel.add(getPnlBottom(), gridBagConstraints14);
		}
		return jPanel;
	}

	/**
	 * This method initializes cmbParent
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbParent() {
		if (cmbParent == null) {
			// The filter runs once, so parent candidates reflect the tree as it was when the combo
			// was first created.
			nodeList = TopTreeModel.instance().filterNodes(new TopTreeNodeFilter());
			cmbParent = new JComboBox(nodeList.toArray());
			// The small preferred width is a floor only; horizontal fill lets the grid bag stretch
			// the combo to the column width.
			cmbParent.setPreferredSize(new Dimension(31, 22));
		}
		return cmbParent;
	}

	public void setParentNode(BasicTopTreeNode parent) {
		// A null parent is ignored. In a non-editable combo, setSelectedItem changes the selection
		// only when the item is found in the list, so a node that is not a SitusTreeNode leaves
		// the current selection in place.
		if (null != parent) getCmbParent().setSelectedItem(parent);
	}

	/**
	 * This method initializes txtName
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtName() {
		if (txtName == null) {
			txtName = new JTextField();
		}
		return txtName;
	}

	/**
	 * This method initializes pnlBottom
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlBottom() {
		if (pnlBottom == null) {
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.insets = new Insets(2, 15, 2, 2);
			gridBagConstraints8.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 15);
			gridBagConstraints4.gridy = 0;
			pnlBottom = new JPanel();
			pnlBottom.setLayout(new GridBagLayout());
			pnlBottom.setPreferredSize(new Dimension(4, 35));
			pnlBottom.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			pnlBottom.add(getBtnOk(), gridBagConstraints4);
			pnlBottom.add(getBtnNo(), gridBagConstraints8);
		}
		return pnlBottom;
	}

	/**
	 * This method initializes btnOk
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnOk() {
		if (btnOk == null) {
			btnOk = new JButton();
			btnOk.setAction(new SaveAction(picker.getString("ui.btn.ok")));
			btnOk.setPreferredSize(new Dimension(80, 24));
		}
		return btnOk;
	}

	/**
	 * This method initializes btnNo
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnNo() {
		if (btnNo == null) {
			btnNo = new JButton();
			btnNo.setAction(new CancelAction(picker.getString("ui.btn.cancel")));
			btnNo.setPreferredSize(new Dimension(80, 24));
		}
		return btnNo;
	}

	protected class TopTreeNodeFilter implements TreeNodeFilter {
		@Override
		public boolean driveoutClan(TreeNode clan) {
			// The two predicates complement each other: driveoutClan flags every node that is not
			// a SitusTreeNode, and accept takes only SitusTreeNode objects.
			return !(clan instanceof SitusTreeNode);
		}

		@Override
		public boolean accept(Object obj) {
			return obj instanceof SitusTreeNode;
		}
	}

	protected class SaveAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public SaveAction() {
			super();
		}

		public SaveAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Clears the flag first so that any validation failure below leaves ok false.
			ok = false;
			// Trimming rejects whitespace-only names, although getTopNodeInfo later stores the
			// untrimmed text.
			if (getTxtName().getText().trim().length() == 0) {
				MessageDialog.ErrorBox(picker.getString("error.addloc.needlocname"));
				return;
			}
			// The selection is null when the filter found no SitusTreeNode, because the combo is
			// then empty.
			if (getCmbParent().getSelectedItem() == null) {
				MessageDialog.ErrorBox(picker.getString("error.addloc.selparent"));
				return;
			}
			ok = true;
			// Disposing ends the modal wait, and the caller then sees isOk() return true.
			dispose();
		}
	}

	protected class CancelAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public CancelAction() {
			super();
		}

		public CancelAction(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ok = false;
			dispose();
		}
	}

	/**
	 * This method initializes cmbPictures
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getCmbPictures() {
		if (null == cmbPictures) {
			// The table is queried once per dialog. An empty result gives an empty combo, and
			// getPictureId then returns 0.
			List list = ProtocolAdapt.queryDB(TableCode.SIMP_TBL_PICTURE_INFO, null, null, "");
			cmbPictures = new JComboBox(list.toArray());
			cmbPictures.setPreferredSize(new Dimension(31, 22));
			// Not editable, so the selection is always one of the queried PictureInfo objects, or
			// null.
			cmbPictures.setEditable(false);
		}
		return cmbPictures;
	}

	/**
	 * Call only after isOk() returns true: the cast and getNodeInfo need a selected SitusTreeNode,
	 * and SaveAction has checked that one exists. The parent id comes from that node's info, and
	 * the name is the raw field text.
	 */
	public TopNodeInfo getTopNodeInfo() {
		TopNodeInfo ret = new TopNodeInfo();
		ret.setName(getTxtName().getText());
		SitusTreeNode parentNode = (SitusTreeNode) getCmbParent().getSelectedItem();
		ret.setParent(parentNode.getNodeInfo().getId());
		return ret;
	}
	
	public int getPictureId() {
		PictureInfo pictureInfo = (PictureInfo) getCmbPictures().getSelectedItem();
		// Returns 0 when nothing is selected, for example when the picture table returned no rows.
		if (null == pictureInfo) return 0;
		return pictureInfo.getId();
	}
}
