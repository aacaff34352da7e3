/*
 * Supplies the monitoring panel: each createPanel call returns a new PerformanceMonitor.
 */
package com.bravimex.ems.plugin.gepon.client.ui.classis;

import com.bravimex.ems.client.plugin.IMonitPanel;
import com.bravimex.ems.client.plugin.IMonitPanelFactory;
import com.bravimex.ems.plugin.gepon.client.ui.monitor.PerformanceMonitor;

/**
 * 性能检测创建类
 */
public class EPonMonitPanelFactory implements IMonitPanelFactory
{

	public IMonitPanel createPanel()
	{
		return new PerformanceMonitor();
	}

}
