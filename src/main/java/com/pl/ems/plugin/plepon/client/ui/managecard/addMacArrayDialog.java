/*
 * Dialog that collects a MAC range, a row index and a black/white attribute, checks them and
 * returns normalised values. The full constructor stores MIB nodes for the begin and end columns,
 * whose syntax checkMac uses to test that six parsed bytes fit the column type. It also prefills
 * both fields and, when given a non-empty index, fixes the index field. onOK runs the index, begin
 * and end checks in that order and stops at the first failure. The getters then read the fields
 * again: the MACs in dash form or through JudgeString, the index text and the attribute code.
 */
package com.pl.ems.plugin.plepon.client.ui.managecard;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.pl.ems.client.ui.frames.ExDialog;
import com.pl.ems.client.ui.frames.MessageDialog;
import com.pl.ems.plugin.plepon.client.utils.StrPicker;
import com.pl.ems.utils.arithmetic.JudgeString;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class addMacArrayDialog extends ExDialog {

	private static final long serialVersionUID = 1L;
	private JPanel MainPane = null;
	private JLabel jLabel = null;
	private JTextField jbeginMAC = null;
	private JLabel jLabel1 = null;
	private JTextField jendMAC = null;
	private static final StrPicker picker = StrPicker.instance();
	private MibNode beginMACNode = null ;
	private MibNode endMACNode = null ;
	private JLabel jLabel2 = null;
	private JTextField jindexField = null;

	private JLabel lblAttr;

	private JComboBox cmbAttr;

	/**
	 * This is the default constructor
	 */
	public addMacArrayDialog() {
		super();
		initialize();
	}

	/**
	 * @param owner
	 * @param modal
	 * @throws HeadlessException
	 */
	public addMacArrayDialog(Frame owner, boolean modal,MibNode beginNode,MibNode endNode,String begintxt,String endtxt,String index) throws HeadlessException {
		super(owner, modal);
		this.beginMACNode = beginNode;
		this.endMACNode = endNode;
		initialize();
		this.getJbeginMAC().setText(begintxt);
		this.getJendMAC().setText(endtxt);
		// A non-empty index is written in and disabled; an empty one keeps the field's default
		// "1".
		if(!index.equals("")){
			this.getJindexField().setText(index);
			this.getJindexField().setEnabled(false);
		}
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(new Dimension(327, 190));
        this.addWorkSpacePane(getMainPane());
	}

	/**
	 * This method initializes MainPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getMainPane() {
		// Rows from top to bottom: index (row 0, hidden), begin MAC, end MAC, attribute. The
		// weightx of 1.0 on column 1 gives the extra width to the text fields.
		if (MainPane == null) {

			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints23.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints23.gridx = 1;
			gridBagConstraints23.gridy = 3;

			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints22.gridx = 0;
			gridBagConstraints22.gridy = 3;

			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.gridy = 0;

			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.weightx = 1.0;
			jLabel2 = new JLabel();
			jLabel2.setText(picker.getString("ui.btn.index"));

			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridy = 2;

			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.gridy = 1;

			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.weightx = 1.0;
			jLabel1 = new JLabel();
			jLabel1.setText(picker.getString("ui.label.endMAC"));
			jLabel1.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.weightx = 1.0;
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.label.beginMAC"));
			MainPane = new JPanel();
			MainPane.setLayout(new GridBagLayout());
			MainPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			MainPane.add(jLabel, gridBagConstraints2);
			MainPane.add(getJbeginMAC(), gridBagConstraints);
			MainPane.add(jLabel1, gridBagConstraints3);
			MainPane.add(getJendMAC(), gridBagConstraints1);
			MainPane.add(jLabel2, gridBagConstraints21);
			jLabel2.setVisible(false);
			MainPane.add(getJindexField(), gridBagConstraints11);
			
			lblAttr = new JLabel();
			lblAttr.setText(picker.getString("ui.label.blackattr"));
			MainPane.add(lblAttr, gridBagConstraints22);
			MainPane.add(getCmbAttr(), gridBagConstraints23);
			
		}
		return MainPane;
	}

	/**
	 * This method initializes jbeginMAC	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJbeginMAC() {
		if (jbeginMAC == null) {
			jbeginMAC = new JTextField();
		}
		return jbeginMAC;
	}

	/**
	 * This method initializes jendMAC	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJendMAC() {
		if (jendMAC == null) {
			jendMAC = new JTextField();
		}
		return jendMAC;
	}
	
	/**
	 * The && order means the index is checked first, and an index failure shows no message.
	 */
	public boolean onOK(){
		boolean ret = false ;
		if(this.onIndexOK() && this.onBeginOK() && this.onEndOK()){
			
			ret = true ;
		}
		return ret ;
	}

	/**
	 * Accepts anything Integer.valueOf parses after trimming, e.g. "-1" passes while "" and "1a"
	 * fail.
	 */
	private boolean onIndexOK() {
		try {
			Integer.valueOf(this.getJindexField().getText().trim());
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * The end value "0" is accepted with no format or order check. Empty text gives its own error.
	 * Otherwise the MAC must be valid and not sort below the begin text.
	 */
	private boolean onEndOK() {
		String txt = this.getJendMAC().getText().trim();
		String begtxt = this.getJbeginMAC().getText().trim();
		if(txt.equals("0"))
			return true ;
		else if(txt.equals("")) { 
			MessageDialog.ErrorBox(this, picker.getString("error.inputemptymacerror"));
			return false;
		} else if(this.checkMac(txt,endMACNode)){
			// the end MAC must not be lower than the begin MAC
			if (begtxt.compareToIgnoreCase(txt)>0) {
				// The comparison is on the trimmed raw text, ignoring case. For example, begin
				// "00-00-00-00-00-10" against end "00-00-00-00-00-0F" differs first at '1' versus
				// '0', so the begin text is greater and the end is rejected.
				MessageDialog.ErrorBox(this, picker.getString("error.endmacerror"));
				return false;
			} 
				return true;
		} else {
			MessageDialog.ErrorBox(this, picker.getString("error.endmacerror"));
		}
		return false ;
	}

	
	/**
	 * Splits on '-' first, then ':', else breaks 12 characters into 2-character pairs; any other
	 * text fails. Each part is parsed as hex. Fewer than six parts throw an index error, caught as
	 * false, and parts beyond the sixth are ignored. E.g. "00:1a:2b:3c:4d:5e" yields the values
	 * 0x00, 0x1a, 0x2b, 0x3c, 0x4d, 0x5e.
	 */
	private boolean checkMac(String txt, MibNode node) {
		String []mac = null;
		if(txt.contains("-"))
			mac = txt.split("-");
		else if(txt.contains(":"))
			mac = txt.split(":");
		else if(txt.length() == 12){
			mac = new String[6];
			for(int i = 0 ;i<6;++i){
				mac[i] = txt.substring(i * 2, i*2+2 );
			}
		}
		else return false;
		int idx = 0 , cur = 0;
		char[] mc = new char[6];
		try {
			for(;cur < 6;++cur){
				int b = Integer.parseInt(mac[idx++],16);
				mc[cur] = (char) (b<0?b+256:b);
			}
			// Valid only when the six characters form a variable of the node's syntax type; any
			// exception counts as invalid.
			return null != SnmpVar.createVariable(String.valueOf(mc),node.getSyntax().getType());
		} catch (Exception e) {
			return false;
		}
		
	}

	private boolean onBeginOK(){
		if(this.checkMac(this.getJbeginMAC().getText().trim(),this.beginMACNode))
			return true;
		else {
			MessageDialog.ErrorBox(this, picker.getString("error.inputmacerror"));
			return false;
		}
	}
	
	/**
	 * Normalises to dash form: dash text is returned as typed, colons are replaced, and
	 * "001A2B3C4D5E" becomes "00-1A-2B-3C-4D-5E". Anything else returns "".
	 */
	public String getBeginMac(){
		String txt = this.getJbeginMAC().getText().trim();
		if(txt.contains("-"))
			return txt ;
		else if(txt.contains(":"))
			return txt.replace(':', '-');
		else if(txt.length() == 12){
			String ret = "";
			for(int i = 0 ;i<6;++i){
				ret += txt.substring(i * 2, i*2+2 ) + '-';
			}
			// Drops the dash added after the sixth pair.
			return ret.substring(0, ret.length()-1);
		}
		return "";
	}
	
	public String getBeginMACIdx(){
		String txt = this.getJbeginMAC().getText().trim();
		// The format returned is whatever JudgeString.string2Mac produces from the trimmed text.
		String mac = JudgeString.string2Mac(txt);
		return mac;
	}
	
	/**
	 * Same normalisation as getBeginMac. The end value "0" that onEndOK accepts has length 1, so
	 * it returns "".
	 */
	public String getEndMac(){
		String txt = this.getJendMAC().getText().trim();
		if(txt.contains("-"))
			return txt ;
		else if(txt.contains(":"))
			return txt.replace(':', '-');
		else if(txt.length() == 12){
			String ret = "";
			for(int i = 0 ;i<6;++i){
				ret += txt.substring(i * 2, i*2+2 ) + '-';
			}
			return ret.substring(0, ret.length()-1);
		}
		return "";
	}
	
	public String getEndMACIdx(){
		String txt = this.getJendMAC().getText().trim();
		String mac = JudgeString.string2Mac(txt);
		return mac;
	}

	/**
	 * This method initializes jindexField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJindexField() {
		// Hidden, and defaults to "1", so onIndexOK passes unless the constructor supplied another
		// index.
		if (jindexField == null) {
			jindexField = new JTextField();
			jindexField.setVisible(false);
			jindexField.setText("1");
		}
		return jindexField;
	}
	public String getIndex(){
		return this.getJindexField().getText().trim();
	}
	
	
	/**
	 * This method initializes cmbAttr	
	 * @return
	 */
	private JComboBox getCmbAttr() {
		if(null == this.cmbAttr){
			String  black = picker.getString("lbl.blacklist");
			String white = picker.getString("lbl.whitelist");
			String[] lst = new String[]{black,white};
			cmbAttr = new JComboBox(lst);
		}
		return cmbAttr;
	}
	
	/**
	 * Maps the selected position to a 1-based code: blacklist gives "1", whitelist gives "2".
	 * cmbAttr always exists here because both constructors build the pane through initialize.
	 */
	public String getAttr(){
		return this.cmbAttr.getSelectedIndex()+1+"";
	}

}
