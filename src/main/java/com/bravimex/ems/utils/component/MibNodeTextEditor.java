/*
 * Edits a MIB node as free text, converting between the field's text and an SnmpVar according to
 * the node's syntax name. MAC addresses become hex pairs, enumerations become localized names
 * through a MibsLoader, Counter64 values become decimal, and display strings pass through a
 * GBK/GB2312 conversion. getSnmpValue and isInputValid apply similar parsing and range rules and
 * return null or false on failure rather than throwing. updateLocal round-trips the text through
 * both conversions.
 */
package com.bravimex.ems.utils.component;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;

public class MibNodeTextEditor extends JTextField implements MibNodeEditor {

	private static final long serialVersionUID = 1L;
	private MibNode node;
	private MibsLoader mibLoader;
	
	public MibNodeTextEditor(MibNode node,MibsLoader loader) {
		super();
		this.mibLoader = loader;
		this.node = node;
		this.setEditable(node.isWriteable());
		this.setEnabled(node.isWriteable());
		this.setRequestFocusEnabled(isEditable());
		// A read-only node gets a gray field with black disabled text, so its value stays
		// readable.
		if(!node.isWriteable()){
			this.setBackground(Color.LIGHT_GRAY);
			this.setDisabledTextColor(Color.BLACK);
		}
		this.setActionCommand(node.getLabel());
	}

	/**
	 * Any exception, such as a value that is not an SnmpCounter64 on a Counter64 node, is caught
	 * and leaves the text unchanged.
	 */
	@Override
	public void setSnmpValue(SnmpVar var) {
		try{
			String txt = null;
			if(null!=var && null != var.toValue()){	
				if("MacAddress".equals(node.getSyntax().getName())){
					StringBuffer sb = new StringBuffer();
					byte[] mac = var.toBytes();
					for (int i = 0; i < 6; i++) {
						// Maps a signed byte to 0..255, so -1 becomes 255; the six pairs are then
						// joined with dashes and uppercased, giving text such as
						// 00-1A-2B-3C-4D-5E.
						char m = (char) (mac[i] >= 0 ? mac[i] : 256 + mac[i]);
						String s = Integer.toHexString(m);
						if (s.length() == 1)
							s = "0" + s;
						sb.append(s).append(" ");
					}
					txt = sb.toString().trim().replace(" ", "-").toUpperCase();
					this.setText(txt);
				} else if(node.getSyntax().isEnumerated()){
					this.setText(mibLoader.getLocalizationEnumeratName(var, node));
				} else if ("Counter64".equals(node.getSyntax().getName())) { 
					SnmpCounter64 v64 = (SnmpCounter64) var;
					this.setText(v64.toBigInteger().toString());
				} else if("DisplayString".equals(node.getSyntax().getName())){  
					txt = var.toString().trim(); 
					// Treats each character of the value as one ISO-8859-1 byte and decodes those
					// bytes as GBK; getSnmpValue does the reverse using GB2312.
					String converstr = new String(txt.getBytes("ISO-8859-1"),"GBK");  
					this.setText(converstr);
				} else
					this.setText(var.toString());
			} else {
				// A missing value shows 0 for Counter64 and empty text otherwise.
				if ("Counter64".equals(node.getSyntax().getName())) {
					this.setText("0");
				} else
					this.setText("");
			}
		}catch(Exception e){}
	}

	@Override
	public SnmpVar getSnmpValue() {
		String txt = this.getText();
		SnmpVar var = null;
		try {
			// Accepts six hex pairs separated by dashes or by colons, or twelve digits with no
			// separator; for example 001A2B3C4D5E splits into 00, 1A, 2B, 3C, 4D and 5E.
			if("MacAddress".equals(node.getSyntax().getName())){
				String[] smac = null;
				if(txt.contains("-"))
					smac = txt.split("-");
				else if(txt.contains(":"))
					smac = txt.split(":");
				else {
					if(txt.length() != 12)
						return null;
					smac = new String[6];
					for(int i=0;i<6;i++){
						smac[i] = txt.substring(i*2, i*2+2);
					}
				}
				int idx = 0;
				char mc[] = new char[6];
				for (int cur = 0; cur < 6; cur++) {
					// Fewer than six parts, or a part that is not hex, throws and the method
					// returns null; each byte becomes one char of the string passed to the SNMP
					// library.
					int b = Integer.parseInt(smac[idx++], 16);
					mc[cur] = (char) (b < 0 ? 256 + b : b);
				}
				
				return SnmpVar.createVariable(String.valueOf(mc), 
						this.node.getSyntax().getType());
				 
			}else if("DisplayString".equals(node.getSyntax().getName()) ||
					"OCTET STRING".equals(node.getSyntax().getName())){
				String str = txt.trim();
				// Trimmed text longer than the syntax maximum, counted in characters, is rejected
				// with null.
				if(str.length()>node.getSyntax().getMax())
					return null;
				// Encodes the text as GB2312 and keeps one char per byte by reading those bytes
				// back as ISO-8859-1.
				String converstr = new String(str.getBytes("GB2312"), "ISO-8859-1");

				// Empty text is passed on as null rather than as an empty string.
				var = SnmpVar.createVariable("".equals(converstr)?null:converstr, node
						.getSyntax().getType());
				return var;
			} else if(!node.getSyntax().isRanged()) {
				var = SnmpVar.createVariable(txt, this.node.getSyntax().getType());
				return var;
			} else {
				var = SnmpVar.createVariable(txt, this.node.getSyntax().getType());
				// Assumes a ranged syntax yields a Number; any other type throws, and the method
				// returns null.
				long v = ((Number) var.toValue()).longValue();
				// For example, with a 1..100 range the text 150 parses but is rejected with null.
				if(v>node.getSyntax().getMax() || v<node.getSyntax().getMin())
					return null;
				return var;
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public MibNode getMibNode() {
		return this.node;
	}

	/**
	 * Checks run in this order: DisplayString length, then numeric range, then MAC form. Any other
	 * syntax is valid if the SNMP library builds a non-null variable from the text, and any
	 * exception gives false.
	 */
	@Override
	public boolean isInputValid() {  
		try{
			String txt = this.getText(); 
			long max = node.getSyntax().getMax();
			long min = node.getSyntax().getMin();
			if("DisplayString".equals(node.getSyntax().getName())){
				String str = txt.trim();
				return str.length()<= max && str.length()>=min;
			}else if(node.getSyntax().isRanged()){
				// Ranged text must parse as a plain long, so surrounding spaces make the input
				// invalid.
				long v = Long.parseLong(txt);
				return v <= max && v>=min;
			}else if("MacAddress".equals(node.getSyntax().getName())){ 
				String[] smac = null;
				if(txt.contains("-"))
					smac = txt.split("-");
				else if(txt.contains(":"))
					smac = txt.split(":");
				else {
					if(txt.length() != 12)
						return false;
					smac = new String[6];
					for(int i=0;i<6;i++){
						smac[i] = txt.substring(i*2, i*2+2);
					}
				}
				int idx = 0;
				char mc[] = new char[6];
				try {
					for (int cur = 0; cur < 6; cur++) {
						int b = Integer.parseInt(smac[idx++], 16);
						mc[cur] = (char) (b < 0 ? 256 + b : b);
					}
					return true;
				} catch (Exception e) {
					return false;
				}
				
			}else
				return null != SnmpVar.createVariable(txt, this.node.getSyntax().getType());
		}catch(Exception e){
			return false;
		}
	}

	@Override
	public String toString() {
		return this.getText();
	}

	@Override
	public void updateLocal() {
		// Rewrites the text in canonical form, so 001a2b3c4d5e becomes 00-1A-2B-3C-4D-5E; text
		// that fails to convert becomes empty, or 0 for Counter64.
		this.setSnmpValue(this.getSnmpValue());
	}

	/**
	 * A disabled field turns light gray; enabling it restores the look-and-feel text field
	 * background.
	 */
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		if(!enabled){
			this.setBackground(Color.LIGHT_GRAY);
		} else {
			this.setBackground(UIManager.getColor("TextField.background"));
		}
	}

	/**
	 * Does nothing; the range checks read the syntax bounds each time they run.
	 */
	@Override
	public void updateRange(Object range) {
		
	}
	
}
