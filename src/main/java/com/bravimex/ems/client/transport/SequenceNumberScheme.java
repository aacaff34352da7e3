/*
 * Declares an int sequence contract with advance, lookahead and reset, plus a -1 constant.
 */
package com.bravimex.ems.client.transport;

/**
 * <p>
 * Description: 提供用于产生xid的方法， 该xid标识唯一串行请求
 * </p>
 */
public interface SequenceNumberScheme {
    public static final int PEEK_UNSUPPORTED = -1;

    public int nextNumber();

    public int peek();

    public int peek(int n);

    public void reset();
}
