/*
 * Shows the items of a ListviewModel as a flowing set of check boxes, one per item. When the user
 * clicks a box, its checked state is written back to the item at the same index. showUI brings the
 * box list in line with the model by index: it reuses existing boxes, builds missing ones and
 * drops surplus ones from the end. setModel stores the model and then calls showUI, so the renders
 * list stays in model order.
 */
package com.bravimex.ems.utils.component;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class JListview extends JPanel{
	
	/**
	 * Finds the clicked box's position in renders, which is its item's index, and copies the box's
	 * selection into that item; a box not found in renders is ignored.
	 */
	protected class CheckBoxHandle implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() instanceof JCheckBox){
				JCheckBox cbx = (JCheckBox)e.getSource();
				int i = renders.indexOf(cbx);
				if(i>=0){
					// The model's items must be DefaultListViewItem, since any other ListviewItem
					// type fails this cast.
					DefaultListViewItem item = (DefaultListViewItem)model.getItem(i);
					item.setChecked(cbx.isSelected());
				}
			}
		}
	}
	
	/**
	 * Handles single-item model events by index: it builds a box for an inserted item, removes the
	 * box at the event's index from both the panel and renders, or refreshes a changed box from
	 * its item.
	 */
	protected class CheckListViewModelHandle implements ListviewModelListener{

		@Override
		public void checkListItemInserted(ListviewModelEvent event) {
			DefaultListViewItem item = (DefaultListViewItem) model.getItem(event.getIndex());
			JCheckBox cbx = new JCheckBox();
			cbx.setSelected(item.isChecked());
			cbx.setText(item.getName());
			cbx.setEnabled(model.isItemEditable(event.getIndex()));
			renders.add(cbx);
		}

		@Override
		public void checkListItemRemoved(ListviewModelEvent event) {
				JCheckBox cbx = renders.get(event.getIndex());
				JListview.this.remove(cbx);
				renders.remove(cbx);
		}

		@Override
		public void checkListChanged(ListviewModelEvent event) {
			DefaultListViewItem item = (DefaultListViewItem) model.getItem(event.getIndex());
			JCheckBox cbx  = renders.get(event.getIndex());
			cbx.setSelected(item.isChecked());
			cbx.setEnabled(model.isItemEditable(event.getIndex()));
			cbx.setText(item.getName());
		}
		
	}

	
	private static final long serialVersionUID = 1L;
	private ListviewModel model;
	/**
	 * Check boxes in model order, so the box at index i shows model item i.
	 */
	private List<JCheckBox> renders = null;
	/**
	 * Preferred size that showUI gives each box, 60 wide by 40 high by default.
	 */
	private Dimension itemSize = new Dimension(60,40);
	
	public JListview() {
		super();
		this.initialize();
	}

	public JListview(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		this.initialize();
	}

	public JListview(LayoutManager layout) {
		super(layout);
		this.initialize();
	}

	public JListview(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		this.initialize();
	}
	
	/**
	 * Every constructor ends here, so the panel always uses a leading-aligned FlowLayout with
	 * 10-pixel gaps, replacing any layout passed to the constructor.
	 */
	private void initialize(){
		renders = new ArrayList<JCheckBox>();
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.LEADING);
		layout.setHgap(10);
		layout.setVgap(10);
		this.setLayout(layout);
		
		// No model is set yet at this point, so this call only empties renders.
		showUI();
	}
	
	/**
	 * Example: with 3 items and 5 boxes, boxes 0 to 2 are refreshed and boxes 4 then 3 are
	 * removed; with 5 items and 3 boxes, boxes 0 to 2 are refreshed and two new boxes are built
	 * and added. A null model removes every box.
	 */
	protected void showUI(){
		if(null == model){
			for(int i=0;i<renders.size();i++){
				this.remove(renders.get(i));
			}
			renders.clear();
			return;
		}
		for(int i=0;i<model.getItemCount();i++){
			DefaultListViewItem item = (DefaultListViewItem) model.getItem(i);
			JCheckBox cbx = null;
			if(i<renders.size()){
				cbx = renders.get(i);
			} else {
				cbx = new JCheckBox();
				// New boxes place their text centered under the check mark.
				cbx.setHorizontalTextPosition(JCheckBox.CENTER);
				cbx.setVerticalTextPosition(JCheckBox.BOTTOM);
				cbx.addActionListener(new CheckBoxHandle());
				renders.add(cbx);
				this.add(cbx);
			}
			cbx.setSelected(item.isChecked());
			cbx.setText(item.getName());
			cbx.setPreferredSize(this.itemSize);
			cbx.setEnabled(item.isEnabled());
		}
		
		while(model.getItemCount()<renders.size()){
			JCheckBox cbx = renders.remove(renders.size()-1);
			this.remove(cbx);
			cbx = null;
		}
	}

	public ListviewModel getModel() {
		return model;
	}

	public void setModel(ListviewModel model) {
		this.model = model;
		this.showUI();
	}

	public Dimension getItemSize() {
		return itemSize;
	}

	/**
	 * The new size is applied only when showUI next runs, for example through setModel.
	 */
	public void setItemSize(Dimension itemSize) {
		this.itemSize = itemSize;
	}
	
	
}
