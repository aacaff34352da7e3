/*
 * Wraps a JSpinner over a SpinnerDateModel with no lower or upper bound and a minute step, shown
 * in the given date-time pattern.
 */
package com.bravimex.ems.utils.component;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Date and time editor ("yyyy-MM-dd HH:mm:ss"), starting at the current time.
 */
public class DateChooser extends JPanel {

	private static final long serialVersionUID = 1L;

	private JSpinner spinner = null;

	public DateChooser() {
		super(new BorderLayout());
		spinner = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
		spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd HH:mm:ss"));
		add(spinner, BorderLayout.CENTER);
	}

	/**
	 * Returns the model's current value; a typed edit counts only after the editor has committed
	 * it.
	 */
	public Date getDate() {
		return (Date) spinner.getValue();
	}

	/**
	 * Passes the state on to the spinner as well, since disabling the panel alone would leave the
	 * spinner editable.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
	}
}
