/*
 * Dialog that collects a VLAN tag and an egress tag handling choice. Pressing Enter in either
 * input runs the base dialog's OK action. Widgets are built lazily by their getters, and callers
 * read the text field and the combo box through the public getters.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.bravimex.ems.client.ui.frames.ExDialog;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FrmAddVLAN extends ExDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jVLANPanel = null;

	private JLabel jLabel = null;

	private JTextField jTextVLANTag = null;
	
	private StrPicker picker = StrPicker.instance();

	private JLabel jegressTagModification = null;

	private JComboBox jegressTag = null;
	
	public FrmAddVLAN(Frame owner, boolean modal) throws HeadlessException {
		super(owner,modal);
		initialize();
	}

	public FrmAddVLAN() {
		super();
		initialize();
	}

	private void initialize() {

		this.addWorkSpacePane(getJVLANPanel());
		this.setTitle(picker.getString("ui.title.addONUVLAN"));
		this.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
				}
			}
		});
	}

	/**
	 * Row 0 holds the VLAN ID label and the text field. Row 1 holds the egress label,
	 * right-aligned with a 20-pixel left inset, next to the combo box. Both input cells stretch to
	 * take the spare width.
	 */
	private JPanel getJVLANPanel() {
		if (jVLANPanel == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.insets = new Insets(5, 2, 2, 5);
			gridBagConstraints11.gridx = 1;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.fill = GridBagConstraints.NONE;
			gridBagConstraints10.insets = new Insets(2, 20, 2, 2);
			gridBagConstraints10.anchor = GridBagConstraints.EAST;
			gridBagConstraints10.gridy = 1;
			jegressTagModification = new JLabel();
			jegressTagModification.setText(picker.getString("ui.label.jegressTagModification"));
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.insets = new Insets(2, 2, 5, 5);
			gridBagConstraints4.weightx = 1.0D;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.insets = new Insets(2, 5, 2, 2);
			gridBagConstraints3.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.label.onuportvlanid"));
			jVLANPanel = new JPanel();
			jVLANPanel.setLayout(new GridBagLayout());
			jVLANPanel.setSize(new Dimension(167, 91));
			jVLANPanel.add(jLabel, gridBagConstraints3);
			jVLANPanel.add(getJTextVLANTag(), gridBagConstraints4);
			jVLANPanel.add(jegressTagModification, gridBagConstraints10);
			jVLANPanel.add(getJegressTag(), gridBagConstraints11);
		}
		return jVLANPanel;
	}

	public JTextField getJTextVLANTag() {
		if (jTextVLANTag == null) {
			jTextVLANTag = new JTextField();
			jTextVLANTag.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						// Calls the OK action directly with a null ActionEvent instead of a button
						// click, so Enter and clicking OK go through the same action.
						FrmAddVLAN.this.getAction_ok().actionPerformed(null);
					}
				}
			});
		}
		return jTextVLANTag;
	}

	public JComboBox getJegressTag() {
		if (jegressTag == null) {
			jegressTag = new JComboBox();
			jegressTag.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						// Same Enter handling as the text field, so the dialog can be confirmed
						// from whichever input has focus.
						FrmAddVLAN.this.getAction_ok().actionPerformed(null);
					}
				}
			});
			// Item order fixes the selected index callers see: 0 passes the frame unmodified, 1
			// adds a tag and 2 removes one. These labels are literal text and are not looked up
			// through picker.
			String[] items = new String[]{"Pass unmodified",
					"Add VLAN Tag","Remove VLAN Tag"};
			for(int i = 0;i<items.length;i++)
				jegressTag.addItem(items[i]);
		}
		return jegressTag;
	}




}
