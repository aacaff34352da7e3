/*
 * Shows a small dialog in which the user picks a map from the picture-info records that
 * ProtocolAdapt.queryDB returns, then confirms or cancels. Building the content pane in the
 * constructor calls the lazy getters in turn, so the database query runs once, during
 * construction. A caller can preselect an entry with setMapID before showing the dialog. After the
 * dialog closes, the caller checks isOk and reads getMapID. Both buttons write the shared isOk
 * flag and dispose the dialog.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.protocol.bean.TableCode;

import java.awt.BorderLayout;
import java.awt.Dialog;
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ui about change map
 */
public class FrmChangeMap extends JDialog {
	private final static long serialVersionUID = 1;
	private static StrPicker picker = StrPicker.instance();

	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JLabel jLabel = null;
	private JComboBox cmbMap = null;
	private JButton btnOk = null;
	private JButton btnNo = null;

	/**
	 * Set to true only by the OK button and back to false by Cancel. Closing the window any other
	 * way leaves its last value, which starts as false.
	 */
	private boolean isOk = false;
	/**
	 * This is the default constructor
	 */
	public FrmChangeMap() throws HeadlessException {
		super();
		initialize();
	}

	public FrmChangeMap(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	public FrmChangeMap(Dialog owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The size must be set before centering below, because the location is computed from
		// getWidth and getHeight.
		this.setSize(new Dimension(256, 144));
		this.setContentPane(getJPanel());
		this.setTitle(picker.getString("ui.title.chgmap"));
				
		// Centers the dialog on the screen. For example, a 1920x1080 screen and a 256x144 dialog
		// give the location (832, 468).
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((int)(dim.getWidth() - this.getWidth()) / 2,
				(int)(dim.getHeight() - this.getHeight()) / 2);
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Each getX method builds its component on the first call and returns the same instance
		// afterwards. This is how getCmbMap can be called repeatedly without querying again.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJPanel1(), BorderLayout.CENTER);
			jPanel.add(getJPanel2(), BorderLayout.SOUTH);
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
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.label.map"));
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			
			jPanel1.add(jLabel, gridBagConstraints);
			jPanel1.add(getCmbMap(), gridBagConstraints1);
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
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(0, 0, 0, 10);
			gridBagConstraints2.gridy = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			// Only the height of 40 matters here, because BorderLayout.SOUTH stretches the panel
			// to the full width anyway.
			jPanel2.setPreferredSize(new Dimension(0, 40));
			jPanel2.add(getBtnOk(), gridBagConstraints2);
			jPanel2.add(getBtnNo(), gridBagConstraints3);
		}
		return jPanel2;
	}

	/**
	 * This method initializes cmbMap	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCmbMap() {
		if (cmbMap == null) {
			// The query results become the combo items as they are. Each item is shown through its
			// toString and is later cast to PictureInfo by getMapID and setMapID.
			List list = ProtocolAdapt.queryDB(TableCode.SIMP_TBL_PICTURE_INFO, null, null, "");
			cmbMap = new JComboBox(list.toArray());
			// The preferred width is tiny, but the HORIZONTAL fill and weightx 1.0 in jPanel1
			// stretch the box across the free space.
			cmbMap.setPreferredSize(new Dimension(31, 24));
			cmbMap.setEditable(false);
		}
		return cmbMap;
	}

	/**
	 * This method initializes btnOk	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnOk() {
		if (btnOk == null) {
			btnOk = new JButton();
			btnOk.setPreferredSize(new Dimension(80, 24));
			btnOk.setText(picker.getString("ui.btn.ok"));
			btnOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The flag is set before dispose, so a caller waiting for the window to close
					// sees the final value.
					isOk = true;
					FrmChangeMap.this.dispose();
				}
			});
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
			btnNo.setPreferredSize(new Dimension(80, 24));
			btnNo.setMnemonic(java.awt.event.KeyEvent.VK_UNDEFINED);
			btnNo.setText(picker.getString("ui.btn.cancel"));
			btnNo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					isOk = false;
					FrmChangeMap.this.dispose();
				}
			});
		}
		return btnNo;
	}
	public int getMapID() {
		// When nothing is selected, for example because the query returned no rows, this returns
		// -1 instead of an id.
		PictureInfo p = (PictureInfo)getCmbMap().getSelectedItem();
		return (null == p)?-1:p.getId();
	}

	public void setMapID(int id) {
		int cnt = getCmbMap().getItemCount();
		// A linear scan that selects the first item whose id matches. If no item has that id, the
		// current selection stays unchanged.
		for (int i = 0; i < cnt; ++i) {
			PictureInfo ifo = (PictureInfo)getCmbMap().getItemAt(i);
			if (ifo.getId() == id) {
				getCmbMap().setSelectedIndex(i);
				break;
			}
		}
	}
	/**
	 * This is meaningful only after the dialog has closed. It is true when OK was the last button
	 * pressed.
	 */
	public boolean isOk() {
		return isOk;
	}
}
