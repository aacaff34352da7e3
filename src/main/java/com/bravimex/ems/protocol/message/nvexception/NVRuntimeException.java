/*
 * Unchecked exception for the protocol layer that passes every argument straight to
 * RuntimeException.
 */
package com.bravimex.ems.protocol.message.nvexception;

public class NVRuntimeException extends RuntimeException {
    
    /**
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 1L;

    public NVRuntimeException() {
        super();
    }

    public NVRuntimeException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause so its stack trace stays attached for callers.
     */
    public NVRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public NVRuntimeException(Throwable cause) {
        super(cause);
    }

}
