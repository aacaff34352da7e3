package com.bravimex.ems.plugin.gepon.client.ui.onu;

/**
 * 监听器.
 */
public interface QuePanelListener {
    /**
     * 队列数目改变.
     * 
     * @param obj source
     */
    void queCountChanged(Object obj);

    /**
     * 大小改变.
     * 
     * @param obj source
     */
    void queSizeChanged(Object obj);
}
