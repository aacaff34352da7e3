/*
 * Edits a numeric MIB node with a spinner whose bounds come from the node's syntax, using
 * BigInteger for Counter64 and Long otherwise. Any change to the spinner model's value or bounds
 * is turned into an ActionEvent for the listeners kept in the component's listener list. Values
 * set through setSnmpValue notify those listeners too. getSnmpValue reads the value back as a long
 * and wraps it in an SnmpVar of the node's type.
 */
package com.bravimex.ems.utils.component;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpNull;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.Pair;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.math.BigInteger;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MibNodeSpinnerEditor extends JSpinner implements MibNodeEditor {

	private static final long serialVersionUID = 1L;
	private MibNode node;
	/**
	 * Default command, which the constructor replaces with the node's label.
	 */
	protected String actionCommand = "spinnerChanged";
	/**
	 * Set while listeners run, so a change made by a listener does not fire a nested event.
	 */
	private boolean firingActionEvent = false;

	@SuppressWarnings("unchecked")
	public MibNodeSpinnerEditor(MibNode node) {
		super();
		this.setPreferredSize(new Dimension(20, 22));
		this.node = node;
		SpinnerNumberModel md = new SpinnerNumberModel();
		this.setActionCommand(node.getLabel());
		// Registered before the bounds and value are set; those early changes fire while no action
		// listener is registered yet, so they reach no one.
		md.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				fireActionEvent();
			}
		});

		// Counter64 bounds are held as BigInteger so that value, bounds and step share one Number
		// type, since the model compares them with compareTo.
		if ("Counter64".equals(node.getSyntax().getName())) {
			BigInteger min = BigInteger.valueOf(node.getSyntax().getMin());
			BigInteger max = BigInteger.valueOf(node.getSyntax().getMax());
			md.setMaximum(max);
			md.setMinimum(min);
			// Zero is used only when it lies strictly inside the range: -10..10 gives 0, 1..100
			// gives 1, and 0..255 gives the minimum, 0.
			if (BigInteger.ZERO.compareTo(min) > 0
					&& BigInteger.ZERO.compareTo(max) < 0) {
				md.setValue(BigInteger.valueOf(0L));
			} else
				md.setValue(min);
			md.setStepSize(BigInteger.valueOf(1L));
		} else {
			Long min = node.getSyntax().getMin();
			Long max = node.getSyntax().getMax();
			Long zero = new Long(0L);
			// Same rule as the Counter64 branch, with Long values.
			if (zero > min && zero < max)
				md.setValue(zero);
			else
				md.setValue(min);
			md.setMaximum(max);
			md.setMinimum(min);
			md.setStepSize(1L);
		}

		this.setModel(md);
		this.setEnabled(node.isWriteable());
	}

	public Object getMinValue() {
		SpinnerNumberModel md = (SpinnerNumberModel) this.getModel();
		return md.getMinimum();
	}

	public Object getMaxValue() {
		SpinnerNumberModel md = (SpinnerNumberModel) this.getModel();
		return md.getMaximum();
	}

	@Override
	public MibNode getMibNode() {
		return this.node;
	}

	@Override
	public SnmpVar getSnmpValue() {
		// Works through the value's text, so Long and BigInteger values are both handled as long
		// as they fit in a long; an SnmpException while building the variable yields null.
		long value = Long.valueOf(getValue().toString().trim());
		try {
			SnmpVar var = SnmpVar.createVariable(
					String.valueOf(value), this.node.getSyntax().getType());
			return var;
		} catch (SnmpException e) {
			return null;
		}
	}

	@Override
	public boolean isInputValid() {
		return true;
	}

	@Override
	public void setSnmpValue(SnmpVar var) {
		// A missing or SnmpNull value resets the spinner to the constructor's default, 0 or the
		// minimum, without changing its bounds.
		if (null == var || var instanceof SnmpNull) {
			SpinnerNumberModel md = (SpinnerNumberModel) this.getModel();
			if ("Counter64".equals(node.getSyntax().getName())) {
				BigInteger min = BigInteger
						.valueOf(node.getSyntax().getMin());
				BigInteger max = BigInteger
						.valueOf(node.getSyntax().getMax());
				if (BigInteger.ZERO.compareTo(min) > 0
						&& BigInteger.ZERO.compareTo(max) < 0) {
					md.setValue(BigInteger.valueOf(0L));
				} else
					md.setValue(min);
				md.setStepSize(BigInteger.valueOf(1L));
			} else {
				Long min = node.getSyntax().getMin();
				Long max = node.getSyntax().getMax();
				Long zero = new Long(0L);
				if (zero > min && zero < max)
					md.setValue(zero);
				else
					md.setValue(min);
				md.setStepSize(1L);
			}
		} else if (var instanceof SnmpCounter64) {
			SnmpCounter64 c = (SnmpCounter64) var;
			// Setting the value notifies action listeners through the model's change listener,
			// just as a user edit would.
			this.setValue(c.toBigInteger());
		} else if (var.toValue() instanceof Integer) {
			// Integer values are widened to Long to match the Long bounds; value types not handled
			// here leave the spinner unchanged.
			Integer v = (Integer) var.toValue();
			this.setValue((long) v.intValue());
		} else if (var.toValue() instanceof Long) {
			this.setValue(var.toValue());
		}
	}

	@Override
	public void updateLocal() {

	}

	@Override
	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	@Override
	public void removeActionListener(ActionListener listener) {
		listenerList.remove(ActionListener.class, listener);
	}

	/**
	 * Builds at most one ActionEvent and delivers it to each ActionListener, from the last
	 * registered to the first. The event carries the command, the time of the latest AWT event,
	 * and the modifiers of the input or action event being dispatched, if there is one.
	 */
	protected void fireActionEvent() {
		if (firingActionEvent == false) {
			firingActionEvent = true;
			ActionEvent e = null;
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			long mostRecentEventTime = EventQueue.getMostRecentEventTime();
			int modifiers = 0;
			AWTEvent currentEvent = EventQueue.getCurrentEvent();
			if (currentEvent instanceof InputEvent) {
				modifiers = ((InputEvent) currentEvent).getModifiers();
			} else if (currentEvent instanceof ActionEvent) {
				modifiers = ((ActionEvent) currentEvent).getModifiers();
			}
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				// The listener array alternates class and listener, so index i holds the class and
				// i+1 the listener.
				if (listeners[i] == ActionListener.class) {
					// Lazily create the event:
					if (e == null)
						e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
								getActionCommand(), mostRecentEventTime,
								modifiers);
					((ActionListener) listeners[i + 1]).actionPerformed(e);
				}
			}
			firingActionEvent = false;
		}
	}

	@Override
	public boolean isEditable() {
		// Editable exactly when enabled; the constructor enables the spinner only for writable
		// nodes.
		return this.isEnabled();
	}

	public String getActionCommand() {
		return actionCommand;
	}

	@Override
	public void setActionCommand(String aCommand) {
		actionCommand = aCommand;
	}

	@Override
	public String toString() {
		return String.valueOf(getValue());
	}

	/**
	 * A disabled spinner turns light gray; enabling it restores the look-and-feel spinner
	 * background.
	 */
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (!b) {
			this.setBackground(Color.LIGHT_GRAY);
		} else {
			this.setBackground(UIManager.getColor("Spinner.background"));
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void updateRange(Object range) {
		// Only a Pair is used: its left part becomes the minimum and its right part the maximum,
		// and both are compared against values of the current type.
		if (range instanceof Pair) {
			Comparable min = (Comparable) ((Pair) range).getLeft();
			Comparable max = (Comparable) ((Pair) range).getRight();
			SpinnerNumberModel md = (SpinnerNumberModel) this.getModel();
			md.setMinimum(min);
			md.setMaximum(max);
		}
	}
}
