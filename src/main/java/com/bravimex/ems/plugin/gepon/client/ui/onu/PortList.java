/*
 * Shows a grid of checkboxes labelled P1..Pn, eight per row, and exposes the ticked set as an int
 * bitmask in which bit i stands for checkbox i. Every user click on a box is relayed as a single
 * ActionEvent, sourced from the panel, to listeners kept in the inherited JComponent listenerList.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PortList extends JPanel {
	private static final long serialVersionUID = 1L;
	private List<JCheckBox> cbkList=null;
	protected String actionCommand;
	
	public PortList(int cbkCount) {
		this.actionCommand = "memberChanged";
		initialize(cbkCount);
	}
	
	private void initialize(int cbkCount) {
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(403, 101));
		cbkList=new ArrayList<JCheckBox>();
		for(int i=0;i<cbkCount;i++) {
			final JCheckBox chb=new JCheckBox();
			chb.setText("P"+(i+1));
			chb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireActionPerformed();
				}
			});
			this.add(chb,getConstraint(i));
			cbkList.add(chb);
		}
	}
	
	private GridBagConstraints getConstraint(int index) {
		GridBagConstraints ret=new GridBagConstraints();
		ret.gridx=index%8;
		// index/8 is already integer division, so the row is index/8: index 10 gives gridx 2,
		// gridy 1.
		ret.gridy=(int)Math.ceil(index/8);
		ret.fill=GridBagConstraints.HORIZONTAL;
		ret.gridheight=1;
		ret.gridwidth=1;
		ret.insets=new Insets(3, 3, 3, 3);
		return ret;
	}

	
	public void addActionListener(ActionListener l) {
		 listenerList.add(ActionListener.class, l);
	}
	public String getActionCommand() {
		return actionCommand;
	}
	public void setActionCommand(String aCommand) {
		this.actionCommand = aCommand;
	}
	public void removeActionListener(ActionListener l) {
		listenerList.remove( ActionListener.class, l );
	}
	private void fireActionPerformed() {
		// Listeners see the panel as source and the current actionCommand, not the checkbox that
		// was clicked.
		ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand);
		for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
			l.actionPerformed(evt);
		}
	}
	
	public int getSelIndex() {
		int selIndex=0;

		for(int i=0;i<cbkList.size();i++) {
			// For example, P1 and P3 ticked gives 1|4 = 5.
			if(cbkList.get(i).isSelected())
				selIndex|=1<<i;
		}		
		return selIndex;

	}
	/**
	 * Bits beyond the checkbox count are ignored. setSelected fires no ActionEvent, so this sync
	 * does not notify panel listeners.
	 */
	public void setStrSelect(int selIndex) {
		for(int i=0;i<cbkList.size();i++) {
			if((selIndex&1<<i)!=0) {
				cbkList.get(i).setSelected(true);
			}else{
				cbkList.get(i).setSelected(false);
			}
		}
	}

}
