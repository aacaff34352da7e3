/*
 * Wraps assert statements and reports whether assertions are enabled.
 */
package com.bravimex.ems.client.utils;

/**
 * Simple wrapper around the assert statement.
 *
 */

public final class Assertion {

	private static boolean enabled = false;

	static {
		// The assignment inside assert runs only with assertions enabled.
		assert enabled = true;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void affirm(boolean test) {
		assert test;
	}

	public static void affirm(boolean test, String msg) {
		assert test : msg;
	}

}
