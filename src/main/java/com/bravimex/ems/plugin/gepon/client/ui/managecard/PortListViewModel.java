/*
 * A list-view model with no content: it reports zero items, returns null for every index, marks no
 * index editable and discards anything passed to setItem.
 */
package com.bravimex.ems.plugin.gepon.client.ui.managecard;

import com.bravimex.ems.utils.component.AbstractListViewModel;
import com.bravimex.ems.utils.component.ListviewItem;

public class PortListViewModel extends AbstractListViewModel {

	/* (non-Javadoc)
	 * @see com.bravimex.ems.utils.component.AbstractListViewModel#getItem(int)
	 */
	@Override
	public ListviewItem getItem(int idx) {
		// Gives null for any index, including ones that would be in range for a real list.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.bravimex.ems.utils.component.AbstractListViewModel#getItemCount()
	 */
	@Override
	public int getItemCount() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.bravimex.ems.utils.component.AbstractListViewModel#isItemEditable(int)
	 */
	@Override
	public boolean isItemEditable(int idx) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.bravimex.ems.utils.component.AbstractListViewModel#setItem(int, com.bravimex.ems.utils.component.ListviewItem)
	 */
	@Override
	public void setItem(int idx, ListviewItem item) {

	}

}
