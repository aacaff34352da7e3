/*
 * Event for IMonitorEventListener callbacks, carrying the model as its source plus the monitor
 * object and the sample concerned. After MonitorDataModel.clear both the object and the data are
 * null.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import java.util.EventObject;

public class MonitorEvent  extends EventObject {
	private static final long	serialVersionUID	= 1L;
	
	private IMonitorObject obj;
	private IMonitorData data;
	
	public MonitorEvent(Object source, IMonitorObject obj, IMonitorData data ) {
		super(source);
		this.obj = obj;
		this.data = data;
	}

	public IMonitorObject getObj() {
		return obj;
	}

	public void setObj(IMonitorObject obj) {
		this.obj = obj;
	}

	public IMonitorData getData() {
		return data;
	}

	public void setData(IMonitorData data) {
		this.data = data;
	}

}
