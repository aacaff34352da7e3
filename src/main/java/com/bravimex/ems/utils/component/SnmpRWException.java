/*
 * Checked exception with no state of its own, built through the four standard Exception
 * constructors from an optional message and cause.
 */
package com.bravimex.ems.utils.component;

public class SnmpRWException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public SnmpRWException() {
	}

	public SnmpRWException(String message) {
		super(message);
	}

	public SnmpRWException(Throwable cause) {
		super(cause);
	}

	public SnmpRWException(String message, Throwable cause) {
		super(message, cause);
	}
}
