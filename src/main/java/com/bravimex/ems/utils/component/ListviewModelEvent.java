package com.bravimex.ems.utils.component;

import java.util.EventObject;

/**
 * Change of one item of a ListviewModel; type -1 removed, 1 inserted, 0 changed.
 */
public class ListviewModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private int index;
	/**
	 * Stored as given; values other than -1, 0 and 1 are not rejected.
	 */
	private int type;

	/**
	 * A change (type 0) of the item at index.
	 */
	public ListviewModelEvent(Object source, int index) {
		this(source, index, 0);
	}

	public ListviewModelEvent(Object source, int index, int type) {
		super(source);
		this.index = index;
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public int getType() {
		return type;
	}
}
