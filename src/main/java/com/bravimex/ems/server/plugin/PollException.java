package com.bravimex.ems.server.plugin;

/**
 * Thrown when polling a device fails, e.g. on an SNMP timeout.
 */
public class PollException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so pollSpecify can throw it undeclared; pollNow catches it like any other
	 * Exception.
	 */
	public PollException(String message) {
		super(message);
	}
}
