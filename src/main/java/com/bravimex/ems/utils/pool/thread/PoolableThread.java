/*
 * A daemon worker thread that polls for a work unit, runs it, and returns itself to the pool held
 * by ThreadPoolFactory. setWork hands over a unit, and the run loop picks it up on its next pass,
 * rechecking every 500 ms while idle and every 50 ms while paused. After process ends, even by an
 * exception, the thread resets its name, calls endWorking if the unit is an IWorkEventHandler,
 * clears the unit and returns itself.
 */
package com.bravimex.ems.utils.pool.thread;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Description: 线程池线程对象
 */
public class PoolableThread extends Thread {
    private static final Log logger = LogFactory.getLog(PoolableThread.class);

    private IWork work = null;
    /**
     * Both flags are static, so they stop or pause every pooled thread at once; each new thread's
     * constructor also clears stop for all instances.
     */
    private static volatile boolean stop = false;
    private static volatile boolean pause = false;

    public PoolableThread() {
        stop = false;
        setDaemon(true);
    }

    public void run() {
        while (!stop) {
            if (!pause) {
                if (work != null) {
                    try {
                        setName(work.getWorkName());
                        work.process();
                    } catch (Exception e) {
                        // An exception is only logged, so the thread still runs the cleanup below
                        // and goes back to the pool.
                        logger.error("Work:" + work.getWorkName() + " error occurs. " + e
                                .getMessage());
                    }
                    setName("IDL Poolable Thread");
                    if (work instanceof IWorkEventHandler) {
                        ((IWorkEventHandler) work).endWorking();
                    }
                    // The unit is cleared before the return so that the loop idles rather than
                    // rerunning it, and the thread is free for the next setWork.
                    work = null;
                    ThreadPoolFactory.retureObject(this);
                } else {
                    setName("IDL Poolable Thread");
                    try {
                        this.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                try {
                    this.sleep(50);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public synchronized void setWork(IWork work) {
        this.work = work;
        // The thread takes the unit's name at once; a null unit makes this call throw, leaving the
        // unit field null.
        setName(work.getWorkName());
    }

    public static boolean isStop() {
        return stop;
    }

    public static void setStop(boolean stop) {
        PoolableThread.stop = stop;
    }

    public static boolean isPause() {
        return pause;
    }

    public static void setPause(boolean pause) {
        PoolableThread.pause = pause;
    }
}
