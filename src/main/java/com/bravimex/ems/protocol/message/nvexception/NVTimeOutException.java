/*
 * Checked timeout exception; since it extends TimeoutException, handlers catching TimeoutException
 * also catch it.
 */
package com.bravimex.ems.protocol.message.nvexception;

import java.util.concurrent.TimeoutException;

public class NVTimeOutException extends TimeoutException {
    private static final long serialVersionUID = 1L;

    public NVTimeOutException() {
        super();
    }

    public NVTimeOutException(String s) {
        super(s);
    }

}
