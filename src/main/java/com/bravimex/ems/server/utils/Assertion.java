package com.bravimex.ems.server.utils;

/**
 * Static-only helper whose checks follow the JVM's assertion switch for this class rather than a
 * runtime setter.
 */
public final class Assertion {

	private static boolean enabled = false;

    private static final boolean assertionsOff;

    static {
        // Assertions should be on or off, not some of both
        boolean enabledTemp = false;
        // desiredAssertionStatus reports whether assertions would be on for this class if it were
        // initialized now, so the flag is fixed once for the whole run.
        assertionsOff = !Assertion.class.desiredAssertionStatus();

        // Update this if assertions are enabled
        if (!assertionsOff) {
            enabledTemp = true;
            if (enabledTemp == false)
            	throw new AssertionError();
        }

        enabled = enabledTemp;
    }
    
    /**
     * Returns whether assertions are enabled (are turned on)
     * @return true if assertions are enabled, false if they are off.
     */
    public static boolean isEnabled() {
    	return enabled;
    }
    
    /**
     * Affirm (confirm) the given statement.  If assertions are on, then this
     * checks the statement and, if it is false, throws an assertion error.
     * If assertions are off, then nothing is actually checked. 
     * <p>
     * Sample use:
     * <code> affirm( (age > 50) )</code>
     * @param test statement to check.
     */
    public static void affirm(boolean test) {
        // When assertionsOff is true the test expression has still been evaluated by the caller,
        // so side effects in it always happen.
        if (!assertionsOff)
            if (!test)
                throw new AssertionError();
    }


    /**
     * "Affirm" (confirm) the given statement.  If assertions are on, then this
     * checks the statement and, if it is false, throws an AssertionError 
     * with the given message.
     * <p>
     * Sample use:
     * <code> affirm( (age > 50), "Age was too small: " + age )</code>
     * @param test statement to check.
     * @param msg message to show if the statement is false, assertions are on.
     */
    public static void affirm(boolean test, String msg) {
        if (!assertionsOff)
            if (!test)
                throw new AssertionError(msg);
    }

}
