/*
 * Holds one static commons-pool ObjectPool of PoolableThreads and hands work to them. initPool
 * must run first; it sets the pool limits from PoolConfig and creates the first threads. applyWork
 * borrows a thread, which gets normal priority, and gives it the unit. The thread later calls
 * retureObject itself, which lowers its priority and returns it.
 */
package com.bravimex.ems.utils.pool.thread;

import com.bravimex.ems.utils.pool.PoolConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * Description: 线程池工厂
 */
public class ThreadPoolFactory {
    private static final Log logger = LogFactory.getLog(ThreadPoolFactory.class);
    protected static ObjectPool objectPool = null;

    public static void initPool(PoolConfig opConfig) {
        GenericObjectPool.Config pconfig = new GenericObjectPool.Config();
        pconfig.maxActive = opConfig.getMaxActive();
        pconfig.maxIdle = opConfig.getMaxIdle();
        // With WHEN_EXHAUSTED_GROW, borrowing from a pool that has reached maxActive creates
        // another thread instead of blocking or failing.
        pconfig.whenExhaustedAction = GenericObjectPool.WHEN_EXHAUSTED_GROW;
        objectPool = new GenericObjectPool(PoolableThreadFactory.instance(), pconfig);
        int initSize = opConfig.getInitSize();
        try {
            // Threads are added until the idle count reaches initSize; an exception stops the
            // filling, and the pool keeps the threads it already has.
            while (objectPool.getNumIdle() < initSize) {
                objectPool.addObject();
            }
        } catch (Exception e) {
            logger.error("Init thread pool error: " + e);
        }
    }

    public static boolean isPoolAvaliable() {
        return (objectPool.getNumIdle() > 0);
    }

    public static synchronized void retureObject(PoolableThread thread) {
        try {
            thread.setPriority(Thread.MIN_PRIORITY);
            objectPool.returnObject(thread);
        } catch (Exception e) {
            logger.error("IGONRED: Error while returning object : " + e);
        }
    }

    public static synchronized PoolableThread borrowObject() {
        try {
            PoolableThread pt = (PoolableThread)objectPool.borrowObject();
            if (null != pt) {
                pt.setPriority(Thread.NORM_PRIORITY);
            }
            return pt;
        } catch (Exception e) {
            logger.error("IGONRED: Error while borrow object : " + e);
        }
        return null;
    }

    public static synchronized boolean applyWork(IWork work) {
        try {
            PoolableThread t = borrowObject();
            // If borrowObject returned null, setWork throws here, and the catch turns that into a
            // false result.
            t.setWork(work);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
