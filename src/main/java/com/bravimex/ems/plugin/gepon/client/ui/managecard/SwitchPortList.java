/*
 * Shows a grid of numbered check boxes that behave like a single-choice group. Clicking any box
 * checks it, unchecks all others, records its index, and then forwards one ActionEvent with this
 * panel as source to every registered ActionListener. Listeners are kept in the JComponent
 * listenerList through addActionListener and removeActionListener. setSelectedindex changes the
 * checks from code without notifying listeners.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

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

public class SwitchPortList extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxes in creation order; list index i holds the box labelled Port(i+1).
	 */
	private List<JCheckBox> cbkList=null;
	/**
	 * Carried by every forwarded event; setActionCommand replaces it for later events.
	 */
	protected String actionCommand = "memberChanged";
	/**
	 * Zero-based index of the checked box; it starts at 0 even though no box is checked until a
	 * click or setSelectedindex.
	 */
	private int selectedindex;
	private CheckActionListener handler;
	public SwitchPortList(int cbkCount) {
		super();
		initialize(cbkCount);
	}
	
	private void initialize(int cbkCount) {
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(403, 101));
		
		cbkList=new ArrayList<JCheckBox>();
		int i=0;
		// One shared listener serves all boxes and finds the clicked one by identity in cbkList.
		handler = new CheckActionListener();
		
		for(;i<cbkCount;i++)
		{
			JCheckBox chb=new JCheckBox();
			chb.setText("Port"+(i+1));
			
			this.add(chb,getConstraint(i));
			chb.addActionListener(handler);
			cbkList.add(chb);
		}
	}
	class CheckActionListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			for(int i=0;i<cbkList.size();i++)
			{
				if(e.getSource()==cbkList.get(i))
				{
					selectedindex=i;
					// Re-checking the source keeps it selected even when the user clicks a box
					// that was already checked, so once any box is clicked, one box stays checked.
					cbkList.get(i).setSelected(true);
				}
				else
				{
					cbkList.get(i).setSelected(false);
				}
			}
			ActionEvent ev = new ActionEvent(SwitchPortList.this, ActionEvent.ACTION_PERFORMED, actionCommand);
			// Fired only after the checks and selectedindex are updated, so a listener calling
			// getSelectedindex sees the new index.
			for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
				l.actionPerformed(ev);
			}
		}
		
	}
	
	private GridBagConstraints getConstraint(int index) {
		GridBagConstraints ret = new GridBagConstraints();
		// Eight boxes per row: index 10 gives column 10 % 8 = 2 and row 10 / 8 = 1, so Port11 is
		// the third box on the second row.
		ret.gridx = index%8;	
		ret.gridy = (int)Math.ceil(index/8);
		ret.fill = GridBagConstraints.HORIZONTAL;
		ret.gridheight = 1;
		ret.gridwidth = 1;
		ret.insets=new Insets(3, 3, 3, 3);
		return ret;
	}
	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}
	/**
	 * @return Returns the actionCommand.
	 */
	public String getActionCommand() {
		return actionCommand;
	}
	/**
	 * @param aCommand
	 *            The actionCommand to set.
	 */
	public void setActionCommand(String aCommand) {
		actionCommand = aCommand;
	}
	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}
	public int getSelectedindex() {
		return selectedindex;
	}

	public void setSelectedindex(int selectedindex) {
		this.selectedindex = selectedindex;
		// An index outside 0..size-1 unchecks every box while still storing the value.
		for(int i=0;i<cbkList.size();i++)
		{
			if(i==selectedindex)
			{
				cbkList.get(i).setSelected(true);
			}
			else
				cbkList.get(i).setSelected(false);
		}
	}
	
}
