package com.bravimex.ems.utils.component;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * List that shows each item as a check box. The selected indices are the checked items: a click
 * toggles one item, and no more than maxSelected items can be checked by clicking.
 */
public class CheckBoxList extends JList {

	private static final long serialVersionUID = 1L;

	/**
	 * Highest number of checked items; 0 or less means no limit.
	 */
	private int maxSelected = 0;

	protected class CheckBoxCellRenderer extends JCheckBox implements ListCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			setText(null == value ? "" : value.toString());
			// The box is ticked from the list selection, so checked and selected are the same
			// thing.
			setSelected(isSelected);
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// List colours are used whether or not the item is selected, so selection shows only
			// as the tick.
			setBackground(list.getBackground());
			setForeground(list.getForeground());
			return this;
		}
	}

	/**
	 * An empty list over a DefaultListModel.
	 */
	public CheckBoxList() {
		this(new DefaultListModel());
	}

	/**
	 * A list over a DefaultListModel holding items.
	 */
	public CheckBoxList(Object[] items) {
		this(toModel(items));
	}

	public CheckBoxList(ListModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setCellRenderer(new CheckBoxCellRenderer());
	}

	private static DefaultListModel toModel(Object[] items) {
		DefaultListModel md = new DefaultListModel();
		for (int i = 0; i < items.length; i++) {
			md.addElement(items[i]);
		}
		return md;
	}

	public void setMaxSelected(int maxSelected) {
		// A new limit applies only to later clicks; items already checked stay checked, and
		// setSelectedIndices is not limited.
		this.maxSelected = maxSelected;
	}

	/**
	 * A press toggles the item under the mouse; the consumed press, drag and release events are
	 * then ignored by the list UI, so they do not replace the checked set.
	 */
	protected void processMouseEvent(MouseEvent e) {
		if (MouseEvent.MOUSE_PRESSED == e.getID() && isEnabled()) {
			int idx = locationToIndex(e.getPoint());
			// locationToIndex returns the nearest cell even for a point below the last item, so
			// the bounds check stops such clicks from toggling that item.
			Rectangle rc = idx < 0 ? null : getCellBounds(idx, idx);
			if (null != rc && rc.contains(e.getPoint())) {
				if (isSelectedIndex(idx)) {
					removeSelectionInterval(idx, idx);
				} else if (maxSelected <= 0 || getSelectedIndices().length < maxSelected) {
					addSelectionInterval(idx, idx);
				}
			}
			requestFocusInWindow();
			e.consume();
		} else if (MouseEvent.MOUSE_RELEASED == e.getID()) {
			e.consume();
		}
		super.processMouseEvent(e);
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		if (MouseEvent.MOUSE_DRAGGED == e.getID()) {
			// Consumed drags do not extend or replace the checked set.
			e.consume();
		}
		super.processMouseMotionEvent(e);
	}
}
