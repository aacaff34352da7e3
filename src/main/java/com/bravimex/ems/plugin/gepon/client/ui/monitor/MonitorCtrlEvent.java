/*
 * Event passed to IMonitorCtrlListener callbacks, with the starting or stopping MonitorCtrl as its
 * source.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import java.util.EventObject;

public class MonitorCtrlEvent extends EventObject {
	
	private static final long	serialVersionUID	= 1L;

	public MonitorCtrlEvent(Object source) {
		super(source);
	}
}
