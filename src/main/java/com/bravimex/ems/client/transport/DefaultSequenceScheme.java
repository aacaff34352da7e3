/*
 * Hands out increasing serial numbers under a lock, starting at 1 or at a given start. After
 * Integer.MAX_VALUE is returned, the count restarts at 1.
 */
package com.bravimex.ems.client.transport;

public class DefaultSequenceScheme implements SequenceNumberScheme {
    private int num = 1;

    public DefaultSequenceScheme() {
    }

    public DefaultSequenceScheme(int start) {
        this.num = start;
    }

    public synchronized int nextNumber() {
        if (num == Integer.MAX_VALUE) {
            this.num = 1;
            return Integer.MAX_VALUE;
        }
        return num++;
    }

    public synchronized int peek() {
        return num;
    }

    /**
     * Reads ahead nth steps without advancing the counter.
     */
    public synchronized int peek(int nth) {
        return num + nth;
    }

    public synchronized void reset() {
        this.num = 1;
    }

}
