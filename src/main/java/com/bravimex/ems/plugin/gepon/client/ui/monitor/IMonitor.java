/*
 * Declares the real-time monitor: collect objects, query, start, pause, stop, set the polling
 * interval in milliseconds, and save to a file.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import java.io.File;

public interface IMonitor {

	public void addMonitorObject(IMonitorObject obj);

    public void removeMonitorObject(IMonitorObject obj);

    public void query();

    public void pause();
    
    public void stop();
    
    public void start();
    
    public void setInterval(int millisecond);
    
    public void save(File f);
}
