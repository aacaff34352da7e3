/*
 * Indexed list of ListviewItem entries with per-item editability, plus registration of listeners
 * for change events.
 */
package com.bravimex.ems.utils.component;

public interface ListviewModel {

	public void addCheckListViewModelListener(ListviewModelListener listener);
	public void removeCheckListViewModelListener(ListviewModelListener listener);
	public int  getItemCount();
	public ListviewItem getItem(int idx);
	public void setItem(int idx,ListviewItem t);
	public boolean isItemEditable(int idx);
}
