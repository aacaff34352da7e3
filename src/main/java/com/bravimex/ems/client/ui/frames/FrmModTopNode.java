/*
 * Modal dialog for editing a topology tree node. The user picks a parent node, enters a location
 * name and a remark, and chooses a map picture from the database list. Each component is built by
 * its getter the first time it is asked for, and later calls reuse it. A caller constructs the
 * dialog, may prefill it with showTopNodeInfo, shows it, and then reads isOk, getTopNodeInfo and
 * getPicId. OK sets the result flag only after its checks pass.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FrmModTopNode extends JDialog
{

	private static final long serialVersionUID = 1L;

	private JPanel jPanel = null;

	private JPanel jPanel1 = null;

	private JPanel jPanel2 = null;

	private JLabel jlblParent = null;

	private JComboBox jcmbParent = null;

	private JLabel jlblLocation = null;

	private JTextField jtxtLocation = null;

	private JLabel jlblMap = null;

	private JComboBox jcmbMap = null;

	private JLabel jlblRemark = null;

	private JTextField jtxtRemark = null;

	private JButton jbtnOk = null;

	private JButton jBtnCancel = null;

	/**
	 * Source of the localized texts for the title, labels, buttons and error messages, looked up
	 * by key.
	 */
	private StrPicker picker = StrPicker.instance();

	/**
	 * Node being edited. When it is null, getTopNodeInfo builds a fresh TopNodeInfo instead of
	 * starting from this node's info.
	 */
	private BasicTopTreeNode oldInfo = null;

	/**
	 * Result flag read through isOk. OkAct sets it true only after validation, and CancelAct
	 * resets it to false.
	 */
	private boolean ok = false;

	/**
	 * Last picture id returned by getPicId. It stays 0 until a map entry has been selected.
	 */
	private int picId = 0;

	private class OkAct extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public OkAct()
		{
			super(picker.getString("ui.btn.ok"));
			putValue(MNEMONIC_KEY, (int) 'O');
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The index is -1 when nothing is selected, for example when the filter left no
			// candidate parents.
			if (getJcmbParent().getSelectedIndex() < 0)
			{
				MessageDialog
						.ErrorBox(picker
								.getString("error.addloc.selparent"));
				getJcmbParent().requestFocus();
				return;
			}
			// The check trims the text, so a name made only of spaces is rejected. getTopNodeInfo
			// still stores the untrimmed text.
			if (getJtxtLocation().getText().trim().length() == 0)
			{
				MessageDialog
						.ErrorBox(picker
								.getString("error.addloc.needlocname"));
				getJtxtLocation().requestFocus();
				return;
			}
			// The flag is set before dispose so that a caller reading isOk after the modal show
			// returns sees true.
			ok = true;
			dispose();
		}
	}

	private class CancelAct extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public CancelAct()
		{
			super(picker.getString("ui.btn.cancel"));
			putValue(MNEMONIC_KEY, (int) 'C');
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			ok = false;
			dispose();
		}
	}

	public FrmModTopNode(Frame owner, BasicTopTreeNode oldInfo)
			throws HeadlessException
	{
		super(owner);
		this.oldInfo = oldInfo;
		initialize();
	}

	private void initialize()
	{
		this.setSize(new Dimension(282, 190));
		this.setContentPane(getJPanel());
		// Modal, so the caller's setVisible(true) blocks until OK or Cancel disposes the dialog.
		this.setModal(true);
		this.setTitle(picker.getString("ui.title.modlocnode"));
		this.setResizable(false);

		// Centers the dialog on the screen. For a 1920x1080 screen and this 282x190 size, the
		// location is (1920-282)/2 = 819 and (1080-190)/2 = 445.
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((int) (dimension.getWidth() - getWidth()) / 2,
				(int) (dimension.getHeight() - getHeight()) / 2);
	}

	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJPanel1(), BorderLayout.SOUTH);
			jPanel.add(getJPanel2(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	private JPanel getJPanel1()
	{
		if (jPanel1 == null)
		{
			// OK goes in column 0 and Cancel in column 1. Their 20-pixel insets face each other,
			// which leaves a 40-pixel gap between the buttons.
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(0, 0, 0, 20);
			gridBagConstraints.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setPreferredSize(new Dimension(30, 40));
			jPanel1.add(getJbtnOk(), gridBagConstraints);
			jPanel1.add(getJBtnCancel(), gridBagConstraints1);
		}
		return jPanel1;
	}

	private JPanel getJPanel2()
	{
		if (jPanel2 == null)
		{
			// Builds a four-row form with labels in column 0 and fields in column 1. Only the
			// field constraints set weightx 1.0, so extra width goes to the fields.
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 3;
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.gridx = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 3;
			jlblRemark = new JLabel();
			jlblRemark.setText(picker.getString("ui.label.remark"));
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridy = 2;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.gridx = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 2;
			jlblMap = new JLabel();
			jlblMap.setText(picker.getString("ui.label.map"));
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 1;
			jlblLocation = new JLabel();
			jlblLocation.setText(picker.getString("ui.label.location"));
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints11.gridx = 1;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints10.gridy = 0;
			jlblParent = new JLabel();
			jlblParent.setText(picker.getString("ui.label.parentnode"));
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 20, 5, 20));
			jPanel2.add(jlblParent, gridBagConstraints10);
			jPanel2.add(getJcmbParent(), gridBagConstraints11);
			jPanel2.add(jlblLocation, gridBagConstraints2);
			jPanel2.add(getJtxtLocation(), gridBagConstraints3);
			jPanel2.add(jlblMap, gridBagConstraints4);
			jPanel2.add(getJcmbMap(), gridBagConstraints5);
			jPanel2.add(jlblRemark, gridBagConstraints6);
			jPanel2.add(getJtxtRemark(), gridBagConstraints7);
		}
		return jPanel2;
	}

	private JComboBox getJcmbParent()
	{
		if (jcmbParent == null)
		{
			// candidate parents: no device nodes, and not the edited node or its descendants
			List parent = TopTreeModel.instance().filterNodes(
					new Filter()
					{
						@Override
						public boolean accept(Object obj)
						{
							BasicTopTreeNode node = (BasicTopTreeNode) obj;
							if (node instanceof BasicDeviceTreeNode)
								return false;
							String path = node.getNodeInfo().getPath();
							if (null != oldInfo
									&& path
											.startsWith(oldInfo.getNodeInfo()
													.getPath()))
								return false;
							return true;
						}
					});
			jcmbParent = new JComboBox(parent.toArray());
			jcmbParent.setPreferredSize(new Dimension(31, 20));
		}
		return jcmbParent;
	}

	private JTextField getJtxtLocation()
	{
		if (jtxtLocation == null)
		{
			jtxtLocation = new JTextField();
		}
		return jtxtLocation;
	}

	private JComboBox getJcmbMap()
	{
		if (jcmbMap == null)
		{
			List<PictureInfo> pictures = DBManager.listSimplePictureInfo(null,
					null, null);
			// A null result is replaced by an empty list, so the combo is still created, just with
			// no entries.
			if (null == pictures)
				pictures = new ArrayList<PictureInfo>();
			jcmbMap = new JComboBox(pictures.toArray());
			jcmbMap.setEditable(false);
			jcmbMap.setPreferredSize(new java.awt.Dimension(31, 20));
		}
		return jcmbMap;
	}

	private JTextField getJtxtRemark()
	{
		if (jtxtRemark == null)
		{
			jtxtRemark = new JTextField();
		}
		return jtxtRemark;
	}

	private JButton getJbtnOk()
	{
		if (jbtnOk == null)
		{
			jbtnOk = new JButton();
			jbtnOk.setPreferredSize(new Dimension(80, 24));
			jbtnOk.setAction(new OkAct());
		}
		return jbtnOk;
	}

	private JButton getJBtnCancel()
	{
		if (jBtnCancel == null)
		{
			jBtnCancel = new JButton();
			jBtnCancel.setPreferredSize(new Dimension(80, 24));
			jBtnCancel.setAction(new CancelAct());
		}
		return jBtnCancel;
	}

	public void showTopNodeInfo(BasicTopTreeNode info)
	{
		// setSelectedItem on this non-editable combo changes the selection only if the parent is
		// one of the filtered entries. A root node with no parent leaves the selection untouched.
		BasicTopTreeNode nd = (BasicTopTreeNode) info.getParent();
		if (null != nd)
			getJcmbParent().setSelectedItem(nd);
		// The location field is prefilled from the node's toString, not from its node info.
		getJtxtLocation().setText(info.toString());
		getJtxtRemark().setText(info.getNodeInfo().getRemark());
		oldInfo = info;
		// The map comes from the main frame's current map, not from the node. Without one, the map
		// combo keeps its default selection.
		TopMapInfo mapifno = MainFrame.instance().getMapInfo();
		if (mapifno == null)
			return;
		setMapID(mapifno.getPictureId());
	}

	private void setMapID(int pictureId)
	{
		// Linear scan that selects the first entry whose id matches. When no entry matches, the
		// current selection is left unchanged.
		int cnt = getJcmbMap().getItemCount();
		for (int i = 0; i < cnt; i++)
		{
			PictureInfo info = (PictureInfo) getJcmbMap().getItemAt(i);
			if (info.getId() == pictureId)
			{
				getJcmbMap().setSelectedIndex(i);
				break;
			}
		}
	}

	public TopNodeInfo getTopNodeInfo()
	{
		// Starts from what clone() returns for the edited node's info, or a fresh TopNodeInfo. It
		// then overwrites the parent (only when one is selected), the name and the remark, while
		// the other fields keep their starting values.
		TopNodeInfo ret = oldInfo == null ? new TopNodeInfo() : oldInfo
				.getNodeInfo().clone();
		BasicTopTreeNode pnd = (BasicTopTreeNode) getJcmbParent()
				.getSelectedItem();
		if (pnd != null)
			ret.setParent(pnd.getId());
		ret.setName(getJtxtLocation().getText());
		ret.setRemark(getJtxtRemark().getText());
		return ret;
	}

	public boolean isOk()
	{
		return this.ok;
	}

	public int getPicId()
	{
		// When nothing is selected, for example because the picture list is empty, the previous
		// picId is returned, which is initially 0.
		PictureInfo info = (PictureInfo) getJcmbMap().getSelectedItem();
		if (null != info)
			picId = info.getId();
		return picId;
	}
}
