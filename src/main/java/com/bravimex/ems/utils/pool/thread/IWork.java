package com.bravimex.ems.utils.pool.thread;

/**
 * Description: 工作单元接口
 */
public interface IWork {
    /**
     * 返回工作名字
     */
    String getWorkName();

    /**
     * 执行任务
     */
    void process();
}
