/*
 * Checks conditions only when the JVM enables assertions for this class, which is read once at
 * class load; otherwise affirm does nothing and isEnabled returns false.
 */
package com.bravimex.ems.dbclient.utils;

public final class Assertion {
	private static final boolean assertionsOff;
	private static boolean enabled;
	
	static {
		assertionsOff = !Assertion.class.desiredAssertionStatus();
		enabled = false;
		if ( !assertionsOff ) {
			enabled = true;
		}
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static void affirm( boolean test ) {
		// A failed check throws an AssertionError with no message.
		if ( ! assertionsOff && !test ) {
			throw new AssertionError();
		}
	}
	
	public static void affirm( boolean test, String msg ) {
		if ( ! assertionsOff && !test ) {
			throw new AssertionError(msg);
		}
	}
}
