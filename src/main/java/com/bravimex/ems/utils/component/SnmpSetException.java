/*
 * Checked exception with no state of its own, built through the four standard Exception
 * constructors from an optional message and cause.
 */
package com.bravimex.ems.utils.component;

public class SnmpSetException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public SnmpSetException() {
	}
	
	public SnmpSetException(String message) {
		super(message);
	}
	
	public SnmpSetException(Throwable cause) {
		super(cause);
	}
	
	public SnmpSetException(String message, Throwable cause) {
		super(message, cause);
	}	
}
