/*
 * Creates the pool entries for commons-pool. Each new PoolableThread is started here at minimum
 * priority, so its polling loop is already running while it sits idle in the pool.
 */
package com.bravimex.ems.utils.pool.thread;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Description: 池对象工厂
 */
public class PoolableThreadFactory extends BasePoolableObjectFactory {

    private static PoolableThreadFactory instance = null;

    private PoolableThreadFactory() {};

    public static PoolableThreadFactory instance() {
        if (null == instance) {
            instance = new PoolableThreadFactory();
        }
        return instance;
    }

    /**
     * 创建实体对象
     */
    public Object makeObject() throws Exception {
        PoolableThread pt = new PoolableThread();
        pt.setPriority(Thread.MIN_PRIORITY);
        pt.start();
        return pt;
    }
}
