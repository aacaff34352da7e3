/*
 * Declares the history monitor: collect objects, query an index range in the background, stop, and
 * save to a file.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import java.io.File;

public interface IHisMonitor {

	public void addMonitorObject(IMonitorObject obj);

    public void removeMonitorObject(IMonitorObject obj);

    public void query(int begidx, int endidx);

    public void stop();
    
    public void save(File f);
}
