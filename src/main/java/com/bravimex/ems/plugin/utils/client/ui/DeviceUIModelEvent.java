package com.bravimex.ems.plugin.utils.client.ui;

import com.bravimex.ems.plugin.utils.client.ui.led.LampData;
import com.bravimex.ems.plugin.utils.client.ui.led.LampStatusData;

import java.util.EventObject;

/**
 * <pre>
 *  UI Model event, carrying a led and its status
 *  @see DeviceUIModelListener
 *</pre>
 */
public class DeviceUIModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	
	private LampData ledData;
	 
	private LampStatusData status;
	/**
	 * @param source
	 */
	public DeviceUIModelEvent(Object source,LampData data,LampStatusData status) {
		super(source);
		this.ledData=data;
		this.status=status;
	}

	public LampData getLedData() {
		return ledData;
	}

	public LampStatusData getLedStatus() {
		return status;
	}
}
