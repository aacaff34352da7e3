/*
 * Edits an enumerated MIB node through a non-editable combo box of localized enumeration names
 * supplied by a MibsLoader. Reading passes the selected name back through the loader and the
 * node's syntax to build an integer SnmpVar. Writing looks up the localized name for a value and
 * selects it, and updateLocal rebuilds the list and keeps the current value.
 */
package com.bravimex.ems.utils.component;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.UIManager;

@SuppressWarnings("rawtypes")
public class MibNodeOptionEditor extends JComboBox implements MibNodeEditor {

	private static final long serialVersionUID = 1L;
	private MibNode node;
	private MibsLoader mibLoader;
	public MibNodeOptionEditor(MibNode node,MibsLoader mibLoader) {
		super(mibLoader.getLocalizationEnumeratLabelName(node));
		this.mibLoader = mibLoader;
		this.setPreferredSize(new Dimension(20, 22));
		this.setEditable(false);
		this.setEnabled(node.isWriteable());
		this.node = node;
		this.setActionCommand(node.getLabel());
		this.setLightWeightPopupEnabled(true);
		// Starts with nothing selected, so isInputValid is false until a choice is made.
		this.setSelectedIndex(-1);
	}

	@Override
	public MibNode getMibNode() {
		return this.node;
	}

	/**
	 * Converts the selected text back through the loader, asks the node's syntax for that label's
	 * integer, and builds a variable of the node's type from its decimal text; an SnmpException
	 * yields null.
	 */
	@Override
	public SnmpVar getSnmpValue() {
		String txt = (String) this.getSelectedItem();
		try {
			txt = mibLoader.getLocalizationEnumeratLabel(txt,this.node);
			String altertxt = String.valueOf(this.node.getSyntax().getInt(txt)); 
			SnmpVar var = SnmpVar.createVariable(
					altertxt, this.node.getSyntax().getType());
			return var;
		} catch (SnmpException e) {
			return null;
		}
	}

	@Override
	public boolean isInputValid() {
		return this.getSelectedIndex()>=0;
	}

	/**
	 * A null value, or one for which the loader finds no name, clears the selection.
	 */
	@Override
	public void setSnmpValue(SnmpVar var) {
		if(null == var)
			this.setSelectedIndex(-1);
		else{
			 String sel = mibLoader.getLocalizationEnumeratName(var, node);
			 if(null == sel){
				 this.setSelectedIndex(-1);
			 } else 
				 this.setSelectedItem( mibLoader.getLocalizationEnumeratName(var, node));
		}
	}

	@Override
	public String toString(){
		return null == this.getSelectedItem()?"":this.getSelectedItem().toString();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void updateLocal(){
		// The value is read before the items are removed, because clearing the list drops the
		// selection; it is then reselected by its name in the reloaded list.
		SnmpVar v = getSnmpValue();
		this.removeAllItems();
		String[] names = mibLoader.getLocalizationEnumeratLabelName(node);
		for(String name:names)
			this.addItem(name);
		setSnmpValue(v);
	}

	/**
	 * A disabled box turns light gray; enabling it restores the look-and-feel combo box
	 * background.
	 */
	@Override
	public void setEnabled(boolean b){
		super.setEnabled(b);
		if(!b){
			this.setBackground(Color.LIGHT_GRAY);
		} else {
			this.setBackground(UIManager.getColor("ComboBox.background"));
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public void updateRange(Object range) {
		// Only an Object[] replaces the choices, one item per element; any other range is ignored.
		if(range instanceof Object[] ){
			this.removeAllItems();
			Object[] objs = (Object[]) range;
			for(Object obj:objs){
				this.addItem(obj);
			}
		}
	}
}
