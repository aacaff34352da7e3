/*
 * Optional callbacks for a work unit; PoolableThread calls endWorking after process finishes.
 */
package com.bravimex.ems.utils.pool.thread;

public interface IWorkEventHandler {
    boolean isInWorking();

    void beginWorking();

    void endWorking();
}
