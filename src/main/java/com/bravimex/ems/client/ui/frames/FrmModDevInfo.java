/*
 * A modal Swing dialog for editing one device node from the topology tree. The constructor stores
 * the node, then initialize builds the grid-bag form through lazy getters, centres the dialog and
 * calls showDevice to fill the fields from the node's TopNodeInfo. The address, comm, interval and
 * timeout rows are only shown and filled when the node's tree parent is a SitusTreeNode. The OK
 * button runs isInputValid and closes the dialog only when it passes, setting the flag read by
 * isOk. After the modal dialog returns, a caller can check isOk and then call getDeviceInfo for a
 * clone of the node info with the edits applied.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.SitusTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.ui.top.TreeNodeFilter;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

/**
 * After the dialog closes, the outcome is read through isOk and getDeviceInfo; the dialog itself
 * never writes back to the tree.
 */
public class FrmModDevInfo extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private JPanel panConsole = null;
	private JLabel lblLocation = null;
	private JComboBox cmbLocation = null;
	private JLabel lblDevType = null;
	private JLabel txtDevType = null;
	private JLabel lblDevName = null;
	private JTextField txtDevName = null;
	private JLabel lblIP = null;
	private JTextField txtIP = null;
	private JLabel lblComm = null;
	private JPasswordField pfdReadComm = null;
	private JLabel lblWriteComm = null;
	private JPasswordField pfdWriteComm = null;
	private JLabel lblPollInterval = null;
	private JTextField txtInterval = null;
	private JLabel lblTimeout = null;
	private JTextField txtTimeout = null;
	
	/**
	 * Shared string lookup; every title, label, button text and error message in this dialog is
	 * fetched from it by key.
	 */
	private StrPicker picker = StrPicker.instance();
	private JPanel pnlBottom = null;
	private JButton btnOk = null;
	private JButton btnNo = null;
	/**
	 * The node being edited. It is null only with the no-argument constructor; getDeviceInfo
	 * dereferences it, so it requires a non-null node.
	 */
	private BasicDeviceTreeNode oldNode = null;
	/**
	 * True only after OK was pressed and isInputValid passed; each OK press and every cancel start
	 * by clearing it.
	 */
	private boolean ok;
	private JLabel lblgetTimeout = null;
	private JTextField jtxtGetTimeout = null;

	/**
	 * With no node, showDevice hides the address and comm rows, disables the location combo and
	 * leaves the other fields empty.
	 */
	public FrmModDevInfo() throws HeadlessException {
		super();
		initialize();
	}
	
	/**
	 * This is the constructor
	 * @param owner Frame
	 * @param nd BasicDeviceTreeNode
	 */
	public FrmModDevInfo(Frame owner, BasicDeviceTreeNode nd) throws HeadlessException {
		super(owner);		
		// Must be assigned before initialize, because getCmbLocation and showDevice both read it
		// while the form is being built.
		oldNode = nd;
		initialize();
		
	}
	/**
	 * Bound to the OK button; its label comes from the picker.
	 */
	protected class OkAction extends AbstractAction
    {
      private static final long serialVersionUID = 1L;

      public OkAction()
      {
        super(picker.getString("ui.btn.ok"));

      }

      public void actionPerformed(ActionEvent e)
      {
    	// Cleared first so that a press that fails validation leaves isOk false while the dialog
    	// stays open for correction.
    	ok = false;
        if (!FrmModDevInfo.this.isInputValid())        	
          return;
        ok = true;
        // Disposing ends the modal loop, so the caller's setVisible returns and can then read
        // isOk.
        FrmModDevInfo.this.dispose();
      }

    }
	  /**
	   * Bound to the cancel button; closes without validating anything.
	   */
	  protected class NoAction extends AbstractAction
	    {
	      private static final long serialVersionUID = 1L;

	      public NoAction()
	      {
	        super(picker.getString("ui.btn.cancel"));
	      }

	      public void actionPerformed(ActionEvent e)
	      {
	    	ok = false;
	    	FrmModDevInfo.this.dispose();
	      }

	    }

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// Starting size for the full form; showDevice shrinks it to 300x200 when the extra rows
		// are hidden.
		this.setSize(new Dimension(357, 335));
		this.setContentPane(getPanConsole());
		Dimension dimension=Toolkit.getDefaultToolkit().getScreenSize();
		this.setTitle(picker.getString("ui.title.moddev"));
		this.setResizable(false);
		this.setModal(true);
		// Centres the dialog on the screen; for a 1920x1080 screen and the 357x335 size this gives
		// (1563/2, 745/2) = (781, 372).
		this.setLocation((int)( dimension.getWidth() - this.getWidth()) / 2,(int)( dimension.getHeight() - this.getHeight()) / 2);
		// Runs last because it needs every field and label that getPanConsole has just created.
		showDevice();
	}

	/**
	 * This method initializes panConsole
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanConsole() {
		if (panConsole == null) {
			// Each row puts a label in column 0 and its field in column 1 with weightx 1.0, so
			// only the fields take up extra width. Rows 0 to 8 hold the fields and row 9 holds the
			// button panel across both columns.
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridy = 8;
			gridBagConstraints8.weightx = 1.0;
			gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints8.gridx = 1;
			GridBagConstraints gbcGetTimeoutLabel = new GridBagConstraints();
			gbcGetTimeoutLabel.gridx = 0;
			gbcGetTimeoutLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcGetTimeoutLabel.insets = new Insets(2, 2, 2, 2);
			gbcGetTimeoutLabel.gridy = 8;
			lblgetTimeout = new JLabel();
			lblgetTimeout.setText(picker.getString("ui.label.gettimeout"));
			GridBagConstraints gbcBottom = new GridBagConstraints();
			gbcBottom.gridx = 0;
			gbcBottom.fill = GridBagConstraints.BOTH;
			gbcBottom.gridwidth = 2;
			gbcBottom.gridy = 9;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 7;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints6.gridx = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.gridy = 7;
			lblTimeout = new JLabel();
			lblTimeout.setText(picker.getString("ui.label.settimeout"));
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridy = 6;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.gridx = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridy = 6;
			lblPollInterval = new JLabel();
			lblPollInterval.setText(picker.getString("ui.label.pollinterval"));
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 5;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.gridx = 1;
			GridBagConstraints gbcWriteCommLabel = new GridBagConstraints();
			gbcWriteCommLabel.gridx = 0;
			gbcWriteCommLabel.insets = new Insets(2, 2, 2, 2);
			gbcWriteCommLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcWriteCommLabel.gridy = 5;
			lblWriteComm = new JLabel();
			lblWriteComm.setText(picker.getString("ui.label.writecomm"));
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 4;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 4;
			lblComm = new JLabel();
			lblComm.setText(picker.getString("ui.label.readcomm"));
			GridBagConstraints girdBagConstraints7 = new GridBagConstraints();
			girdBagConstraints7.fill = GridBagConstraints.BOTH;
			girdBagConstraints7.gridy = 3;
			girdBagConstraints7.weightx = 1.0;
			girdBagConstraints7.insets = new Insets(2, 2, 2, 2);
			girdBagConstraints7.gridx = 1;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.fill = GridBagConstraints.BOTH;
			gridBagConstraints21.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints21.gridy = 3;
			lblIP = new JLabel();
			lblIP.setText(picker.getString("ui.label.ip"));
			GridBagConstraints girdBagConstraints6 = new GridBagConstraints();
			girdBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			girdBagConstraints6.gridy = 2;
			girdBagConstraints6.weightx = 1.0;
			girdBagConstraints6.insets = new Insets(2, 2, 2, 2);
			girdBagConstraints6.gridx = 1;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints11.gridy = 2;
			lblDevName = new JLabel();
			lblDevName.setText(picker.getString("ui.label.devname"));
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.BOTH;
			gridBagConstraints9.gridy = 1;
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.anchor = GridBagConstraints.CENTER;
			gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints9.gridx = 1;
			GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
			gridBagConstraints41.gridx = 0;
			gridBagConstraints41.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints41.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints41.gridy = 1;
			lblDevType = new JLabel();
			lblDevType.setText(picker.getString("ui.label.devtype"));
			GridBagConstraints gbcLocationCombo = new GridBagConstraints();
			gbcLocationCombo.fill = GridBagConstraints.HORIZONTAL;
			gbcLocationCombo.gridy = 0;
			gbcLocationCombo.weightx = 1.0;
			gbcLocationCombo.insets = new Insets(2, 2, 2, 2);
			gbcLocationCombo.gridx = 1;
			GridBagConstraints gbcLocationLabel = new GridBagConstraints();
			gbcLocationLabel.gridx = 0;
			gbcLocationLabel.insets = new Insets(2, 2, 2, 2);
			gbcLocationLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcLocationLabel.gridy = 0;
			lblLocation = new JLabel();
			lblLocation.setText(picker.getString("ui.label.parent"));
			panConsole = new JPanel();
			panConsole.setLayout(new GridBagLayout());
			panConsole.setSize(new Dimension(314, 210));
			// The empty border adds 15 pixels on the left and right only.
			panConsole.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));
			panConsole.add(lblLocation, gbcLocationLabel);
			panConsole.add(getCmbLocation(), gbcLocationCombo);
			panConsole.add(lblDevType, gridBagConstraints41);
			panConsole.add(getTxtDevType(), gridBagConstraints9);
			panConsole.add(lblDevName, gridBagConstraints11);
			panConsole.add(getTxtDevName(), girdBagConstraints6);
			panConsole.add(lblIP, gridBagConstraints21);
			panConsole.add(getTxtIP(), girdBagConstraints7);
			panConsole.add(lblComm, gridBagConstraints);
			panConsole.add(getPfdReadComm(), gridBagConstraints1);
			panConsole.add(lblWriteComm, gbcWriteCommLabel);
			panConsole.add(getPfdWriteComm(), gridBagConstraints2);
			panConsole.add(lblPollInterval, gridBagConstraints3);
			panConsole.add(getTxtInterval(), gridBagConstraints4);
			panConsole.add(lblTimeout, gridBagConstraints5);
			panConsole.add(getTxtTimeout(), gridBagConstraints6);
			// The order of add calls does not decide placement; the gridy values do. That is why
			// the get-timeout row, added last, still lands in row 8 above the buttons in row 9.
			panConsole.add(getPnlBottom(), gbcBottom);
			panConsole.add(lblgetTimeout, gbcGetTimeoutLabel);
			panConsole.add(getJtxtGetTimeout(), gridBagConstraints8);
		}
		return panConsole;
	}
	protected void showDevice() {
		// The address, comm, interval and timeout rows are hidden when there is no node or when
		// the node's tree parent is not a SitusTreeNode; in both cases the location combo is
		// disabled.
		if (null == oldNode||!(oldNode.getParent() instanceof SitusTreeNode))
		{			
			this.getCmbLocation().setEnabled(false);
			this.getTxtIP().setVisible(false);
			this.getPfdWriteComm().setVisible(false);
			this.getPfdReadComm().setVisible(false);
			this.getTxtInterval().setVisible(false);
			this.getTxtTimeout().setVisible(false);
			this.getJtxtGetTimeout().setVisible(false);
			this.lblIP.setVisible(false);
			this.lblWriteComm.setVisible(false);
			this.lblComm.setVisible(false);
			this.lblPollInterval.setVisible(false);
			this.lblTimeout.setVisible(false);
			this.lblgetTimeout.setVisible(false);
			this.setSize(new Dimension(300, 200));
		}
		// With no node there is nothing to load, so the form stays empty apart from the initial
		// type text.
		if (null==oldNode) return;
		BasicTopTreeNode parentNode=null;
        // The parent is looked up by the id stored in the node info. If the returned object is not
        // among the combo's items, JComboBox keeps its current selection.
        parentNode = TopTreeModel.instance().getNode(oldNode.getNodeInfo().getParent());
    	getCmbLocation().setSelectedItem(parentNode);
    	this.getTxtIP().setText(oldNode.getNodeInfo().getIp());
    	// The name field is filled from the node's toString, not from a field of the node info.
    	this.getTxtDevName().setText(oldNode.toString());    
    	this.getTxtDevType().setText(PluginManager.getShowTypeName(oldNode.getNodeInfo().getType()));    	
		// Numeric settings are turned into text by concatenation with an empty string; for
		// example, a poll interval of 5000 becomes "5000".
		if (oldNode.getParent() instanceof SitusTreeNode){
    		this.getPfdWriteComm().setText(oldNode.getNodeInfo().getWriteComm());
    		this.getPfdReadComm().setText(oldNode.getNodeInfo().getReadComm());
    		this.getTxtInterval().setText(""+oldNode.getNodeInfo().getPollInterval());
    		this.getTxtTimeout().setText(""+oldNode.getNodeInfo().getSetTimeout());
    		this.getJtxtGetTimeout().setText(""+oldNode.getNodeInfo().getGetTimeout());
    	}
	}

	/**
	 * This method initializes cmbLocation	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCmbLocation() {
		// Built once; the items are fixed when the combo is first created.
		if (cmbLocation == null) {
			List lst = null;
			if (null!=oldNode&&oldNode.getParent() instanceof SitusTreeNode)
			{
			// In the situs case, accept keeps only SitusTreeNode objects and driveoutClan returns
			// true for device nodes. All SitusTreeNodes that the model returns become the choices
			// for the parent.
			lst=TopTreeModel.instance().filterNodes(
			
					new TreeNodeFilter(){

						public boolean accept(Object obj) {							
							return obj instanceof SitusTreeNode;
						}

						public boolean driveoutClan(TreeNode node) {							
							return (node instanceof BasicDeviceTreeNode);
						}					
					
					});
			}
			else
			{
				// Otherwise the only item is the current parent, and showDevice disables the
				// combo, so the parent cannot change. With no node the list is empty.
				lst=new ArrayList();
				if (null!=oldNode)
				lst.add(TopTreeModel.instance().getNode(oldNode.getNodeInfo().getParent()));
			}
			cmbLocation = new JComboBox(lst.toArray());
			// The small preferred width is stretched by the HORIZONTAL fill and weightx of its
			// grid cell.
			cmbLocation.setPreferredSize(new Dimension(31, 22));
		}
		return cmbLocation;
	}

	/**
	 * This method initializes txtDevType	
	 * 	
	 * @return javax.swing.JLabel
	 */
	private JLabel getTxtDevType() {
		if (txtDevType == null) {
			txtDevType = new JLabel();			
			txtDevType.setPreferredSize(new Dimension(31, 22));
			// This text remains only when there is no node; showDevice otherwise replaces it with
			// the type name from PluginManager.
			txtDevType.setText("test");
			txtDevType.setBorder(BorderFactory.createEtchedBorder());
		}
		return txtDevType;
	}

	/**
	 * This method initializes txtDevName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtDevName() {
		if (txtDevName == null) {
			txtDevName = new JTextField();
		}
		return txtDevName;
	}

	/**
	 * This method initializes txtIP	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtIP() {
		if (txtIP == null) {
			txtIP = new JTextField();
			txtIP.setPreferredSize(new Dimension(31, 22));
		}
		return txtIP;
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which shows an error box and
	 * moves focus to that field. A name is always required; for example, "  " trims to empty and
	 * fails.
	 */
	public boolean isInputValid()
	  {
		if (getTxtDevName().getText().trim().equals(""))
	    {
	      MessageDialog.ErrorBox(picker.getString("error.adddev.needname"));
	      getTxtDevName().grabFocus();
	      return false;
	    }
		// The location, address, comm and number checks apply only when a node exists and
		// PluginManager reports its type as a root type; otherwise a non-blank name is enough.
		if (null==oldNode||!PluginManager.isRootType(oldNode.getNodeInfo().getType())) return true;
		    // 必须选择父节点
			if (getCmbLocation().getSelectedItem() == null) {
				MessageDialog.ErrorBox(picker.getString("error.adddev.needloc"));
				getCmbLocation().grabFocus();
				return false;
			}
			String ip = getTxtIP().getText().trim();
			// 必须输入IP地址
			if (ip.equals("")) {
				MessageDialog.ErrorBox(this, picker.getString("error.adddev.needip"));
				getTxtIP().grabFocus();
				return false;
			} else
				{
				 try {
					InetAddress inetIP = InetAddress.getByName(ip);
					if (null==inetIP)
					{
						MessageDialog.ErrorBox(this, picker.getString("error.adddev.needip"));
						getTxtIP().grabFocus();
						return false;
					}
				} catch (UnknownHostException e) {
					MessageDialog.ErrorBox(this, picker.getString("error.adddev.needip"));
					getTxtIP().grabFocus();
					return false;
				}
			}
			
			// 必须输入读层名
			if (getPfdReadComm().getPassword().length == 0) {
				MessageDialog.ErrorBox(picker.getString("error.adddev.needreadcomm"));
				getPfdReadComm().grabFocus();
				return false;
			}
			
			// 必须输入写层名
			if (getPfdWriteComm().getPassword().length == 0) {
				MessageDialog.ErrorBox(picker.getString("error.adddev.needwritecomm"));
				getPfdWriteComm().grabFocus();
				return false;
			}
			// parseInt accepts any signed 32-bit integer. "-5" and "0" pass, while "", " 100",
			// "1.5" and "3000000000" throw, and the catch reports that the interval is required.
			String sinterv = getTxtInterval().getText();
			try {
				Integer.parseInt(sinterv);
			} catch (Exception e) {
				MessageDialog.ErrorBox(picker.getString("error.adddev.needinterval"));
				getTxtInterval().grabFocus();
				return false;
			}
			String timeout = getTxtTimeout().getText();
			try {
				Integer.parseInt(timeout);
			} catch (Exception e) {
				MessageDialog.ErrorBox(picker.getString("error.adddev.needtimeout"));
				getTxtTimeout().grabFocus();
				return false;
			}
			// The get timeout reuses the same error key as the set timeout, so both failures show
			// the same message.
			String gettimeout = getJtxtGetTimeout().getText();
			try {
				Integer.parseInt(gettimeout);
			} catch (Exception e) {
				MessageDialog.ErrorBox(picker.getString("error.adddev.needtimeout"));
				getJtxtGetTimeout().grabFocus();
				return false;
			}
		
	    return true;
	  }
	/**
	 * Works on a clone, so the node's own info is left untouched until the caller applies the
	 * result. For types PluginManager does not report as root types, only the name is changed.
	 */
	public TopNodeInfo getDeviceInfo() {
		TopNodeInfo ret=oldNode.getNodeInfo().clone();
		//插入修改后的名字
		ret.setName(getTxtDevName().getText());
		if (!PluginManager.isRootType(ret.getType())) return ret;
		ret.setIp(getTxtIP().getText());
		// The cast relies on the combo holding only SitusTreeNode items. With no selection, the
		// clone keeps the parent id it already had.
		SitusTreeNode pn = (SitusTreeNode) getCmbLocation().getSelectedItem();
		if (null!=pn)
		ret.setParent(pn.getNodeInfo().getId());
		// 1000 is used whenever the text does not parse. For example, "abc" or an empty field in a
		// hidden row yields 1000, while after a passed isInputValid the typed value is used.
		int interval=1000;
		try{
			interval=Integer.parseInt(getTxtInterval().getText());
		}catch(Exception exx)
		{}
		ret.setPollInterval(interval);
		int timeout=1000;
		try{
			timeout=Integer.parseInt(getTxtTimeout().getText());
		}catch(Exception exx)
		{}
		ret.setSetTimeout(timeout);
		int gettimeout=1000;
		try{
			gettimeout=Integer.parseInt(getJtxtGetTimeout().getText());
		}catch(Exception exx)
		{}
		ret.setGetTimeout(gettimeout);
		// String.valueOf(char[]) builds the comm string from the password field's characters.
		ret.setReadComm(String.valueOf(getPfdReadComm().getPassword()));
		ret.setWriteComm(String.valueOf(getPfdWriteComm().getPassword()));
		return ret;
	}
	/**
	 * 对话框确定
	 * @return boolean
	 */
	public boolean onOK() {
		// Validates the same way the OK button does, but neither sets ok nor closes the dialog.
		return isInputValid();
	}

	/**
	 * This method initializes pfdReadComm	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getPfdReadComm() {
		if (pfdReadComm == null) {
			pfdReadComm = new JPasswordField();
		}
		return pfdReadComm;
	}

	/**
	 * This method initializes pfdWriteComm	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getPfdWriteComm() {
		if (pfdWriteComm == null) {
			pfdWriteComm = new JPasswordField();
		}
		return pfdWriteComm;
	}

	/**
	 * This method initializes txtInterval	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtInterval() {
		if (txtInterval == null) {
			txtInterval = new JTextField();
		}
		return txtInterval;
	}

	/**
	 * This method initializes txtTimeout	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtTimeout() {
		if (txtTimeout == null) {
			txtTimeout = new JTextField();
		}
		return txtTimeout;
	}

	/**
	 * This method initializes pnlBottom	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlBottom() {
		if (pnlBottom == null) {
			// OK goes in column 0 and cancel in column 1. The 30-pixel inner insets keep 60 pixels
			// between the two buttons.
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 1;
			gridBagConstraints12.insets = new Insets(2, 30, 2, 2);
			gridBagConstraints12.gridy = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 30);
			gridBagConstraints11.gridy = 0;
			pnlBottom = new JPanel();
			pnlBottom.setLayout(new GridBagLayout());
			pnlBottom.setPreferredSize(new Dimension(30, 45));
			pnlBottom.add(getBtnOk(), gridBagConstraints11);
			pnlBottom.add(getBtnNo(), gridBagConstraints12);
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
			btnOk = new JButton(new OkAction());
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
			btnNo = new JButton(new NoAction());
			btnNo.setPreferredSize(new Dimension(80, 24));
		}
		return btnNo;
	}
	
	public boolean isOk()
    {
      // False after cancel, after closing the window any other way, or while input is invalid.
      return this.ok;
    }
	/**
	 * This method initializes jtxtGetTimeout	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJtxtGetTimeout() {
		// The text field for the get timeout; isInputValid and getDeviceInfo parse its text as an
		// int.
		if (jtxtGetTimeout == null) {
			jtxtGetTimeout = new JTextField();
		}
		return jtxtGetTimeout;
	}
}
